/*
 * Stand-in for Umeng Share (com.umeng.socialize), which Maven Central does not serve: sharing goes
 * through the share platforms' apps, so only the members this app calls are here. The share
 * contents (web page, mini program, image) are plain value objects; nothing is sent anywhere.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** The activity WeChat calls back into after a share or sign-in; a plain Activity here. */
public class WXCallbackActivity extends Activity {
}
