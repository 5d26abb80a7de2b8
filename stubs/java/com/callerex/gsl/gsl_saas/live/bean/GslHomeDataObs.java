/*
 * Stand-in for the live-room engine's screen state (com.callerex live SDK), which Maven Central
 * does not serve: what the live-class screen shows (room state and info, chat tabs, input), as the engine
 * sets it; the bound screen reads it through the getters.
 */
package com.callerex.gsl.gsl_saas.live.bean;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.callerex.gsl.manager.room.constant.GslRoomState;

public class GslHomeDataObs extends BaseObservable {
    private GslRoomState roomState = GslRoomState.ROOM_STATE_WAITING;
    private int classType;
    private String roomInfo;
    private String inputText;
    private boolean fullScreen;
    private boolean hideIMArea;
    private boolean selectTabIm = true;
    private boolean imTabEnable = true;
    private boolean roomMute;
    private boolean sendPrivate;

    @Bindable
    public GslRoomState getRoomState() {
        return roomState;
    }

    @Bindable
    public int getClassType() {
        return classType;
    }

    @Bindable
    public String getRoomInfo() {
        return roomInfo;
    }

    @Bindable
    public String getInputText() {
        return inputText;
    }

    @Bindable
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Bindable
    public boolean isHideIMArea() {
        return hideIMArea;
    }

    @Bindable
    public boolean isSelectTabIm() {
        return selectTabIm;
    }

    @Bindable
    public boolean isImTabEnable() {
        return imTabEnable;
    }

    @Bindable
    public boolean isRoomMute() {
        return roomMute;
    }

    @Bindable
    public boolean isSendPrivate() {
        return sendPrivate;
    }
}
