/*
 * Builds a dialog showing one or more class QR codes: a single-code layout for one, or a pager
 * with an indicator and arrows for two or more. A constructor stores the list, then inflates and
 * binds the layout. dialogShow fills the views through setData and shows a new AlertDialog.
 * classQrCodeEntity tracks the visible page, and both the save callback and the WeChat mini
 * program launch use it. Long-pressing the single code, or a save action in the pager, hands the
 * entity to the listener set by setClickListener.
 */
package com.soldador.main.studentapp.course;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldador.base.BXConfig;
import com.soldador.base.entity.ClassQrCodeEntity;
import com.soldador.base.global.Constants;
import com.soldador.base.impl.BIServiceImpl;
import com.soldador.base.ui.widget.Xcircleindicator;
import com.soldador.base.utils.AppUtils;
import com.soldador.base.utils.ClassNatureUtil;
import com.soldador.base.utils.ScreenUtils;
import com.soldador.base.utils.ToastUtil;
import com.soldador.main.R;
import com.soldador.main.inter.QRcodeClickListener;
import com.soldador.main.studentapp.adapter.QRBannerAdapter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QrCodeDialog {

    private Context context;
    @BindView(R.id.iv_qrcode)
    ImageView iv_qrCode;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    @BindView(R.id.page_left)
    ImageView page_left;

    @BindView(R.id.page_right)
    ImageView page_right;

    @BindView(R.id.mXcircleindicator)
    Xcircleindicator mXcircleindicator;

    @BindView(R.id.single_qrcode_group)
    ConstraintLayout single_mode;

    @BindView(R.id.multi_qrcode_group)
    RelativeLayout multi_mode;

    @BindView(R.id.save_tips)
    TextView save_tips;

    @BindView(R.id.tv_question_tips)
    TextView tv_questionTips;

    @BindView(R.id.mutil_qr_tip)
    TextView mutil_qr_tip;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.copy_wechat)
    TextView copy_wechat;


    View rootView;

    private AlertDialog alertDialog;

    /**
     * The single-entity constructor wraps its model in a one-element list, so setData handles both
     * constructors the same way.
     */
    private List<ClassQrCodeEntity> listData;

    /**
     * Entity of the visible code; set in setData and updated on each page change.
     */
    private ClassQrCodeEntity classQrCodeEntity = null;

    /**
     * Page index kept by onPageSelected and read by the arrow buttons; it stays 0 in single mode.
     */
    private int currentQrPage = 0;

    private onClickListener clickListener;

    public QrCodeDialog(Context context, ClassQrCodeEntity model) {
        this.context = context;
        List<ClassQrCodeEntity> classQrCodeEntityList = new ArrayList<>();
        classQrCodeEntityList.add(model);
        this.listData = classQrCodeEntityList;
        initView();
    }

    public QrCodeDialog(Context context, List<ClassQrCodeEntity> list) {
        this.context = context;
        this.listData = list;
        initView();

    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_multi_wechat, null);
        ButterKnife.bind(this, rootView);
    }


    /**
     * Each call creates a fresh AlertDialog, so rootView is first detached from any earlier
     * parent; adding a view that still has a parent throws.
     */
    public void dialogShow() {
        alertDialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        setData();
        alertDialog.setView(rootView);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setView(rootView);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // The width is set after show, as 265 dp converted to pixels for this context.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.width = ScreenUtils.dip2px(context, 265.0F);
        alertDialog.getWindow().setAttributes(params);
    }

    private void setData() {

        // Exactly one entity takes the single layout. An empty list matches neither branch,
        // leaving both groups as inflated and classQrCodeEntity null.
        if (listData.size() < 2 && listData.size() >0) {
            page_left.setVisibility(View.GONE);
            page_right.setVisibility(View.GONE);
            mutil_qr_tip.setVisibility(View.GONE);

            single_mode.setVisibility(View.VISIBLE);
            multi_mode.setVisibility(View.INVISIBLE);

            classQrCodeEntity = listData.get(0);
            // An empty QR url shows a placeholder and hides the save hint. Otherwise Glide loads
            // the url and falls back to an empty-code image if loading fails.
            if (TextUtils.isEmpty(classQrCodeEntity.getQRUrl())) {
                Glide.with(context).load(R.drawable.ic_wechat_default_placeholder).into(iv_qrCode);
                save_tips.setVisibility(View.INVISIBLE);
            } else {
                RequestOptions options = new RequestOptions();
                options.error(R.drawable.ic_class_qrcode_empty);
                Glide.with(context).load(classQrCodeEntity.getQRUrl()).apply(options).into(iv_qrCode);
                save_tips.setVisibility(View.VISIBLE);
            }

            // With no QR type the title is left unchanged. Type "0" gets the group title, and any
            // other type gets a teacher title chosen by ClassNatureUtil.isPrecision on the class
            // name.
            if (!TextUtils.isEmpty(classQrCodeEntity.getQRType())) {
                if (classQrCodeEntity.getQRType().equals("0")) {
                    title.setText("进入班级群");
                } else {
                    if (ClassNatureUtil.isPrecision(classQrCodeEntity.getClassName())) {
                        title.setText("添加"+context.getString(R.string.class_teacher));
                    } else {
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
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }


        if (listData.size() >= 2) {
            page_left.setVisibility(View.VISIBLE);
            page_right.setVisibility(View.VISIBLE);
            mutil_qr_tip.setVisibility(View.VISIBLE);

            single_mode.setVisibility(View.INVISIBLE);
            multi_mode.setVisibility(View.VISIBLE);

            // In pager mode the adapter's save action first records the tapped entity as current,
            // then forwards it.
            QRBannerAdapter adapter = new QRBannerAdapter(context, listData);
            adapter.setActionListener(new QRcodeClickListener() {
                @Override
                public void onSave(ClassQrCodeEntity entity) {
                    classQrCodeEntity =entity;
                    if (clickListener != null) {
                        clickListener.saveImage(classQrCodeEntity);
                    }
                }
            });
            mViewPager.setAdapter(adapter);
            // The offscreen limit equals the list size, so every page stays created while swiping.
            mViewPager.setOffscreenPageLimit(listData.size());
            mViewPager.setCurrentItem(0);
            classQrCodeEntity = listData.get(0);

            // Touches anywhere on the group are forwarded to the pager, so swipes outside the
            // pager's own bounds still turn pages.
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
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    mXcircleindicator.setCurrentPage(i);
                    // The bound check keeps listData.get within range.
                    if (i < listData.size()) {
                        classQrCodeEntity = listData.get(i);
                    }
                    currentQrPage = i;
                    // The arrow images change at the ends. With three pages, page 0 loads
                    // icon_page_left_n on the left, page 2 loads icon_page_right_n on the right,
                    // and page 1 loads the plain pair.
                    if (i == 0) {
                        Glide.with((Context) context).load(Integer.valueOf(R.drawable.icon_page_left_n)).into(page_left);
                        Glide.with((Context) context).load(Integer.valueOf(R.drawable.icon_page_right)).into(page_right);
                    } else if (i == listData.size() - 1) {
                        Glide.with((Context) context).load(Integer.valueOf(R.drawable.icon_page_left)).into(page_left);
                        Glide.with((Context) context).load(Integer.valueOf(R.drawable.icon_page_right_n)).into(page_right);

                    } else {
                        Glide.with((Context) context).load(Integer.valueOf(R.drawable.icon_page_left)).into(page_left);
                        Glide.with((Context) context).load(Integer.valueOf(R.drawable.icon_page_right)).into(page_right);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        page_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at page 0: from page 0, -1 becomes 0; from page 2, the pager moves to 1.
                mViewPager.setCurrentItem((currentQrPage - 1) <= 0 ? 0 : currentQrPage - 1);
            }
        });

        page_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped at the last page: with three codes, page 1 goes to 2 and page 2 stays at
                // 2.
                mViewPager.setCurrentItem((currentQrPage + 1) >= listData.size() - 1 ? listData.size() - 1 : currentQrPage + 1);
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
        // The null check makes a call before dialogShow harmless.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void setClickListener(onClickListener clickListener) {
        // The listeners read this field at click time, so it may be set before or after
        // dialogShow.
        this.clickListener = clickListener;
    }

    public interface onClickListener {
        void saveImage(ClassQrCodeEntity classQrCodeEntity);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Only a dialog that is showing gets the listener; a call before dialogShow or after
        // dismissal does nothing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.setOnDismissListener(listener);
        }
    }


    /**
     * 打开微信小程序的联系页面
     */
    private void copyWX() {
        // The launch stops with a toast when the WeChat package is not installed.
        boolean applicationAvilible = AppUtils.INSTANCE.appIsAvilible(context, "com.tencent.mm");
        //如何没有安装微信 弹出提示
        if (!applicationAvilible) {
            ToastUtil.showLong(context, "未安装微信，请先下载并安装");
            return;
        }

        String WX_AppID = BXConfig.INSTANCE.getWX_AppID();

        // The API is created with the configured app id. The request targets the mini program id
        // from BXConfig and puts the current entity's class name, class code and start lesson
        // number into the path as query parameters.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_AppID);
        //目标小程序的原始id（确保正确）
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = BXConfig.INSTANCE.getAPPLET_ID();
        //小程序传递到后台的参数
        req.path = "pages/coures/goContact/goContact?" +
                "classname=" + classQrCodeEntity.getClassName() +
                "&classcode=" + classQrCodeEntity.getClassCode() +
                "&startlessonno=" + classQrCodeEntity.getStartLessonNo();
        //测试环境dev 正式环境release
        if (Constants.IsDebug) {
            // Constants.IsDebug selects request type 2; other builds use type 0.
            req.miniprogramType = 2;
        } else {
            req.miniprogramType = 0;
        }
        api.sendReq(req);
    }

    /**
     * Records a click event through the BI service with two fixed keys, then opens the base web
     * page route through ARouter with a fixed url.
     */
    private void jumpQuestionTipsPage() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pad", "order_success");
        hashMap.put("aad", "GSJYJZD_156");
        BIServiceImpl.Companion.getInstance().collectClick(hashMap);
        ARouter.getInstance().build("/base/GSWeb").withString("url", "https://res-static.school.example/html5/indexBase/addTeacherWx.html").navigation();
    }
}
