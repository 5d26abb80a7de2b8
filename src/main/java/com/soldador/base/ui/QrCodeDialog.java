/*
 * Shows one or more class QR codes in a fixed-width dialog. Both constructors inflate the same
 * layout into reusable fields; dialogShow then builds a fresh AlertDialog and fills it through
 * setData. setData picks single-page mode for exactly one entry, and ViewPager mode with arrows
 * and page dots for two or more. classQrCodeEntity tracks the code currently in view and feeds
 * both the save callback and the WeChat mini-program launch. Saving itself is left to the listener
 * set with setClickListener.
 */
package com.soldador.base.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.soldador.base.R;
import com.soldador.base.adapter.QRBannerAdapter;
import com.soldador.base.entity.ClassQrCodeEntity;
import com.soldador.base.global.Constants;
import com.soldador.base.impl.BIServiceImpl;
import com.soldador.base.inter.QRcodeClickListener;
import com.soldador.base.ui.widget.Xcircleindicator;
import com.soldador.base.utils.AppUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.ScreenUtils;
import com.soldador.base.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 二维码（任课老师 单页/多页）
 *
 */
public class QrCodeDialog {

    private Context context;
    private List<ClassQrCodeEntity> listData;
    /**
     * Receives save requests; when null, long-press saving does nothing.
     */
    private QrCodeDialog.onClickListener clickListener;
    View rootView;
    //单页
    ImageView iv_qrCode;
    TextView save_tips,title,copy_wechat;
    //多页
    TextView mutil_qr_tip,tv_questionTips;
    ImageView page_left, page_right;
    RelativeLayout multi_mode;//多页模式布局
    ConstraintLayout single_mode;//单页模式布局
    ViewPager mViewPager;//二维码滚动布局
    Xcircleindicator mXcircleindicator;//页码

    /**
     * The code currently on screen: the only one in single mode, or the selected page in multi
     * mode. It stays null until setData runs on a non-empty list.
     */
    private ClassQrCodeEntity classQrCodeEntity =null;
    private AlertDialog alertDialog;
    /**
     * Index of the selected ViewPager page, updated by the page-change listener and used by the
     * arrow buttons.
     */
    private int currentQrPage = 0;

    /**
     * Wraps the single code in a one-element list so both constructors share one code path.
     */
    public QrCodeDialog(Context context, ClassQrCodeEntity qrcode) {
        this.context = context;
        List<ClassQrCodeEntity> list = new ArrayList<>();
        list.add(qrcode);
        this.listData = list;
        initView();
    }
    public QrCodeDialog(Context context, List<ClassQrCodeEntity> listCode) {
        this.context = context;
        this.listData = listCode;
        initView();
    }

