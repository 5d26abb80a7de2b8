/*
 * Fragment counterpart of the MVP base Activity. It obtains and attaches the presenter in
 * onCreate, runs initView once the host Activity exists, and reloads data on each resume. It also
 * reports Umeng session tracking against the host Activity and hides the progress dialog on pause,
 * stop and destroy.
 */
package com.soldador.base.mvp;

import android.os.Bundle;

import com.soldador.base.BaseFragment;
import com.soldador.base.BaseSdkConfig;
import com.umeng.analytics.MobclickAgent;

public abstract class GSBaseFragment<P extends GSBasePresenter> extends BaseFragment implements GSBaseView {
    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter is the subclass factory; the result is kept in the field and attached once
        // here.
        presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView waits until the host Activity is created, after the fragment's view exists.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(getActivity());
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
        dismissProgressDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgressDialog();
    }
    //获取Presenter
    public abstract P getPresenter();
    //初始化布局
    public abstract void initView();
    public  void loadData(){}

    //点击事件上传
    public void collectClick(String code, String note) {
        if (BaseSdkConfig.INSTANCE.getBaseManager() != null) {
            BaseSdkConfig.INSTANCE.getBaseManager().getBIManager().collectClick(this.getClass().getSimpleName(), code, note);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
