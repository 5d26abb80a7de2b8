/*
 * Stand-in for Umeng Share (com.umeng.socialize), which Maven Central does not serve: the share
 * platforms this app shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA
}
