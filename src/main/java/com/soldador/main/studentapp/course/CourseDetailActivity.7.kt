package com.soldador.main.studentapp.course

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSAdvice
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSNormal
import com.soldador.base.entity.GSZhenduanPra
import com.soldador.base.entity.LessonEntity
import com.soldador.base.entity.SaleRulerEntity
import com.soldador.base.entity.TeacherEntity
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.Variables
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.dialog.CustomDialogTitleZX
import com.soldador.base.ui.widget.ListViewForScrollView
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.utils.qiyu.QiYvUtil
import com.soldador.main.R
import com.soldador.main.studentapp.adapter.CourseOutlineAdapter
import com.soldador.main.util.Utils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import kotlinx.coroutines.launch

class CourseDetailActivity : BaseActivity() {

    internal var gsCourse: GSCourse? = null
    private var popSaleRulerWindow: PopSaleRulerWindow? = null
    private var popSpliteClassWindow: PopSpliteClassWindow? = null
    private var pageType: String? = null
    private var classCode = ""

    private fun showSplitClassWindow(activity: CourseDetailActivity, view: View) {
        popSpliteClassWindow = PopSpliteClassWindow(activity, gsCourse, pageType)
        // The popup is anchored to btn_buy whatever view is passed in.
        popSpliteClassWindow!!.showAsUp(findViewById<TextView>(R.id.btn_buy))
    }

    private fun showSaleRulerWindow(
        activity: CourseDetailActivity,
        list: List<SaleRulerEntity>,
        view: View
    ) {
        val allHashMap = HashMap<String, String>()
        allHashMap["label"] = "click_activity"
        // The tracking event is sent before the popup opens.
        Utils.sendBP("班级介绍页", allHashMap)
        // Only the first rule is shown, and an empty list throws here, so callers must pass at
        // least one.
        popSaleRulerWindow = PopSaleRulerWindow(activity, list[0])
        popSaleRulerWindow!!.showAsUp(findViewById<TextView>(R.id.btn_buy))
    }

    private fun createDiscountListAdapter(data: List<SaleRulerEntity>): DiscountListAdapter {
        return DiscountListAdapter(data, this)
    }

    private fun createTeacherListAdapter(teachers: List<TeacherEntity>): TeacherListAdapter {
        return TeacherListAdapter(this, teachers, R.layout.item_course_detail_teacher_new)
    }

    private fun createFreeCourseAdapter(courses: List<GSCourse>): FreeCourseAdapter {
        return FreeCourseAdapter(this, courses, R.layout.item_free_class)
    }

    private fun isFaceCourse(wayOfTeaching: String): Boolean {
        // Only "0" and "1" count. Any other value, including an empty one, is false.
        return wayOfTeaching == "0" || wayOfTeaching == "1"
    }

