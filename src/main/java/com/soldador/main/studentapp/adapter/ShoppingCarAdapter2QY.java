/*
 * Lists cart classes grouped by area: each GSShoppingDiv is a group headed by its area name, and
 * each GSShoppingDivClass under it is a child row that shows name, time, teachers, optional
 * deadline and display-only item rows. Users can tick at most three classes; chooseNum holds the
 * count, recomputed by countChecked in the constructor and in setWebList and then adjusted by each
 * click. Every accepted click stores the flag on the entity and reports the new count to the
 * listener. A null list gives zero groups rather than an error.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldador.base.entity.GSShoppingDiv;
import com.soldador.base.entity.GSShoppingDivClass;
import com.soldador.base.entity.GSShoppingDivClassItem;
import com.soldador.base.ui.widget.TagTextView;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.ToastUtil;
import com.soldador.main.R;
import com.soldador.main.util.Utils;

import java.util.List;

public class ShoppingCarAdapter2QY extends BaseExpandableListAdapter {
    List<GSShoppingDiv> webList;
    Context context;
    /**
     * Counts the classes ticked. It is recomputed from the children's checked flags whenever the
     * list is set, and clicks change it afterwards.
     */
    int chooseNum = 0;

    ShoppingItemChooseListener shoppingItemListeren;

    public ShoppingCarAdapter2QY(Context context,
                                 List<GSShoppingDiv> webList, ShoppingItemChooseListener shoppingItemListeren) {
        this.context = context;
        this.shoppingItemListeren = shoppingItemListeren;
        this.webList = webList;
        // Counted from the entity flags so the three-class limit holds for classes that arrive
        // already ticked.
        this.chooseNum = countChecked();
    }

    /**
     * Walks every child of every group through the adapter's own accessors, so a null list counts
     * 0; groups with flags [true, false] and [true] give 2.
     */
    private int countChecked() {
        int n = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            for (int c = 0; c < getChildrenCount(g); c++) {
                if (((GSShoppingDivClass) getChild(g, c)).isChecked()) {
                    n++;
                }
            }
        }
        return n;
    }

    @Override
    public int getGroupCount() {
        if (webList == null) {
            return 0;
        }
        return webList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (webList != null) {
            // Assumes each group's item list is non-null; only the outer list is checked.
            return webList.get(groupPosition).getItems().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return webList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return webList.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids; children use getCombinedChildId so they differ across groups, though
        // ids change when positions shift.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        View group = convertView;
        if (convertView == null) {
            // Inflated without a parent; the group holder's single view is looked up by hand, as
            // it carries no binding annotations.
            group = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_shopping_list_qy, null);
            holder = new GroupViewHolder();
            holder.group_tv = (TextView) group.findViewById(R.id.shopping_list_tv);
            group.setTag(holder);
        } else {
            holder = (GroupViewHolder) group.getTag();
        }
        // The group header shows the area name after ClassNatureUtil.changeAddress.
        holder.group_tv.setText(ClassNatureUtil.changeAddress(webList.get(groupPosition).getAreaName()));
        return group;
    }

    public void setWebList(List<GSShoppingDiv> list) {
        this.webList = list;
        // Recounted so the limit check matches the new data; the list itself is not refreshed
        // here.
        this.chooseNum = countChecked();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_shopping_list_child2_qy, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        GSShoppingDivClass child = (GSShoppingDivClass) getChild(groupPosition, childPosition);

        Utils.setClassTag(holder.tvName, child.getSemester(), child.getWayOfTeaching(), child.getName());
        ClassNatureUtil.setClassStatus(holder.tvTag, child.getClassStatus());
        // The time text is built from classTime alone.
        holder.tvTime.setText(ClassNatureUtil.getClassTime(child.getClassTime()));
        // Hidden before the check because there is no else branch; a recycled row could still show
        // the previous deadline.
        holder.tvDeadline.setVisibility(View.GONE);

        // The literal text "null" is also treated as having no deadline.
        if (child.getReservedExpiredOn() != null&&!"null".equals(child.getReservedExpiredOn())) {
            holder.tvDeadline.setText("名额预留截止时间：  " + DateUtils.INSTANCE.formateDateHm(child.getReservedExpiredOn()));
            holder.tvDeadline.setVisibility(View.VISIBLE);
        }
        // Restored from the entity, since the recycled CheckBox keeps the previous row's state.
        holder.cbFollow.setChecked(child.isChecked());
        holder.cbFollow.setOnClickListener((v -> {
            // The CheckBox has already toggled when this runs, so isChecked() true means a tick:
            // with chooseNum at 3 a fourth tick is undone and a toast shown, and the count stays
            // 3. Unticking always passes.
            if (chooseNum >= 3 && holder.cbFollow.isChecked()) {
                holder.cbFollow.setChecked(false);
                ToastUtil.show(context, "每次最多可发送三个课程");
                return;
            }
            child.setChecked(holder.cbFollow.isChecked());
            if (holder.cbFollow.isChecked()) {
                // With chooseNum at 2, a tick makes it 3 and the listener receives 3.
                chooseNum++;
            } else {
                chooseNum--;
            }
            shoppingItemListeren.OnItemClickListener(chooseNum);
        }));
        if (child.getTeachers() == null || child.getTeachers().size() == 0) {
            holder.tvTeachers.setVisibility(View.GONE);
        } else {
            holder.tvTeachers.setVisibility(View.VISIBLE);
            String son = "";
            for (int j = 0; j < child.getTeachers().size(); j++) {
                // Each name is followed by three spaces, the last one included: teachers A and B
                // give "A   B   ".
                son = son + child.getTeachers().get(j).getName() + "   ";
            }
            holder.tvTeachers.setText("授课教师：" + son);
        }
        // Inner rows from the previous bind are removed before new ones are added.
        holder.llClasses.removeAllViews();
        for (int j = 0; j < child.getItems().size(); j++) {
            View view = layoutInflater.inflate(R.layout.item_shopping_list_child2_class_qy, null);
            CheckBox cbClass = view.findViewById(R.id.cb_class);
            TextView tvClassName = view.findViewById(R.id.tv_class_name);
            TextView tvClassTime = view.findViewById(R.id.tv_class_time);
            TextView tvPrice = view.findViewById(R.id.tv_price);
            GSShoppingDivClassItem item = child.getItems().get(j);
            ClassNatureUtil.setSpTitle(tvClassName, child.getSemester(), item.getSection());
            tvClassTime.setText(ClassNatureUtil.formatClassTime(item.getStartLessonNo(), item.getEndLessonNo()));
            // The converted price is shown with a yen sign in front.
            tvPrice.setText("¥" + AmountUtils.Companion.convert(item.getPrice()));
            // The inner checkbox is always hidden; items here are display only.
            cbClass.setVisibility(View.GONE);
            holder.llClasses.addView(view);
        }
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    static class ChildViewHolder {
        @BindView(R.id.cb_follow)
        CheckBox cbFollow;
        @BindView(R.id.tv_tag)
        TextView tvTag;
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

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the header TextView found by findViewById, reused through the view tag.
     */
    static class GroupViewHolder {
        TextView group_tv;
    }

    /**
     * Receives the ticked-class count after each accepted click, from 0 up to 3.
     */
    public interface ShoppingItemChooseListener {
        void OnItemClickListener(int i);
    }
}
