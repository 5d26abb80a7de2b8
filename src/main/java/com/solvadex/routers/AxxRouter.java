package com.solvadex.routers;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Entry to the app's ARouter routes: {@code AxxRouter.build("/path").withString(k, v).navigation()}.
 */
public final class AxxRouter {

    private AxxRouter() {
    }

    public static Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }
}