    private fun fitSecModule() {
        // Page types a, b and c hide the second title and always get the full syllabus below,
        // never the two-lesson preview.
        when (pageType) {
            "a", "b", "c" -> {
                findViewById<TextView>(R.id.sec_title_rl).setVisibility(View.GONE)
            }
            else -> {
                findViewById<TextView>(R.id.sec_title_rl).setVisibility(View.VISIBLE)
            }
        }
        if (TextUtils.isEmpty(gsCourse?.targetGroup)) {
            findViewById<StrokeTextView>(R.id.fit_tvTitle).setVisibility(View.GONE)
            findViewById<TextView>(R.id.fit_tv).setVisibility(View.GONE)
        } else {
            findViewById<StrokeTextView>(R.id.fit_tvTitle).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.fit_tv).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.fit_tv).setText(gsCourse?.targetGroup)
        }
        if (TextUtils.isEmpty(gsCourse?.trainingTarget)) {
            findViewById<StrokeTextView>(R.id.target_tvTitle).setVisibility(View.GONE)
            findViewById<TextView>(R.id.target_tv).setVisibility(View.GONE)
        } else {
            findViewById<StrokeTextView>(R.id.target_tvTitle).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.target_tv).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.target_tv).setText(gsCourse?.trainingTarget)
        }
        // The section container is hidden only when target group, training target and syllabus are
        // all empty. Any one of them keeps it visible.
        if (TextUtils.isEmpty(gsCourse?.trainingTarget).and(TextUtils.isEmpty(gsCourse?.targetGroup))) {
            if ((gsCourse?.syllabi?.size ?: 0) == 0) {
                findViewById<ConstraintLayout>(R.id.sec_linear)!!.setVisibility(View.GONE)
            } else {
                findViewById<ConstraintLayout>(R.id.sec_linear)!!.setVisibility(View.VISIBLE)
            }
        } else {
            findViewById<ConstraintLayout>(R.id.sec_linear)!!.setVisibility(View.VISIBLE)
        }
        if ((gsCourse?.syllabi?.size ?: 0) > 0) {
            findViewById<ConstraintLayout>(R.id.class_list_linear)!!.setVisibility(View.VISIBLE)
            // The size check above guarantees syllabi is non-null here.
            val allLessons: List<LessonEntity> = gsCourse?.syllabi!!
            val syllabi: MutableList<LessonEntity>

            syllabi = ArrayList()
            if (allLessons.size >= 3
                && (pageType != "a"
                        && pageType != "b"
                        && pageType != "c")
            ) {
                findViewById<TextView>(R.id.expand_more_tv).setVisibility(View.VISIBLE)
                // Outside page types a, b and c, a syllabus of three or more lessons is cut to its
                // first two, with an expand link. For example, 5 lessons show 2. Exactly 2 lessons
                // show in full with no link.
                syllabi.addAll(allLessons.subList(0, 2))
            } else {
                findViewById<TextView>(R.id.expand_more_tv).setVisibility(View.GONE)
                syllabi.addAll(allLessons)
            }
            findViewById<RecyclerView>(R.id.rv_courseOutline).setAdapter(
                CourseOutlineAdapter(
                    gsCourse!!,
                    pageType,
                    syllabi

                )
            )
        } else {
            findViewById<ConstraintLayout>(R.id.class_list_linear)!!.setVisibility(View.GONE)
        }
    }

    private fun fitThirdModule() {
        if ((gsCourse?.evaluations?.size ?: 0) > 0) {
            val evaluations: List<GSAdvice> = gsCourse?.evaluations!!
            val adviceListAdapter: AdviceListAdapter = createAdviceListAdapter(evaluations)
            findViewById<ListViewForScrollView>(R.id.pj_lv).adapter = adviceListAdapter
            val adviceGSAdvices: List<GSAdvice>
            if (evaluations.size < 1) {
                findViewById<TextView>(R.id.expand_more_tv_pj).setVisibility(View.GONE)
                adviceListAdapter.clear()
                adviceListAdapter.addAll(evaluations)
            } else {
                // Only the first evaluation is listed inline. The full list opens on
                // AdviceDetailActivity, keyed by classCode.
                findViewById<TextView>(R.id.expand_more_tv_pj).setVisibility(View.VISIBLE)
                adviceGSAdvices = evaluations.subList(0, 1)
                adviceListAdapter.clear()
                adviceListAdapter.addAll(adviceGSAdvices)
            }
            adviceListAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.expand_more_tv_pj).setOnClickListener {
                jumpAdviceDetailsPage()
            }
        }
    }

    private fun createAdviceListAdapter(adviceList: List<GSAdvice>): AdviceListAdapter {
        return AdviceListAdapter(this, adviceList, R.layout.item_course_advice)
    }


    internal fun createFlexboxLayoutManager(): FlexboxLayoutManager {
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        layoutManager.setFlexDirection(FlexDirection.ROW)
        layoutManager.alignItems = AlignItems.STRETCH
        layoutManager.justifyContent = JustifyContent.FLEX_START

        return layoutManager
    }

    internal fun createAdviceAdapter(tags: List<String>): CommonRecyclerAdapter<*> {
        return AdviceAdapter(this, tags, R.layout.item_advice_tag)
    }

    private fun jumpAdviceDetailsPage() {
        val intent = Intent(this, AdviceDetailActivity::class.java)
        // classCode is sent under the course-id key. It stays "" until it is assigned.
        intent.putExtra(Constants.EXTR_COURSE_ID, classCode)
        startActivity(intent)
    }


    private fun fitFourModule() {
        if ((gsCourse?.features?.images?.size ?: 0) > 0) {
            findViewById<RecyclerView>(R.id.feature_ls).setAdapter(
                gsCourse?.features?.images?.let {
                    createCoursePublicity(
                        it
                    )
                }
            )
            findViewById<RecyclerView>(R.id.feature_ls)
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Glide.with on a finishing or destroyed activity throws, so late scroll
                        // callbacks are ignored.
                        if (!isFinishing && !isDestroyed) {
                            // Image loads pause while the list moves and resume once it is idle.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                Glide.with(this@CourseDetailActivity).resumeRequests()
                            } else {
                                Glide.with(this@CourseDetailActivity).pauseRequests()
                            }
                        }
                    }
                })
        }
    }

    private fun createCoursePublicity(coursePublicity: List<GSNormal>): CoursePublicityAdapter {
        return CoursePublicityAdapter(this, coursePublicity, R.layout.item_imageview)
    }

    private fun AddCartAnimation() {
        GSLog.d(
            "CourseDetailActivity()--------->",
            "AddCartAnimation--->>>:"
        )
        findViewById<RelativeLayout>(R.id.car_anim_rl)!!.setVisibility(View.VISIBLE)
        val startLoc = IntArray(2)
        // getLocationInWindow fills [x, y] in window coordinates. Only the x values are used
        // below.
        findViewById<ConstraintLayout>(R.id.root_ll)!!.getLocationInWindow(startLoc)
        val animatedLoc = IntArray(2)
        findViewById<ImageView>(R.id.car_anim_iv)!!.getLocationInWindow(animatedLoc)
        val endLoc = IntArray(2)
        findViewById<TextView>(R.id.shop_car_btn).getLocationInWindow(endLoc)

        // Both X values are the horizontal centre of a view, relative to root_ll. For example,
        // icon left 100, root left 0, width 40 gives 120.
        val startX =
            (animatedLoc[0].minus(startLoc[0]).plus(findViewById<ImageView>(R.id.car_anim_iv).getWidth().div(2))).toFloat()
        val endX =
            (endLoc[0].minus(startLoc[0]).plus(findViewById<TextView>(R.id.shop_car_btn).getWidth().div(2))).toFloat()

        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.setDuration(100)


        val scaleAniation =
            ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAniation.setDuration(280)

        // Moves horizontally by the gap between the two centres, at a constant speed.
        val translateAnimation1 = TranslateAnimation(0.0f, endX.minus(startX), 0.0f, 0.0f)
        translateAnimation1.setDuration(500)
        translateAnimation1.setInterpolator(LinearInterpolator())
        // CycleInterpolator(-0.5) yields -sin(πt), so Y goes 0 → -150 at mid-flight → 0. Added to
        // the linear X move, this lifts the icon in an arc.
        val translateAnimation2 = TranslateAnimation(0.0f, 0.0f, 0.0f, 150.0f)
        translateAnimation2.setDuration(500)
        translateAnimation2.setInterpolator(CycleInterpolator(-0.5f))


        // false keeps each child's own interpolator. A shared one would flatten the arc into a
        // straight line.
        val animSet = AnimationSet(false)
        animSet.addAnimation(translateAnimation1)
        animSet.addAnimation(translateAnimation2)


        //添加动画的监听
        animSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                findViewById<RelativeLayout>(R.id.car_anim_rl)!!.setVisibility(View.VISIBLE)
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                findViewById<RelativeLayout>(R.id.car_anim_rl)!!.setVisibility(View.INVISIBLE)
                findViewById<ImageView>(R.id.car_anim_iv)!!.clearAnimation()
                animSet.cancel()
                animation.cancel()
                // The reload runs only after the flight ends.
                initDatas(true)
            }
        })


        // The icon snaps back to where it started. Its overlay is made invisible in onAnimationEnd
        // anyway.
        animSet.setFillAfter(false); //动画执行完后是否停留在执行完的状态
        findViewById<ImageView>(R.id.car_anim_iv)!!.startAnimation(animSet)
    }

    private fun getTestData(isCell: Boolean) {
        showProgressDialog()
        var map = mutableMapOf<String, String?>()
        map.put("studentCode", Variables.gsStudentInfo?.code)
        map.put("purposesname", "入学诊断")
        map.put("classTypeCode", gsCourse?.classTypeCode)
        map.put("semester", gsCourse?.semester)
        map.put("year", gsCourse?.year)
        map.put("pageIndex", "1")
        // Only the first page is requested. dealDiagnosis checks only whether totalItemCount is
        // zero.
        map.put("pageSize", "" + Constants.PAGE_MAX_COUNT)
        // lifecycleScope cancels the request if the activity is destroyed. isCell is passed
        // through to dealDiagnosis.
        lifecycleScope.launch(block = GetTestDataBlock(map, this, isCell))
    }

    internal fun dealDiagnosis(httpData: GSZhenduanPra, isCell: Boolean) {
        // With zero items the no-diagnosis dialog shows whatever isCell is. Otherwise isCell picks
        // between jumping straight to the page and showing the tips.
        if (httpData.totalItemCount == 0) {
            showNoDiagnosisTips()
        } else if (isCell) {
            jumpDiagnosisPage()
        } else {
            showDiagnosisTips()
        }
    }


    private fun showNoDiagnosisTips() {
        var zx = CustomDialogTitleZX(
            this,
            "",
            "该班级暂不支持在线诊断\n请联系在线客服进行诊断",
            "放弃诊断",
            "在线客服"
        )
        zx.setOnBtnClickListener(createDiaListener(zx)
        {
            // The second button opens customer chat, tagged with the entrance-diagnosis source and
            // the user's grade name.
            QiYvUtil.openChat(
                "entranceDiagnosis",
                "browseGrade" to Utils.getUserGrade(userInfo).name
            )
        })
        zx.dialogShow()
    }
}
