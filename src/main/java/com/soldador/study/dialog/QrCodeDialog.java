/*
 * Builds and shows a dialog that presents one or more class QR code entries. Construction inflates
 * the layout and looks up its views once; dialogShow then creates the AlertDialog, fills the views
 * through setData, attaches the root view and sizes the window. setData picks a single-code layout
 * for exactly one entry or a paged ViewPager layout for two or more, and both paths keep
 * classQrCodeEntity pointing at the entry on screen, which the save callback and the copy button
 * read. Saving is only reported once a listener has been set through setClickListener.
 */
package com.soldador.study.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldador.base.BXConfig;
import com.soldador.base.adapter.QRBannerAdapter;
import com.soldador.base.entity.ClassQrCodeEntity;
import com.soldador.base.global.Constants;
import com.soldador.base.ui.widget.Xcircleindicator;
import com.soldador.base.utils.AppUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.ScreenUtils;
import com.soldador.base.utils.ToastUtil;
import com.soldador.study.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class QrCodeDialog {
    private Context context;
    View rootView;
    private ViewPager mRecyclerView;
    private Xcircleindicator layout_dots;
    private AlertDialog alertDialog;
    private TextView tv_weChatTitle;
    private TextView tv_saveWeChatTips;
    private ImageView iv_teacherQrCode;
    private TextView tv_copyWeChatNum;
    private ImageView page_left, page_right;
    private TextView mutil_qr_tip;
    private TextView tv_questionTips;
    private ConstraintLayout single_mode;
    private RelativeLayout multi_mode;
    private List<ClassQrCodeEntity> listData;
    /**
     * Entry currently on screen; it starts null and is set by setData, by page changes and by the
     * adapter's action, and copyWX does nothing while it is null.
     */
    private ClassQrCodeEntity classQrCodeEntity = null;
    /**
     * Index of the selected page in multi mode, updated in onPageSelected and read by the arrow
     * buttons to compute their target page.
     */
    private int currentQrPage = 0;

    private onClickListener clickListener;

    /**
     * Wraps the single entry in a one-element list, so setData takes the single-code path.
     */
    public QrCodeDialog(Context context, ClassQrCodeEntity entity) {
        this.context = context;
        List<ClassQrCodeEntity> data = new ArrayList<>();
        data.add(entity);
        this.listData = data;
        initView();
    }

    /**
     * The list is kept by reference; its size at the time dialogShow runs decides which layout is
     * used.
     */
    public QrCodeDialog(Context context, List<ClassQrCodeEntity> data) {
        this.context = context;
        this.listData = data;
        initView();
    }

    /**
     * Only inflates the layout and finds views; nothing is bound to data until dialogShow calls
     * setData.
     */
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_multi_wechat, null);
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        layout_dots = rootView.findViewById(R.id.layout_dots);
        tv_weChatTitle = rootView.findViewById(R.id.tv_weChatTitle);
        tv_saveWeChatTips = rootView.findViewById(R.id.tv_saveWeChatTips);
        iv_teacherQrCode = rootView.findViewById(R.id.iv_teacherQrCode);
        tv_copyWeChatNum = rootView.findViewById(R.id.tv_copyWeChatNum);
        page_left = rootView.findViewById(R.id.page_left);
        page_right = rootView.findViewById(R.id.page_right);
        mutil_qr_tip = rootView.findViewById(R.id.mutil_qr_tip);
        single_mode = rootView.findViewById(R.id.single_mode);
        multi_mode = rootView.findViewById(R.id.multi_mode);
        tv_questionTips = rootView.findViewById(R.id.tv_questionTips);
    }

    public void dialogShow() {
        // A new AlertDialog is created on every call and replaces the one held in alertDialog,
        // while the inflated views are reused.
        alertDialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        setData();
        // rootView is reused across calls, and a view can have only one parent, so it is detached
        // from any earlier dialog before setView.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        alertDialog.setView(rootView);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        alertDialog.setView(rootView);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // The window attributes are changed after show(), so the width applied here is the one the
        // shown window uses: 265 dp converted to pixels.
        WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
        attributes.width = (int) ScreenUtils.dip2px(context, 265);
        alertDialog.getWindow().setAttributes(attributes);
    }

    private void setData() {
        // Exactly one entry gets the single layout with the arrows and the multi-page tip hidden.
        // An empty list matches neither branch, which leaves classQrCodeEntity null and attaches
        // only the listeners at the end.
        if (listData.size() < 2 && listData.size() > 0) {
            page_left.setVisibility(View.GONE);
            page_right.setVisibility(View.GONE);
            mutil_qr_tip.setVisibility(View.GONE);
            single_mode.setVisibility(View.VISIBLE);
            multi_mode.setVisibility(View.INVISIBLE);
            classQrCodeEntity = listData.get(0);
            // Without a QR URL, a local placeholder is shown and the save hint is hidden; with
            // one, Glide loads it and falls back to the empty-code drawable if loading fails.
            if (TextUtils.isEmpty(classQrCodeEntity.getQRUrl())) {
                Glide.with(context).load(R.drawable.ic_wechat_default_placeholder).into(iv_teacherQrCode);
                tv_saveWeChatTips.setVisibility(View.INVISIBLE);
            } else {
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.error(R.drawable.ic_class_qrcode_empty);
                Glide.with(context).load(classQrCodeEntity.getQRUrl()).apply(requestOptions).into(iv_teacherQrCode);
                tv_saveWeChatTips.setVisibility(View.VISIBLE);
            }
            // QRType "0" gives the class-group title. Any other non-empty type gives an
            // add-teacher title, whose wording depends on ClassNatureUtil.isPrecision for the
            // class name. An empty type leaves the title as laid out.
            if (!TextUtils.isEmpty(classQrCodeEntity.getQRType())) {
                if (classQrCodeEntity.getQRType().equals("0")) {
                    tv_weChatTitle.setText("进入班级群");
                } else {
                    if (ClassNatureUtil.isPrecision(classQrCodeEntity.getClassName())) {
                        tv_weChatTitle.setText("添加" + context.getString(R.string.class_teacher));
                    } else {
                        tv_weChatTitle.setText("添加授课老师");
                    }
                }
            }
            // A long press hands the shown entry to the listener; returning false leaves the event
            // unconsumed.
            iv_teacherQrCode.setOnLongClickListener(v -> {
                if (null != clickListener) {
                    clickListener.saveImage(classQrCodeEntity);
                }
                return false;
            });
        }
        // Two or more entries get the paged layout with arrows, tip and dots.
        if (listData.size() >= 2) {
            page_left.setVisibility(View.VISIBLE);
            page_right.setVisibility(View.VISIBLE);
            mutil_qr_tip.setVisibility(View.VISIBLE);
            single_mode.setVisibility(View.INVISIBLE);
            multi_mode.setVisibility(View.VISIBLE);
            QRBannerAdapter qRBannerAdapter = new QRBannerAdapter(context, listData);
            // The adapter's action reports the tapped entry and also makes it the current one, so
            // a later copy uses the same entry.
            qRBannerAdapter.setActionListener(qrCodeEntity -> {
                classQrCodeEntity = qrCodeEntity;
                if (null != clickListener) {
                    clickListener.saveImage(qrCodeEntity);
                }
            });
            mRecyclerView.setAdapter(qRBannerAdapter);
            // Keeps every page alive, so swiping never rebuilds a QR page; with 5 entries the
            // limit is 5.
            mRecyclerView.setOffscreenPageLimit(listData.size());
            mRecyclerView.setCurrentItem(0);
            classQrCodeEntity = listData.get(0);

            // Touches on the surrounding container are forwarded to the pager, so swipes that
            // start outside the pager's bounds still turn pages.
            multi_mode.setOnTouchListener((v, event) ->
                    mRecyclerView.dispatchTouchEvent(event)
            );
            // One dot per entry, with the first selected to match setCurrentItem(0).
            layout_dots.initData(listData.size(), 0);
            layout_dots.setCurrentPage(0);

            mRecyclerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    layout_dots.setCurrentPage(position);
                    if (position < listData.size()) {
                        classQrCodeEntity = listData.get(position);
                    }
                    currentQrPage = position;
                    // The _n arrow drawables go on the side that cannot move further: the left
                    // arrow at page 0 and the right arrow at the last page. Every page in between
                    // gets both plain icons.
                    if (position == 0)  {
                        Glide.with(context).load(R.drawable.icon_page_left_n).into(page_left);
                        Glide.with(context).load(R.drawable.icon_page_right).into(page_right);
                    } else if (position == listData.size() - 1) {
                        Glide.with(context).load(R.drawable.icon_page_left).into(page_left);
                        Glide.with(context).load(R.drawable.icon_page_right_n).into(page_right);
                    } else {
                        Glide.with(context).load(R.drawable.icon_page_left).into(page_left);
                        Glide.with(context).load(R.drawable.icon_page_right).into(page_right);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // The left arrow steps back one page and never goes below 0; from page 1, 1-1=0 selects
        // page 0, and from page 0 it stays at 0.
        page_left.setOnClickListener(v -> mRecyclerView.setCurrentItem(currentQrPage - 1 <= 0 ? 0 : currentQrPage - 1));
        // The right arrow steps forward one page, capped at the last index; with 4 entries, from
        // page 2 the check 3 >= 3 selects page 3.
        page_right.setOnClickListener(v -> mRecyclerView.setCurrentItem(currentQrPage + 1 >= listData.size() - 1 ? listData.size() - 1 : currentQrPage + 1));
        tv_copyWeChatNum.setOnClickListener(v -> {
            copyWX();
        });
        tv_questionTips.setOnClickListener(v -> jumpQuestionTipsPage());
    }

    /**
     * Does nothing if dialogShow has not been called yet.
     */
    public void dialogDismiss() {
        if (null != alertDialog) {
            alertDialog.dismiss();
        }
    }

    /**
     * Receives the entry the user asked to save, from either a long press in single mode or the
     * adapter action in multi mode.
     */
    public  interface onClickListener {
        void saveImage(ClassQrCodeEntity classQrCodeEntity);
    }

    public void setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The listener is only attached while the dialog is showing, so it has to be set after
     * dialogShow; otherwise it is dropped.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Opens a mini program through the WeChat SDK, passing the current entry's class name, class
     * code and start lesson number as query parameters in the path. If the app's package is not
     * installed, a toast is shown instead.
     */
    private void copyWX() {
        if (null == classQrCodeEntity) {
            return;
        }
        if (AppUtils.INSTANCE.appIsAvilible(context, "com.tencent.mm")) {
            /**
             * 获取WX AppID
             */
            String wx_AppID = BXConfig.INSTANCE.getWX_AppID();
            IWXAPI api = WXAPIFactory.createWXAPI(context, wx_AppID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

            req.userName = BXConfig.INSTANCE.getAPPLET_ID();
            req.path = "pages/coures/goContact/goContact?classname=" + classQrCodeEntity.getClassName() + "&classcode=" + classQrCodeEntity.getClassCode() + "&startlessonno=" + classQrCodeEntity.getStartLessonNo();
            if (Constants.IsDebug) {
                req.miniprogramType = 2; //体验版
            } else {
                req.miniprogramType = 0; //正式版
            }
            api.sendReq(req);
        } else {
            ToastUtil.showLong(context, "未安装微信，请先下载并安装");
        }
    }

    private void jumpQuestionTipsPage() {
        // Routes to the web page screen, passing a fixed help page address as the url extra.
        ARouter.getInstance().build("/base/GSWeb").withString("url", "https://res-static.example/html5/indexBase/addTeacherWx.html").navigation();
    }

}
