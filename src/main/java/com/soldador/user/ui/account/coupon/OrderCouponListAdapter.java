/*
 * Binds coupon beans to checkable list rows and keeps the shared selection state in Constants
 * consistent whenever a checkbox changes. creatView fills a recycled row from its bean. It picks
 * the header style from the level and the money-off type, grays the header for status "5" or for
 * any id in the conflict lists, and sets a status tag and a collapsible description. Tapping the
 * description toggles it; when it opens, the row posts a "scrollY" MessageEvent carrying
 * getViewHeight of the text so the fragment can scroll. A checkbox change updates the bean,
 * recomputes copCardList, expCardList and checkList from every checked bean, then refreshes all
 * rows.
 */
package com.soldador.user.ui.account.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.soldador.base.entity.GSCalcPriceCouponOwn;
import com.soldador.base.entity.MessageEvent;
import com.soldador.base.global.Constants;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.AnimateUtils;
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.InMainUtil;
import com.soldador.user.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderCouponListAdapter extends BaseAdapter {

    protected Context context;
    protected List<GSCalcPriceCouponOwn> goodList = new ArrayList<>();

    public OrderCouponListAdapter(Context context, List<GSCalcPriceCouponOwn> goodList) {
        this.context = context;
        // Keeps the caller's list itself, not a copy, so clearData and check changes act on the
        // fragment's mData too.
        this.goodList = goodList;
    }


    public void clearData() {
        goodList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // An index past the end returns the Integer 0 instead of throwing.
        return goodList.size() > arg0 ? goodList.get(arg0) : 0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        return creatView(arg0, arg1, arg2);
    }

    public View creatView(final int position, View convertView, ViewGroup arg2) {

        // Rows are inflated once and then recycled; the holder stored as the tag keeps the child
        // views already looked up.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_coupons_cb, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        if (goodList != null && goodList.size() > position) {//防止出现mData已经对position的范围不做响应   而这里还刷新页面的情况
            GSCalcPriceCouponOwn bean = goodList.get(position);
            holder.tvTitle.setText(bean.getName());
            holder.tvDate.setText(DateUtils.INSTANCE.formateData(bean.getStartOn(), bean.getEndOn()));
            holder.tvBodyDescribeContent.setText(bean.getCondition());
            //设置cb是否可用
            holder.cbChoose.setVisibility(bean.isCanUsed() ? View.VISIBLE : View.GONE);
            // A recycled row still carries the listener bound to its previous bean, so it is
            // removed before setChecked. Otherwise restoring this bean's state would fire that
            // listener and change the other bean.
            holder.cbChoose.setOnCheckedChangeListener(null);
            holder.cbChoose.setChecked(bean.isIs_Checked());
            // A zero threshold such as "0.00" hides both threshold texts. A string that is not a
            // number makes parseFloat throw NumberFormatException.
            if (0 == Float.parseFloat(bean.getMinimumOrderAmount())) {
                //指定金额可用类型
                holder.tvCouponDescribe.setVisibility(View.GONE);
                // 折扣抵扣类型
                holder.tvCouponDescribe2.setVisibility(View.GONE);
            } else {//具体抵用金额类型
                holder.tvCouponDescribe.setVisibility(View.VISIBLE);
                // 折扣抵扣类型
                holder.tvCouponDescribe2.setVisibility(View.VISIBLE);
                holder.tvCouponDescribe.setText("满" + AmountUtils.Companion.convert(bean.getMinimumOrderAmount()) + "元可用");
                holder.tvCouponDescribe2.setText("满" + AmountUtils.Companion.convert(bean.getMinimumOrderAmount()) + "元可用");
            }
            //头部价格
            if (bean.getLevel().equals("3")) {
                //体验卡
                holder.llHead1.setVisibility(View.GONE);
                holder.llHead2.setVisibility(View.GONE);
                holder.llHead3.setVisibility(View.VISIBLE);
            } else if ("1".equals(bean.getMoneyOffType())) {
                //具体抵用金额类型
                holder.llHead1.setVisibility(View.VISIBLE);
                holder.llHead2.setVisibility(View.GONE);
                holder.llHead3.setVisibility(View.GONE);
                //头部具体金额
                holder.tvCouponDescribe2.setVisibility(View.GONE);
                holder.tvHeadPrice.setText(AmountUtils.Companion.convert(bean.getFixedAmount()));
            } else {
                //折扣抵扣类型
                holder.llHead1.setVisibility(View.GONE);
                holder.llHead2.setVisibility(View.VISIBLE);
                holder.llHead3.setVisibility(View.GONE);
                //头部折扣
                holder.tvCouponDescribe.setVisibility(View.GONE);
                // Scales the stored discount by 10. For example, "0.85" gives 0.85 * 100 / 10 =
                // 8.5, which is passed to convert.
                holder.tvHeadCut.setText(AmountUtils.Companion.convert(Float.parseFloat(bean.getDiscount()) * 100 / 10));
            }

            // Cleared first so a recycled row never keeps the previous bean's header. A level
            // outside "1" to "3" then shows no header background.
            holder.tvName.setBackgroundResource(0);
            // The gray check comes before the level colors, so a coupon in either conflict list
            // turns gray whatever its level.
            if ("5".equals(bean.getStatus()) || Constants.expCardList.contains(bean.getCouponId()) || Constants.copCardList.contains(bean.getCouponId())) {
                //灰色--已失效/优惠券与体验卡同时使用相同面值优惠券变灰
                holder.tvName.setBackgroundResource(R.drawable.coupon_head_gray);
            } else {
                //按等级设置头部背景
                switch (bean.getLevel()) {
                    case "1":
                        holder.tvName.setBackgroundResource(R.drawable.coupon_head_g);
                        break;
                    case "2":
                        holder.tvName.setBackgroundResource(R.drawable.coupon_head_r);
                        break;
                    case "3":
                        //黄色 体验卡
                        holder.tvName.setBackgroundResource(R.drawable.coupon_head_y);
                        break;
                }
            }
            // Reset for the same recycling reason. The tag then shows only for usable coupons with
            // one of the listed statuses.
            holder.tvBodyTag.setBackgroundResource(0);
            holder.tvBodyTag.setVisibility(View.VISIBLE);
            if (bean.isCanUsed()) {//优惠券状态 可用
                switch (bean.getStatus()) {
                    case "1":
                        //未使用 待启用
                        holder.tvBodyTag.setBackgroundResource(R.drawable.cop_tag_yellow);
                        break;
                    case "2":
                        //正常（待使用）
                        holder.tvBodyTag.setBackgroundResource(R.drawable.cop_tag_red);
                        break;
                    case "4":
                        //已使用
                        holder.tvBodyTag.setBackgroundResource(R.drawable.cop_tag_grey);
                        break;
                    case "5":
                        //已失效
                        holder.tvBodyTag.setBackgroundResource(R.drawable.cop_tag_pass);
                        break;
                    default:
                        holder.tvBodyTag.setVisibility(View.GONE);
                        break;
                }
            } else {//优惠券状态 不可用
                holder.tvBodyTag.setVisibility(View.GONE);
            }

            //根据是否点开详情 加载箭头图标
            Glide.with(context)
                    .load(bean.isCanSee() ? R.drawable.icon_up : R.drawable.icon_down)
                    .into(holder.ivDown);
            // The arrow and the description both follow canSee, so a recycled row shows as
            // expanded only when its own bean is.
            holder.tvBodyDescribeContent.setVisibility(bean.isCanSee() ? View.VISIBLE : View.GONE);
            holder.llBodyDescribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bean.setCanSee(bean.isCanSee() ? false : true);
                    // The height is measured while the text is still hidden, because its
                    // visibility changes only after the event is posted; getViewHeight measures
                    // the view directly for that reason.
                    if (bean.isCanSee()) {
                        AnimateUtils.PopRotateUp(context, holder.ivDown);
                        EventBus.getDefault().post(new MessageEvent("scrollY", getViewHeight(holder.tvBodyDescribeContent) ));
                    } else {
                        AnimateUtils.PopRotateDown(context, holder.ivDown);
                    }
                    holder.tvBodyDescribeContent.setVisibility(bean.isCanSee() ? View.VISIBLE : View.GONE);
                }
            });


            // Checking a coupon that is in either conflict list shows a message and leaves its
            // bean unchecked. The box itself stays checked until notifyDataSetChanged rebinds the
            // row from the bean.
            holder.cbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Detached first so the setChecked calls below don't re-enter this listener.
                    // The rebind after notifyDataSetChanged attaches a fresh one.
                    holder.cbChoose.setOnCheckedChangeListener(null);
                    if (isChecked) {
                        if (Constants.expCardList.contains(bean.getCouponId()) || Constants.copCardList.contains(bean.getCouponId())) {
                            InMainUtil.showInMain("课程体验卡不可与优惠范围相同优惠券同时使用，请重新选择");
                        } else {
                            holder.cbChoose.setChecked(true);
                            goodList.get(position).setIs_Checked(true);
                        }
                    } else {
                        holder.cbChoose.setChecked(false);
                        goodList.get(position).setIs_Checked(false);
                    }
                    // Both lists are rebuilt from every checked bean, not just this row. Example:
                    // level-"3" coupon E lists A and B as conflicts. Checking A sets expCardList
                    // to [E], so E turns gray and refuses a check; checking E sets copCardList to
                    // [A, B]. Each match replaces the list, so only the last one found is kept.
                    Constants.copCardList = new ArrayList<>();
                    Constants.expCardList = new ArrayList<>();
                    for (int i = 0; i < goodList.size(); i++) {
                        if (goodList.get(i).isIs_Checked()) {
                            if (goodList.get(i).getLevel().equals("3")) {
                                Constants.copCardList = new ArrayList<>();
                                Constants.copCardList.addAll(goodList.get(i).getConflictedCouponIds());
                            } else {
                                for (int j = 0; j < goodList.size(); j++) {
                                    if (goodList.get(j).getLevel().equals("3") && goodList.get(j).getConflictedCouponIds().contains(goodList.get(i).getCouponId())) {
                                        Constants.expCardList = new ArrayList<>();
                                        Constants.expCardList.add(goodList.get(j).getCouponId());
                                    }
                                }
                            }
                        }
                    }
                    // checkList is kept current on each change, so the fragment's initView
                    // restores these checks when the list is rebuilt.
                    Constants.checkList = new ArrayList<>();
                    for (int i = 0; i < goodList.size(); i++) {
                        if (goodList.get(i).isIs_Checked()) {
                            Constants.checkList.add(goodList.get(i).getCouponId());
                        }
                    }
                    // Rebinds every row so gray headers, tags and checkboxes follow the new
                    // conflict lists and flags.
                    notifyDataSetChanged();
                }
            });
        }


        return convertView;
    }


    public List<GSCalcPriceCouponOwn> getCustomListData() {
        return goodList;
    }

    public void setCustomListData(List<GSCalcPriceCouponOwn> customListData) {
        // Replaces the reference without notifyDataSetChanged, so the rows change only on the next
        // refresh.
        this.goodList = customListData;
    }

    public static int getViewHeight(View view) {
        if (view == null) return 0;

        // Measuring against the parent's width gives the view's wrapped height even while it is
        // hidden. A null view gives 0.
        int width = 0;
        if (view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                width -= lp.leftMargin + lp.rightMargin;
            }
        }
        // Example: a parent 1080 px wide with 30 px padding on each side and a 20 px margin on
        // each side gives 1080 - 60 - 40 = 980. The view is measured AT_MOST 980, so its text
        // wraps as it does in the row. If the parent has no width yet, the width is UNSPECIFIED
        // and the text is measured without wrapping.
        view.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }


    /**
     * Looks each child view up once per inflated row, so binding a recycled row needs no further
     * findViewById calls.
     */
    static class ViewHolder {

        TextView tvHeadPrice, tvCouponDescribe, tvHeadCut, tvCouponDescribe2;
        ConstraintLayout llHead1, llHead2, tvPrice;
        LinearLayout llHead3, tvName, llBodyDescribe, llItem;
        ImageView tvBodyTag, ivDown;
        TextView tvTitle, tvDate, tvBodyDescribeContent;
        CheckBox cbChoose;
        View line;

        ViewHolder(View view) {
            tvHeadPrice = view.findViewById(R.id.tv_head_price);
            llHead1 = view.findViewById(R.id.ll_head1);
            tvCouponDescribe = view.findViewById(R.id.tv_coupon_describe);
            tvHeadCut = view.findViewById(R.id.tv_head_cut);
            llHead2 = view.findViewById(R.id.ll_head2);
            llHead3 = view.findViewById(R.id.ll_head3);
            tvCouponDescribe2 = view.findViewById(R.id.tv_coupon_describe2);
            tvName = view.findViewById(R.id.tv_name);
            tvBodyTag = view.findViewById(R.id.tv_body_tag);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDate = view.findViewById(R.id.tv_date);
            cbChoose = view.findViewById(R.id.cb_choose);
            line = view.findViewById(R.id.line);
            ivDown = view.findViewById(R.id.iv_down);
            llBodyDescribe = view.findViewById(R.id.ll_body_describe);
            tvPrice = view.findViewById(R.id.tv_price);
            llItem = view.findViewById(R.id.ll_item);
            tvBodyDescribeContent = view.findViewById(R.id.tv_body_describe_content);
        }
    }
}
