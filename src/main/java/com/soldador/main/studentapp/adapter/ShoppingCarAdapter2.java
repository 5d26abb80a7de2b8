/*
 * Fills a flat shopping-cart list in which each row shows the first GSShoppingDivClass of a
 * GSShoppingDiv: its name, time, teachers, optional reservation deadline and buy type, plus an
 * inner list of sub-items inflated fresh on each bind. The static edit flag switches every row
 * between removal mode, where the class checkbox shows, and buy mode, where the per-item
 * checkboxes show. Clicks write the checked state back into the entity objects and then call one
 * of two listeners; item clicks also call notifyDataSetChanged, so rows are rebuilt from the
 * updated flags. setWebList and setEdit do not refresh the list themselves, so callers call
 * notifyDataSetChanged afterwards.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldador.base.entity.GSShoppingDiv;
import com.soldador.base.entity.GSShoppingDivClass;
import com.soldador.base.entity.GSShoppingDivClassItem;
import com.soldador.base.global.Constants;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.DateUtils;
import com.soldador.main.R;
import com.soldador.main.studentapp.course.CourseDetailActivity;
import com.soldador.main.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShoppingCarAdapter2 extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument; getCount dereferences it, so a null
     * list passed in throws on the first layout.
     */
    List<GSShoppingDiv> webList = new ArrayList<>();
    Context context;
    ShoppingItemChooseListener shoppingItemListeren;
    ShoppingClassChooseListener shoppingClassListeren;
    /**
     * Static, so the edit flag is shared by every instance of this adapter, and setEdit on one
     * changes how all of them bind.
     */
    static boolean isEdit;

    public ShoppingCarAdapter2(Context context, List<GSShoppingDiv> webList,
                               ShoppingClassChooseListener shoppingClassListeren, ShoppingItemChooseListener shoppingItemListeren) {
        this.context = context;
        this.shoppingItemListeren = shoppingItemListeren;
        this.shoppingClassListeren = shoppingClassListeren;
        this.webList = webList;
    }

    @Override
    public int getCount() {
        return webList.size();
    }

    @Override
    public Object getItem(int position) {
        return webList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout parameters are not applied; the
            // holder is stored as the tag so recycled rows skip the view lookups.
            convertView = layoutInflater.inflate(R.layout.item_shopping_list_child2, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Only the first class of each group is shown; a group with an empty item list makes
        // get(0) throw.
        GSShoppingDivClass child = webList.get(position).getItems().get(0);
        // The listener is set on every bind so a recycled row opens the course it shows now, not
        // the one it showed before.
        holder.conLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("way", "选课单");
                Utils.sendBP("进入未购买课程详情", map);
                Intent intent = new Intent(context, CourseDetailActivity.class);
                intent.putExtra(Constants.EXTR_COURSE_ID, child.getCode());
                // The course code and page type "2" are passed to CourseDetailActivity after the
                // event is logged with its source map.
                intent.putExtra(Constants.EXTR_PAGE_TYPE, "2");
                context.startActivity(intent);
            }
        });
        //显示删除
        holder.cbClass.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Restored from the entity each time, since a recycled CheckBox still holds the previous
        // row's state.
        holder.cbClass.setChecked(child.isChecked());
        // Removable classes get the green box drawable and others the white one, drawn above the
        // box's text.
        Drawable cb = child.isRemovable() ? context.getResources().getDrawable(R.drawable.cb_green) : context.getResources().getDrawable(R.drawable.icon_checkbox_white);
        holder.cbClass.setCompoundDrawablesWithIntrinsicBounds(null, cb, null, null);
        ChildViewHolder childViewHolder = holder;
        holder.cbClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a non-removable class the entity flag is left unchanged, so the next bind
                // resets the box from child.isChecked().
                if (!child.isRemovable()) {
                    return;
                }
                // The listener receives the new state as an argument, because the entity is
                // updated only on the following line.
                shoppingClassListeren.OnItemClickListener(childViewHolder.cbClass.isChecked());
                child.setChecked(childViewHolder.cbClass.isChecked());
            }
        });

        // Shown only outside edit mode, the opposite of the class checkbox.
        holder.viewOccupy2.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        Utils.setClassTag(holder.tvName, child.getSemester(), child.getWayOfTeaching(), child.getName());
        ClassNatureUtil.setClassStatus(holder.tvTag, child.getClassStatus());
        holder.tvTime.setText(ClassNatureUtil.getClassTime(child.getName(),child.getClassTime()));
        // Hidden first; both branches below then set the visibility again.
        holder.tvDeadline.setVisibility(View.GONE);
        if (child.getReservedExpiredOn() != null) {
            holder.tvDeadline.setText("名额预留截止时间：  " + DateUtils.INSTANCE.formateDateHm(child.getReservedExpiredOn()));
            holder.tvDeadline.setVisibility(View.VISIBLE);
        } else {
            holder.tvDeadline.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null as empty, so the buy-type row shows only for non-empty
        // text.
        if (TextUtils.isEmpty(child.getBuyTypeText())) {
            holder.llClassType.setVisibility(View.GONE);
        }else{
            holder.llClassType.setVisibility(View.VISIBLE);
            holder.tvBuyType.setText(child.getBuyTypeText());
        }

        // Names are joined with "、", with none before the first: teachers A, B and C give "A、B、C".
        if (child.getTeachers() == null || child.getTeachers().size() == 0) {
            holder.tvTeachers.setVisibility(View.GONE);
        } else {
            holder.tvTeachers.setVisibility(View.VISIBLE);
            String son = "";
            for (int j = 0; j < child.getTeachers().size(); j++) {
                son = (j != 0) ? (son + "、" + child.getTeachers().get(j).getName()) : (son + child.getTeachers().get(j).getName());
            }
            // The label comes from a string resource when isPrecision(name) is true, otherwise
            // from the fixed text.
            if (ClassNatureUtil.isPrecision(child.getName())){
                holder.tvTeachers.setText(context.getString(R.string.class_teacher)+"："+son);
            }else{
                holder.tvTeachers.setText("授课教师："+son);
            }
        }
        // Cleared because a recycled row still holds the previous row's inner views; without this
        // they would pile up on each bind.
        holder.llClasses.removeAllViews();
        for (int j = 0; j < child.getItems().size(); j++) {
            // Inner rows are inflated fresh for each item on every bind and are never recycled.
            View view = layoutInflater.inflate(R.layout.item_shopping_list_child2_class, null);
            CheckBox cbClass = view.findViewById(R.id.cb_class);
            ConstraintLayout conLayout = view.findViewById(R.id.con_ll);
            TextView tvClassName = view.findViewById(R.id.tv_class_name);
            TextView tvClassTime = view.findViewById(R.id.tv_class_time);
            TextView tvDisableTips = view.findViewById(R.id.tv_disable_tips);
            TextView tvPrice = view.findViewById(R.id.tv_price);
            GSShoppingDivClassItem item = child.getItems().get(j);
            ClassNatureUtil.setSpTitle(tvClassName, child.getSemester(), item.getSection());
            tvClassTime.setText(ClassNatureUtil.formatClassTime(item.getStartLessonNo(), item.getEndLessonNo()));
            // Every inner checkbox reads the single class-level isCheckedBuy flag, so all items of
            // one class show the same state.
            cbClass.setChecked(child.isCheckedBuy());
            if (isEdit) {
                cbClass.setVisibility(View.GONE);
            } else {
                cbClass.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(item.getDisabledTips())) {
                tvDisableTips.setVisibility(View.GONE);
            } else {
                tvDisableTips.setVisibility(View.VISIBLE);
                tvDisableTips.setText(item.getDisabledTips());
            }
            // Purchased items show the fixed label in place of the converted price.
            tvPrice.setText(item.isPurchased() ? "已购买" : AmountUtils.Companion.convert(item.getPrice()));
            Drawable cbItem = item.isEnable() ? context.getResources().getDrawable(R.drawable.cb_green) : context.getResources().getDrawable(R.drawable.icon_checkbox_white);
            cbClass.setCompoundDrawablesWithIntrinsicBounds(null, cbItem, null, null);
            cbClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled items ignore the click and leave the class flag unchanged.
                    if (!item.isEnable()) {
                        return;
                    }
                    // Writes the class-wide flag; notifyDataSetChanged then rebinds, so ticking
                    // one item ticks every item of that class.
                    child.setCheckedBuy(cbClass.isChecked());
                    shoppingItemListeren.OnItemClickListener();
                    notifyDataSetChanged();
                }
            });
            holder.llClasses.addView(view);
        }
        return convertView;

    }

    public void setWebList(List<GSShoppingDiv> list) {
        // Only swaps the reference; the list does not refresh until notifyDataSetChanged is
        // called.
        this.webList = list;
    }

    public void setEdit(boolean isEditOne) {
        // Written through this, but the field is static, so the value applies to all instances.
        this.isEdit = isEditOne;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor, matched by the ids in the
     * annotations.
     */
    static class ChildViewHolder {
        @BindView(R.id.cb_class)
        CheckBox cbClass;
        @BindView(R.id.view_occupy2)
        View viewOccupy2;
        @BindView(R.id.tv_name)
        TagTextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_teachers)
        TextView tvTeachers;
        @BindView(R.id.tv_deadline)
        TextView tvDeadline;
        @BindView(R.id.ll_classes)
        LinearLayout llClasses;
        @BindView(R.id.con_ll)
        LinearLayout conLl;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_buy_type)
        TextView tvBuyType;
        @BindView(R.id.ll_class_type)
        LinearLayout llClassType;


        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called after an item tick has updated the class flag, before the list is rebound.
     */
    public interface ShoppingItemChooseListener {
        void OnItemClickListener();
    }

    /**
     * Called when a removable class checkbox is clicked, carrying its new checked state.
     */
    public interface ShoppingClassChooseListener {
        /**
         * item点击选中
         *
         * @param isCheck
         */
        void OnItemClickListener(boolean isCheck);

    }
}
