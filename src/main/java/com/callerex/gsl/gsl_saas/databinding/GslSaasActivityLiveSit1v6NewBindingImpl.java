/*
 * Binds a live-room screen layout to a GslHomeDataObs model and an IActByCloudEnjoyListener,
 * turning model properties into view visibility, text, colors, backgrounds and click handlers.
 * Setters and observed property changes only record bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the instance lock and recomputes just
 * the expressions whose bits are set. Within that pass, higher bits set on a local copy mark which
 * side of a conditional applies, so secondary properties such as hideIMArea or imTabEnable are
 * read only when needed. Three views route clicks through numbered callbacks into
 * _internalCallbackOnClick, while the two tab views share one cached OnClickListenerImpl.
 */
package com.callerex.gsl.gsl_saas.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.callerex.gsl.gsl_saas.BR;
import com.callerex.gsl.gsl_saas.R;
import com.callerex.gsl.gsl_saas.generated.callback.OnClickListener;
import com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs;
import com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener;
import com.callerex.gsl.manager.room.constant.GslRoomState;

/**
 * Implements Listener so the numbered OnClickListener objects created in the constructor can route
 * each click back into _internalCallbackOnClick with its source id.
 */
public class GslSaasActivityLiveSit1v6NewBindingImpl extends GslSaasActivityLiveSit1v6NewBinding implements com.callerex.gsl.gsl_saas.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts exist, so mapBindings receives null for them.
        sIncludes = null;
        // Maps view ids to slots 14 to 27 of the bindings array; none of these slots is touched by
        // executeBindings, they are only handed to the superclass constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leftContainerFl, 14);
        sViewsWithIds.put(R.id.ll_base_left, 15);
        sViewsWithIds.put(R.id.frontLinkAreaGroup, 16);
        sViewsWithIds.put(R.id.ll_video_stu, 17);
        sViewsWithIds.put(R.id.backLinkAreaGroup, 18);
        sViewsWithIds.put(R.id.sitLeftLiveContainer, 19);
        sViewsWithIds.put(R.id.plugincontainer_vote_select, 20);
        sViewsWithIds.put(R.id.videoWallPlace, 21);
        sViewsWithIds.put(R.id.view_divider, 22);
        sViewsWithIds.put(R.id.teaViewOutLL, 23);
        sViewsWithIds.put(R.id.teaViewLL, 24);
        sViewsWithIds.put(R.id.im_view, 25);
        sViewsWithIds.put(R.id.sendFl, 26);
        sViewsWithIds.put(R.id.notice_view, 27);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootContainer;
    @NonNull
    private final android.widget.RelativeLayout suspendLayout;
    @NonNull
    private final android.widget.TextView roomInfoTv;
    // listeners
    private OnClickListenerImpl mImTabOnClickListener;
    /**
     * Click callbacks for source ids 1, 2 and 3, built once in the constructor; they look up
     * mListener only when a click happens, so a new listener takes effect without reattaching
     * them.
     */
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;

    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and fills a 28-slot array, using sViewsWithIds to place
     * the id-only views in slots 14 to 27, then delegates to the private constructor.
     */
    public GslSaasActivityLiveSit1v6NewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private GslSaasActivityLiveSit1v6NewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to super is the number of observable slots tracked; slot 0 is the model
        // that setModel registers.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (com.callerex.gsl.gsl_saas.im.view.GSLIMView) bindings[25]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (com.callerex.gsl.gsl_saas.im.view.GSLNoticeView) bindings[27]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[26]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[24]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[21]
            , (android.view.View) bindings[22]
            );
        // Setting each tag to null clears the tag mapBindings used to locate the bound view,
        // leaving the view's tag free.
        this.flPlaceHolder.setTag(null);
        this.imContainer.setTag(null);
        this.imInputTv.setTag(null);
        this.ivHotWord.setTag(null);
        this.lottieView.setTag(null);
        // These three views are kept only in this class, not passed to super, and are cast
        // straight from their slots.
        this.rootContainer = (android.widget.LinearLayout) bindings[0];
        this.rootContainer.setTag(null);
        this.suspendLayout = (android.widget.RelativeLayout) bindings[1];
        this.suspendLayout.setTag(null);
        this.roomInfoTv = (android.widget.TextView) bindings[6];
        this.roomInfoTv.setTag(null);
        this.noticeContainer.setTag(null);
        this.privateIv.setTag(null);
        this.rightLayout.setTag(null);
        this.tabIm.setTag(null);
        this.tabNotice.setTag(null);
        this.tvPlaceHolderTip.setTag(null);
        // setRootTag ties this binding to the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        // Forces the first bind to compute every expression, since no setter has marked anything
        // yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2000 is the invalidate-all bit; every mask that guards a view update in
                // executeBindings includes it, so the next pass refreshes all bound views.
                mDirtyFlags = 8192L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, that is between a setter or property change and the next
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an unknown variable id so the caller can tell nothing was bound; the casts
     * expect the value to match the variable's type.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setListener((com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener) variable);
        }
        else if (BR.model == variableId) {
            setModel((com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 covers only the shared tab listener (mask 0x2002); the numbered callbacks read
     * mListener at click time and need no rebind.
     */
    @Override
    public void setListener(@Nullable com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }
    @Override
    public void setModel(@Nullable com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs Model) {
        // updateRegistration(0, ...) moves observation from the old model to the new one, so later
        // property changes arrive in onFieldChange with localFieldId 0; bit 0x1 then marks every
        // model-derived expression dirty.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * Only local field 0, the model, is observed; returning true tells the caller that the change
     * needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each model property id to its own dirty bit; BR._all means every property changed and
     * sets the same 0x1 bit as a newly set model.
     */
    private boolean onChangeModel(GslHomeDataObs Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.roomState) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.classType) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.fullScreen) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.hideIMArea) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.roomInfo) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.selectTabIm) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.imTabEnable) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.roomMute) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.sendPrivate) {
            synchronized(this) {
                    // 0xc00 sets two bits because sendPrivate feeds two expressions: 0x800 lies in
                    // mask 0x2801 for the privateIv icon, 0x400 in mask 0x2601 for the input hint
                    // and hot word alpha. A sendPrivate change gives 0xc00 & 0x2801 = 0x800 and
                    // 0xc00 & 0x2601 = 0x400, so both blocks run.
                    mDirtyFlags |= 0xc00L;
            }
            return true;
        }
        else if (fieldId == BR.inputText) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots the dirty bits, computes every affected value into locals, then applies them to
     * views in one batch at the end. Bits up to 0x2000 come from setters and property changes;
     * higher bits are set only on the local copy to record which side of a conditional was taken,
     * and later blocks test them to decide whether a secondary property must be read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change arriving during this pass sets
            // fresh bits and leads to another bind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener = mListener;
        com.callerex.gsl.gsl_saas.live.bean.GslHomeDataObs model = mModel;

        OnClickListenerImpl listenerImTabOnClick = null;
        // The tab listener is refreshed only when the listener or everything changed; the one
        // OnClickListenerImpl is reused and repointed. With a null listener the local stays null,
        // so the tabs lose their click handler.
        if ((dirtyFlags & 0x2002L) != 0 && listener != null) {
            if (mImTabOnClickListener == null) {
                mImTabOnClickListener = new OnClickListenerImpl();
            }
            // read listener::imTabOnClick
            listenerImTabOnClick = mImTabOnClickListener.setValue(listener);
        }

        // Starts true so full-screen mode hides the right layout without ever reading hideIMArea.
        boolean hideRightLayout = true;
        boolean inputDisabled = false;
        String inputText = null;
        boolean roomSuspend = false;
        int suspendLayoutVisibility = 0;
        boolean modelRoomMute = false;
        boolean classTypeNonZero = false;
        boolean modelIsSelectTabIm = false;
        int tabNoticeTextColor = 0;
        Drawable tabNoticeBackground = null;
        Drawable tabImBackground = null;
        int noticeContainerVisibility = 0;
        boolean modelIsFullScreen = false;
        Drawable privateIvBackground = null;
        int imContainerVisibility = 0;
        int flPlaceHolderVisibility = 0;
        GslRoomState modelRoomState = null;
        String modelRoomInfo = null;

        // 0x3ffd is every low bit except the listener bit 0x2, so a listener-only change skips all
        // model reads.
        if ((dirtyFlags & 0x3ffdL) != 0) {
            if ((dirtyFlags & 0x2801L) != 0) {
                boolean modelIsSendPrivate = false;
                if (model != null) {
                    // read model.isSendPrivate()
                    modelIsSendPrivate = model.isSendPrivate();
                }
                if ((dirtyFlags & 0x2801L) != 0) {
                    dirtyFlags |= modelIsSendPrivate ? 0x20000000000L : 0x10000000000L;
                }
                // read model.isSendPrivate() ? @drawable/gsl_saas_1v1_icon : @drawable/gsl_saas_1vn_icon
                privateIvBackground = modelIsSendPrivate ? getDrawableFromResource(privateIv, R.drawable.gsl_saas_1v1_icon) : getDrawableFromResource(privateIv, R.drawable.gsl_saas_1vn_icon);
            }
            if ((dirtyFlags & 0x3001L) != 0 && model != null) {
                // read model.inputText
                inputText = model.getInputText();
            }
            // With a null model the room state stays null and matches neither SUSPEND nor LIVING,
            // so the placeholder shows and the suspend layout hides.
            if ((dirtyFlags & 0x2005L) != 0) {
                if (model != null) {
                    // read model.roomState
                    modelRoomState = model.getRoomState();
                }
                // flPlaceHolder is shown for any state other than LIVING, while suspendLayout is
                // shown only for LIVING.
                roomSuspend = modelRoomState == GslRoomState.ROOM_STATE_SUSPEND;
                boolean roomLiving = modelRoomState == GslRoomState.ROOM_STATE_LIVING;
                // 0x1000000 marks the not-suspended side, which below leads to choosing between
                // the room-over and before-start tip texts; 0x2000000 marks the suspended side,
                // where the suspend tip is used instead.
                if ((dirtyFlags & 0x2005L) != 0) {
                    if (roomSuspend) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                if ((dirtyFlags & 0x2005L) != 0) {
                    if (roomLiving) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x400000L;
                    }
                }
                // read model.roomState == ROOM_STATE_LIVING ? View.GONE : View.VISIBLE
                flPlaceHolderVisibility = roomLiving ? View.GONE : View.VISIBLE;
                // read model.roomState == ROOM_STATE_LIVING ? View.VISIBLE : View.GONE
                suspendLayoutVisibility = roomLiving ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2041L) != 0 && model != null) {
                // read model.roomInfo
                modelRoomInfo = model.getRoomInfo();
            }
            // A muted room does not by itself disable input: when roomMute is true, bit
            // 0x8000000000000 requests a read of sendPrivate further down.
            if ((dirtyFlags & 0x2601L) != 0) {
                if (model != null) {
                    // read model.roomMute
                    modelRoomMute = model.isRoomMute();
                }
                if ((dirtyFlags & 0x2601L) != 0) {
                    if (modelRoomMute) {
                            dirtyFlags |= 0x8000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000000L;
                    }
                }
            }
            // A null model counts as class type 0; a non-zero type sets bit 0x2000000000, which
            // requests the WAITING check on the room state below.
            if ((dirtyFlags & 0x200dL) != 0) {
                // read model.classType != 0
                classTypeNonZero = (model != null ? model.getClassType() : 0) != 0;
                if ((dirtyFlags & 0x200dL) != 0) {
                    if (classTypeNonZero) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }
            }
            // selectTabIm is read under the wider mask 0x2181 because the IM tab text color also
            // depends on imTabEnable (0x100); values that depend only on selectTabIm use mask
            // 0x2081.
            if ((dirtyFlags & 0x2181L) != 0) {
                if (model != null) {
                    // read model.isSelectTabIm()
                    modelIsSelectTabIm = model.isSelectTabIm();
                }
                if ((dirtyFlags & 0x2081L) != 0) {
                    if (modelIsSelectTabIm) {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x80000000L;
                            dirtyFlags |= 0x200000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                }
                // When the IM tab is not selected, bit 0x400000000000 requests reading imTabEnable
                // for the tab text color.
                if ((dirtyFlags & 0x2181L) != 0) {
                    if (modelIsSelectTabIm) {
                            dirtyFlags |= 0x800000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000000L;
                    }
                }
                // The two containers toggle opposite each other: selecting IM shows imContainer
                // and hides noticeContainer, and the tab backgrounds swap between the left, right
                // and plain drawables.
                if ((dirtyFlags & 0x2081L) != 0) {
                    // read model.isSelectTabIm() ? @color/gsl_saas_98A2B2 : @color/gsl_saas_white
                    tabNoticeTextColor = getColorFromResource(tabNotice, modelIsSelectTabIm ? R.color.gsl_saas_98A2B2 : R.color.gsl_saas_white);
                    // read model.isSelectTabIm() ? @drawable/gsl_saas_im_tab_bg : @drawable/gsl_saas_im_tab_bg_right
                    tabNoticeBackground = getDrawableFromResource(tabNotice, modelIsSelectTabIm ? R.drawable.gsl_saas_im_tab_bg : R.drawable.gsl_saas_im_tab_bg_right);
                    // read model.isSelectTabIm() ? @drawable/gsl_saas_im_tab_bg_left : @drawable/gsl_saas_im_tab_bg
                    tabImBackground = getDrawableFromResource(tabIm, modelIsSelectTabIm ? R.drawable.gsl_saas_im_tab_bg_left : R.drawable.gsl_saas_im_tab_bg);
                    // read model.isSelectTabIm() ? View.GONE : View.VISIBLE
                    noticeContainerVisibility = modelIsSelectTabIm ? View.GONE : View.VISIBLE;
                    // read model.isSelectTabIm() ? View.VISIBLE : View.GONE
                    imContainerVisibility = modelIsSelectTabIm ? View.VISIBLE : View.GONE;
                }
            }
            // When not in full screen, bit 0x1000000000000 requests reading hideIMArea, which then
            // decides the right layout.
            if ((dirtyFlags & 0x2031L) != 0) {
                if (model != null) {
                    // read model.isFullScreen()
                    modelIsFullScreen = model.isFullScreen();
                }
                if ((dirtyFlags & 0x2031L) != 0) {
                    if (modelIsFullScreen) {
                            dirtyFlags |= 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000L;
                    }
                }
            }
        }

        // Secondary reads start here; each is guarded by a branch bit set above, so its property
        // is read only when the chosen side of its conditional uses it.
        boolean modelIsHideIMArea = false;
        if ((dirtyFlags & 0x1000000000000L) != 0 && model != null) {
            // read model.isHideIMArea()
            modelIsHideIMArea = model.isHideIMArea();
        }
        int tabImTextColor = 0;
        // The imTabEnable color applies only to an unselected IM tab; for a selected tab it is
        // replaced with white further down.
        if ((dirtyFlags & 0x400000000000L) != 0) {
            boolean modelIsImTabEnable = false;
            if (model != null) {
                // read model.isImTabEnable()
                modelIsImTabEnable = model.isImTabEnable();
            }
            if ((dirtyFlags & 0x400000000000L) != 0) {
                dirtyFlags |= modelIsImTabEnable ? 0x200000000L : 0x100000000L;
            }
            // read model.isImTabEnable() ? @color/gsl_saas_98A2B2 : @color/gsl_saas_black_3
            tabImTextColor = getColorFromResource(tabIm, modelIsImTabEnable ? R.color.gsl_saas_98A2B2 : R.color.gsl_saas_black_3);
        }
        String placeHolderTip = null;
        boolean roomWaiting = false;
        // roomState is read again because the first read ran only under mask 0x2005; a
        // classType-only change reaches this block through bit 0x2000000000 without having read
        // the state.
        if ((dirtyFlags & 0x2001000000L) != 0) {
            if (model != null) {
                // read model.roomState
                modelRoomState = model.getRoomState();
            }
            // For a room that is not suspended, the tip uses the room-over text when the state is
            // END and the before-start text otherwise, including a null state.
            if ((dirtyFlags & 0x1000000L) != 0) {
                boolean roomEnd = modelRoomState == GslRoomState.ROOM_STATE_END;
                if ((dirtyFlags & 0x1000000L) != 0) {
                    dirtyFlags |= roomEnd ? 0x8000000000L : 0x4000000000L;
                }
                // read model.roomState == ROOM_STATE_END ? @string/gsl_saas_room_over : @string/gsl_saas_tip_before
                if (roomEnd) {
                    placeHolderTip = tvPlaceHolderTip.getResources().getString(R.string.gsl_saas_room_over);
                }
                else {
                    placeHolderTip = tvPlaceHolderTip.getResources().getString(R.string.gsl_saas_tip_before);
                }
            }
            if ((dirtyFlags & 0x2000000000L) != 0) {
                // read model.roomState == ROOM_STATE_WAITING
                roomWaiting = modelRoomState == GslRoomState.ROOM_STATE_WAITING;
            }
        }
        // Needed only when the room is muted; a null model counts as not sending privately, giving
        // true.
        boolean notSendPrivate = false;
        if ((dirtyFlags & 0x8000000000000L) != 0) {
            // read !model.isSendPrivate()
            notSendPrivate = !(model != null ? model.isSendPrivate() : false);
        }
        // A suspended room replaces any tip chosen above with the suspend text; the null in the
        // else branch never reaches the view, because the tip is applied only under the same
        // 0x2005 mask.
        if ((dirtyFlags & 0x2005L) != 0) {
            if (roomSuspend) {
                placeHolderTip = tvPlaceHolderTip.getResources().getString(R.string.gsl_saas_room_suspend);
            }
        }
        else {
            placeHolderTip = null;
        }
        int lottieViewVisibility = 0;
        // The Lottie view is visible only when the class type is non-zero and the room is WAITING;
        // for example type 2 with WAITING gives VISIBLE, while type 0 gives GONE for any state.
        if ((dirtyFlags & 0x200dL) != 0) {
            // read model.classType != 0 ? model.roomState == ROOM_STATE_WAITING : false
            if (!classTypeNonZero) {
                roomWaiting = false;
            }
            if ((dirtyFlags & 0x200dL) != 0) {
                dirtyFlags |= roomWaiting ? 0x800000000L : 0x400000000L;
            }
            lottieViewVisibility = roomWaiting ? View.VISIBLE : View.GONE;
        }
        // A selected IM tab gets white text, otherwise the imTabEnable color from above stays; the
        // zero in the else branch is never applied, since the text color is set under the same
        // 0x2181 mask.
        if ((dirtyFlags & 0x2181L) != 0) {
            // read model.isSelectTabIm() ? @color/gsl_saas_white : (model.isImTabEnable() ? ...)
            if (modelIsSelectTabIm) {
                tabImTextColor = getColorFromResource(tabIm, R.color.gsl_saas_white);
            }
        }
        else {
            tabImTextColor = 0;
        }
        int rightLayoutVisibility = 0;
        // The right layout is hidden in full screen; otherwise it follows hideIMArea, which stays
        // false for a null model, so the layout shows.
        if ((dirtyFlags & 0x2031L) != 0) {
            // read model.isFullScreen() ? true : model.isHideIMArea()
            if (!modelIsFullScreen) {
                hideRightLayout = modelIsHideIMArea;
            }
            if ((dirtyFlags & 0x2031L) != 0) {
                dirtyFlags |= hideRightLayout ? 0x80000000000L : 0x40000000000L;
            }
            rightLayoutVisibility = hideRightLayout ? View.GONE : View.VISIBLE;
        }
        float hotWordAlpha = 0.0f;
        String imInputHint = null;
        // Input counts as disabled only when the room is muted and sendPrivate is false: then the
        // hint becomes gsl_saas_teacher_close_im and the hot word icon drops to 0.5 alpha. Muted
        // with sendPrivate true, or not muted, keeps gsl_saas_self_audio_open2 and full alpha.
        if ((dirtyFlags & 0x2601L) != 0) {
            // read model.roomMute ? !model.isSendPrivate() : false
            if (modelRoomMute) {
                inputDisabled = notSendPrivate;
            }
            if ((dirtyFlags & 0x2601L) != 0) {
                if (inputDisabled) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x4000000L;
                }
            }
            if (inputDisabled) {
                imInputHint = imInputTv.getResources().getString(R.string.gsl_saas_teacher_close_im);
            }
            else {
                imInputHint = imInputTv.getResources().getString(R.string.gsl_saas_self_audio_open2);
            }
            hotWordAlpha = inputDisabled ? 0.5f : 1.0f;
        }
        // batch finished
        if ((dirtyFlags & 0x2005L) != 0) {
            this.flPlaceHolder.setVisibility(flPlaceHolderVisibility);
            this.suspendLayout.setVisibility(suspendLayoutVisibility);
            TextViewBindingAdapter.setText(this.tvPlaceHolderTip, placeHolderTip);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            this.imContainer.setVisibility(imContainerVisibility);
            this.noticeContainer.setVisibility(noticeContainerVisibility);
            ViewBindingAdapter.setBackground(this.tabIm, tabImBackground);
            ViewBindingAdapter.setBackground(this.tabNotice, tabNoticeBackground);
            this.tabNotice.setTextColor(tabNoticeTextColor);
        }
        if ((dirtyFlags & 0x2601L) != 0) {
            this.imInputTv.setHint(imInputHint);
            // View.setAlpha exists only from API 11, so older builds skip it.
            if (getBuildSdkInt() >= 11) {
                this.ivHotWord.setAlpha(hotWordAlpha);
            }
        }
        // Bit 0x2000 is set only by invalidateAll, so the three numbered callbacks are attached
        // and the privateIv alpha reset to 1 on each full refresh, not on ordinary property
        // changes.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.imInputTv.setOnClickListener(mCallback3);
            this.ivHotWord.setOnClickListener(mCallback1);
            this.privateIv.setOnClickListener(mCallback2);
            if (getBuildSdkInt() >= 11) {
                this.privateIv.setAlpha(1.0f);
            }
        }
        // The input text follows the model's inputText property (bit 0x1000) and is null when the
        // model is null.
        if ((dirtyFlags & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(this.imInputTv, inputText);
        }
        if ((dirtyFlags & 0x200dL) != 0) {
            this.lottieView.setVisibility(lottieViewVisibility);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            TextViewBindingAdapter.setText(this.roomInfoTv, modelRoomInfo);
        }
        if ((dirtyFlags & 0x2801L) != 0) {
            ViewBindingAdapter.setBackground(this.privateIv, privateIvBackground);
        }
        if ((dirtyFlags & 0x2031L) != 0) {
            this.rightLayout.setVisibility(rightLayoutVisibility);
        }
        // Both tabs share one listener that forwards to imTabOnClick with the clicked view.
        if ((dirtyFlags & 0x2002L) != 0) {
            this.tabIm.setOnClickListener(listenerImTabOnClick);
            this.tabNotice.setOnClickListener(listenerImTabOnClick);
        }
        if ((dirtyFlags & 0x2181L) != 0) {
            this.tabIm.setTextColor(tabImTextColor);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the current listener; setValue repoints it on each rebind instead of allocating a
         * new object.
         */
        private IActByCloudEnjoyListener value;
        public OnClickListenerImpl setValue(IActByCloudEnjoyListener value) {
            this.value = value;
            // Returning null for a null listener lets the caller pass the result straight to
            // setOnClickListener, which clears the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
             this.value.imTabOnClick(arg0);
        }
    }
    // Callback Methods
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids match the constructor and executeBindings: 1 is ivHotWord, 2 is privateIv, 3
        // is imInputTv. Each case reads mListener at click time, so a null listener makes the
        // click do nothing.
        switch(sourceId) {
            case 1: {
                // listener callback
                com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener = mListener;
                // listener != null
                boolean booleanMListenerNull = (listener) != (null);
                if (booleanMListenerNull) {
                    listener.hotWorldOnClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // listener callback
                com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener1 = mListener;
                // listener != null
                boolean booleanMListenerNull1 = (listener1) != (null);
                if (booleanMListenerNull1) {
                    listener1.sendPrivateOnClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                // listener callback
                com.callerex.gsl.gsl_saas.live.control.IActByCloudEnjoyListener listener2 = mListener;
                // listener != null
                boolean booleanMListenerNull2 = (listener2) != (null);
                if (booleanMListenerNull2) {
                    listener2.imInputOnClick(callbackArg_0);
                }
                break;
            }
        }
    }
}
