/*
 * Splits its area into a top and a bottom LinearLayout pane and resizes them vertically while a
 * handle view is dragged. init inflates the fixed layout, reads the styled attributes, and
 * registers a global-layout listener. On the first layout, that listener splits the measured
 * height between the panes and then removes itself. Each touch move on the handle moves pixels
 * from one pane to the other. Every height passes through checkRand, which clamps it using
 * mTopLimit, mBottomLimit, mTotalHeight, mBolderHeight and mMoveY. After layout, setBottomLimit
 * and setBottomViewVisible let callers change the bottom floor or hide the bottom pane.
 */
package com.soldador.homework.activity.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.soldador.homework.R
import com.solvadex.utils.TypeValue

/**
 * @Description 上下拖动view
 */
class HomeworkDragLayout : ConstraintLayout {
    private lateinit var mLlTop: LinearLayout
    private lateinit var mLlBottom: LinearLayout
    private var mSlideView: View? = null

    //是否显示下面部分view
    private var isShowBottomView = true

    //两个拉伸框默认距离顶部和底部高度
    private val mDefaultLimit = 30f

    //拉伸空间高度
    private val mBolderHeight = TypeValue.dp2px(mDefaultLimit)

    //底部拉伸限制高度
    @Volatile
    private var mBottomLimit = mBolderHeight

    //顶部拉伸限制高度
    private var mTopLimit = mBolderHeight

    //底部拉伸限制高度,底部限制会实时变，保留初始大小
    private var mOriginBottomLimit = mBolderHeight

    /**
     * Raw screen Y of the previous touch event. The value 0 marks that no gesture is in progress.
     */
    private var mLastY = 0f
    private var mCurrentY = 0f

    /**
     * Pane heights are copied from the views on ACTION_DOWN and then shifted by each move delta.
     */
    private var mTopHeight = 0
    private var mBottomHeight = 0

    //全部拉伸控件高度
    private var mTotalHeight = 0

    /**
     * Extra room added to both ceilings in checkRand. setBottomLimit sets it and resets it to 0.
     */
    private var mMoveY = 0 //移动位置

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * The fixed layout is inflated first so that llTop and llBottom exist. The slide view is
     * looked up after the content layouts are inflated, so its id may live inside either pane.
     */
    private fun init(attrs: AttributeSet?) {
        inflate(context, R.layout.homework_ui_drag_layout, this)
        mLlTop = findViewById(R.id.llTop)
        mLlBottom = findViewById(R.id.llBottom)
        val array = context.obtainStyledAttributes(attrs, R.styleable.HomeworkDragLayout)
        if (array.hasValue(R.styleable.HomeworkDragLayout_homework_isShowBottomView)) {
            isShowBottomView =
                array.getBoolean(R.styleable.HomeworkDragLayout_homework_isShowBottomView, true)
        }
        if (array.hasValue(R.styleable.HomeworkDragLayout_homework_topView)) {
            inflateTopView(array.getResourceId(R.styleable.HomeworkDragLayout_homework_topView, 0))
        }
        if (array.hasValue(R.styleable.HomeworkDragLayout_homework_bottomView_2)) {
            inflateBottomView(
                array.getResourceId(
                    R.styleable.HomeworkDragLayout_homework_bottomView_2,
                    0
                )
            )
        }
        if (array.hasValue(R.styleable.HomeworkDragLayout_homework_slideView)) {
            mSlideView =
                findViewById(array.getResourceId(R.styleable.HomeworkDragLayout_homework_slideView, 0))
        }
        if (array.hasValue(R.styleable.HomeworkDragLayout_homework_topLimit)) {
            mTopLimit =
                array.getDimension(R.styleable.HomeworkDragLayout_homework_topLimit, mDefaultLimit)
                    .toInt()
        }
        if (array.hasValue(R.styleable.HomeworkDragLayout_homework_bottomLimit)) {
            mBottomLimit = array.getDimension(
                R.styleable.HomeworkDragLayout_homework_bottomLimit,
                mDefaultLimit
            ).toInt()
            mOriginBottomLimit = mBottomLimit
        }
        array.recycle()
        initView()
    }


    /**
     * A limit of 0 restores the original floor and takes back the earlier moveY growth. A positive
     * limit sets a new floor and grows the bottom pane by moveY. A negative limit does nothing.
     * For example, with the bottom at 400, setBottomLimit(200, 50) requests 450, and the ceiling
     * is raised by 50.
     */
    fun setBottomLimit(limit: Int, moveY: Int) {
        if (limit == 0) {
            if (mBottomLimit != mOriginBottomLimit) {
                mBottomLimit = mOriginBottomLimit
                // This runs before mMoveY is cleared, so the clamp still uses the old allowance.
                updateBottomHeight(mLlBottom.height - mMoveY)
                mMoveY = 0
            }
        } else if (limit > 0) {
            mBottomLimit = limit
            mMoveY = moveY
            updateBottomHeight(mLlBottom.height + moveY)
        }
    }

