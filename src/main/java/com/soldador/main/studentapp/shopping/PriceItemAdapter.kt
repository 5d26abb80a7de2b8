/*
 * Binds each priced course line on the order screen: a tagged title, an optional time, the
 * location, the teacher names, a hand-built list of per-section prices, and a nested RecyclerView
 * of complimentary courses. CommonAdapter rows are recycled, so every branch sets visibility both
 * ways and clears child views before filling them again. The complimentary list collapses to two
 * entries. Tapping the arrow flips isShowMoreComplimentary on the data item and redraws the whole
 * list.
 */
package com.soldador.main.studentapp.shopping

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSCalcPriceItems
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSShoppingDivClassItem
import com.soldador.base.entity.GSShoppingTeacherClass
import com.soldador.base.ui.widget.IconHelper
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.main.R
import com.soldador.main.util.Utils

/**
 * The activity supplies the context for inflating views, the string resources and the nested
 * adapter.
 */
class PriceItemAdapter(
    private val activity: CourseOrder2Activity,
    layoutId: Int,
    datas: List<GSCalcPriceItems>
) : CommonAdapter<GSCalcPriceItems>(activity, layoutId, datas) {
    override fun onUpdate(helper: BaseAdapterHelper, priceItem: GSCalcPriceItems, position: Int) {
        //         课程处理
        Utils.setClassTag(
            helper.getView<View>(R.id.tv_name) as TagTextView,
            priceItem.semester,
            priceItem.wayOfTeaching,
            priceItem.className
        )

        // A null or empty classTime hides the time row. The else branch must set VISIBLE again
        // because a recycled view may have been hidden by an earlier row.
        if (TextUtils.isEmpty(priceItem.classTime)) {
            helper.getView<View>(R.id.tv_time).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.tv_time).visibility = View.VISIBLE
            helper.setText(R.id.tv_time, ClassNatureUtil.getClassTime(priceItem.className, priceItem.classTime))
        }

        helper.setText(R.id.tv_location, ClassNatureUtil.changeAddress(priceItem.areaName))


        // Each name is followed by three spaces, so teachers A and B give "A   B   ". Precision
        // classes take their label from the class_teacher string; all other classes use a fixed
        // label.
        if (priceItem.teachers == null || priceItem.teachers.size == 0) {
            helper.getView<View>(R.id.tv_teachers).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.tv_teachers).visibility = View.VISIBLE
            val length = priceItem.teachers.size
            var teachers = ""
            for (i in 0 until length) {
                teachers = teachers + (priceItem.teachers[i] as GSShoppingTeacherClass).name + "   "
            }
            if (ClassNatureUtil.isPrecision(priceItem.className)) {
                helper.setText(R.id.tv_teachers, activity.getString(R.string.class_teacher) + teachers)
            } else {
                helper.setText(R.id.tv_teachers, "授课教师：$teachers")
            }
        }

        val classChildlayout = helper.getView<View>(R.id.ll_classes) as LinearLayout
        // Without clearing first, a recycled row would keep the old section views and add the new
        // ones after them.
        classChildlayout.removeAllViews()
        val classCount = priceItem.items.size
        for (i in 0 until classCount) {
            // The view is inflated with a null parent, so its root layout attributes are dropped
            // and addView gives it default LinearLayout params.
            val childView = LayoutInflater.from(activity.context)
                .inflate(R.layout.item_shopping_list_child2_class_ttt, null)
            val tv_class_name = childView.findViewById<View>(R.id.tv_class_name) as TextView
            val tv_class_time = childView.findViewById<View>(R.id.tv_class_time) as TextView
            val tv_price = childView.findViewById<View>(R.id.tv_price) as TextView
            // Each entry of items is cast to GSShoppingDivClassItem. Its section, lesson range and
            // price fill one child row.
            val classItem = priceItem.items[i] as GSShoppingDivClassItem
            ClassNatureUtil.setSpTitle(
                tv_class_name,
                priceItem.semester,
                classItem.section
            )
            tv_class_time.text =
                ClassNatureUtil.formatClassTime(classItem.startLessonNo, classItem.endLessonNo)
            tv_price.text = AmountUtils.convert(classItem.price)
            classChildlayout.addView(childView)
        }

        val rv_Compclasses = helper.getView<View>(R.id.rv_Compclasses) as RecyclerView
        val ll_CompClassPar = helper.getView<View>(R.id.ll_CompClassPar) as LinearLayout
        val ivSeeMore = helper.getView<View>(R.id.iv_see_more) as ImageView
        if (priceItem.complimentaryCourses != null && priceItem.complimentaryCourses.size > 0) {
            ll_CompClassPar.visibility = View.VISIBLE
            // The arrow appears only when there are more than two gifts, because two or fewer are
            // always shown in full.
            if (priceItem.complimentaryCourses.size > 2) {
                ivSeeMore.visibility = View.VISIBLE
            } else {
                ivSeeMore.visibility = View.GONE
            }
            // The toggle state is stored on the data item, not on the view, so it survives
            // recycling. notifyDataSetChanged rebinds every row, which runs the trimming below
            // again.
            ivSeeMore.setOnClickListener {
                priceItem.isShowMoreComplimentary = !priceItem.isShowMoreComplimentary
                this@PriceItemAdapter.notifyDataSetChanged()
            }
            ivSeeMore.setImageResource(if (priceItem.isShowMoreComplimentary) R.drawable.exp_arrow_true else R.drawable.exp_arrow_false)
            // The layout manager and adapter are created once per row view and reused on later
            // binds; only their contents change.
            if (rv_Compclasses.layoutManager == null) {
                val layoutManager = LinearLayoutManager(activity.context)
                layoutManager.orientation = LinearLayoutManager.VERTICAL
                rv_Compclasses.layoutManager = layoutManager
            }
            if (rv_Compclasses.adapter == null) {
                val courseadapter =
                    object : CommonRecyclerAdapter<GSCourse>(
                        activity, R.layout.item_giving_lessons_order
                    ) {
                        override fun onUpdate(
                            helper: BaseAdapterHelper, item: GSCourse, position: Int
                        ) {
                            // Each gift row shows the gift icon and the name, then the lesson
                            // count and area name joined by a middle dot.
                            IconHelper.setZKIcon(helper.getView<View>(R.id.ivComp) as ImageView)//赠课图标
                            helper.setText(R.id.tvTitle, item.name)//课程名称
                            helper.setText(
                                R.id.tvLessons, "共" + item.lessonCnt + "讲" + " · " + item.areaName
                            )
                        }
                    }
                rv_Compclasses.adapter = courseadapter
            }
            val adapter = rv_Compclasses.adapter as CommonRecyclerAdapter<GSCourse>
            // Clearing first stops a recycled row from appending to the gifts of the row it last
            // showed.
            adapter.clear()
            // With five gifts collapsed, subList(0, 2) shows indices 0 and 1. When expanded, or
            // with two or fewer gifts, all of them are added.
            if (priceItem.complimentaryCourses.size > 2 && !priceItem.isShowMoreComplimentary) {
                adapter.addAll(priceItem.complimentaryCourses.subList(0, 2))
            } else {
                adapter.addAll(priceItem.complimentaryCourses)
            }
        } else {
            // With no gifts the whole section is hidden, and the nested list is left as it was.
            ll_CompClassPar.visibility = View.GONE
        }
    }
}
