/*
 * Keeps the content and the logging point given through its setters, then shares when a dialog
 * button or a gotoShare method is called. The dialog callbacks close the dialog and then call the
 * matching gotoShare method, so both ways end in share with one platform. share chooses the media,
 * logs the click and starts the share; the outcome toasts are posted through the given handler.
 */
package com.soldador.base.web.gobal;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.soldador.base.impl.BIServiceImpl;
import com.soldador.base.utils.ToastUtil;
import com.soldador.base.web.dialog.ShareDialogFragment;
import com.soldador.base.web.inter.OnShareDialogClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares a web page, a WeChat mini program or a picture: through the share dialog, where the user
 * picks the target, or straight to one target. The mini program goes to WeChat friends when there
 * is one; otherwise the web page, or else the picture, goes to the target. The outcome is told in
 * a toast, and a share that was given a point name is logged with the target.
 */
public class ShareModule implements OnShareDialogClickListener {

    private final AppCompatActivity activity;
    private final Handler handler;
    private UMWeb web;
    private UMMin wXMin;
    private UMImage image;
    private String shareBPName;
    private Map<String, String> shareBPProperties;
    /**
     * The dialog on screen, if any; it is cleared when one of its buttons closes it.
     */
    private ShareDialogFragment dialog;

    public ShareModule(AppCompatActivity activity, Handler handler) {
        this.activity = activity;
        // Used only to post the outcome toasts.
        this.handler = handler;
    }

    public UMWeb getWeb() {
        return web;
    }

    public void setWeb(UMWeb web) {
        this.web = web;
    }

    public UMMin getWXMin() {
        return wXMin;
    }

    public void setWXMin(UMMin wXMin) {
        this.wXMin = wXMin;
    }

    public void setImage(UMImage image) {
        this.image = image;
    }

    /** The point name and properties logged when the user shares. */
    public void setShareBP(String name, Map<String, String> properties) {
        this.shareBPName = name;
        // The map is kept as given here; share passes a copy of it.
        this.shareBPProperties = properties;
    }

    public void showShareDialog() {
        dialog = new ShareDialogFragment();
        dialog.setOnShareDialogClickListener(this);
        // Each call shows a new dialog and replaces the reference to any earlier one.
        dialog.show(activity.getSupportFragmentManager().beginTransaction(), "ShareDialogFragment");
    }

    /**
     * These can be called without the dialog. The content setters must have run first, or share
     * only shows the nothing-to-share toast.
     */
    public void gotoShareWx() {
        share(SHARE_MEDIA.WEIXIN);
    }

    public void gotoShareFr() {
        share(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public void gotoShareQQ() {
        share(SHARE_MEDIA.QQ);
    }

    public void gotoShareQQZone() {
        share(SHARE_MEDIA.QZONE);
    }

    public void gotoShareSINA() {
        share(SHARE_MEDIA.SINA);
    }

    @Override
    public void onShareWX() {
        dismissDialog();
        gotoShareWx();
    }

    @Override
    public void onShareFr() {
        dismissDialog();
        gotoShareFr();
    }

    @Override
    public void onShareQQ() {
        dismissDialog();
        gotoShareQQ();
    }

    @Override
    public void onShareQzone() {
        dismissDialog();
        gotoShareQQZone();
    }

    @Override
    public void onShareSina() {
        dismissDialog();
        gotoShareSINA();
    }

    private void dismissDialog() {
        if (dialog != null) {
            // dismissAllowingStateLoss lets the dialog close even after the activity's state has
            // been saved.
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    private void share(SHARE_MEDIA platform) {
        // For WEIXIN with wXMin set, the mini program is shared. For WEIXIN_CIRCLE with wXMin and
        // web set, the web page is shared. With only image set, the picture goes to every target.
        BaseMediaObject media = platform == SHARE_MEDIA.WEIXIN && wXMin != null ? wXMin : web != null ? web : image;
        // With nothing set, the user sees a toast, and nothing is logged or shared.
        if (media == null) {
            ToastUtil.show(activity, "没有可分享的内容");
            return;
        }
        if (shareBPName != null) {
            // Each share logs a fresh copy of the properties, or an empty map when none were
            // given, under the platform name, such as "WEIXIN".
            HashMap<String, String> properties = shareBPProperties == null ? new HashMap<>() : new HashMap<>(shareBPProperties);
            BIServiceImpl.Companion.getInstance().collectClick(shareBPName, platform.name(), properties);
        }
        new ShareAction(activity).setPlatform(platform).withMedia(media).setCallback(new UMShareListener() {
            // Nothing is shown when the share starts.
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                handler.post(() -> ToastUtil.show(activity, "分享成功"));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                handler.post(() -> ToastUtil.show(activity, "分享失败"));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                handler.post(() -> ToastUtil.show(activity, "分享已取消"));
            }
        }).share();
    }
}
