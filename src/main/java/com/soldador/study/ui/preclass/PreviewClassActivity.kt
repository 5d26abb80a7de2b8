/*
 * Plays a lesson's list of preview videos full screen and reports how far the student watched.
 * getPageData parses the intent into videoEntities, and recordAllVideoDefaultStatus builds
 * taskDetails, which is kept index-for-index in step with it. The adapter's selectedPos is the
 * shared index into both lists. initVideoPlayer opens the last focused video, and the
 * SHOW_PROGRESS loop in mHandler redraws the seek bar and writes progress into taskDetails.
 * Completion moves to the next entry, and onBackPressed uploads the records through the presenter
 * before submitMultiTaskEnd closes the page.
 */
package com.soldador.study.ui.preclass

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.soldador.base.entity.PreviewClassEntity
import com.soldador.base.entity.TaskDetailEntity
import com.soldador.base.entity.TasksEntity
import com.soldador.base.global.GSLog
import com.soldador.base.mvp.GSBaseActivity
import com.soldador.base.utils.BitmapUtils
import com.soldador.base.utils.NetworkTools
import com.soldador.base.utils.ScreenUtils
import com.soldador.base.utils.ToastUtil
import com.soldador.study.PreviewClassSDKConfig
import com.soldador.study.R
import com.soldador.study.adapter.PreVideoAdapter
import com.soldador.study.ui.preclass.helper.NetSpeedHelper
import com.pili.pldroid.player.AVOptions
import com.pili.pldroid.player.PLOnCompletionListener
import com.pili.pldroid.player.PLOnErrorListener
import com.pili.pldroid.player.PLOnInfoListener
import kotlinx.android.synthetic.main.preclass_activity_main.*
import java.io.File
import java.net.URLEncoder
import java.util.Locale

class PreviewClassActivity : GSBaseActivity<PreviewClassPresenter>(), PreviewClassContract.View {

    /**
     * These defaults apply only when the intent lacks the matching extra; getPageData overwrites
     * each one only when its extra is present.
     */
    private var studentCode: String = "BJ100001"  //student code
    private var classCode: String = "BJ20S0001"  //class code
    private var lessonName: String = ""  //lesson name
    private var lessonNo: Int = 0 //lesson no
    private var lessonId: Int = 0 //lesson id
    /**
     * The prepared listener reads this flag. When it is true, a newly prepared video starts and
     * resumes from its saved position. playNextVideo sets it to false after wrapping back to the
     * first video, so that video is not started by that listener.
     */
    private var isPlayerNext: Boolean = true // 是否需要自动播放视频
    /**
     * Free lessons skip the per-video submitSingleTask calls and resume a saved position even at
     * or past the end. On exit they save through saveFreeLesson instead of submitMultiTask.
     */
    private var isFreeLesson: Boolean = false

    private var videoAdapter: PreVideoAdapter? = null
    /**
     * Parsed video list. Its indices must match taskDetails and the adapter's selectedPos, so
     * neither list may be reordered or filtered on its own.
     */
    private var videoEntities = ArrayList<PreviewClassEntity>()
    /**
     * These are sizes in dp; initView replaces both with pixel values before ThumbThread reads
     * them.
     */
    private var thumbnailWidth = 142
    private var thumbnailHeight = 80
    /**
     * Folder for thumbnails named task<index>.jpg. It stays empty when getExternalFilesDir returns
     * null.
     */
    private var appDir = ""
    private var thumbThread: ThumbThread? = null
    /**
     * Upload records derived from videoEntities. refreshVideoCompleteStatus writes progress into
     * them, and onBackPressed sends them.
     */
    private var taskDetails = arrayListOf<TasksEntity>() //video list data
    override fun getLayoutId(): Int {
        return R.layout.preclass_activity_main
    }

    override fun setPresenter(): PreviewClassPresenter {
        return PreviewClassPresenter()
    }

    companion object {
        /**
         * These are the what codes for mHandler. SEEK_BAR_ENABLE_TIME is in seconds: dragging
         * stays disabled until a video has played that long or is marked finished.
         */
        private const val FADE_OUT = 1
        private const val SHOW_PROGRESS = 2
        private const val GET_SPEED = 3
        private const val REFRESH_ADAPTER = 4
        private const val SEEK_BAR_ENABLE_TIME = 60
    }

