/*
 * Finds the current process name, chiefly so isMainProcess can compare it with the package name.
 * getProcessName tries four sources in turn, moving on while the result is null or blank:
 * Application.getProcessName, the ActivityThread.currentProcessName method called by reflection,
 * /proc/<pid>/cmdline, and the ActivityManager's list of running processes. If all four fail it
 * returns an empty string.
 */
package com.soldador.base.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

class AxxProcessUtils {

    companion object {

        /**
         * A process declared with android:process has its own name, such as package:suffix, so it
         * compares unequal and is not the main process.
         */
        fun isMainProcess(context: Context): Boolean {
            return TextUtils.equals(getProcessName(context), context.packageName)
        }


        fun getProcessName(context: Context): String {
            var processName: String? = getProcessNameByAndroidP()

            // 反射ActivityThread
            if (processName.isNullOrBlank()) {
                processName = getProcessNameByReflect()
            }

            // 从/proc/pid/cmdline获取进程名
            if (processName.isNullOrBlank()) {
                processName = getProcessNameByFile()
            }
            // ActivityManager中获取进程名
            if (processName.isNullOrBlank()) {
                processName = getProcessNameByActivityManager(context)
            }

            // The result is never null; when every source fails it is empty, and isMainProcess
            // then compares an empty string with the package name.
            return processName.orEmpty()
        }

        fun getProcessNameByAndroidP(): String? {
            var processName: String? = null
            // Application.getProcessName exists only from API 28, so earlier versions return null
            // at once and the other sources are tried.
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName()

                if (!TextUtils.isEmpty(processName)) {
                    return processName
                }
            }
            return null
        }

        fun getProcessNameByReflect(): String? {
            var processName: String? = null
            try {
                val activityThreadClass =
                    Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                // currentProcessName is not public API. Any Throwable from the lookup or the call,
                // including a missing class, a missing method or an access restriction, is caught
                // and leaves the result null.
                val method = activityThreadClass.getDeclaredMethod("currentProcessName")
                method.isAccessible = true
                val obj = method.invoke(null)

                if (obj is String) {
                    processName = obj
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return processName
        }

        fun getProcessNameByFile(): String? {
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader(File("/proc/" + Process.myPid() + "/cmdline")))
                // cmdline holds NUL-separated arguments. The predicate it <= ' ' removes NUL bytes
                // as well as whitespace from both ends of the line.
                val processName = reader.readLine().trim { it <= ' ' }
                return processName
            } catch (e: IOException) {
                return null
            } finally {
                try {
                    if (reader != null) {
                        reader.close()
                    }
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            }
        }

        fun getProcessNameByActivityManager(context: Context): String? {
            val pid = Process.myPid()
            val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processInfoList = mActivityManager.runningAppProcesses
            if (!processInfoList.isNullOrEmpty()) {
                // The return inside forEach leaves getProcessNameByActivityManager with the name
                // of the first entry whose pid matches.
                processInfoList
                    .asSequence()
                    .filter { it.pid == pid }
                    .forEach { return it.processName }
            }

            return null
        }
    }

}
