package com.soldador.studycenter.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.gstudentlib.base.STBaseApplication
import com.soldador.download.ITask
import com.soldador.download.PostCard

/**
 * The downloaded learning resources, kept in the database "study_res.db" (table res_record, one
 * row per resource id), and the tasks running now, by resource id.
 */
object ResRecordDao {

    private val resTaskMap = HashMap<Int, ITask>()

    private val helper by lazy { Helper(STBaseApplication.getApplication()) }

    fun getResTaskdMap(): MutableMap<Int, ITask> = resTaskMap

    /** Keeps (or replaces) the resource's download under [key]. */
    fun putPostCard(key: String, postCard: PostCard) {
        helper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO res_record (res_key, url, root_path, file_name, total, status) VALUES (?, ?, ?, ?, ?, ?)",
            arrayOf<Any?>(key, postCard.url, postCard.rootPath, postCard.fileName, postCard.total, postCard.downloadStatus)
        )
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, "study_res.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE res_record (res_key TEXT PRIMARY KEY, url TEXT, root_path TEXT, file_name TEXT, total INTEGER, status TEXT)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }
}