    override fun initView() {
        // The analytics helper is optional, and every click report in this class uses a null-safe
        // call on it.
        if (PreviewClassSDKConfig.biHelper == null) {
            GSLog.i(TAG, "BIHelper is null")
        }
        thumbnailWidth = ScreenUtils.dip2px(this, 142f)
        thumbnailHeight = ScreenUtils.dip2px(this, 80f)
        appDir = application.getExternalFilesDir("task")?.absolutePath ?: ""
        // getPageData runs first for its side effects (title and both lists). The player is built
        // only when at least one video was parsed and the network is up; otherwise the empty state
        // is shown.
        if (getPageData() && isNetwork()) {
            registerNetChangeReceiver()
            //初始化
            loadingView.visibility = View.VISIBLE
            preview_layout.setBackgroundColor(Color.parseColor("#000000"))
            initControlView()
            showVideoLayout()
            initVideoRecyclerView()
            // The order matters here: initVideoRecyclerView creates videoAdapter, and
            // initVideoPlayer reads selectedPos from it. refreshSeekBarStatus also dereferences it
            // with !!.
            initVideoPlayer()
        } else {
            loadingView.visibility = View.GONE
            ll_emptyBack.setOnClickListener {
                PreviewClassSDKConfig.biHelper?.collectClick("click_out", "缩放模式页面")
                onBackPressed()
            }
            preview_layout.setBackgroundColor(Color.parseColor("#fdfdff"))
            // serverError hides the player, and controlPageEmpty then chooses the offline or
            // no-video message.
            serverError()
        }
    }

    /**
     * 获取本页数据值
     */
    private fun getPageData(): Boolean {
        // Any exception, including malformed JSON, returns false, which sends initView to the
        // empty state.
        try {
            if (intent.getStringExtra("studentCode") != null)
                studentCode = intent.getStringExtra("studentCode") ?: ""
            if (intent.getStringExtra("classCode") != null)
                classCode = intent.getStringExtra("classCode") ?: ""
            if (intent.getStringExtra("lessonName") != null)
                lessonName = intent.getStringExtra("lessonName") ?: ""
            // lessonId is read only for free lessons and otherwise stays 0; lessonNo is -1 when
            // the extra is missing.
            isFreeLesson = intent.getBooleanExtra("isFreeLesson", false)
            if (isFreeLesson) {
                lessonId = intent.getIntExtra("lessonId", -1)
            }
            lessonNo = intent.getIntExtra("lessonNo", -1)
            GSLog.e(TAG, "studentCode()--->>$studentCode $classCode $lessonNo")

            // When the extra is absent, a built-in JSON list is parsed instead, so the page still
            // opens.
            val taskDetailsStr = intent.getStringExtra("taskDetails") ?:
                    "[{\"IsEnd\":true,\"IsFocus\":true,\"id\":3219,\"lastDuration\":10,\"rule\":30,\"taskName\":\"测试1\",\"taskUrl\":\"http://res.example/erp/lubokeupload/test/4_15955820122455年级 024 分数乘法.mp4\",\"totalDuration\":225},{\"IsEnd\":true,\"IsFocus\":false,\"id\":3220,\"lastDuration\":0,\"rule\":30,\"taskName\":\"测试2\",\"taskUrl\":\"https://media.example/erptest/2020SGrade5/5年级 025  分数除法.mp4\",\"totalDuration\":170}]"
            // The title is "第 N 讲 " with ": name" appended when a name exists. For example,
            // lessonNo 3 and an empty name give "第 3 讲 ".
            val titleName =
                    "第 $lessonNo 讲 " + if (!TextUtils.isEmpty(lessonName)) ": $lessonName" else {
                        ""
                    }
            tvVideoTitle.text = titleName
            GSLog.e(TAG, "taskDetails()--->>$taskDetailsStr")
            // fastjson maps each JSON object to a PreviewClassEntity. The result is appended
            // rather than assigned, so calling this method twice would duplicate entries.
            val details = JSON.parseArray(taskDetailsStr, PreviewClassEntity::class.java)
            videoEntities.addAll(details)
            GSLog.e(TAG, "videoEntities()--->>${videoEntities.size}")
            GSLog.e(TAG, "parseArray()--->>${details.size}")
            // This must run after the list is filled, because it builds one taskDetails record per
            // entity.
            recordAllVideoDefaultStatus()
            return videoEntities.isNotEmpty()
        } catch (e: Exception) {
            GSLog.e(TAG, "getPageData()--->>$e")
            return false
        }
    }

