/*
 * Plays one video address in a VideoView and shows a hint line when the address is empty or
 * playback fails. Monitor mode, for a classroom watched live, changes the default title and drops
 * the playback controls. The player pauses whenever the page pauses.
 */
package com.soldador.study.ui.video

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.global.StudyRoutePath
import com.soldador.base.mvc.BaseActivity
import com.soldador.study.R

/**
 * 视频播放: plays one video from its address; "isMonitor" marks a classroom being watched live.
 */
@Route(path = StudyRoutePath.videoPlay)
class VideoPlayActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.study_activity_video_play)
        initView()
    }

    override fun initView() {
        val url = intent.getStringExtra("url") ?: ""
        val isMonitor = intent.getBooleanExtra("isMonitor", false)
        // An explicit "title" extra wins; otherwise isMonitor picks the title.
        findViewById<TextView>(R.id.tv_title_text).text =
            intent.getStringExtra("title") ?: if (isMonitor) "课堂直播" else "视频播放"
        findViewById<View>(R.id.iv_title_left).setOnClickListener { finish() }
        val tips = findViewById<TextView>(R.id.tv_video_tips)
        val video = findViewById<VideoView>(R.id.video_view)
        if (url.isEmpty()) {
            tips.text = "视频地址为空"
            tips.visibility = View.VISIBLE
            // With no address the player is never set up, so nothing plays.
            return
        }
        if (!isMonitor) {
            // Live watching gets no MediaController, so no seek or pause bar appears.
            video.setMediaController(MediaController(this))
        }
        video.setOnErrorListener { _, _, _ ->
            tips.text = "视频无法播放"
            tips.visibility = View.VISIBLE
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            true
        }
        video.setOnPreparedListener { tips.visibility = View.GONE }
        video.setVideoURI(Uri.parse(url))
        video.start()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.video_view).pause()
    }

    override fun pageName(): String = "视频播放"
}
