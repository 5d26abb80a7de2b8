/*
 * Binds a list of course entities into a RecyclerView, choosing one of two row layouts per item
 * from the entity's itemType: free-course rows or study-course rows. onCreateViewHolder inflates
 * the layout and records the parent's context, which the bind helpers later read with non-null
 * assertions, so binding relies on a holder having been created first. onBindViewHolder dispatches
 * on the holder type, then fills status text, a status icon, lesson counts, a nested horizontal
 * teacher list and optional action buttons, each helper reading the same course by position.
 * Clicks go to an optional OnItemClickListener along with the bound position.
 */
package com.soldador.main.studentapp.adapter

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.adapter.TeacherListAdapter
import com.soldador.base.entity.CourseEntity
import com.soldador.base.entity.TeacherEntity
import com.soldador.base.global.Variables
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.ScreenUtils
import com.soldador.main.R
import com.soldador.main.util.Utils

/**
 * Keeps the passed list itself rather than a copy, so changes the caller makes to it appear here
 * once RecyclerView is notified.
 */
class CourseListAdapter(courses: ArrayList<CourseEntity>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until the first onCreateViewHolder call; the binding helpers assert it non-null.
     */
    private var context: Context? = null
    private val courseList: ArrayList<CourseEntity>

    init {
        this.courseList = courses
    }

    /**
     * Optional; every click handler checks for null and does nothing without a listener.
     */
    var listener: OnItemClickListener? = null

    /**
     * The entity's itemType is used directly as the view type: 1 (FREE_COURSE) selects the free
     * layout, and any other value selects the study layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return courseList[position].itemType
    }

    /**
     * True only for itemType 0; other non-free values still get the study layout but are not core.
     */
    fun isCoreCourse(position: Int): Boolean {
        return getItemViewType(position) == CORE_COURSE
    }

    /**
     * Stores the parent's context for later use in string lookups, the teacher list and dp
     * conversion.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = viewGroup.context
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == FREE_COURSE) {
            val freeView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_free_course, viewGroup, false)
            viewHolder = FreeViewHolder(freeView)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_study_course, viewGroup, false)
            viewHolder = ViewHolder(view)
        }
        return viewHolder

    }

    override fun getItemCount(): Int {
        return courseList.size
    }

    /**
     * Every branch sets visibility both ways because holders are recycled, so a view hidden for
     * one course must be shown again for the next. Click listeners are reattached on each bind so
     * they capture the current position.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ViewHolder) {
            // classStatus 1 takes the in-progress path; every other status shows the ended/status
            // text instead.
            if (courseList[position].classStatus == 1) {
                displayLearningCourse(position, viewHolder)
            } else {
                displayClassEnd(position, viewHolder)
            }
            displayCourseStatusIcon(position, viewHolder)
            Utils.setClassTag(viewHolder.ttvCourseTitle, courseList[position].semester.toString() + "", courseList[position].wayOfTeaching.toString() + "", courseList[position].className)

            // When the short time text is empty, the whole time line is hidden, including the
            // lesson count.
            if (TextUtils.isEmpty(courseList[position].getShortPrintTime())) {
                viewHolder.tvCourseTimeNum.visibility = View.GONE
            } else {
                viewHolder.tvCourseTimeNum.visibility = View.VISIBLE
                viewHolder.tvCourseTimeNum.text = courseList[position].getShortPrintTime() + appendLessonNum(position)
            }

            if (courseList[position].getTeachers().size > 0) {
                viewHolder.rvTeachers.visibility = View.VISIBLE
                initTeachersRecyclerView(viewHolder.rvTeachers, courseList[position].getTeachers())
            } else {
                viewHolder.rvTeachers.visibility = View.GONE
            }

            // The add-teacher action is offered only when a QR code URL exists.
            if (!TextUtils.isEmpty(courseList[position].getQRCodeUrl())) {
                viewHolder.tvAddTeacherWeChat.visibility = View.VISIBLE
                viewHolder.tvAddTeacherWeChat.setOnClickListener {
                    if (listener != null) {
                        listener!!.addTeacherWeChat(position)
                    }
                }
            } else {
                viewHolder.tvAddTeacherWeChat.visibility = View.GONE
            }

            // The tour-classroom action appears only for monitor classes, and its label depends on
            // whether the lesson has begun.
            if (courseList[position].isMonitorClass()) {
                viewHolder.tvTourClassroom.visibility = View.VISIBLE
                displayTourClassRoomAction(position, viewHolder)
                viewHolder.tvTourClassroom.setOnClickListener {
                    if (listener != null) {
                        listener!!.tourClassroom(position)
                    }
                }
            } else {
                viewHolder.tvTourClassroom.visibility = View.GONE
            }
        } else if (viewHolder is FreeViewHolder) {
            displayFreeCourseItem(position, viewHolder)
        }

        // Set for both holder types, so free-course rows are clickable too.
        viewHolder.itemView.setOnClickListener {
            if (listener != null) {
                listener!!.onItemClick(position)
            }
        }

    }

    /**
     * Before the lesson begins, the label is built from two spans of different sizes, and the view
     * is left unselected so state-dependent styling can differ from the begun state.
     */
    private fun displayTourClassRoomAction(position: Int, viewHolder: ViewHolder) {
        if (courseList[position].isLessonBegin) {
            viewHolder.tvTourClassroom.isSelected = true
            viewHolder.tvTourClassroom.text = "查看课堂实况"
        } else {
            val spannableStringBuilder = SpannableStringBuilder()
            val checkStateText = SpannableString("查看课堂实况")
            setSpanAbsoluteSize(checkStateText, 13)
            val timeHint = SpannableString("（限上课时间）")
            setSpanAbsoluteSize(timeHint, 11)
            viewHolder.tvTourClassroom.isSelected = false
            viewHolder.tvTourClassroom.text = spannableStringBuilder.append(checkStateText).append(timeHint)
        }
    }

    /**
     * The true flag makes the size count as dp. SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the
     * end inherit the size.
     */
    private fun setSpanAbsoluteSize(span: SpannableString, size: Int) {
        span.setSpan(AbsoluteSizeSpan(size, true), 0, span.length, Spannable
                .SPAN_EXCLUSIVE_INCLUSIVE)
    }

    /**
     * Shows the room (or area when no room is set) and a day-prefixed next-lesson time. Example:
     * dateType 1 and nextLessonTime "08:00" gives the today string, a space, then "08:00". Any
     * other dateType leaves the prefix empty, so the text starts with a space.
     */
    private fun displayLearningCourse(position: Int, viewHolder: ViewHolder) {
        // With no next lesson time, the status text, divider and room/area text are hidden.
        val hasAreaName = !(courseList[position].nextLessonTime == null || courseList[position].nextLessonTime!!.isEmpty())
        if (!hasAreaName) {
            viewHolder.tvClassRoomArea.visibility = View.GONE
            viewHolder.tvCourseTimeStatus.visibility = View.GONE
            viewHolder.line.visibility = View.GONE
        } else {
            viewHolder.tvCourseTimeStatus.visibility = View.VISIBLE
            viewHolder.line.visibility = View.VISIBLE
            // A blank classRoom falls back to areaName; if both are empty, the room/area view is
            // hidden.
            val hasRoomName = !courseList[position].classRoom.isNullOrBlank()
            val areaName = if (hasRoomName) courseList[position].classRoom else courseList[position].areaName
            if (TextUtils.isEmpty(areaName)) {
                viewHolder.tvClassRoomArea.visibility = View.GONE
            } else {
                viewHolder.tvClassRoomArea.visibility = View.VISIBLE
                viewHolder.tvClassRoomArea.text = areaName
            }
        }
        var dateStr = ""
        if (courseList[position].getDateType() == 1) {
            dateStr = context!!.getString(R.string.today)
        }
        if (courseList[position].getDateType() == 2) {
            dateStr = context!!.getString(R.string.tomorrow)
        }

        if (TextUtils.isEmpty(courseList[position].nextLessonTime)) {
            viewHolder.tvCourseTimeStatus.visibility = View.GONE
        } else {
            viewHolder.tvCourseTimeStatus.visibility = View.VISIBLE
            viewHolder.tvCourseTimeStatus.text = String.format("%s %s", dateStr, courseList[position].nextLessonTime)
        }
    }

    /**
     * A finished course (isEnd) shows the fixed conclusion string, or an empty one without a
     * context. Otherwise the course's own classStatusName is shown.
     */
    private fun displayClassEnd(position: Int, viewHolder: ViewHolder) {
        viewHolder.tvClassRoomArea.visibility = View.GONE
        viewHolder.tvCourseTimeStatus.visibility = View.VISIBLE
        viewHolder.line.visibility = View.VISIBLE
        viewHolder.tvCourseTimeStatus.text =
                if (courseList[position].isEnd()) (if (context != null) context!!.getString(R.string.successful_conclusion) else "") else courseList[position].classStatusName
    }

    /**
     * Statuses 2, 3 and 4 are exactly the ones getClassStatusTag maps to a drawable, so it never
     * receives any other value from here.
     */
    private fun displayCourseStatusIcon(position: Int, viewHolder: ViewHolder) {
        if (courseList[position].classStatus == 2 || courseList[position].classStatus == 4 || courseList[position].classStatus == 3) {
            viewHolder.viewSpace.visibility = View.VISIBLE
            viewHolder.ivCourseStatusTag.visibility = View.VISIBLE
            viewHolder.ivCourseStatusTag.setImageResource(getClassStatusTag(courseList[position].classStatus))
        } else {
            viewHolder.ivCourseStatusTag.visibility = View.GONE
            viewHolder.viewSpace.visibility = View.GONE
        }
    }


    /**
     * Example: classStatus 1 with learnCount 3 and lessonAllCount 10 appends the done-count text
     * with "3/10". A negative learnCount appends nothing. Any other status shows only the total of
     * 10.
     */
    private fun appendLessonNum(position: Int): String {
        return if (courseList[position].classStatus == 1) {
            if (courseList[position].learnCount >= 0) "已结 " + courseList[position].learnCount + "/" + courseList[position].lessonAllCount + " 次课" else ""
        } else {
            "共 " + courseList[position].lessonAllCount + " 次课"
        }
    }


    /**
     * Every free course gets one text tag. The icon is either a bundled drawable or the globally
     * configured one, and each kind is passed to a different TagTextView setter.
     */
    private fun displayFreeCourseItem(position: Int, holder: FreeViewHolder) {
        val pickClass = courseList[position]
        val tags = ArrayList<String>()
        tags.add("赠")
        if (freeClassIconIsExits()) {
            val tagIcons = ArrayList<Int>()
            tagIcons.add(R.drawable.ic_recording_class)
            holder.ttvCourseTitle.setContentAndTag(courseList[position].name, tags, tagIcons)
        } else {
            val tagIcons = ArrayList<Drawable>()
            // The non-null assertion holds because this branch runs only when freeClassIconIsExits
            // found the option, icon and drawable all present.
            val zkIcon = Variables.getGsOption()?.getZkIcon()
            tagIcons.add(zkIcon!!.iconDrawable)
            holder.ttvCourseTitle.setContentAndTagNew(courseList[position].name, tags, tagIcons)
        }

        // Free class status 1 hides both the status text and its divider.
        if (pickClass.getFreeClassStatus() == 1) {
            holder.tvCourseStatus.visibility = View.GONE
            holder.line.visibility = View.GONE
        } else {
            holder.tvCourseStatus.visibility = View.VISIBLE
            holder.line.visibility = View.VISIBLE
        }

        holder.tvCourseTime.text = pickClass.printTime

    }

    // Returns true when no configured free-class icon drawable is available
    private fun freeClassIconIsExits(): Boolean {
        return Variables.getGsOption() == null || Variables.getGsOption()!!.getZkIcon() == null || Variables.getGsOption()!!.getZkIcon().iconDrawable == null
    }


    /**
     * Returns -1 for any status other than 2, 3 or 4.
     */
    private fun getClassStatusTag(classStatus: Int): Int {
        when (classStatus) {
        // 转班
            2 -> return R.drawable.ic_study_change_class
            4 -> return R.drawable.ic_study_class_end_success
            3 -> return R.drawable.ic_study_class_status_quit
        }
        return -1
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //        课程 上课时间 和 上课课程
        var tvCourseTimeStatus: TextView = itemView.findViewById(R.id.tv_courseTimeStatus)
        var ivCourseStatusTag: ImageView = itemView.findViewById(R.id.iv_courseStatusTag)
        var tvClassRoomArea: TextView = itemView.findViewById(R.id.tv_classRoomArea)
        var viewSpace: View = itemView.findViewById(R.id.view_courseSpace)
        var line: View = itemView.findViewById(R.id.view_line)
        //        课程 标题 以及上课时间
        var ttvCourseTitle: TagTextView = itemView.findViewById(R.id.ttv_courseTitle)
        var tvCourseTimeNum: TextView = itemView.findViewById(R.id.tv_courseTimeNum)

        var rvTeachers: RecyclerView = itemView.findViewById(R.id.rv_teacherList)
        var tvAddTeacherWeChat: TextView = itemView.findViewById(R.id.tv_addTeacherWeChat)
        var tvTourClassroom: TextView = itemView.findViewById(R.id.tv_tourClassroom)
    }

    /**
     * Its time text reads the same view id that the study layout uses for its time line.
     */
    class FreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        //        课程 上课时间 和 上课课程
        var tvCourseStatus: TextView = itemView.findViewById(R.id.tv_courseStatus)
        var line: View = itemView.findViewById(R.id.view_line)
        //        课程 标题 以及上课时间
        var ttvCourseTitle: TagTextView = itemView.findViewById(R.id.ttv_courseTitle)
        var tvCourseTime: TextView = itemView.findViewById(R.id.tv_courseTimeNum)

    }

    /**
     * Every callback receives the adapter position captured at bind time.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
        fun addTeacherWeChat(position: Int)
        fun tourClassroom(position: Int)
    }

    /**
     * A new layout manager and adapter are set on every bind. The decoration is added only when
     * none exists, so a recycled list does not stack extra gaps.
     */
    private fun initTeachersRecyclerView(rvTeachers: RecyclerView, teacherList: List<TeacherEntity>) {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvTeachers.layoutManager = linearLayoutManager
        rvTeachers.adapter = TeacherListAdapter(context!!, teacherList)

        if (rvTeachers.itemDecorationCount == 0) rvTeachers.addItemDecoration(createTeacherItemDecoration(ScreenUtils.dip2px(context, 8f)))
    }

    // Horizontal gap between teacher items
    private fun createTeacherItemDecoration(space: Int) = object : RecyclerView.ItemDecoration() {
        // Applied to every item, including the last, so the list ends with the same 8dp gap.
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.right = space
        }
    }

    /**
     * Does the same as assigning the public listener property.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * These are the itemType values compared in getItemViewType, isCoreCourse and
     * onCreateViewHolder.
     */
    companion object {
        const val FREE_COURSE = 1
        const val CORE_COURSE = 0
    }
}
