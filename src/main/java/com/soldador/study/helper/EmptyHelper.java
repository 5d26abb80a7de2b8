/*
 * Shows or hides an empty-state view depending on connectivity and item count. The shorter
 * overloads pass empty strings for the missing tip texts and delegate to the six-argument version,
 * which checks for no network first, then for no data, and otherwise hides the view.
 */
package com.soldador.study.helper;

import android.content.Context;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldador.base.utils.NetworkTools;
import com.soldador.study.R;

public class EmptyHelper {
    private static String noData = "暂无相关数据~";
    private static String noNet = "网络连接不可用，点击重试";

    /**
     * 根据数据显示 无数据无网络显示
     */
    public static void dealNoDataNet(Context context, View layout, int size, View.OnClickListener listener) {
        dealNoDataNet(context,layout,size,"","",listener);
    }

    public static void dealNoDataNet(Context context, View layout, int size,String emptyTips,View.OnClickListener listener){
        dealNoDataNet(context,layout,size,"",emptyTips,listener);
    }

    /**
     * Expects layout to contain tv_level_tips and an iv_level_pic whose drawable is a
     * LevelListDrawable; level 1 is used for no network and level 0 for no data. Empty tip strings
     * fall back to the default texts.
     */
    public static void dealNoDataNet(Context context, View layout, int size,String netTip,String emptyTips, View.OnClickListener listener) {
        TextView tv_level_tips = layout.findViewById(R.id.tv_level_tips);
        ImageView iv_level_pic = layout.findViewById(R.id.iv_level_pic);
        // The listener is attached first so the no-network state can be tapped to retry; the
        // no-data branch removes it again.
        if (listener != null) {
            layout.setOnClickListener(listener);
        }

        if (!NetworkTools.isConnected(context)) {
            tv_level_tips.setText(TextUtils.isEmpty(netTip)?noNet:netTip);
            LevelListDrawable listDrawable = (LevelListDrawable) iv_level_pic.getDrawable();
            listDrawable.setLevel(1);
            layout.setVisibility(View.VISIBLE);
        } else if (size < 1) {
            tv_level_tips.setText(TextUtils.isEmpty(emptyTips)?noData:emptyTips);
            LevelListDrawable listDrawable = (LevelListDrawable) iv_level_pic.getDrawable();
            listDrawable.setLevel(0);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(null);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

}
