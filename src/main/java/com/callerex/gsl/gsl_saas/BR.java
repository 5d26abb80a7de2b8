package com.callerex.gsl.gsl_saas;

/**
 * The bindable properties of the live-class screen's data binding (as the data-binding compiler
 * numbers them: _all is 0, the rest in name order).
 */
public class BR {
    public static final int _all = 0;
    public static final int classType = 1;
    public static final int fullScreen = 2;
    public static final int hideIMArea = 3;
    public static final int imTabEnable = 4;
    public static final int inputText = 5;
    public static final int listener = 6;
    public static final int model = 7;
    public static final int roomInfo = 8;
    public static final int roomMute = 9;
    public static final int roomState = 10;
    public static final int selectTabIm = 11;
    public static final int sendPrivate = 12;
}
