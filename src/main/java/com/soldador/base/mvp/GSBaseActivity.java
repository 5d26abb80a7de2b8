/*
 * Base Activity for MVP screens. It builds and attaches the presenter, inflates the subclass
 * layout, and hooks lifecycle callbacks to Umeng analytics page and session tracking, hiding any
 * progress dialog when the screen pauses or stops. Subclasses supply the layout id, view setup and
 * presenter, and loadData runs on every resume.
 */
package com.soldador.base.mvp;

import android.os.Bundle;

import com.soldador.base.BaseActivity;
import com.soldador.base.BaseSdkConfig;
import com.umeng.analytics.MobclickAgent;

public abstract class GSBaseActivity<P extends GSBasePresenter> extends BaseActivity implements GSBaseView {
    protected String TAG = getClass().getSimpleName();
    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // The presenter is attached before initView so view setup can already use it.
        initPresenter();
        // A layout id of 0 skips setContentView, status-bar styling and initView entirely.
        if (layoutId != 0) {
            setContentView(layoutId);
            setStatusBarColor();
            initView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计数据
        MobclickAgent.onResume(this);
        // Runs on every resume, not only the first, so data reloads whenever the screen returns to
        // the foreground.
        loadData();
    }

    //获取布局id
    public abstract int getLayoutId();

    //初始化View
    public abstract void initView();

    public void loadData() {
    }

    //获取Presenter
    public abstract P setPresenter();

    public void setStatusBarColor() {
    }

    private void initPresenter() {
        presenter = setPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        dismissProgressDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(TAG);
        dismissProgressDialog();
    }

    //点击事件上传
    public void collectClick(String code, String note) {
        if (BaseSdkConfig.INSTANCE.getBaseManager() != null) {
            // Clicks are reported only when the SDK's base manager has been configured; TAG
            // identifies this screen.
            BaseSdkConfig.INSTANCE.getBaseManager().getBIManager().collectClick(TAG, code, note);
        }
    }


    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }


    public GSBaseActivity getActivity() {
        return this;
    }
}
