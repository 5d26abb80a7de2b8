package com.soldador.main.studentapp.course

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.soldador.base.entity.GSCourse
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.scrollpager.FixedIndicatorView
import com.soldador.base.ui.scrollpager.IndicatorViewPager
import com.soldador.base.ui.widget.ListViewForScrollView
import com.soldador.base.ui.widget.StrokeTextView
import com.soldador.base.ui.widget.TagTextView
import com.soldador.base.utils.AmountUtils
import com.soldador.base.utils.ClassNatureUtil
import com.soldador.main.R
import com.soldador.main.util.Utils
import com.zhy.view.flowlayout.TagFlowLayout
import java.util.Date

class CourseDetailActivity : BaseActivity() {
    var gsCourse: GSCourse? = null
    private val publicityPhotos = arrayListOf<String>()
    private var pageType: String? = null

    private fun fitFirstModule() {
        if ((gsCourse?.publicityPhotos?.size ?: 0) > 0) {
            findViewById<RelativeLayout>(R.id.video_rl).visibility = View.VISIBLE
            publicityPhotos.clear()
            publicityPhotos.addAll(gsCourse!!.publicityPhotos)
        } else {
            // Both branches keep the video area visible; with no photos it falls back to the
            // default background.
            findViewById<RelativeLayout>(R.id.video_rl).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.video_rl).setBackgroundResource(R.drawable.default_video_bg)
            publicityPhotos.clear()
        }
        if ((gsCourse?.videos?.size ?: 0) > 0) {
            // The video entry goes in at index 0, so the first page is the trial page and the
            // counter includes it. Three photos plus videos gives "1/4".
            publicityPhotos.add(0, "试听")
        }

