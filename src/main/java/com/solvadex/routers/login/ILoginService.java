package com.solvadex.routers.login;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.solvadex.routers.login.callback.LoginCallBack;

/**
 * Sign-in of the host app, offered to the libraries through ARouter.
 */
public interface ILoginService extends IProvider {

    void login(String mUserId, LoginCallBack callback);

    /** The session ended (e.g. the token was refused); the host signs the user out. */
    void loginOut(Activity activity);
}
