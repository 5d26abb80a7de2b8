/*
 * Annotation type with no elements that groups integer playback error codes.
 */
package com.easefun.polyvsdk.player.proseminar;

public @interface ErrorInfo {
    int NONE = 0;//无
    int TIMEOUT = 1;//播放超时
}