    /**
     * 设置底部view的可见性
     */
    fun setBottomViewVisible(isShow: Boolean) {
        isShowBottomView = isShow
        if (!isShowBottomView) {
            mLlBottom.visibility = GONE
            updateTopHeight(mTotalHeight)
        } else {
            mLlBottom.visibility = VISIBLE
            // This repeats the half split done in initHeight. Before the first layout mTotalHeight
            // is 0, so the top pane falls to mTopLimit.
            val height = mTotalHeight / 2
            updateTopHeight(height)
            updateBottomHeight(height + mBolderHeight)
        }
    }

    private fun initView() {
        // The listener fires after layout, when measuredHeight is known. initHeight then
        // unregisters it, so the initial split happens once.
        viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)
        if (mSlideView != null) {
            mSlideView!!.isFocusableInTouchMode = true
            mSlideView!!.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> { //获取初始的下滑区域高度，和矫正区域高度
                        mBottomHeight = mLlBottom.height
                        mTopHeight = mLlTop.height
                        mCurrentY = event.rawY
                        // mLastY is zero only after ACTION_UP or ACTION_CANCEL or before the first
                        // touch, so it is seeded once per gesture.
                        if (mLastY == 0f) {
                            mLastY = mCurrentY
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        mCurrentY = event.rawY
                        // The delta is positive when the finger moves up. For example, lastY 500
                        // and currentY 480 give 20, so the bottom pane grows by 20 and the top
                        // pane shrinks by 20. Only the layout params are clamped, so mTopHeight
                        // and mBottomHeight can run past a limit until the drag reverses.
                        val rand = (mLastY - mCurrentY).toInt()
                        mBottomHeight += rand
                        mTopHeight -= rand
                        updateTopHeight(mTopHeight)
                        updateBottomHeight(mBottomHeight)
                        mLastY = mCurrentY
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mLastY = 0f
                    else -> {
                    }
                }
                // Consuming every event keeps the MOVE and UP stream coming to this handle.
                true
            }
        }
    }

    private val mGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { initHeight() }

    /**
     * 初始化视图大小
     */
    private fun initHeight() {
        mTotalHeight = measuredHeight
        if (isShowBottomView) {
            val height = mTotalHeight / 2
            updateTopHeight(height)
            // The bottom pane gets mBolderHeight more than the top pane. For example, with a total
            // of 1000 and a border of 90, the top is 500 and the bottom is 590.
            updateBottomHeight(height + mBolderHeight)
        } else {
            updateTopHeight(mTotalHeight)
        }
        viewTreeObserver.removeOnGlobalLayoutListener(mGlobalLayoutListener)
    }

    /**
     * 更新top参数
     */
    private fun updateTopHeight(height: Int) {
        val param = mLlTop.layoutParams
        param.height = checkRand(false, height)
        param.width = ViewGroup.LayoutParams.MATCH_PARENT
        mLlTop.layoutParams = param
    }

    /**
     * 更新bottom参数
     */
    private fun updateBottomHeight(height: Int) {
        val param = mLlBottom.layoutParams
        param.height = checkRand(true, height)
        param.width = ViewGroup.LayoutParams.MATCH_PARENT
        mLlBottom.layoutParams = param
    }

    /**
     * 检查控件高度是否超出范围
     */
    private fun checkRand(isBottom: Boolean, height: Int): Int {
        // The floor is checked before the ceiling, so the floor wins if the two cross. The 0
        // branch can only be reached when a limit is negative.
        if (isBottom) {
            return if (height < mBottomLimit) {
                mBottomLimit
            } else if (height > mTotalHeight - mTopLimit + mBolderHeight + mMoveY) {
                mTotalHeight - mTopLimit + mBolderHeight + mMoveY
            } else if (height >= 0) {
                height
            } else {
                0
            }
        } else {
            return if (height < mTopLimit) {
                mTopLimit
            } else if (height > mTotalHeight - mBottomLimit + mBolderHeight + mMoveY) {
                mTotalHeight - mBottomLimit + mBolderHeight + mMoveY
            } else if (height >= 0) {
                height
            } else {
                0
            }
        }
    }

    /**
     * 填充布局
     */
    private fun inflateTopView(resourceId: Int) {
        // Clears the pane's current children before the resource is inflated and attached to it.
        mLlTop.removeAllViews()
        inflate(context, resourceId, mLlTop)
    }

    /**
     * Same as inflateTopView, but fills the bottom pane.
     */
    private fun inflateBottomView(resourceId: Int) {
        mLlBottom.removeAllViews()
        inflate(context, resourceId, mLlBottom)
    }
}
