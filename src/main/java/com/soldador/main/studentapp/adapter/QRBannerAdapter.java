/*
 * Builds each pager page in code as a vertical column of a centred title and a fixed-size QR
 * image, and returns the page view itself as the pager's key object. Pages are added to the
 * container in instantiateItem and removed in destroyItem. The listener is read at press time, so
 * it can be set after pages exist.
 */
package com.soldador.main.studentapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.soldador.main.R;
import com.soldador.base.entity.ClassQrCodeEntity;
import com.soldador.main.inter.QRcodeClickListener;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.ScreenUtils;

import java.util.List;

/**
 * Pages of QR codes for the course QrCodeDialog's multi-code mode: each page shows the code's title and its
 * image. A long press on the image hands that page's entity to the action listener (to save it).
 */
public class QRBannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<ClassQrCodeEntity> listData;
    private QRcodeClickListener actionListener;

    public QRBannerAdapter(Context context, List<ClassQrCodeEntity> listData) {
        this.context = context;
        this.listData = listData;
    }

    public void setActionListener(QRcodeClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so instantiateItem never reads it.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ClassQrCodeEntity entity = listData.get(position);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        title.setText(titleOf(entity));
        page.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image is a 180 dp square with a 12 dp gap above it, both converted to pixels for
        // this screen.
        int size = ScreenUtils.dip2px(context, 180);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.topMargin = ScreenUtils.dip2px(context, 12);
        page.addView(image, lp);
        // Without a URL no load starts and the image stays empty, but a long press still reports
        // the entity.
        if (!TextUtils.isEmpty(entity.getQRUrl())) {
            Glide.with(context).load(entity.getQRUrl()).into(image);
        }
        image.setOnLongClickListener(v -> {
            if (actionListener != null) {
                actionListener.onSave(entity);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });

        container.addView(page);
        return page;
    }

    /** Same titles as the single-code dialog: class group, class teacher or teaching teacher. */
    private String titleOf(ClassQrCodeEntity entity) {
        // QRType "0" is checked before the class name. Any other type, including null, gets a
        // teacher title, chosen by whether ClassNatureUtil.isPrecision accepts the class name.
        if ("0".equals(entity.getQRType())) {
            return "进入班级群";
        }
        if (ClassNatureUtil.isPrecision(entity.getClassName())) {
            return "添加" + context.getString(R.string.class_teacher);
        }
        return "添加授课老师";
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