        val indicatorViewPager = IndicatorViewPager(findViewById<FixedIndicatorView>(R.id.guide_indicator), findViewById(R.id.guide_viewPager) as ViewPager)
        indicatorViewPager.adapter = indicatorPagerAdapter
        // The page counter is hidden for a single page, or when there is nothing at all.
        if (publicityPhotos.size < 2) {
            findViewById<TextView>(R.id.tab_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tab_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tab_tv).text = "1/" + publicityPhotos.size
        }
        // Each call to this method adds another listener to the same ViewPager.
        findViewById<ViewPager>(R.id.guide_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                if (publicityPhotos.size < 1) {
                    findViewById<TextView>(R.id.tab_tv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tab_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tab_tv).text = (position + 1).toString() + "/" + publicityPhotos.size
                }
                // Page 0 sends no analytics event. Only scrolling past the first page reports
                // "banner_scan".
                if (position > 0) {
                    val params = HashMap<String, String>().apply {
                        put("label", "banner_scan")
                    }
                    Utils.sendBP("班级介绍页", params)
                }
            }
        })
        Utils.setClassTag(findViewById<TagTextView>(R.id.name_tv), gsCourse?.semester, gsCourse?.wayOfTeaching, gsCourse?.name)
        // Page types "a", "b" and "c" hide the class code and status row. Any other value,
        // including null, shows the status and shows the code when it is non-empty.
        when (pageType) {
            "a" -> {
                findViewById<RelativeLayout>(R.id.class_status_rl).visibility = View.GONE
                findViewById<TextView>(R.id.class_code_tv).visibility = View.GONE
            }
            "b" -> {
                findViewById<RelativeLayout>(R.id.class_status_rl).visibility = View.GONE
                findViewById<TextView>(R.id.class_code_tv).visibility = View.GONE
            }
            "c" -> {
                findViewById<RelativeLayout>(R.id.class_status_rl).visibility = View.GONE
                findViewById<TextView>(R.id.class_code_tv).visibility = View.GONE
            }
            else -> {
                if (TextUtils.isEmpty(gsCourse?.code)) {
                    findViewById<TextView>(R.id.class_code_tv).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.class_code_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.class_code_tv).text = gsCourse?.code ?: ""
                }
                findViewById<RelativeLayout>(R.id.class_status_rl).visibility = View.VISIBLE
                ClassNatureUtil.setClassStatus(findViewById<TextView>(R.id.class_status_iv), gsCourse?.classStatus
                        ?: "")
            }
        }

        // Parts are joined with no separator: classTime followed by any count text, e.g. classTime
        // then "共12讲".
        var courseNumber2 = arrayListOf<String>()
        courseNumber2.add(gsCourse?.classTime ?: "")

        // This block and the hasEndLesson block below run independently, so both may append a
        // count to the date line.
        if (!TextUtils.isEmpty(gsCourse?.hadLessonNum)) {
            if (gsCourse?.hadLessonNum == "0") {
                courseNumber2.add("共" + gsCourse?.lessonNum + "讲")
            } else {
                // Lesson counts arrive as strings and toInt() throws NumberFormatException on
                // non-numeric text. A missing lessonNum counts as 0, so lessonNum "12" with
                // hadLessonNum "4" gives "剩余8讲".
                courseNumber2.add("剩余" + ((gsCourse?.lessonNum
                        ?: "0").toInt() - (gsCourse?.hadLessonNum ?: "0").toInt()) + "讲")
            }

        }
        if (!TextUtils.isEmpty(gsCourse?.hasEndLesson)) {
            if (gsCourse!!.hasEndLesson == "0") {
                courseNumber2.add("共" + gsCourse?.lessonNum + "讲")
            } else {
                courseNumber2.add("剩余" + ((gsCourse?.lessonNum
                        ?: "0").toInt() - gsCourse!!.hasEndLesson.toInt()) + "讲")
            }
        }
        val splitNumber2 = courseNumber2.toTypedArray()
        var courseNumber = ""
        for (i in splitNumber2) {
            courseNumber += i
        }

        // Empty only when classTime is null or empty and neither count field is set.
        if (TextUtils.isEmpty(courseNumber)) {
            findViewById<TextView>(R.id.class_date_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.class_date_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.class_date_tv).text = courseNumber
        }

        if (isFaceCourse(gsCourse?.wayOfTeaching ?: "")) {
            findViewById<TextView>(R.id.class_address_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.class_address_tv).text = ClassNatureUtil.changeAddress(gsCourse?.areaName)
            // Only a location of exactly 0,0 or no location at all gets the plain icon and loses
            // clickability. In any other case this method leaves the drawable and clickability
            // unchanged.
            if (gsCourse!!.location != null && gsCourse!!.location.lat.toFloat() == 0f && gsCourse!!.location.lng.toFloat() == 0f) {
                findViewById<TextView>(R.id.class_address_tv).setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.icon_address), null, null, null)
                findViewById<TextView>(R.id.class_address_tv).isClickable = false
            } else if (gsCourse!!.location == null) {
                findViewById<TextView>(R.id.class_address_tv).setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.icon_address), null, null, null)
                findViewById<TextView>(R.id.class_address_tv).isClickable = false
            }
        } else {
            findViewById<TextView>(R.id.class_address_tv).visibility = View.GONE
        }

        // The sign-up notice shows only while the start time is still in the future. A null
        // beginSignUpOn hides it.
        if (gsCourse!!.beginSignUpOn != null && (Date(System.currentTimeMillis()).time < gsCourse!!.beginSignUpOn.time)) {
            findViewById<TextView>(R.id.open_time_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.open_time_tv).text = "该班级将在" + formatDate(gsCourse!!.beginSignUpOn) + "开始报名"
        } else {
            findViewById<TextView>(R.id.open_time_tv).visibility = View.GONE
        }

        // "a", "b" and "c" show enrolment progress instead of the price block. Every other page
        // type shows the price.
        when (pageType) {
            "a", "b", "c" -> {
                findViewById<LinearLayout>(R.id.price_rl).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.status_rl).visibility = View.VISIBLE
                // Status codes are compared as strings. "1" shows progress as hasEndLesson over
                // lessonNum, e.g. "4" and "/12".
                when (gsCourse!!.status) {
                    "0" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.status_tv).text = "未开课"
                        findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_black))
                    }
                    "2" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.status_tv).text = "已结课"
                        findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_sec))
                    }
                    "1" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.VISIBLE
                        findViewById<StrokeTextView>(R.id.gone_class_tv).text = gsCourse!!.hasEndLesson
                        findViewById<TextView>(R.id.total_class_tv).text = "/" + gsCourse!!.lessonNum
                    }
                    "3" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.status_tv).text = "已转班"
                        findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_sec))
                    }
                    "4" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                        findViewById<TextView>(R.id.status_tv).text = "已退班"
                        findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_sec))
                    }
                    "6" -> {
                        findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                        // Semester "1" picks the first label; any other semester value, including
                        // null, picks the second.
                        if (gsCourse!!.semester == "1") {
                            findViewById<TextView>(R.id.status_tv).text = "秋上已结"
                        } else {
                            findViewById<TextView>(R.id.status_tv).text = "春上已结"
                        }
                        findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_sec))
                    }
                    else -> {
                        // This compares strings, so "04" and "4" count as different.
                        if (gsCourse!!.hasEndLesson == gsCourse!!.lessonNum) {
                            findViewById<TextView>(R.id.status_tv).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.GONE
                            findViewById<TextView>(R.id.status_tv).text = "未开课"
                            findViewById<TextView>(R.id.status_tv).setTextColor(getCompatColor(R.color.text_color_black))
                        } else {
                            findViewById<TextView>(R.id.status_tv).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.gone_class_ll).visibility = View.VISIBLE
                            findViewById<StrokeTextView>(R.id.gone_class_tv).text = gsCourse?.hasEndLesson
                                    ?: "0"
                            findViewById<TextView>(R.id.total_class_tv).text = "/" + (gsCourse?.lessonNum
                                    ?: "0")
                        }
                    }
                }
            }
            else -> {
                findViewById<RelativeLayout>(R.id.status_rl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.price_rl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.real_price_tv).text = AmountUtils.convert(gsCourse!!.price)
                // The struck-through original price appears only when it is non-empty and strictly
                // greater than price. For example, "200" against "150" shows it, and "150" against
                // "150" hides it. Both values are parsed with toFloat(), which throws on
                // non-numeric text.
                if (TextUtils.isEmpty(gsCourse!!.originalPrice) || gsCourse!!.originalPrice.toFloat() <= gsCourse!!.price.toFloat()) {
                    findViewById<TextView>(R.id.fake_price_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.fake_tag).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.fake_price_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.fake_tag).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.fake_price_tv).text = AmountUtils.convert(gsCourse!!.originalPrice)
                    // Assigning flags replaces any existing paint flags with exactly anti-alias
                    // plus strike-through.
                    findViewById<TextView>(R.id.fake_price_tv).paint.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }
        // The split entry is shown only for two or more items, although the click handler itself
        // accepts one.
        if (gsCourse!!.items != null && gsCourse!!.items.size > 1) {
            findViewById<LinearLayout>(R.id.splite_linear).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.splite_linear).visibility = View.GONE
        }
        // The listener is attached even when the entry is hidden. The checks inside repeat the
        // null and size tests because gsCourse may change before the click.
        findViewById<LinearLayout>(R.id.splite_linear).setOnClickListener {
            // 分拆弹窗
            ServiceCommends.checkTermApp { checkIsSuccess ->
                if (checkIsSuccess) {
                    if (gsCourse != null) {
                        if (gsCourse!!.items != null && gsCourse!!.items.size > 0) {
                            // The returned uuids are not used here.
                            ServiceTicket.TicketSplite(this, "", gsCourse!!.items, "", false, object : ServiceTicket.TicketSpliteBack {
                                override fun onResult(uuids: List<String>) {
                                }
                            })
                        }
                    }
                }
            }

        }
        // A null or empty cdInfos hides the whole discount section, and no click listener is set.
        if (gsCourse!!.cdInfos != null && gsCourse!!.cdInfos.size != 0) {
            findViewById<LinearLayout>(R.id.sale_zd_linear).visibility = View.VISIBLE
            val cdInfoList = gsCourse!!.cdInfos
            val createDiscountListAdapter = createDiscountListAdapter(cdInfoList)
            findViewById<TagFlowLayout>(R.id.sale_lv).adapter = createDiscountListAdapter
            findViewById<LinearLayout>(R.id.sale_zd_linear).setOnClickListener {
                // A new dialog and adapter are built on every click; nothing is reused between
                // clicks.
                val saleRulerDialog = Dialog(this, R.style.MyDialogStyleBottom)
                saleRulerDialog.setCanceledOnTouchOutside(true)
                val window = saleRulerDialog.window
                // This assumes the dialog always has a window.
                val layoutParams = window!!.attributes
                window.setWindowAnimations(R.style.BottomSheet_Animation)// 添加动画
                layoutParams.gravity = Gravity.BOTTOM
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Writing the attributes back is what applies the bottom gravity and full width.
                saleRulerDialog.window!!.attributes = layoutParams
                val inflate = LayoutInflater.from(this).inflate(R.layout.address_title, null)
                inflate.findViewById<TextView>(R.id.tvTitle).text = "优惠详情"
                inflate.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
                    saleRulerDialog.dismiss()
                }
                saleRulerDialog.setContentView(inflate)
                val manager = LinearLayoutManager(this)
                manager.isAutoMeasureEnabled = true
                manager.orientation = LinearLayout.VERTICAL
                val recyclerView = inflate.findViewById<RecyclerView>(R.id.recyclerV)
                recyclerView.layoutManager = manager
                val adapter = object : RecyclerListAdapter<SaleRulerEntity>(R.layout.item_sales_ruler, cdInfoList as MutableList<SaleRulerEntity>) {
                    override fun bindData(holder: RecyclerViewHolder?, data: SaleRulerEntity, position: Int) {
                        val tvSales = holder!!.getView<TextView>(R.id.tvSales)
                        // Only state 2 uses the dark text colour. States 1 and 3 and any unknown
                        // value share the grey colour.
                        when (data.state) {
                            1 -> {
                                tvSales.text = "未开售"
                                tvSales.setTextColor(Color.parseColor("#ffc9c9c9"))

                            }
                            2 -> {
                                tvSales.text = "进行中"
                                tvSales.setTextColor(Color.parseColor("#ff111111"))
                            }
                            3 -> {
                                tvSales.text = "已结束"
                                tvSales.setTextColor(Color.parseColor("#ffc9c9c9"))
                            }
                            else -> {
                                tvSales.text = "未知"
                                tvSales.setTextColor(Color.parseColor("#ffc9c9c9"))
                            }
                        }

                        // Shown as "begin-end" using the same formatDate as the sign-up notice.
                        holder.setText(R.id.tvTime, "${formatDate(data.beginOn)}-${formatDate(data.endOn)}")
                        holder.setText(R.id.tvContent, data.content)
                    }
                }
                recyclerView.adapter = adapter
                saleRulerDialog.show()
            }
        } else {
            findViewById<LinearLayout>(R.id.sale_zd_linear).visibility = View.GONE
        }

        // Elvis binds tighter than ">", so this reads (size ?: 0) > 0 and a null list counts as
        // empty.
        if (gsCourse?.services?.size ?: 0 > 0) {
            findViewById<LinearLayout>(R.id.service_linear).visibility = View.VISIBLE
            findViewById<View>(R.id.serviceLine).visibility = View.VISIBLE

            var courseNumber2 = arrayListOf<String>()
            for (i in gsCourse!!.services) {
                courseNumber2.add(i.name)
            }
            val splitNumber2 = courseNumber2.toTypedArray()
            var stringBuilder = ""
            // Names are joined with " · " and nothing follows the last one, e.g. A, B, C becomes
            // "A · B · C". A single service shows just its name.
            for ((index, i) in splitNumber2.withIndex()) {
                stringBuilder += if (index < splitNumber2.size - 1) {
                    i + " · "
                } else {
                    i
                }
            }
            findViewById<TextView>(R.id.service_dec).text = stringBuilder
        } else {
            findViewById<LinearLayout>(R.id.service_linear).visibility = View.GONE
            findViewById<View>(R.id.serviceLine).visibility = View.GONE
        }

        // Same precedence as the services check: a null teacher list hides the section.
        if (gsCourse?.teachers?.size ?: 0 > 0) {
            findViewById<LinearLayout>(R.id.teacher_linear).visibility = View.VISIBLE
            // The section title depends only on isPrecision of the course name.
            if (ClassNatureUtil.isPrecision(gsCourse!!.name)) {
                findViewById<TextView>(R.id.tv_teacher_title).text = "老师介绍"
            } else {
                findViewById<TextView>(R.id.tv_teacher_title).text = "授课老师"
            }
            findViewById<RecyclerView>(R.id.teacher_gv).adapter = createTeacherListAdapter(gsCourse!!.teachers)
        } else {
            findViewById<LinearLayout>(R.id.teacher_linear).visibility = View.GONE
        }

        if (gsCourse?.complimentaryCourses?.size ?: 0 > 0) {
            val freeCoursePair = gsCourse!!.complimentaryCourses
            findViewById<ListViewForScrollView>(R.id.free_class_list).visibility = View.VISIBLE
            val createFreeCourseAdapter = createFreeCourseAdapter(freeCoursePair)
            findViewById<ListViewForScrollView>(R.id.free_class_list).adapter = createFreeCourseAdapter
            // 最多展示前两门赠课
            if (freeCoursePair.size < 3) {
                // With fewer than three free courses, all of them are shown.
                createFreeCourseAdapter.clear()
                createFreeCourseAdapter.addAll(freeCoursePair)
            } else {
                // With three or more, only the first two are shown; five courses still show two.
                // The list passed to the adapter is a view into the original list.
                val freeCoursePair2 = freeCoursePair.subList(0, 2)
                createFreeCourseAdapter.clear()
                createFreeCourseAdapter.addAll(freeCoursePair2)
            }
            // The adapter was attached before it was refilled, so the refresh is needed for the
            // list to show the new rows.
            createFreeCourseAdapter.notifyDataSetChanged()
        } else {
            findViewById<ListViewForScrollView>(R.id.free_class_list).visibility = View.GONE
        }
    }
}
