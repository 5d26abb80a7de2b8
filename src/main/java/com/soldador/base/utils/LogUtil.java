/*
 * Wraps the Logger library so each call logs only when Variables reports debug mode. Text messages
 * are prefixed with "LogUtil msg:", while json passes the string unprefixed for Logger to format.
 */
package com.soldador.base.utils;

import com.soldador.base.global.Variables;
import com.orhanobut.logger.Logger;

public class LogUtil {


    //verbose(v):打印全部的日志
    public static void v(String msg) {
        // The debug flag is read on every call, so changing it at runtime takes effect
        // immediately.
        if (Variables.INSTANCE.isDebug()) {
            Logger.v("LogUtil msg:" + msg);
        }
    }

    //debug(d):打印调试的日志
    public static void d(String msg) {
        if (Variables.INSTANCE.isDebug()) {
            Logger.d("LogUtil msg:" + msg);
        }

    }

    //info(i):打印一些比较重要的参数，类似于启动的参数等
    public static void i(String msg) {
        if (Variables.INSTANCE.isDebug()) {
            Logger.i("LogUtil msg:" + msg);
        }
    }

    //warn(w):打印警告的日志
    public static void w(String msg) {
        if (Variables.INSTANCE.isDebug()) {
            Logger.w("LogUtil msg:" + msg);
        }
    }

    //error(e):打印异常的日志，需要去定位排查的日志可以使用这种方式
    public static void e(String msg) {
        if (Variables.INSTANCE.isDebug()) {
            Logger.e("LogUtil msg:" + msg);
        }
    }

    //json:打印json
    public static void json(String msg) {
        if (Variables.INSTANCE.isDebug()) {
            Logger.json(msg);
        }
    }


}