    /**
     * 初始化播放控制组件
     */
    private fun initControlView() {
        ivBack.setOnClickListener {
            PreviewClassSDKConfig.biHelper?.collectClick("click_out", "缩放模式页面")
            onBackPressed()
        }
        clBottomBar.setOnClickListener {
            //点击操作控制器
        }
        // The button state flips first, then the player is paused or resumed according to its real
        // state. The SHOW_PROGRESS loop later re-syncs the button to the player.
        ivPlayStart.setOnClickListener {
            ivPlayStart.isSelected = !ivPlayStart.isSelected
            if (mVideoView.isPlaying) {
                PreviewClassSDKConfig.biHelper?.collectClick(
                        "click_stop",
                        "缩放模式页面"
                )
                mVideoView.pause()
            } else {
                mVideoView.start()
            }
        }
        // A tap on the page toggles both bars. Showing them removes any pending FADE_OUT before
        // scheduling a new one 10 s ahead, so only one is queued, and it also restarts the
        // progress loop. Hiding them cancels the pending fade.
        preview_layout.setOnClickListener {
            //页面控制组件是否显示
            if (llTopBar.visibility == View.GONE) {

                mHandler.removeMessages(FADE_OUT)
                mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), 10 * 1000L)
                showControlBar()
                PreviewClassSDKConfig.biHelper?.collectClick(
                        "les_play_xp_impr",
                        "预习播放页面"
                )
                mHandler.sendEmptyMessage(SHOW_PROGRESS)
            } else {
                PreviewClassSDKConfig.biHelper?.collectClick("click_detail", "预习播放页面")
                mHandler.removeMessages(FADE_OUT)
                hideControlBar()
            }
        }
        initSeekBar()
    }

    /**
     * 显示底部控制器
     */
    private fun showControlBar() {
        // The button and time labels are synced before the bars become visible, so they never show
        // stale values.
        ivPlayStart.isSelected = mVideoView.isPlaying
        tvCurrentTime.text = generateTime(mVideoView.currentPosition.toLong())
        tvTotalTime.text = generateTime(mVideoView.duration)
        llTopBar.visibility = View.VISIBLE
        clBottomBar.visibility = View.VISIBLE
    }

    /**
     * 隐藏底部控制器
     */
    private fun hideControlBar() {
        PreviewClassSDKConfig.biHelper?.collectClick("les_play_qp", "预习播放页面")
        llTopBar.visibility = View.GONE
        clBottomBar.visibility = View.GONE
    }

    /**
     * 初始化 seek bar
     */
    private fun initSeekBar() {
        // The bar counts in thousandths of the duration. For a 225 000 ms video, progress 400 maps
        // to 225 000 * 400 / 1000 = 90 000 ms. It starts disabled until refreshSeekBarStatus
        // allows dragging.
        sbPlayBar.max = 1000
        sbPlayBar.isEnabled = false
        sbPlayBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return
                }
                // While dragging, only the time label follows the thumb; the player seeks once, in
                // onStopTrackingTouch.
                val duration = mVideoView.duration
                val newPosition = duration * progress / 1000L
                tvCurrentTime.text = generateTime(newPosition)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                PreviewClassSDKConfig.biHelper?.collectClick("slide_pro_bar", "缩放模式页面")
                val progress: Int = sbPlayBar.progress
                val duration: Long = mVideoView.duration
                val newPosition = duration * progress / 1000L
                // After the seek, the seek-complete listener in initVideoPlayer restarts playback
                // and rechecks the seek-bar lock.
                mVideoView.seekTo(newPosition)
            }
        })
    }

    /**
     * 生成时间显示
     * @param position video seek to
     */
    private fun generateTime(position: Long): String {
        // Milliseconds are cut to whole seconds, and hours appear only when non-zero. For example,
        // 3 725 000 ms is 3725 s, which is 1 h 2 min 5 s and shows as 01:02:05, while 65 000 ms
        // shows as 01:05. Locale.US keeps the digits ASCII.
        val totalSeconds = (position / 1000).toInt()
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * initialize list data
     */
    private fun initVideoRecyclerView() {
        GSLog.d(TAG, "initVideoRecyclerView()---->>>${videoEntities.size}")
        videoAdapter = PreVideoAdapter(videoEntities)
        rvVideoList.adapter = videoAdapter
        val layoutManager = LinearLayoutManager(this)
        // The list scrolls horizontally, and its adapter receives videoEntities and appDir for the
        // thumbnails.
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rvVideoList.layoutManager = layoutManager
        videoAdapter?.setAppDir(appDir)
        addVideoItemSpace()
        addVideoItemClick()
    }

    /**
     * 设置 右侧列表 间距
     */
    private fun addVideoItemSpace() {
        // Each item gets 16 dp on its right and 4 dp above; the left and bottom offsets stay zero.
        val unit = ScreenUtils.dip2px(this, 16f)
        val EdgeSpaceTop = ScreenUtils.dip2px(this, 4f)
        rvVideoList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.top = EdgeSpaceTop
                outRect.right = unit
            }
        })
    }

    /**
     * 添加 item 点击事件
     */
    private fun addVideoItemClick() {
        videoAdapter?.setOnItemClickListener(object : PreVideoAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Tapping the item that is already selected does nothing. Otherwise the new item
                // is selected and its encoded URL is loaded. Paid lessons post a snapshot of the
                // player's state at that moment, and the progress loop restarts. The prepared
                // listener decides whether the new video auto-starts.
                if (videoAdapter!!.selectedPos != position) {
                    PreviewClassSDKConfig.biHelper?.collectClick("click_other_es", "缩放模式页面")
                    videoAdapter?.selectedPos = position
                    videoAdapter?.notifyDataSetChanged()

                    mVideoView.setVideoPath(getEncodeUrl(videoEntities[position].taskUrl))
                    if (!isFreeLesson) {
                        submitSingleTask()
                    }
                    mHandler.sendEmptyMessage(SHOW_PROGRESS)
                }
            }
        })
    }

    /**
     * 播放第一个视频
     */
    private fun initVideoPlayer() {
        // This timestamp lets the prepared listener log how long the first load took.
        val start = System.currentTimeMillis()
        PreviewClassSDKConfig.biHelper?.collectClick("les_play_qp", "预习播放页面")
        //record video load time

        mVideoView.bufferingIndicator = loadingView

        // Opens the last video flagged as focused, or index 0 when none is flagged, and highlights
        // it in the list.
        val lastPlayFailed = findLastPlayVideoIndex()
        videoAdapter?.selectedPos = lastPlayFailed
        videoAdapter?.notifyDataSetChanged()
        val entity = videoEntities[lastPlayFailed]
        // Player options are collected here and applied with setAVOptions before any path is set.
        // The timeout is given in milliseconds (10 s).
        val avOptions = AVOptions()
        avOptions.setInteger("timeout", 10 * 1000)
        avOptions.setInteger("mediacodec", 2)
        avOptions.setInteger("log-level", 5)
        avOptions.setInteger("fast-open", 1)
        avOptions.setInteger("accurate-seek", 1)
        avOptions.setInteger("cache-buffer-duration", 1000)
        avOptions.setString("dns-server", "127.0.0.1")
        avOptions.setStringArray(
                "domain-list",
                arrayOf("media.example", "res.example")
        )

        //当前视频离上次观看时长大于1时，再则进度
        if (taskDetails[lastPlayFailed].lastDuration > 0 && (taskDetails[lastPlayFailed].lastDuration < taskDetails[lastPlayFailed].totalDuration || isFreeLesson)) {
            avOptions.setInteger(
                    "start-position", entity.lastDuration * 1000
            )
            refreshSeekBarStatus(entity.lastDuration * 1000)
        }
        mVideoView.setAVOptions(avOptions)
        mVideoView.addIOCache(getEncodeUrl(entity.taskUrl))
        mVideoView.setIOCacheSize(10 * 1024L)
        mVideoView.setOnInfoListener(mOnInfoListener)
        mVideoView.setOnCompletionListener(mOnCompletionListener)
        mVideoView.setOnErrorListener(mOnErrorListener)
        GSLog.d(TAG, "findIndex()--->>$lastPlayFailed")
        // This runs whenever any path finishes preparing, not only the first one. With
        // isPlayerNext true it starts playback, seeks to the recorded position if that position
        // lies inside the video, and restarts the progress loop. Otherwise it only draws the
        // current position without recording it.
        mVideoView.setOnPreparedListener { p0 ->
            GSLog.i(
                    TAG,
                    "setOnPreparedListener()- loadTime:${System.currentTimeMillis() - start}--->>>${mVideoView.duration}  ${mVideoView.currentPosition}"
            )
            dismissProgressDialog()
            //是否自动播放（第一个视频，播放下一个视频除外）
            if (isPlayerNext) {
                if (!mVideoView.isPlaying) {
                    mVideoView.start()
                }
                val position = videoAdapter?.selectedPos
                if (position != null && taskDetails[position].lastDuration > 0
                        && taskDetails[position].lastDuration < taskDetails[position].totalDuration
                ) {
                    GSLog.d(TAG, "playNextVideo seek last duration :${taskDetails[position].lastDuration}")
                    mVideoView.seekTo(taskDetails[position].lastDuration * 1000L)
                }
                mHandler.sendEmptyMessage(SHOW_PROGRESS)
            } else {
                refreshProgress(false)
            }
        }

        // After any seek, playback resumes and the lock is re-evaluated at the new position.
        mVideoView.setOnSeekCompleteListener {
            dismissProgressDialog()
            if (!mVideoView.isPlaying)
                mVideoView.start()
            refreshSeekBarStatus(mVideoView.currentPosition.toInt())
        }

        mVideoView.displayAspectRatio = 3

        // playVideo sets the path and, for paid lessons, posts a progress snapshot. The start call
        // here and the one in the prepared listener both guard playback.
        playVideo(entity.taskUrl, entity.taskName)
        mVideoView?.start()
    }

    /**
     * 查找上次播放的视频位置
     */
    private fun findLastPlayVideoIndex(): Int {
        // The last flagged entity wins when several have isFocus set; the result is 0 when none
        // do.
        var index = 0
        for (i in videoEntities.indices) {
            if (videoEntities[i].isFocus) {
                index = i
            }
        }
        return index
    }

    /**
     * 刷新视频播放完成状态
     */
    private fun refreshVideoCompleteStatus(totalDuration: Long, currentPosition: Long) {
        // Writes the selected video's progress in whole seconds. Setting a non-zero duration is
        // what makes submitMultiTask include the record later.
        if (taskDetails.isEmpty()) {
            return
        }
        if (videoAdapter != null) {
            videoAdapter?.let {
                val videoPosition = it.selectedPos
                taskDetails[videoPosition].setTotalDuration((totalDuration / 1000).toInt())
                taskDetails[videoPosition].setDuration((currentPosition / 1000).toInt())
                taskDetails[videoPosition].setLastDuration((currentPosition / 1000).toInt())

                //是否已看完
                if (!videoEntities[videoPosition].isEnd) {
                    //剩余时长不超过 rule 秒或播放到结尾时判定视频观看完毕
                    if ((totalDuration - currentPosition) / 1000 <= videoEntities[videoPosition].rule
                            || currentPosition == totalDuration
                    ) {
                        // For example, with a total of 225 000 ms, a position of 196 000 ms and
                        // rule 30, (225 000 - 196 000) / 1000 = 29, which is at most 30, so the
                        // video counts as finished. Because of integer division, 30 999 ms
                        // remaining also counts.
                        videoIsCompleted(videoPosition)
                    }
                }
            }
        }
    }

    /**
     * update item status and update adapter
     */
    private fun videoIsCompleted(pos: Int) {
        // Both lists are marked, so the list UI and the upload agree. Once marked,
        // refreshVideoCompleteStatus skips the finish check for this video.
        videoEntities[pos].setIsEnd(true)
        taskDetails[pos].setIsEnd(true)
        videoAdapter?.notifyDataSetChanged()
    }

    /**
     * record all video status data
     */
    private fun recordAllVideoDefaultStatus() {
        // Each record copies the id, the total and last durations, and the finish flag. duration
        // starts at 0, so the record is not uploaded unless the video plays this session. isFocus
        // stays false until submitMultiTask marks the selected record.
        if (videoEntities.isEmpty()) return

        for (index in videoEntities.indices) {
            val entity = videoEntities[index]
            val taskDetailEntity = TasksEntity()
            taskDetailEntity.setTaskDetailId(entity.id)
            taskDetailEntity.setType(2)
            taskDetailEntity.setDuration(0)
            taskDetailEntity.setTotalDuration(entity.totalDuration)
            taskDetailEntity.setLastDuration(entity.lastDuration)
            taskDetailEntity.setIsEnd(entity.isEnd)
            taskDetailEntity.setIsFocus(false)
            taskDetailEntity.setStatisticalType(2)
            taskDetails.add(taskDetailEntity)
        }
    }

    /**
     * When online, leaving waits for the upload: playback pauses and a dialog appears, and the
     * page is closed by submitMultiTaskEnd through finish. When offline, it closes at once and
     * nothing is sent.
     */
    override fun onBackPressed() {
        if (isNetwork()) {
            mVideoView.pause()
            showProgressDialog()
            if (isFreeLesson) {
                saveFreeLesson()
            } else {
                submitMultiTask()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun playVideo(videoUrl: String, title: String) {
        // Any exception thrown while the path is being set is caught and ignored here.
        try {
            if (!TextUtils.isEmpty(videoUrl)) {
                mVideoView.setVideoPath(getEncodeUrl(videoUrl))
                if (!isFreeLesson) {
                    submitSingleTask()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Only the file name after the last slash is encoded; the scheme, host and folders stay as
     * they are. URLEncoder uses form encoding, so "dir/a b.mp4" becomes "dir/a+b.mp4". With no
     * slash, lastIndexOf gives -1 and the whole string is encoded.
     */
    private fun getEncodeUrl(videoUrl: String): String {
        return (videoUrl.substring(
            0, videoUrl.lastIndexOf("/") + 1
        ) + URLEncoder.encode(
            videoUrl.substring(
                videoUrl.lastIndexOf("/") + 1,
                videoUrl.length
            ), "utf-8"
        )).also {
            GSLog.d(TAG, "-------abb---->>>>>>$it")
        }
    }

    /**
     * 监听视频播放完成
     */
    private val mOnCompletionListener = PLOnCompletionListener {
        // Each finished video hands over to playNextVideo, so the list plays in order.
        playNextVideo()
    }

    /**
     * After the last video, this wraps to index 0 and sets isPlayerNext to false, so the prepared
     * listener leaves the first video unstarted. The control bar is then shown for the user. For a
     * paid lesson, a snapshot is posted and the progress loop restarts in every case.
     */
    private fun playNextVideo() {
        //get next video pos
        val videoPos = getNextVideoIndex()
        GSLog.i(TAG, "playNextVideo()--->>>$videoPos")
        videoAdapter?.selectedPos = videoPos
        videoAdapter?.notifyDataSetChanged()
        val videoUrl = videoEntities[videoPos].taskUrl
        GSLog.i(TAG, "playNextVideo()--->>>$videoUrl")
        mVideoView.setVideoPath(getEncodeUrl(videoUrl))
        if (videoPos > 0) {
            isPlayerNext = true
        } else {
            isPlayerNext = false
            PreviewClassSDKConfig.biHelper?.collectClick(
                    "les_play_xp_impr",
                    "预习播放页面"
            )
            showControlBar()
        }
        if (!isFreeLesson) {
            submitSingleTask()
        }
        mHandler.sendEmptyMessage(SHOW_PROGRESS)
    }

    /**
     * 获取下一播放视频 position
     */
    private fun getNextVideoIndex(): Int {
        // For example, with 3 videos and selectedPos 2 the result is 0, and with selectedPos 1 it
        // is 2. A missing adapter also gives 0.
        val selectedPos = videoAdapter?.selectedPos
        return if (selectedPos != null && selectedPos < videoEntities.size - 1) selectedPos + 1 else 0
    }

    /**
     * 提交单个任务详情数据
     */
    private fun submitSingleTask() {
        // Sends the player's current duration and position in whole seconds, with end false.
        // Callers invoke it right after a new path is set.
        Log.i(TAG, "submitSingleTask()--->>>")
        val taskDetailEntity = TaskDetailEntity()
        taskDetailEntity.setStatisticalType(1)
        taskDetailEntity.setClassCode(classCode)
        taskDetailEntity.setLessonNo(lessonNo)
        taskDetailEntity.setStudentCode(studentCode)
        taskDetailEntity.setEnd(false)
        taskDetailEntity.setType(2)
        taskDetailEntity.setTotalDuration(mVideoView.duration.toInt() / 1000)
        taskDetailEntity.setDuration(mVideoView.currentPosition.toInt() / 1000)
        GSLog.d(TAG, "submitSingleTask()--->>>$taskDetailEntity")
        presenter?.submitSingleTask(taskDetailEntity)
    }

    /**
     * 批量上传视频数据 退出页面时上传
     */
    private fun submitMultiTask() {
        // The selected record is marked as the focused one, and only records with a positive
        // duration are sent, meaning videos whose progress was recorded this session.
        val videoPosition = videoAdapter?.selectedPos
        videoPosition?.let { taskDetails[it].setIsFocus(true) }
        val tasks = ArrayList<TasksEntity>()
        for (value in taskDetails) {
            //只记录播放过的数据
            if (value.duration > 0) {
                tasks.add(value)
            }
        }
        val taskDetailsEntity = TaskDetailsEntity()
        taskDetailsEntity.setLessonNo(lessonNo)
        taskDetailsEntity.setStudentCode(studentCode)
        taskDetailsEntity.setTaskInfos(tasks)
        taskDetailsEntity.setClassCode(classCode)
        GSLog.d(TAG, "submitMultiTask()--->>>$taskDetailsEntity")
        presenter?.submitMultiTask(taskDetailsEntity)
    }

    /**
     * 保存免费课数据
     */
    private fun saveFreeLesson() {
        // Without any video (empty or bad data) there is nothing to save, so the page just closes.
        if (taskDetails.isEmpty()) {
            submitMultiTaskEnd()
            return
        }
        // A free lesson saves only the first video: its name, its finish flag and its last
        // recorded position in seconds.
        val taskDetailEntity = TaskDetailEntity()
        taskDetailEntity.setLessonId(lessonId)
        taskDetailEntity.setLessonNo(lessonNo)
        taskDetailEntity.setClassCode(classCode)
        taskDetailEntity.setFileName(videoEntities[0].taskName)
        taskDetailEntity.setStudentCode(studentCode)
        taskDetailEntity.setEnd(videoEntities[0].isEnd)
        taskDetailEntity.setDuration(taskDetails[0].lastDuration)
        presenter?.saveFreeLesson(taskDetailEntity)
    }

    /**
     * Hides the player and shows the empty view; the error text depends on the network state at
     * that moment.
     */
    override fun serverError() {
        cl_emptyView.visibility = View.VISIBLE
        mVideoView.visibility = View.GONE
        controlPageEmpty()
    }

    override fun showVideoLayout() {
        cl_emptyView.visibility = View.GONE
        mVideoView.visibility = View.VISIBLE
    }

    override fun submitSingleTaskEnd() {
        dismissProgressDialog()
    }

    override fun submitMultiTaskEnd() {
        dismissProgressDialog()
        finish()
    }

    /**
     * 控制页面显示
     */
    private fun controlPageEmpty() {
        // Online, it shows the no-video message with no retry. Offline, it shows the network
        // message, and a tap rebuilds the list and the player once a connection exists.
        if (isNetwork()) {
            tv_level_tips.text = getString(R.string.no_have_video_list)
            iv_level_pic.isSelected = false
        } else {
            tv_level_tips.text = getString(R.string.network_error_please_retry)
            iv_level_pic.isSelected = true
            cl_emptyView.setOnClickListener {
                if (isNetwork()) {
                    initVideoRecyclerView()
                    initVideoPlayer()
                } else {
                    showToast(getString(R.string.network_error_please_check))
                }
            }
        }
    }

    /**
     * Each resume restarts playback, marks the button as playing, and starts a new ThumbThread
     * when there are videos.
     */
    override fun onResume() {
        super.onResume()
        if (!mVideoView.isPlaying)
            mVideoView?.start()
        if (!ivPlayStart.isSelected) {
            ivPlayStart.isSelected = true
        }

        //分流媒介信息提示
        if (NetworkTools.isMobileTraffic(this)) {
            // Warns once per resume when the active connection is mobile data.
            ToastUtil.show(this, "正在使用流量播放，请注意流量消耗", 2000)
        }
        GSLog.d(TAG, "onResume()--->>>${videoEntities.size}")
        if (videoEntities.size > 0) {
            initTaskThumb()
        }
    }

    private fun initTaskThumb() {
        thumbThread = ThumbThread()
        thumbThread?.start()
    }

    /**
     * Runs off the main thread. For each non-empty URL it decodes a thumbnail at the pixel size
     * and writes task<index>.jpg into appDir. It then posts REFRESH_ADAPTER, so the list redraws
     * on the main thread.
     */
    inner class ThumbThread : Thread() {
        override fun run() {
            super.run()
            videoEntities.forEachIndexed { index, entity ->
                if (!TextUtils.isEmpty(videoEntities[index].taskUrl)) {
                    val videoThumbnail: Bitmap? = BitmapUtils.createVideoThumbnail(videoEntities[index].taskUrl, thumbnailWidth, thumbnailHeight)
                    if (videoThumbnail != null) {
                        GSLog.d(TAG, "--ThumbThread-$appDir")
                        val thumbnailPath = BitmapUtils.saveBitmap(videoThumbnail, appDir, "task$index.jpg")
                        mHandler.sendEmptyMessage(REFRESH_ADAPTER)
                        GSLog.d(TAG, "--ThumbThread---$thumbnailPath")
                    } else {
                        GSLog.d(TAG, "--ThumbThread---bitmap is null")
                    }
                }
            }
        }
    }

    /**
     * Pausing drops every pending handler message, which stops the progress loop, the fade timer
     * and the speed polling until something sends them again.
     */
    override fun onPause() {
        super.onPause()
        mVideoView?.pause()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * On API 28 and later, the root layout is padded by the display cutout's safe insets so the
     * controls stay visible; with no cutout the padding is left unchanged.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.decorView.rootWindowInsets.displayCutout?.run {
                preview_layout.setPadding(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom)
            }
        }
    }

    /**
     * Immersive sticky mode is applied again each time the window regains focus, keeping the
     * status and navigation bars hidden.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            window.decorView.systemUiVisibility =
                    (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    /**
     * Stopping deletes the thumbnail file for every index, and the next onResume regenerates them.
     */
    override fun onStop() {
        super.onStop()
        thumbThread?.interrupt()
        clearThumb()
    }

    private fun clearThumb() {
        for (index in videoEntities.indices) {
            val file = File("$appDir/task$index.jpg")
            if (file.exists()) file.delete()
        }
    }

    /**
     * The receiver is unregistered only if it was registered, then the player is released and any
     * queued messages are dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        unRegisterNetChangeReceiver()
        mVideoView?.stopPlayback()
        mHandler.removeCallbacksAndMessages(null)
    }


    /**
     * This handler is created while the activity is constructed, so it is bound to the main
     * looper. The progress loop and ThumbThread both reach the UI through it.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                FADE_OUT -> {
                    hideControlBar()
                }
                // While playing, the next tick lands on the next whole second of playback; at 12
                // 340 ms the delay is 1000 - 340 = 660 ms. While paused, the button shows paused
                // and the message is sent again with no delay.
                SHOW_PROGRESS -> {
                    val pos: Long = mVideoView.currentPosition
                    if (!mVideoView.isPlaying) {
                        ivPlayStart.isSelected = false
                        sendEmptyMessage(SHOW_PROGRESS)
                        return
                    }
                    ivPlayStart.isSelected = true
                    refreshProgress(true)
                    val msg1 = obtainMessage(SHOW_PROGRESS)
                    sendMessageDelayed(msg1, 1000 - pos % 1000)
                }
                // Polls the network speed every 500 ms only while tvSpeed is visible; the first
                // check that finds it hidden ends the loop.
                GET_SPEED -> {
                    if (tvSpeed.visibility == View.VISIBLE) {
                        val message = obtainMessage(GET_SPEED)
                        tvSpeed.text = NetSpeedHelper.getInstance().getNetSpeed(applicationInfo.uid)
                        sendMessageDelayed(message, 500)
                    }
                }
                REFRESH_ADAPTER -> {
                    videoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Every info event closes the progress dialog. Buffering start and end begin and stop the
     * GET_SPEED polling, the rendering-start code marks the button as playing, and the other
     * listed codes are only logged.
     */
    private val mOnInfoListener = PLOnInfoListener { what, extra ->
        dismissProgressDialog()
        when (what) {
            // 开始缓冲
            701 -> {
                GSLog.d(TAG, "PLOnInfoListener.MEDIA_INFO_BUFFERING_START")
                mHandler.sendEmptyMessage(GET_SPEED)
            }
            // 缓冲结束
            702 -> {
                GSLog.d(TAG, " PLOnInfoListener.MEDIA_INFO_BUFFERING_END")
                mHandler.removeMessages(GET_SPEED)
            }
            // 开始渲染视频
            3 -> {
                GSLog.i(
                        TAG,
                        "Response: " + mVideoView.responseInfo
                )
                if (!ivPlayStart.isSelected) {
                    ivPlayStart.isSelected = true
                }
            }
            340 -> Log.i(
                    TAG,
                    mVideoView.metadata.toString()
            )
            10003 -> Log.i(
                    TAG,
                    "Gop Time: $extra"
            )
            802 -> Log.i(
                    TAG,
                    "Hardware decoding failure, switching software decoding!"
            )
            200 -> Log.i(TAG, "Connected !")
            8088 -> Log.i(TAG, "Loop done")
            901 -> Log.i(TAG, "Cache done")
            10001 -> Log.i(
                    TAG,
                    "Rotation changed: $extra"
            )
            30008 -> Log.i(TAG, "State paused")
            30009 -> Log.i(TAG, "State released")
        }
    }

    /**
     * Each error hides the loading view and the dialog. The toast depends on isNetwork, and -3
     * shows its toast one second later. -3 returns false and every other code returns true.
     */
    private val mOnErrorListener = PLOnErrorListener { errorCode ->
        GSLog.i(TAG, "Error happened, errorCode = $errorCode")
        loadingView.visibility = View.GONE
        dismissProgressDialog()
        loadingView.visibility = View.GONE
        return@PLOnErrorListener when (errorCode) {
            // IO 错误
            -3 -> {
                GSLog.d(TAG, "IO Error!")
                mHandler.postDelayed({ showToast("请检查数据网络") }, 1000)
                false
            }
            // 播放器打开失败
            -2 -> {
                if (isNetwork()) {
                    GSLog.d(TAG, "failed to open player 维护中 !")
                    showToast("视频维护中…")
                } else {
                    showToast("请检查数据网络")
                }
                GSLog.d(TAG, "failed to open player !")
                true
            }
            // seek 失败
            -4 -> {
                GSLog.d(TAG, "failed to seek !")
                true
            }
            // 缓存失败
            -5 -> {
                GSLog.d(TAG, "failed to cache url !")
                if (isNetwork()) {
                    showToast("视频维护中…")
                } else {
                    showToast("请检查数据网络")
                }
                true
            }
            else -> {
                GSLog.d(TAG, "unknown error !")
                if (!isNetwork()) {
                    showToast("请检查数据网络")
                }
                true
            }
        }
    }

    /**
     * The position becomes thousandths of the duration, in long arithmetic: 90 000 ms of 225 000
     * ms gives 400. The 0–100 buffer percentage is multiplied by 10 to fit the same 0–1000 range.
     * Progress is recorded only when refreshStatus is true and the position lies in (0, duration].
     */
    private fun refreshProgress(refreshStatus: Boolean) {
        val current = mVideoView.currentPosition
        val duration = mVideoView.duration
        if (duration > 0) {
            // use long to avoid overflow
            val pos = 1000L * current / duration
            sbPlayBar.progress = pos.toInt()
            val percent = mVideoView.bufferPercentage
            sbPlayBar.secondaryProgress = percent * 10
        }
        tvTotalTime.text = generateTime(duration)
        tvCurrentTime.text = generateTime(current)
        //控制拖动条可否拖动
        refreshSeekBarStatus(current.toInt())
        //记录视频播放进度
        if (current > 0L && duration > 0L && current <= duration && refreshStatus) {
            refreshVideoCompleteStatus(duration, current)
        }
    }

    /**
     * Seeking unlocks once the selected video is finished or at least 60 s in: 59 999 ms gives 59
     * and stays locked, while 60 000 ms unlocks. This needs videoAdapter to exist.
     */
    private fun refreshSeekBarStatus(current: Int) {
        val position: Int? = videoAdapter?.selectedPos
        sbPlayBar.isEnabled = videoEntities[position!!].isEnd || current / 1000 >= SEEK_BAR_ENABLE_TIME
    }

    private var netChangeReceiver: NetStateChangeReceiver? = null

    /**
     * Registered only when initView builds the player; the null check in
     * unRegisterNetChangeReceiver lets onDestroy run even if it never was.
     */
    private fun registerNetChangeReceiver() {
        netChangeReceiver = NetStateChangeReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(netChangeReceiver, intentFilter)
    }

    private fun unRegisterNetChangeReceiver() {
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver)
            netChangeReceiver = null
        }

    }

    /**
     * On each connectivity broadcast, it logs the active network type and warns when mobile data
     * is in use. Any error while reading the network info is ignored.
     */
    inner class NetStateChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                try {
                    val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    Log.d(TAG, "--->>>:${activeNetworkInfo?.type}");
                } catch (e: Exception) {
                }
                if (NetworkTools.isMobileTraffic(this@PreviewClassActivity)) {
                    ToastUtil.show(context, "正在使用流量播放，请注意流量消耗", 2000)
                }
            }

        }

    }

    /**
     * This is the page name the base activity reports for this screen.
     */
    override fun pageName(): String = "课前预览"
}
