package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.base.entity.GSHomeMsg;
import com.soldador.base.entity.IconEntity;
import com.soldador.base.global.Variables;
import com.soldador.base.utils.DateUtils;
import com.soldador.base.utils.qiyu.QiYvUtil;
import com.soldador.main.R;
import com.soldador.main.studentapp.message.HomeClassNotifyActivity;
import com.soldador.main.studentapp.message.HomeMsgListActivity;
import com.soldador.main.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Message home list. kind 0 is platform notices, kind 1 is class reminders, and any other kind
 * opens customer service chat.
 */
public class HomeMsgAdapter extends BaseAdapter {

    private List<GSHomeMsg> data;
    Context context;
    Handler handler;
    IconEntity iconEntity;

    /**
     * This refreshes the rows straight away so that server icons replace the local drawables.
     */
    public void setIconEntity(IconEntity icon) {
        this.iconEntity = icon;
        notifyDataSetChanged();
    }

    public HomeMsgAdapter(Context context, List<GSHomeMsg> data, Handler handler) {
        this.data = data;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // The context is replaced with the parent's context. Glide and startActivity below
            // then use this one.
            context = parent.getContext();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_home, parent, false);
            holder.stCircleIcon = (CircleImageView) convertView.findViewById(R.id.st_circle_icon);
            holder.stTvTitle = (TextView) convertView.findViewById(R.id.st_tv_title);
            holder.stTvDate = (TextView) convertView.findViewById(R.id.st_tv_date);
            holder.stTvContent = (TextView) convertView.findViewById(R.id.st_tv_content);
            holder.stTvContentMark = (TextView) convertView.findViewById(R.id.st_tv_content_mark);
            holder.llCon = (LinearLayout) convertView.findViewById(R.id.ll_con);
            holder.badge = new QBadgeView(context).bindTarget(holder.stTvContentMark);
            holder.badge.setBadgeTextSize(12, true)
                    .setGravityOffset(0, 3, true)
                    .setShowShadow(false);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final GSHomeMsg msg = data.get(position);

        holder.stTvTitle.setText(msg.getKindName());

        // If the latest message is missing or has empty content, both the date and the preview are
        // hidden.
        if (msg != null && msg.getLatestMsg() != null && !TextUtils.isEmpty(msg.getLatestMsg().getContent())) {
            holder.stTvDate.setText(formatDate(msg.getLatestMsg().getCreatedOn()));
            holder.stTvContent.setText(msg.getLatestMsg().getContent());
            holder.stTvContent.setVisibility(View.VISIBLE);
            holder.stTvDate.setVisibility(View.VISIBLE);
        } else {
            holder.stTvDate.setVisibility(View.GONE);
            holder.stTvContent.setVisibility(View.GONE);
        }

        final int kind = msg.getKind();
        int drawableResourceId;
        int sysMsg;
        // Every kind from 2 upward shares the service drawable and the serMsg unread count.
        if (kind == 0) {//平台通知
            drawableResourceId = R.drawable.custom_notify;
            sysMsg = Variables.INSTANCE.getSysMsg();
        } else if (kind == 1) {//课程提醒
            drawableResourceId = R.drawable.custom_alarm;
            sysMsg = Variables.INSTANCE.getClassMsg();
        } else {
            drawableResourceId = R.drawable.custom_service;
            sysMsg = Variables.INSTANCE.getSerMsg();
        }
        String imgURL = "";
        // Remote icons split further than the drawables do. Kind 2 uses cusService and any higher
        // kind uses exclusiveService. An empty URL falls back to the local drawable.
        if (iconEntity != null) {
            if (kind == 0) {//平台通知
                imgURL = iconEntity.getPlatformNotify();
            } else if (kind == 1) {//课程提醒
                imgURL = iconEntity.getClassRemind();
            } else if (kind == 2) {
                imgURL = iconEntity.getCusService();
            } else {
                imgURL = iconEntity.getExclusiveService();
            }
        }
        if (!TextUtils.isEmpty(imgURL)) {
            Glide.with(context).load(imgURL).into(holder.stCircleIcon);
        } else {
            holder.stCircleIcon.setImageResource(drawableResourceId);
        }
        // The unread count comes from the global Variables, not from the message item.
        holder.badge.setBadgeNumber(sysMsg);
        holder.llCon.setOnClickListener(v -> {
            if (kind == 0) {//平台通知
                Intent intent = new Intent(context, HomeMsgListActivity.class);
                intent.putExtra("data", kind);
                intent.putExtra("name", msg.getKindName());
                context.startActivity(intent);
            } else if (kind == 1){//课程提醒
                Intent intent = new Intent(context, HomeClassNotifyActivity.class);
                intent.putExtra("data", kind);
                intent.putExtra("name", msg.getKindName());
                context.startActivity(intent);
            } else {//在线客服
                // An analytics event is sent before the chat opens.
                HashMap<String, String> extras = new HashMap<>();
                extras.put("event", "客服对话");
                Utils.sendBP("消息主页", extras);
                QiYvUtil.openChat("messageList");
            }
        });
        return convertView;
    }

    /**
     * 格式化日期，与今天同一日时只显示时间部分
     */
    private String formatDate(String date) {

        // This assumes the formatted string has the day-of-month digits at indexes 8 and 9 and the
        // time after the first space.
        String newsDate = DateUtils.string2Data(date);
        String[] split = newsDate.split(" ");
        Calendar instance = Calendar.getInstance();
        int day = instance.get(Calendar.DATE);
        int day1 = Integer.parseInt(newsDate.substring(8, 10));
        // Year, month and day of month are compared with today's. On a match, only the text after
        // the first space is returned.
        if (day == day1 && instance.get(Calendar.MONTH) + 1 == Integer.parseInt(newsDate.substring(5, 7))
                && instance.get(Calendar.YEAR) == Integer.parseInt(newsDate.substring(0, 4))) {
            newsDate = split[1];
        }

        return newsDate;
    }

    class Holder {
        TextView stTvTitle;
        TextView stTvDate;
        TextView stTvContent;
        TextView stTvContentMark;
        LinearLayout llCon;
        CircleImageView stCircleIcon;
        Badge badge;
    }
}
