/*
 * Shows the answer analysis for one homework question in a HomeWorkWebview. The factory packs the
 * question bean and the class and lesson ids into fragment arguments. onViewCreated reads them
 * back and stamps the bean with student, class and lesson ids, and the first onResume picks an
 * HTML page by the bean's parentType and loads it. When the page reports it has loaded, the bean
 * is pushed into it through the showHTML call; clicks from the page are forwarded to the hosting
 * HomeWorkParsingActivity. A WebChromeClient moves full-screen video onto the window's decor view
 * and back, using customView, fullscreenContainer and customViewCallback as shared state, and
 * captureWebView renders the whole WebView to a PNG file.
 */
package com.soldador.homework.activity.parsing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebChromeClient.CustomViewCallback
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.soldador.homework.R
import com.soldador.homework.base.BaseHomeWorkFragment
import com.soldador.homework.entity.homework.TeacherVoiceComment
import com.soldador.homework.entity.parsing.HomeWorkParsingBean
import com.soldador.homework.inter.JSCallBack
import com.soldador.homework.view.HomeWorkWebview
import com.solvadex.base.log.LogUtil
import com.solvadex.utils.FileUtil
import com.solvadex.utils.LOGGER
import com.gstudentlib.base.STBaseConstants

import java.util.ArrayList

import kotlinx.android.synthetic.main.homework_fragment_homework_parsing.*

class HomeWorkParsingFragment : BaseHomeWorkFragment(), HomeWorkWebview.IReportErrorsListener, HomeWorkWebview.IEnterQAOnLineListener, HomeWorkWebview.ILookExplanationVideoListener {
    
    // Question data from the arguments; if none was passed it stays null, the page still loads,
    // but showHTML is never sent.
    private var mHomeWorkParsingBean: HomeWorkParsingBean? = null

    private var mClassId: String = ""
    private var mLessonId: String = ""

