package com.soldador.main.studentapp.main

import com.soldador.main.R

/**
 * The home page's own pictures for its course-kind icons, by icon name: shown while an icon's
 * picture loads, and when it cannot be loaded.
 */
class SubjectMap : HashMap<String, Int>() {
    init {
        put("面授课", R.drawable.home_icon_face)
        put("在线课", R.drawable.home_icon_online)
        put("1对1", R.drawable.home_icon_one2one)
        put("国际课程", R.drawable.home_icon_international)
        put("明睿宝贝", R.drawable.home_icon_baby)
        put("更多", R.drawable.home_icon_more)
    }
}
