/*
 * Binds the user's coupons into expandable list rows. Each row picks one of three header layouts
 * (experience lesson, fixed amount, discount) and shows a minimum-order hint, dates and status
 * tags. Used and expired coupons are shown in grey. Expansion state lives on each GSCoupon, so it
 * survives view recycling. Tapping the header fires an analytics event and, for the last row of a
 * long list, posts a scroll event on EventBus with the text's height. The use button passes the
 * coupon and a not-yet-started flag to the registered CouponListClickListener.
 */
package com.soldador.user.ui.account.coupon;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.soldador.base.entity.GSCoupon;
import com.soldador.base.entity.MessageEvent;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.AnimateUtils;
import com.soldador.base.utils.BaseUtils;
import com.soldador.base.utils.DateUtils;
import com.soldador.user.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyCouponListAdapter extends BaseAdapter {
    protected Context context;
    protected ArrayList<GSCoupon> items = new ArrayList<>();
    /**
     * Stored from the constructor but not read anywhere in this adapter.
     */
    private String type;
    protected CouponListClickListener mListener;

    public MyCouponListAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    public void setActionListener(CouponListClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 更新数据
     */
    public void updateData(ArrayList<GSCoupon> datas) {
        // Replaces all rows; unlike ExchangeDetailAdapter an empty list does clear the screen, and
        // a null list would throw in addAll.
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give the boxed Integer 0 rather than a GSCoupon.
        return items.size() > position ? items.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return creatView(position, convertView, parent);
    }

    public View creatView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_coupons, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every property below is set on every bind, because a recycled convertView still carries
        // the last coupon's visibility, colours and listeners.
        if (null != items && items.size() > position) {
            final GSCoupon bean = items.get(position);
            holder.tvTitle.setText(bean.getName());

            // Status containing "4" is treated as used: the usage time is cut at the "T" and its
            // dashes become dots, giving a yyyy.MM.dd string; other statuses show the validity
            // range from DateUtils.
            if (bean.getStatus() != null && bean.getStatus().contains("4")) {//已用：显示使用信息
                String date = bean.getUsedOn().substring(0, bean.getUsedOn().indexOf("T")).replace("-", ".");
                if (date != null) holder.tvDate.setText("使用时间：" + date);

            } else {
                holder.tvDate.setText(DateUtils.INSTANCE.formateData(bean.getStartOn(),bean.getEndOn() ));
            }


            holder.tvBodyDescribeContent.setText(bean.getCondition());

            // A zero minimum order hides both threshold hints; otherwise both read "满X元可用" and the
            // header branch below hides whichever one does not belong to its layout. A non-numeric
            // amount makes parseFloat throw.
            if ( 0.0f == Float.parseFloat(bean.getMinimumOrderAmount(  )) ) {
                holder.tvCouponDescribe.setVisibility( View.GONE );
                holder.tvCouponDescribe2.setVisibility( View.GONE );
            }else {
                holder.tvCouponDescribe.setVisibility( View.VISIBLE );
                holder.tvCouponDescribe2.setVisibility( View.VISIBLE );

                holder.tvCouponDescribe.setText( "满"+ AmountUtils.Companion.convert(bean.getMinimumOrderAmount())  +"元可用" );
                holder.tvCouponDescribe2.setText( "满"+AmountUtils.Companion.convert( bean.getMinimumOrderAmount() )+"元可用" );
            }



            // Level "3" shows only the third header and leaves the other header fields untouched.
            if (bean.getLevel().equals("3")) {//体验课优惠券
                holder.llHead1.setVisibility(View.GONE);
                holder.llHead2.setVisibility(View.GONE);
                holder.llHead3.setVisibility(View.VISIBLE);
            } else {
                // Money-off type "1" shows the fixed amount in the first header and keeps only the
                // first threshold hint.
                if ("1".equals(bean.getMoneyOffType())) {//券类型：1-满减券
                    holder.llHead1.setVisibility(View.VISIBLE);
                    holder.llHead2.setVisibility(View.GONE);
                    holder.llHead3.setVisibility(View.GONE);
                    holder.tvCouponDescribe2.setVisibility( View.GONE );
                    holder.tvHeadPrice.setText(AmountUtils.Companion.convert(bean.getFixedAmount()));
                } else {
                    holder.llHead1.setVisibility(View.GONE);
                    holder.llHead2.setVisibility(View.VISIBLE);
                    holder.llHead3.setVisibility(View.GONE);
                    holder.tvCouponDescribe.setVisibility( View.GONE );
                    // Multiplying by 100 and dividing by 10 turns a fraction into a tenths-based
                    // discount: a discount of "0.85" gives 85 / 10 = 8.5, shown next to the zhe
                    // tag.
                    float dis = Float.parseFloat(bean.getDiscount()) * 100 / 10;
                    holder.tvHeadCut.setText(AmountUtils.Companion.convert(dis));
                }
            }


            // Resets the tags and hides the use button before the status switch; INVISIBLE keeps
            // its space, so rows line up whether or not the button shows.
            holder.tvBodyTagMid.setBackgroundResource(0);
            holder.tvBodyTag.setVisibility(View.GONE);
            holder.tvBodyTagMid.setVisibility(View.GONE);
            holder.use_btn.setVisibility(View.INVISIBLE);

            //颜色初始设置
            holder.tvHeadPrice.setTextColor(Color.parseColor("#FF5A4F"));
            // Every coloured text is reset to its active colour first, so the grey set by a used
            // or expired row does not carry over to a recycled row.
            holder.rmbTagTv.setTextColor(Color.parseColor("#FF5A4F"));
            holder.tvCouponDescribe.setTextColor(Color.parseColor("#999999"));
            holder.tvHeadCut.setTextColor(Color.parseColor("#FF5A4F"));
            holder.zheTag.setTextColor(Color.parseColor("#FF5A4F"));
            holder.tvCouponDescribe2.setTextColor(Color.parseColor("#999999"));
            holder.tiyanTv.setTextColor(Color.parseColor("#FF7C26"));

            // Statuses "2" and any unlisted value show the use button; "4" (used) and "5"
            // (expired) show their stamp, keep the button invisible and grey every coloured text.
            switch (bean.getStatus()) {
                case "2":
                    holder.tvBodyTag.setVisibility(View.VISIBLE);
                    holder.tvBodyTagMid.setVisibility(View.GONE);
                    holder.use_btn.setVisibility(View.VISIBLE);
                    break;
                case "4":
                    holder.tvBodyTag.setVisibility(View.GONE);
                    holder.tvBodyTagMid.setVisibility(View.VISIBLE);
                    holder.tvBodyTagMid.setBackgroundResource(R.drawable.new_coupons_tag_used);

                    holder.tvHeadPrice.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.rmbTagTv.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.tvCouponDescribe.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.tvHeadCut.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.zheTag.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.tvCouponDescribe2.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.tiyanTv.setTextColor(Color.parseColor("#C1C2C3"));
                    break;
                case "5":
                    holder.tvBodyTag.setVisibility(View.GONE);
                    holder.tvBodyTagMid.setVisibility(View.VISIBLE);
                    holder.tvBodyTagMid.setBackgroundResource(R.drawable.new_coupons_tag_pass);

                    holder.tvHeadPrice.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.rmbTagTv.setTextColor(Color.parseColor("#C1C2C3"));

                    holder.tvCouponDescribe.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.tvHeadCut.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.zheTag.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.tvCouponDescribe2.setTextColor(Color.parseColor("#C1C2C3"));
                    holder.tiyanTv.setTextColor(Color.parseColor("#C1C2C3"));
                    break;
                default:
                    holder.tvBodyTag.setVisibility(View.GONE);
                    holder.tvBodyTagMid.setVisibility(View.GONE);
                    holder.use_btn.setVisibility(View.VISIBLE);
                    break;
            }


            // The arrow image and the visibility of the detail text both follow the coupon's own
            // canSee flag, so a row rebinds in the state the user left it.
            Glide.with(context).load(bean.isCanSee() ? R.drawable.icon_up : R.drawable.icon_down)
                    .into(holder.ivDown);

            holder.tvBodyDescribeContent.setVisibility(bean.isCanSee() ? View.VISIBLE : View.GONE);

            /**
             * 点击查看优惠券细节
             */
            holder.llBodyDescribe.setOnClickListener(view -> {
                Map<String, String > eventMap = new HashMap<String, String>();
                eventMap.put("event","使用说明");
                BaseUtils.sendBP("优惠券",eventMap);

                // The flag is flipped on the bean, not the holder, so the state stays with the
                // coupon when the view is reused for another position.
                bean.setCanSee(!bean.isCanSee());

                if (bean.isCanSee()) {
                    AnimateUtils.PopRotateUp(context, holder.ivDown);
                    // Only when the list has more than 5 items and this is the last row, the
                    // height of the newly shown text is posted as a "scrollY" event so the list
                    // can scroll it into view.
                    if(items.size()>5&&items.size()-1==position){
                        EventBus.getDefault().post(new MessageEvent("scrollY",getViewHeight(holder.tvBodyDescribeContent)));
                    }
                } else {
                    AnimateUtils.PopRotateDown(context, holder.ivDown);
                }
                holder.tvBodyDescribeContent.setVisibility(bean.isCanSee() ? View.VISIBLE : View.GONE);
            });


            /**
             * 立即使用
             */
            final boolean finalIsOut = isOut(bean);
            holder.use_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null)
                        mListener.onUsedBtn(bean, finalIsOut);
                }
            });

        }
        return convertView;
    }

    /**
     * 优惠券是否尚未到开始日期
     */
    private boolean isOut(GSCoupon bean) {
        // Compares the current instant with local midnight at the start of the coupon's start day,
        // taken from its first 10 characters; before that midnight gives true. A start value of 10
        // characters or fewer, or a null one, gives false.
        boolean isOut = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Date startDate = null;
        String startday = "";
        if (bean.getStartOn() != null && bean.getStartOn().length() > 10) {
            startday = bean.getStartOn().substring(0, 10);
            try {
                startDate = format.parse(startday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            isOut =  date.getTime() < startDate.getTime() && date.getTime() < startDate.getTime();
        }
        return isOut;
    }
    /**
     * The same measure as OrderCouponListAdapter's: the wrapped height at the parent's width, even
     * while the view is GONE. A null view gives 0.
     */
    public static  int getViewHeight(View view){
        return OrderCouponListAdapter.getViewHeight(view);
    }

    /**
     * Holds every view a row binds, found once when the row is inflated; tvName and tvPrice are
     * looked up but not set by this adapter.
     */
    static class ViewHolder {
        LinearLayout tvName;
        TextView tiyanTv;
        ImageView tvBodyTag;
        ImageView tvBodyTagMid;
        TextView tvBodyDescribeContent;
        TextView use_btn;
        TextView tvTitle;
        TextView tvDate;
        RelativeLayout llBodyDescribe;
        ImageView ivDown;
        ConstraintLayout tvPrice;
        TextView tvHeadPrice, rmbTagTv;
        ConstraintLayout llHead1;
        ConstraintLayout llHead2;
        RelativeLayout llHead3;
        TextView tvHeadCut, zheTag;
        TextView tvCouponDescribe,tvCouponDescribe2;

        ViewHolder(View convertView) {
            tvHeadPrice = convertView.findViewById(R.id.tv_head_price);
            tiyanTv = convertView.findViewById(R.id.tv_1);
            rmbTagTv = convertView.findViewById(R.id.rmb_tag_tv);
            zheTag = convertView.findViewById(R.id.zhe_tag);
            llHead1 = convertView.findViewById(R.id.ll_head1);
            tvCouponDescribe = convertView.findViewById(R.id.tv_coupon_describe);
            tvHeadCut = convertView.findViewById(R.id.tv_head_cut);
            llHead2 = convertView.findViewById(R.id.ll_head2);
            llHead3 = convertView.findViewById(R.id.ll_head3);
            tvCouponDescribe2 = convertView.findViewById(R.id.tv_coupon_describe2);


            tvName = convertView.findViewById(R.id.tv_name);
            tvBodyTag = convertView.findViewById(R.id.tv_body_tag);
            tvBodyTagMid = convertView.findViewById(R.id.tv_body_tag_mid);
            tvTitle = convertView.findViewById(R.id.tv_title);
            tvDate = convertView.findViewById(R.id.tv_date);
            ivDown = convertView.findViewById(R.id.iv_down);
            llBodyDescribe = convertView.findViewById(R.id.ll_body_describe);
            tvPrice = convertView.findViewById(R.id.tv_price);
            tvBodyDescribeContent = convertView.findViewById(R.id.tv_body_describe_content);
            use_btn = convertView.findViewById(R.id.use_btn);
        }
    }
}
