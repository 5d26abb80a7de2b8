/*
 * Binds each GSShoppingDivClass row of the course sheet. The row shows a selection checkbox, the
 * class tag and lesson counts, the address and reservation deadline, a horizontal teacher strip, a
 * buy-type label, one child row per item, complimentary courses and a textbook-tips block. The
 * activity's isDelete flag switches rows between delete mode, where the class checkbox shows and
 * child checkboxes hide, and normal mode, which does the reverse. Clicks open ARouter pages, go to
 * the check listeners, or open a buy-type popup whose choice calls activity.requestChangeBuyType.
 * Child containers are emptied and rebuilt on every bind because rows are recycled.
 */
package com.soldador.main.studentapp.shopping

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSCourse
import com.soldador.base.entity.GSShoppingDivClass
import com.soldador.base.entity.GSShoppingDivClassItem
import com.soldador.base.entity.GSShoppingTeacherClass
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.widget.IconHelper
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.base.utils.DateUtils
import com.soldador.main.R
import com.soldador.main.studentapp.course.PopOnlineClassWindow
import com.soldador.main.util.Utils

/**
 * The activity supplies delete mode, the context, the handler and the request methods that the
 * click handlers use.
 */
class CourseClassAdapter(
    private val activity: CourseSheet1Activity,
    context: Context?,
    layoutId: Int
) :
    CommonAdapter<GSShoppingDivClass>(context, layoutId) {

    override fun onUpdate(holder: BaseAdapterHelper, item: GSShoppingDivClass, position: Int) {
        // If the row has no cb_class view, the whole bind stops here and no other part of the row
        // is updated.
        val view = holder.getView<View>(R.id.cb_class) as CheckBox? ?: return
        view.visibility = if (activity.isDelete) View.VISIBLE else View.GONE

        // view_empty1 shows only outside delete mode, while the other spacers show only in delete
        // mode.
        holder.setVisible(R.id.view_empty1, !activity.isDelete)
        holder.setVisible(R.id.empty_line, activity.isDelete)
        holder.setVisible(R.id.empty_classes, activity.isDelete)

        holder.setVisible(R.id.empty_CompClasses, activity.isDelete)
        holder.setVisible(R.id.empty_CompLine, activity.isDelete)
        holder.setVisible(R.id.tv_change_class, item.isClassChangeable())

        // drawable level: 1 checked, 0 unchecked, 2 not selectable
        val ch = if (item.isRemovable)
            if (item.isChecked) 1 else 0
        else
            2

        // Index 1 is the top compound drawable, so the layout must give cb_class a top drawable;
        // its level carries the state chosen above.
        view.compoundDrawables[1].level = ch
        Utils.setClassTag(holder.getView<TagTextView>(R.id.tv_name), item.semester, item.wayOfTeaching, item.name)
        // hadLessonNum is compared as a string. For example, "0" with lesson 12 gives "<classTime>
        // 共12讲", while "3" with remainingLessonNum 9 gives "<classTime> 剩余9讲".
        val classTimeString = if ("0" == item.hadLessonNum) {
            item.classTime + " 共" + item.lesson + "讲"
        } else {
            item.classTime + " 剩余" + item.remainingLessonNum + "讲"
        }
        holder.setText(R.id.tv_des, classTimeString)

        //班级地点
        holder.setText(R.id.tv_class_address, item.areaName)

        //预留截止日期
        if (null != item.reservedExpiredOn) {
            // The date is formatted without the year, and the deadline spacer is shown or hidden
            // together with the text.
            holder.setText(R.id.tv_deadline, "预留截止" + DateUtils.formateDateHmNoYear(item.reservedExpiredOn))
            holder.setVisible(R.id.tv_deadline, true)
            holder.setVisible(R.id.empty_deadline_cb, true)
        } else {
            holder.setVisible(R.id.tv_deadline, false)
            holder.setVisible(R.id.empty_deadline_cb, false)
        }


        //老师列表
        val dataList: MutableList<GSShoppingTeacherClass> = ArrayList()
        // A new TeacherAdapter is built on every bind; it is only attached when teachers exist.
        val classAdapter: CommonRecyclerAdapter<GSShoppingTeacherClass> = TeacherAdapter(
            dataList,
            item,
            activity,
            activity.context,
            R.layout.item_course_list_teacher_new
        )
        if (item.teachers == null || item.teachers.size == 0) {
            // INVISIBLE rather than GONE keeps the strip's space, so rows without teachers keep
            // the same layout height.
            holder.getView<View>(R.id.teacher_gv).visibility = View.INVISIBLE
        } else {
            dataList.clear()
            dataList.addAll(item.teachers)
            classAdapter.clear()
            classAdapter.addAll(dataList)
            // A horizontal layout manager makes the teachers scroll sideways within the row.
            val linearLayoutManager = LinearLayoutManager(activity.context)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            (holder.getView<View>(R.id.teacher_gv) as RecyclerView).layoutManager =
                linearLayoutManager
            (holder.getView<View>(R.id.teacher_gv) as RecyclerView).adapter = classAdapter
            holder.getView<View>(R.id.teacher_gv).visibility = View.VISIBLE
        }

        val tv = (holder.getView<View>(R.id.tv_buy_type) as TextView)
        if (item.isBuyTypeChangeable()) {
            tv.visibility = View.VISIBLE
            // A null buy-type text falls back to an empty label instead of showing "null".
            tv.text =  (item.getBuyTypeText() ?: "")
        }else{
            tv.visibility = View.GONE
        }

        holder.setOnClickListener(R.id.ll_hot) {
            // Opens the course detail page with this class's code as the course id.
            ARouter.getInstance().build("/main/chooseCourseDetail")
                .withString(Constants.EXTR_COURSE_ID, item.code)
                .withString(Constants.EXTR_PAGE_TYPE, "2")
                .navigation()
        }

        // The class checkbox listener also receives this adapter along with the item and activity.
        holder.setOnClickListener(R.id.cb_class, CheckClickListener(item, activity, this))
        tv.setOnClickListener {
            // Records a "click_change_class_type" tracking event before the popup opens.
            val map = HashMap<String, String>()
            map.clear()
            map["label"] = "click_change_class_type"
            Utils.sendBP("选课单页面", map)
            // The popup receives the remaining price and lesson count both without and with
            // finished lessons, plus the current buy type as a string.
            val popOnlineClass = PopOnlineClassWindow(
                activity.context as BaseActivity,
                activity.handler,
                item.remainingPrice,
                item.remainingLessonNum,
                item.remainingWithFinishedPrice,
                item.remainingLessonWithFinishedNum,
                item.buyType.toString()
            )
            // The progress dialog is shown before the request starts, so the request path has to
            // close it.
            popOnlineClass.setPopListener { buyType ->
                activity.showProgressDialog()
                activity.requestChangeBuyType(item, buyType)
            }
            // The popup is anchored to tv_class_num in the activity layout, not to a view inside
            // this row.
            popOnlineClass.showAsUp(activity.findViewById<TextView>(R.id.tv_class_num))
        }

        holder.setOnClickListener(R.id.tv_change_class) {
            // Opens the course list with this class's type code and its own code.
            ARouter.getInstance().build("/main/chooseCourseList")
                .withString("ClassTypeCode", item.classTypeCode)
                .withString("CoveredClassCodes", item.code)
                .navigation()
        }

        holder.getView<LinearLayout>(R.id.ll_classes).run {
            // Clears child rows left over from the item this recycled row showed before.
            removeAllViews()
            for (i in 0 until item.items.size) {
                // If inflation yields null, this return ends the whole onUpdate, so the
                // complimentary and textbook sections below are skipped.
                val view = LayoutInflater.from(activity.context).inflate(R.layout.item_shopping_list_child2_class, null)
                    ?: return

                val childCb = view.findViewById<CheckBox>(R.id.cb_class)
                val tv = view.findViewById<TextView>(R.id.tv_class_name)
                val tvTime = view.findViewById<TextView>(R.id.tv_class_time)
                val tv_disable_tips = view.findViewById<TextView>(R.id.tv_disable_tips)
                val tv_price = view.findViewById<TextView>(R.id.tv_price)
                // The divider is hidden only under the last child; with 3 items, i == 2 hides it.
                view.findViewById<View>(R.id.line).visibility =
                    if (i == item.items.size - 1) View.GONE else View.VISIBLE
                // The cast throws if an element of items is not a GSShoppingDivClassItem.
                val classBean = item.items[i] as GSShoppingDivClassItem
                ClassNatureUtil.setSpTitle(tv, item.semester, classBean.section)
                tvTime.text =
                    "(${ClassNatureUtil.formatClassTime(classBean.startLessonNo, classBean.endLessonNo)})"
                // Every child takes the parent's isCheckedBuy, not a checked state of its own.
                childCb.isChecked = item.isCheckedBuy
                // Child checkboxes are the reverse of the class checkbox: hidden in delete mode
                // and shown otherwise.
                if (activity.isDelete) {
                    childCb.visibility = View.GONE
                } else {
                    childCb.visibility = View.VISIBLE
                }
                if (!TextUtils.isEmpty(classBean.disabledTips)) {
                    tv_disable_tips.visibility = View.VISIBLE
                    tv_disable_tips.text = classBean.disabledTips
                } else {
                    tv_disable_tips.visibility = View.GONE
                }
                // A purchased child shows 已购买 in place of its converted price.
                if (classBean.isPurchased) {
                    tv_price.text = "已购买"
                } else {
                    tv_price.text = AmountUtils.convert(classBean.price)
                }
                // Uses the same levels as the class checkbox, but enablement comes from the
                // child's isEnable and the checked state from the parent's isCheckedBuy.
                val checkLevel =
                    if (classBean.isEnable)
                        if (item.isCheckedBuy) 1 else 0
                    else
                        2
                childCb.compoundDrawables[1].level = checkLevel
                // The listener gets the child bean, its parent, this checkbox and the adapter, so
                // it can act on both levels.
                childCb.setOnClickListener(
                    CheckItemClickListener(
                        classBean,
                        item,
                        childCb,
                        activity,
                        this@CourseClassAdapter
                    )
                )

                // Adds the row to ll_classes, the receiver of the surrounding run block.
                addView(view)
            }
        }

        val linearLayoutCompClassPar = holder.getView<LinearLayout>(R.id.ll_CompLinePar)
        val linearLayoutCompClass = holder.getView<LinearLayout>(R.id.ll_CompClassPar)
        // The two complimentary containers are always shown or hidden together.
        if (null != item.complimentaryCourses && item.complimentaryCourses.size > 0) {
            linearLayoutCompClassPar.visibility = View.VISIBLE
            linearLayoutCompClass.visibility = View.VISIBLE
            val linearLayout = holder.getView<LinearLayout>(R.id.ll_Compclasses)
            linearLayout.run {
                removeAllViews()
                for (i in 0 until item.complimentaryCourses.size) {
                    val view = LayoutInflater.from(activity.context)
                        .inflate(R.layout.item_giving_lessons, null)
                        ?: return
                    IconHelper.setZKIcon(view.findViewById(R.id.ivComp))
                    val name = view.findViewById<TextView>(R.id.tvTitle)
                    val count = view.findViewById<TextView>(R.id.tvLessons)

                    val bean = item.complimentaryCourses[i] as GSCourse
                    name.text = bean.name
                    // For example, lessonCnt 8 with areaName "A" gives "共8讲 · A".
                    count.text = "共" + bean.lessonCnt + "讲 · " + bean.areaName
                    linearLayout.addView(view)
                }
            }
        } else {
            linearLayoutCompClassPar.visibility = View.GONE
            linearLayoutCompClass.visibility = View.GONE
        }


        val linearLayoutWelfare = holder.getView<LinearLayout>(R.id.llWelfare)
        // The welfare block follows isShowTextbookTips on every bind, so a recycled row does not
        // keep the previous item's visibility.
        if (item.isShowTextbookTips) {
            linearLayoutWelfare.visibility = View.VISIBLE
        } else {
            linearLayoutWelfare.visibility = View.GONE
        }

    }
}
