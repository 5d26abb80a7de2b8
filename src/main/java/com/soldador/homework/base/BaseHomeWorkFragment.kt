package com.soldador.homework.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gsbiloglib.log.GSLogUtil
import com.gstudentlib.base.BaseActivity
import com.soldador.homework.entity.CallBackBean
import com.soldador.homework.entity.homework.TeacherVoiceComment
import com.soldador.homework.inter.IHtmlClickListener
import com.soldador.homework.inter.JSCallBack
import com.soldador.study.ui.image.ImageActivity

/**
 * Base of the homework pages that show a homework web page: the page's view comes from
 * [initView]; of what the web page reports, the teacher's voice comments go to
 * [changeVoiceCommentData] and a picture to enlarge opens the picture preview. Answers are taken
 * by the pages that answer; the others leave them.
 */
abstract class BaseHomeWorkFragment : Fragment(), IHtmlClickListener {

    protected lateinit var mContext: Context

    abstract fun initView(inflater: LayoutInflater?, container: ViewGroup?): View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initView(inflater, container)

    /** The teacher's voice comments ([agrs], a list) of the question at [showIndex]. */
    open fun changeVoiceCommentData(agrs: Any?, showIndex: Int) {}

    /** A click in this page for the click log, under the host page's id. */
    fun collectClickEvent(key: String) {
        GSLogUtil.collectClickLog((activity as? BaseActivity)?.pageId ?: javaClass.simpleName, key, "")
    }

    override fun onVoiceCommentsChange(jsCallBack: JSCallBack?, comments: MutableList<TeacherVoiceComment>?, showIndex: Int) {
        changeVoiceCommentData(ArrayList(comments.orEmpty()), showIndex)
    }

    override fun onShowBigImage(jsCallBack: JSCallBack?, image: String?) {
        val context = activity ?: return
        if (image.isNullOrEmpty()) return
        startActivity(Intent(context, ImageActivity::class.java).putExtra("LinkUrl", image))
    }

    override fun onShowBigImageWithState(jsCallBack: JSCallBack?, answerResult: Int?, imgUrl: String?) {
        onShowBigImage(jsCallBack, imgUrl)
    }

    override fun onWebviewPageLoadFinish() {}

    override fun onChoiceQuestionClick(jsCallBack: JSCallBack?, answers: MutableList<CallBackBean>?, showIndex: Int) {}

    override fun onJudgmentClick(jsCallBack: JSCallBack?, answers: MutableList<CallBackBean>?, showIndex: Int) {}

    override fun onSubjectiveClick(jsCallBack: JSCallBack?, answers: MutableList<CallBackBean>?, showIndex: Int) {}

    override fun onSentencesClick(jsCallBack: JSCallBack?, answers: MutableList<CallBackBean>?, showIndex: Int) {}

    override fun onSelectionClick(jsCallBack: JSCallBack?, answers: MutableList<CallBackBean>?, showIndex: Int) {}

    override fun onClozeClick(jsCallBack: JSCallBack?, answers: MutableList<CallBackBean>?, showIndex: Int) {}

    override fun onConnectionClick(jsCallBack: JSCallBack?, answers: MutableList<CallBackBean>?, showIndex: Int) {}

    override fun onCompletionClick(jsCallBack: JSCallBack?, answers: MutableList<CallBackBean>?, showIndex: Int) {}

    override fun onSelectPicClick(jsCallBack: JSCallBack?, answers: MutableList<CallBackBean>?) {}
}
