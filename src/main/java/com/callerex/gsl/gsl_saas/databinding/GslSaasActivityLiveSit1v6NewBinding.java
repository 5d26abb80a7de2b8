/*
 * Gives the live-class screen's code typed access to its 25 views with ids and to two bound
 * values, the click listener and the model. A concrete subclass calls the protected constructor
 * with the views in a fixed order, each kept in a final field, and implements setListener and
 * setModel. The getters only read the protected fields mListener and mModel, so they return
 * whatever that subclass stored there, or null before anything is set.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs;
import com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener;

/**
 * The binding of the live-class screen (layout gsl_saas_activity_live_sit1v6_new): its views with
 * ids, the model it shows and the listener its clicks go to. GslSaasActivityLiveSit1v6NewBindingImpl
 * writes the views from the model.
 */
public abstract class GslSaasActivityLiveSit1v6NewBinding extends ViewDataBinding {
    /**
     * Each view field is final and assigned once in the constructor from the argument of the same
     * name; the non-null annotations tell callers they need no null check after construction.
     */
    @NonNull
    public final android.widget.FrameLayout backLinkAreaGroup;

    @NonNull
    public final android.widget.FrameLayout flPlaceHolder;

    @NonNull
    public final android.widget.FrameLayout frontLinkAreaGroup;

    @NonNull
    public final android.widget.LinearLayout imContainer;

    @NonNull
    public final android.widget.TextView imInputTv;

    @NonNull
    public final com.callerex.gsl.gsl_saas.im.view.GSLIMView imView;

    @NonNull
    public final android.widget.ImageView ivHotWord;

    @NonNull
    public final android.widget.FrameLayout leftContainerFl;

    @NonNull
    public final android.widget.LinearLayout llBaseLeft;

    @NonNull
    public final android.widget.LinearLayout llVideoStu;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieView;

    @NonNull
    public final android.widget.LinearLayout noticeContainer;

    @NonNull
    public final com.callerex.gsl.gsl_saas.im.view.GSLNoticeView noticeView;

    @NonNull
    public final android.widget.FrameLayout plugincontainerVoteSelect;

    @NonNull
    public final android.widget.ImageView privateIv;

    @NonNull
    public final android.widget.LinearLayout rightLayout;

    @NonNull
    public final android.widget.FrameLayout sendFl;

    @NonNull
    public final android.widget.FrameLayout sitLeftLiveContainer;

    @NonNull
    public final android.widget.TextView tabIm;

    @NonNull
    public final android.widget.TextView tabNotice;

    @NonNull
    public final android.widget.FrameLayout teaViewLL;

    @NonNull
    public final android.widget.FrameLayout teaViewOutLL;

    @NonNull
    public final android.widget.TextView tvPlaceHolderTip;

    @NonNull
    public final android.widget.FrameLayout videoWallPlace;

    @NonNull
    public final android.view.View viewDivider;

    /**
     * Bindable marks this as a bound property, numbered listener (6) in BR; it is protected so the
     * concrete subclass can store what setListener receives.
     */
    @androidx.databinding.Bindable
    protected IActByCloudEnjoyListener mListener;

    /**
     * The model property, numbered model (7) in BR; it stays null until setModel stores a value,
     * and getModel reads it directly.
     */
    @androidx.databinding.Bindable
    protected GslHomeDataObs mModel;

    /**
     * Arguments follow the field order; swapping two views of the same type, such as two
     * FrameLayouts, still compiles but leaves those fields holding the wrong views.
     */
    protected GslSaasActivityLiveSit1v6NewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.FrameLayout backLinkAreaGroup,
            android.widget.FrameLayout flPlaceHolder,
            android.widget.FrameLayout frontLinkAreaGroup,
            android.widget.LinearLayout imContainer,
            android.widget.TextView imInputTv,
            com.callerex.gsl.gsl_saas.im.view.GSLIMView imView,
            android.widget.ImageView ivHotWord,
            android.widget.FrameLayout leftContainerFl,
            android.widget.LinearLayout llBaseLeft,
            android.widget.LinearLayout llVideoStu,
            com.airbnb.lottie.LottieAnimationView lottieView,
            android.widget.LinearLayout noticeContainer,
            com.callerex.gsl.gsl_saas.im.view.GSLNoticeView noticeView,
            android.widget.FrameLayout plugincontainerVoteSelect,
            android.widget.ImageView privateIv,
            android.widget.LinearLayout rightLayout,
            android.widget.FrameLayout sendFl,
            android.widget.FrameLayout sitLeftLiveContainer,
            android.widget.TextView tabIm,
            android.widget.TextView tabNotice,
            android.widget.FrameLayout teaViewLL,
            android.widget.FrameLayout teaViewOutLL,
            android.widget.TextView tvPlaceHolderTip,
            android.widget.FrameLayout videoWallPlace,
            android.view.View viewDivider) {
        // The binding component, root view and count of local observed fields go to
        // ViewDataBinding first, as Java requires the super call before the field assignments.
        super(_bindingComponent, _root, _localFieldCount);
        this.backLinkAreaGroup = backLinkAreaGroup;
        this.flPlaceHolder = flPlaceHolder;
        this.frontLinkAreaGroup = frontLinkAreaGroup;
        this.imContainer = imContainer;
        this.imInputTv = imInputTv;
        this.imView = imView;
        this.ivHotWord = ivHotWord;
        this.leftContainerFl = leftContainerFl;
        this.llBaseLeft = llBaseLeft;
        this.llVideoStu = llVideoStu;
        this.lottieView = lottieView;
        this.noticeContainer = noticeContainer;
        this.noticeView = noticeView;
        this.plugincontainerVoteSelect = plugincontainerVoteSelect;
        this.privateIv = privateIv;
        this.rightLayout = rightLayout;
        this.sendFl = sendFl;
        this.sitLeftLiveContainer = sitLeftLiveContainer;
        this.tabIm = tabIm;
        this.tabNotice = tabNotice;
        this.teaViewLL = teaViewLL;
        this.teaViewOutLL = teaViewOutLL;
        this.tvPlaceHolderTip = tvPlaceHolderTip;
        this.videoWallPlace = videoWallPlace;
        this.viewDivider = viewDivider;
    }

    /**
     * The implementation decides how a new listener reaches mListener and the views; this class
     * never writes mListener itself.
     */
    public abstract void setListener(@Nullable IActByCloudEnjoyListener listener);

    @Nullable
    public IActByCloudEnjoyListener getListener() {
        return mListener;
    }

    /**
     * Same contract as setListener, for the model; the annotation allows null.
     */
    public abstract void setModel(@Nullable GslHomeDataObs model);

    @Nullable
    public GslHomeDataObs getModel() {
        return mModel;
    }
}
