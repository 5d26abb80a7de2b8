/*
 * Shows a list of teachers passed in by the caller so the user can pick one and return it as the
 * result. initView reads the teacher list and the current selection from the intent extras, hands
 * both to ChooseTeacherAdapter, and shows an empty-state panel when there is nothing to pick. It
 * then builds the side bar's index letters from the teachers' sort letters, so touching a letter
 * scrolls the list to that section. Tapping a row returns that teacher with RESULT_OK and
 * finishes.
 */
package com.soldador.main.studentapp.search

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LevelListDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.soldador.base.entity.TeacherEntity
import com.soldador.base.global.Constants
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.ui.widget.SideBar
import com.soldador.base.utils.ActivityCollector
import com.soldador.base.utils.ClickUtils
import com.soldador.main.R

class ChooseTeacherActivity : BaseActivity() {
    private val teacherAdapter: ChooseTeacherAdapter by lazy {
        ChooseTeacherAdapter(this)
    }
    /**
     * Holds the teachers read from the intent; the adapter and the row click handler share this
     * same list, so positions in the click handler match the rows shown.
     */
    private var customListData: ArrayList<TeacherEntity> = ArrayList()
    private var selectedId: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_teacher)
        bindViewClick()
        initView()
    }
    private fun bindViewClick() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener(View.OnClickListener {
            // Ignores repeated taps on the back icon, keyed by its view id.
            if (ClickUtils.isNotRepeatClick(R.id.iv_title_left))
                ActivityCollector.getAppManager().finishActivity()
        })
    }
    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.tv_title_text).text = "授课老师"
        intent?.extras?.getSerializable(Constants.EXTR_ALL_TEACHER)?.let {
            // The cast is unchecked; the extra is assumed to hold an ArrayList of TeacherEntity.
            customListData.addAll(it as ArrayList<TeacherEntity>)
        }
        // The incoming selection arrives as a String id, but the result is returned under this
        // same key as a whole entity.
        selectedId = intent.extras?.getString(Constants.EXTR_CHOOSE_TEACHER)
        findViewById<TextView>(R.id.tv_level_tips).text = "没有找到相匹配老师，换个关键词试试吧"
        val animationDrawable = findViewById<ImageView>(R.id.iv_level_pic).drawable as LevelListDrawable
        val level = 0
        // Level 0 selects the first picture in the empty-state level list.
        animationDrawable.level = level
        // A list with one entry whose code is an empty string counts as empty. The size check runs
        // first, so an empty list is never indexed.
        if (customListData.size == 0 || (customListData.size < 2 && customListData[0].code == "")) {
            findViewById<ConstraintLayout>(R.id.con_no_data).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.con_no_data).visibility = View.GONE
        }

        teacherAdapter.customListData = customListData
        teacherAdapter.seleTeaacherId = selectedId

        findViewById<ListView>(R.id.pop_teacher_lv).adapter = teacherAdapter
        // Collects each distinct sort letter in first-seen order; sort letters A, A, B give [A,
        // B].
        val s1 = mutableListOf<String>()
        for (i in customListData.indices) {

            if (!s1.contains(customListData[i].sort_letter)) {

                val sortLetter = customListData[i].sort_letter
                s1.add(sortLetter)

            }

        }

        val array = s1.toTypedArray()

        // The letters are set through the SideBar class, not through the bar instance found below.
        SideBar.setB(array)
        findViewById<SideBar>(R.id.sideBar).setTextView(findViewById<TextView>(R.id.dialog))
        findViewById<SideBar>(R.id.sideBar).setTextViewLL(findViewById<RelativeLayout>(R.id.dialog_ll))
        findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener {
            // Looks up the first row for the touched letter's first character; -1 means no row
            // matches, and the list is left where it is.
            val position = teacherAdapter.getPositionForSection(it[0])
            if (position != -1) {
                findViewById<ListView>(R.id.pop_teacher_lv).setSelection(position)
            }
        }

        findViewById<ListView>(R.id.pop_teacher_lv).setOnItemClickListener { parent, view, position, id ->
            val   entity = customListData[position]
            val intent = Intent()
            val bundle = Bundle()
            // Returns the tapped teacher under the same key that carried the selected id in.
            bundle.putSerializable(Constants.EXTR_CHOOSE_TEACHER, entity)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            ActivityCollector.getAppManager().finishActivity()
        }
    }

    override fun pageName(): String {
        // Returns the same text that initView shows as the page title.
        return "授课老师"
    }

}