    /**
     * Only finds the views; nothing is bound until dialogShow calls setData.
     */
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_multi_wechat, null);
        iv_qrCode = rootView.findViewById(R.id.iv_teacherQrCode);
        page_left = rootView.findViewById(R.id.page_left);
        page_right = rootView.findViewById(R.id.page_right);
        save_tips = rootView.findViewById(R.id.tv_saveWeChatTips);
        title = rootView.findViewById(R.id.tv_weChatTitle);
        copy_wechat = rootView.findViewById(R.id.tv_copyWeChatNum);
        mutil_qr_tip = rootView.findViewById(R.id.mutil_qr_tip);
        single_mode = rootView.findViewById(R.id.single_mode);
        multi_mode = rootView.findViewById(R.id.multi_mode);
        mViewPager = rootView.findViewById(R.id.mRecyclerView);
        mXcircleindicator = rootView.findViewById(R.id.layout_dots);
        tv_questionTips = rootView.findViewById(R.id.tv_questionTips);
    }

    public void dialogShow() {
        // A new AlertDialog is built on each call while the inflated rootView is reused, so
        // setData and its listeners are applied again every time.
        alertDialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        setData();
        // Detaches rootView from a previous dialog's window, because a view that still has a
        // parent cannot be added to a new dialog.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        alertDialog.setView(rootView);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setView(rootView);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();

        // Set after show() so the dialog's own window setup during show does not replace it; 265
        // dp becomes pixels for this screen's density.
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtils.dip2px(context, 265.0F);
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setData() {

        //单页
        if (listData.size() < 2 && listData.size() > 0) {
            page_left.setVisibility(View.GONE);
            page_right.setVisibility(View.GONE);
            mutil_qr_tip.setVisibility(View.GONE);
            single_mode.setVisibility(View.VISIBLE);
            multi_mode.setVisibility(View.INVISIBLE);
            classQrCodeEntity = listData.get(0);
            // An empty QR URL shows the default placeholder and hides the save hint, since there
            // is no real image to keep.
            if (TextUtils.isEmpty(classQrCodeEntity.getQRUrl())) {
                //显示默认二维码图片
                Glide.with(context).load(R.drawable.ic_wechat_default_placeholder).into(iv_qrCode);
                save_tips.setVisibility(View.INVISIBLE);
            } else {
                //加载真实二维码图片
                RequestOptions requestOptions = new RequestOptions();
                // If the real image fails to load, Glide shows the empty-code drawable instead.
                requestOptions.error(R.drawable.ic_class_qrcode_empty);
                Glide.with(context).load(classQrCodeEntity.getQRUrl()).apply(requestOptions).into(iv_qrCode);
                save_tips.setVisibility(View.VISIBLE);
            }

            // Type "0" gets the class-group title. Other types choose between the class-teacher
            // and teaching-teacher titles through ClassNatureUtil.isPrecision on the class name.
            // With no type, the title keeps its layout text.
            if (!TextUtils.isEmpty(classQrCodeEntity.getQRType())){
                if (classQrCodeEntity.getQRType().equals("0")) {//班级码
                    title.setText("进入班级群");
                } else {
                    if (ClassNatureUtil.isPrecision(classQrCodeEntity.getClassName())) {//精讲课
                        title.setText("添加" + context.getString(R.string.class_teacher));
                    } else { //授课老师码和个人码
                        title.setText("添加授课老师");
                    }
                }
            }

            iv_qrCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clickListener != null) {
                        clickListener.saveImage(classQrCodeEntity);
                    }
                    // Returns false, so the long press is not reported as consumed.
                    return false;
                }
            });
        }
        // Two or more entries switch to pager mode, with the first entry selected.
        if (listData.size() >= 2) {
            page_left.setVisibility(View.VISIBLE);
            page_right.setVisibility(View.VISIBLE);
            mutil_qr_tip.setVisibility(View.VISIBLE);
            single_mode.setVisibility(View.INVISIBLE);
            multi_mode.setVisibility(View.VISIBLE);
            QRBannerAdapter qrBannerAdapter = new QRBannerAdapter(context, listData);
            qrBannerAdapter.setActionListener(new QRcodeClickListener() {
                @Override
                public void onSave(ClassQrCodeEntity code) {
                    // A save from a page also makes that page's code the current one.
                    classQrCodeEntity= code;
                    if (clickListener != null) {
                        clickListener.saveImage(classQrCodeEntity);
                    }
                }
            });
            mViewPager.setAdapter(qrBannerAdapter);
            // The limit equals the page count, so every page stays built while the dialog is open.
            mViewPager.setOffscreenPageLimit(listData.size());
            mViewPager.setCurrentItem(0);
            classQrCodeEntity = listData.get(0);

            // Touches anywhere in the multi-page area are forwarded to the pager, so swiping
            // outside the pager's own bounds still turns pages.
            multi_mode.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return mViewPager.dispatchTouchEvent(event);
                }
            });
            mXcircleindicator.initData(listData.size(), 0);
            mXcircleindicator.setCurrentPage(0);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mXcircleindicator.setCurrentPage(position);
                    // Only positions inside the list update the current code.
                    if (position < listData.size()) {
                        classQrCodeEntity = listData.get(position);
                    }
                    currentQrPage = position;
                    // At position 0 the left arrow uses its _n drawable, and at the last position
                    // the right arrow does; middle pages show both normal drawables.
                    if (position == 0) {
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
        // These arrow listeners are set in both modes, but in single mode the arrows are hidden.
        page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one page back, clamped at 0: from page 1 it goes to 0, and from page 0 it
                // stays at 0.
                int page = (currentQrPage - 1 <= 0 ? 0 : currentQrPage - 1);
                mViewPager.setCurrentItem(page);
            }
        });
        page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one page forward, clamped at the last index: with 3 codes, page 0 goes to
                // 1, and page 1 goes to 2, where it stays.
                int page = (currentQrPage + 1 >= listData.size() - 1 ? listData.size() - 1 : currentQrPage + 1);
                mViewPager.setCurrentItem(page);
            }
        });
        copy_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyWX();
            }
        });
        tv_questionTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpQuestionTipsPage();
            }
        });

    }

    public void dialogDismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }
    /**
     * Only takes effect while the dialog is showing, so call it after dialogShow; earlier calls
     * are dropped.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.setOnDismissListener(dismissListener);
        }
    }

    public void setClickListener(QrCodeDialog.onClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public interface onClickListener {
        void saveImage(ClassQrCodeEntity mQrCode);

    }

    //微信跳转
    private void copyWX() {
        //判断是否有微信客户端
        boolean isInstall = AppUtils.INSTANCE.appIsAvilible(context, "com.tencent.mm");
        // Without the WeChat client installed, a long toast asks the user to install it instead.
        if (isInstall){
            String APPID = BXConfig.INSTANCE.getWX_AppID(); // 微信APPID
            IWXAPI api = WXAPIFactory.createWXAPI(context, APPID);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = BXConfig.INSTANCE.getAPPLET_ID(); // 填小程序原始id
            // The mini-program path carries the current code's class name, class code and start
            // lesson number as query parameters.
            req.path = "pages/coures/goContact/goContact?classname=" + classQrCodeEntity.getClassName() + "&classcode=" + classQrCodeEntity.getClassCode() + "&startlessonno=" +classQrCodeEntity.getStartLessonNo();//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // The mini-program type sent depends on the build's debug flag.
            if (Constants.IsDebug) {
                req.miniprogramType = 2;
            } else {
                req.miniprogramType = 0;
            }
            api.sendReq(req);
        }else {
            ToastUtil.showLong(context,"未安装微信，请先下载并安装");
        }
    }
    //加老师微信问题解答
    private void jumpQuestionTipsPage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("pad", "order_success");
        map.put("aad", "GSJYXSD_156");
        // A click event is reported to BI before the help web page opens through ARouter with the
        // fixed URL.
        BIServiceImpl.Companion.getInstance().collectClick(map);
        ARouter.getInstance().build("/base/GSWeb").withString("url", "https://res-static.edu-app.example/html5/indexBase/addTeacherWx.html").navigation();
    }
}