    // Limits the chrome client, page load and listener setup to the first onResume, so returning
    // to the fragment does not reload the page.
    private var isFirstLoad = true
    // Becomes true once the page signals it has loaded.
    private var isWebviewLoadFinish = false

    
    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View
    {
        return inflater!!.inflate(R.layout.homework_fragment_homework_parsing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        LogUtil.d("页面为：onViewCreated")


        // getString returns null for a missing key, and calling toString on that null gives the
        // text "null", so these fields are never null.
        mClassId = arguments?.getString(CLASS_ID).toString()
        mLessonId = arguments?.getString(LESSON_ID).toString()

        // The bean is changed in place before it reaches the page, so the page receives the
        // current user id from STBaseConstants along with the class and lesson ids from the
        // arguments.
        mHomeWorkParsingBean = arguments?.getSerializable(DATA) as HomeWorkParsingBean?
        mHomeWorkParsingBean?.let {
            it.studentId = STBaseConstants.userId
            it.classId = mClassId
            it.lessonId = mLessonId
            it.pId = "asa"
        }
        LogUtil.e("setData： " + JSON.toJSONString(mHomeWorkParsingBean))
    }

    override fun onResume() {
        super.onResume()
        if(!isFirstLoad) return
        if(isFirstLoad) {
            LogUtil.d("页面为：lazyLoad")
            // Lets in-page video go full screen: the page asks for a custom view, and these
            // overrides hand it to showCustomView and hideCustomView.
            wwView.setWebChromeClient(object : WebChromeClient(){
                // Returns an empty full-size FrameLayout as the loading placeholder; activity is
                // force-unwrapped, so the fragment must be attached.
                override fun getVideoLoadingProgressView(): View {
                    val frameLayout = FrameLayout(this@HomeWorkParsingFragment.activity!!)
                    frameLayout.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    return frameLayout
                }

                override fun onShowCustomView(
                    view: View,
                    callback: CustomViewCallback
                ) {
                    showCustomView(view, callback)
                }

                override fun onHideCustomView() {
                    hideCustomView()
                }
            })
            // parentType 13, 14, 16 and 17 each load their own analysis page; any other value, or
            // a null bean, loads newCorrection.html.
            when (mHomeWorkParsingBean?.parentType) {
                13 -> {
                    wwView.loadData(this, "selection/analysis.html")
                } 14 -> {
                    wwView.loadData(this, "cloze/analysis.html")
                } 16 -> {
                    wwView.loadData(this, "connection/analysis.html")
                } 17 -> {
                    wwView.loadData(this, "sentences/analysis.html")
                } else -> {
                    wwView.loadData(this, "newCorrection.html")
                }
            }
            // All three listeners route page clicks back to this fragment's callbacks below.
            wwView.setOnReportErrorsListener(this)
            wwView.setOnEnterQAOnLineListener(this)
            wwView.setOnLookExplanationVideoListener(this)
        }
        isFirstLoad = false
    }

    // Sending happens only here, after the page has loaded, and only while the fragment is
    // visible; a hidden fragment sets the flag but sends nothing.
    override fun onWebviewPageLoadFinish() {
        LogUtil.d("webview加载完成:" + mHomeWorkParsingBean?.standShowIndex)
        isWebviewLoadFinish = true
        mHomeWorkParsingBean?.let {bean ->
            if(isVisible) {
                wwView?.invoke("showHTML", bean, 2)
            }
        }
    }

    // The page passes its argument untyped; it is cast to a list of TeacherVoiceComment and handed
    // to the activity with the index. When detached, activity is null and the call is skipped.
    override fun changeVoiceCommentData(agrs: Any?, showIndex: Int) {
        var activity = activity as HomeWorkParsingActivity?
        activity?.changeVoiceCommentData(agrs as ArrayList<TeacherVoiceComment>, showIndex)
    }

    override fun onShowReportErrors() {
        var activity = activity as HomeWorkParsingActivity?
        activity?.showReportErrors()
    }

    override fun onEnterQAOnLine() {
        var activity = activity as HomeWorkParsingActivity?
        activity?.enterQAOnLine()
    }

    override fun onLookExplanationVideo(){
        var activity = activity as HomeWorkParsingActivity?
        activity?.lookExplanationVideo()
    }

    // Keeps the base class's large-image handling and also records a click event under the key
    // XSD_322.
    override fun onShowBigImage(jsCallback: JSCallBack?, agr0: String?) {
        super.onShowBigImage(jsCallback, agr0)
        collectClickEvent("XSD_322")
    }
    // Shared layout params that make the holder and the video fill their parent.
    private val COVER_SCREEN_PARAMS = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
     // Non-null only while a full-screen video is showing; showCustomView and hideCustomView both
     // test it to decide whether to act.
     private var customView: View? = null
    // 全屏时视频加载view(加了一层FrameLayout)
    private var fullscreenContainer: FrameLayout? = null
    // Kept so hideCustomView can tell the player that its view was removed.
    private var customViewCallback: CustomViewCallback? = null

    //    全屏容器界面
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        init {
            // Black background behind the full-screen video.
            setBackgroundColor(
                ContextCompat.getColor(
                    ctx,
                    R.color.homework_black
                )
            )
        }

        /**
         * Consumes every touch, so taps in full screen never fall through to the views underneath.
         */
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            return true
        }
    }

    // 播放网络视频全屏调用
    private fun showCustomView(view: View, callback: CustomViewCallback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one full-screen view at a time: a second request is told at once that its view
            // was hidden.
            callback.onCustomViewHidden()
            return
        }
        // Does nothing once the activity is gone, since its window's decor view is needed below.
        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing) return
        val decorView = activity?.getWindow()
            ?.getDecorView() as FrameLayout
        fullscreenContainer = FullscreenHolder(mContext)
        fullscreenContainer?.addView(view, COVER_SCREEN_PARAMS)
        // The holder goes onto the decor view, above all of the activity's content.
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS)
        customView = view
        customViewCallback = callback
        val params = fullscreenContainer?.getLayoutParams()
        val rect = Rect()
        fullscreenContainer?.getWindowVisibleDisplayFrame(rect)
        // Height is set to the bottom of the visible display frame; for example, a frame from 0 to
        // 1920 gives a holder 1920 px tall.
        params?.height = rect.bottom
    }

    private fun setStatusBarVisibility(visible: Boolean) {
        val flag = if (visible) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        activity?.getWindow()
            ?.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    // 视频播放退出全屏会被调用的
    private fun hideCustomView() {
         // Reverses showCustomView: removes the holder, clears the state so the next full-screen
         // request is accepted, then notifies the stored callback and shows the WebView.
         if (customView == null) {
            return
        }
        if (activity == null || activity!!.isDestroyed || activity!!.isFinishing) return
        val decorView = activity?.getWindow()
            ?.getDecorView() as FrameLayout
        decorView.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()
        wwView.setVisibility(View.VISIBLE)
    }

    companion object 
    {
        private const val DATA = "data"
        private const val CLASS_ID = "class_id"
        private const val LESSON_ID = "lesson_id"

        // Puts the data into arguments, which the system keeps when it recreates the fragment; the
        // keys match what onViewCreated reads.
        fun instance(data: HomeWorkParsingBean, classId: String, lessonId: String): HomeWorkParsingFragment
        {
            val fragment = HomeWorkParsingFragment()
            val bundle = Bundle()
            bundle.putSerializable(DATA, data)
            bundle.putString(CLASS_ID, classId)
            bundle.putString(LESSON_ID, lessonId)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun captureWebView() {
        // UNSPECIFIED specs let the WebView report its full content size rather than its on-screen
        // size, so the bitmap covers the whole page.
        wwView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // On API 23 and below the layout is handed to runOnUiThread; on newer versions it is done
        // directly.
        if (Build.VERSION.SDK_INT <= 23) {
            activity?.runOnUiThread(Runnable {
                wwView.layout(
                    0,
                    0,
                    wwView.getMeasuredWidth(),
                    wwView.getMeasuredHeight()
                )
            })
        } else {
            wwView.layout(
                0,
                0,
                wwView.getMeasuredWidth(),
                wwView.getMeasuredHeight()
            )
        }
        wwView.setDrawingCacheEnabled(true)
        wwView.buildDrawingCache()
        // RGB_565 uses two bytes per pixel; for example, a 1080 by 5000 view takes about 10.8 MB.
        val bitmap = Bitmap.createBitmap(
            wwView.getMeasuredWidth(),
            wwView.getMeasuredHeight(), Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        wwView.draw(canvas)
        wwView.destroyDrawingCache()
        if (null != bitmap) {
            try {
                val f =
                    java.io.File(FileUtil.getCapturePath())
                val out: java.io.OutputStream =
                    java.io.FileOutputStream(f)
                out.use {
                    // PNG is lossless, so the quality value of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                    out.flush()
                }
            } catch (e: java.lang.Exception) {
                // Exceptions and OutOfMemoryError are logged rather than thrown, and the finally
                // block recycles the bitmap in every case so its pixel memory is freed.
                LOGGER.log(e)
            } catch (e: java.lang.OutOfMemoryError) {
                LOGGER.log(e)
            } finally {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle()
                }
            }
        }
    }

    override fun onDestroyView() {
        // The WebView is detached from its parent before removeAllViews and destroy; destroy is
        // wrapped so that a failure there does not stop super.onDestroyView.
        wwView?.let { wwView ->
            (wwView.getParent() as ViewGroup).removeView(wwView)
            wwView.removeAllViews()
            try{
                wwView.destroy()
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
        super.onDestroyView()
    }
}
