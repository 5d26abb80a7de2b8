/*
 * Represents one hybrid page to the module manager. On construction it takes a generated id and
 * registers itself in the manager's instance map, and later module method calls and Activity
 * lifecycle events are forwarded to the manager tagged with that id. It also keeps its own table
 * of named global-event listeners: callers register with addEventListener, and
 * fireGlobalEventCallback triggers them. The table is emptied when the Activity is destroyed.
 */
package com.soldador.base.hybrid.base;

import android.content.Intent;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class HybridInstance {
    private final String mInstanceId;
    /**
     * Each event name maps to its listeners in registration order, and several callbacks may share
     * one name.
     */
    private final ConcurrentHashMap<String, List<CallBackFunction>> mGlobalEvents = new ConcurrentHashMap<>();

    public HybridInstance() {
        mInstanceId = GSModuleManager.INSTANCE.generateInstanceId();

        // Registering here lets the manager look this instance up again by the id it passes
        // around.
        GSModuleManager.INSTANCE.getSInstanceMap().put(mInstanceId, this);
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void callMethod(String moduleName, String methodName, String params, CallBackFunction callBack) {
        GSModuleManager.INSTANCE.callModuleMethod(mInstanceId, moduleName, methodName, params, callBack);
    }

    public void addEventListener(String eventName, CallBackFunction callBack) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        List<CallBackFunction> callbackList = mGlobalEvents.get(eventName);
        if (callbackList == null) {
            callbackList = new ArrayList<>();
            // Listeners for a name are appended, never replaced, so adding the same callback twice
            // makes it fire twice.
            mGlobalEvents.put(eventName, callbackList);
        }

        callbackList.add(callBack);
    }

    public void removeEventListener(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // Drops every listener under that name at once; there is no way to remove a single
        // callback.
        mGlobalEvents.remove(eventName);
    }

    public void fireGlobalEventCallback(String eventName, String params) {
        List<CallBackFunction> callBackList = mGlobalEvents.get(eventName);
        // An event with no listeners, or one already removed, is silently ignored; each listener
        // gets the same params string.
        if (callBackList != null) {
            for (CallBackFunction callBack : callBackList) {
                callBack.onCallBack(params);
            }
        }
    }

    public void onActivityCreate() {
        GSModuleManager.INSTANCE.onActivityCreate(mInstanceId);
    }

    public void onActivityStart() {
        GSModuleManager.INSTANCE.onActivityStart(mInstanceId);
    }

    public void onActivityPause() {
        GSModuleManager.INSTANCE.onActivityPause(mInstanceId);
    }

    public void onActivityResume() {
        GSModuleManager.INSTANCE.onActivityResume(mInstanceId);
    }

    public void onActivityStop() {
        GSModuleManager.INSTANCE.onActivityStop(mInstanceId);
    }

    public void onActivityDestroy() {
        GSModuleManager.INSTANCE.onActivityDestroy(mInstanceId);

        mGlobalEvents.clear();
    }

    public boolean onActivityBack() {
        GSModuleManager.INSTANCE.onActivityBack(mInstanceId);

        // Always reports the back press as not consumed, whatever the modules did with it.
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GSModuleManager.INSTANCE.onActivityResult(mInstanceId, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GSModuleManager.INSTANCE.onRequestPermissionsResult(mInstanceId, requestCode, permissions, grantResults);
    }
}
