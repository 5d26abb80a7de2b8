package com.gstudentlib

import android.app.Activity
import android.app.Application
import com.gstudentlib.base.STBaseConstants
import com.gstudentlib.bean.StudentInfo
import com.solvadex.base.GSBaseConstants
import com.solvadex.update.UpdateResUtil
import com.solvadex.utils.update.IResUpdateListener

/**
 * Set-up of the student library: the Application, its business SDKs, the signed-in student and
 * the check for new H5/RN resources.
 */
object SDKConfig {

    lateinit var application: Application
        private set

    private val sdks = ArrayList<SDK>()

    /** Header under which requests carry the passport token. */
    private const val PASSPORT_FLAG = "ptoken"

    /** The student's gs id, shared with the live lessons. */
    var gsId = ""
        private set

    fun init(application: Application, vararg businessSdks: SDK) {
        this.application = application
        businessSdks.forEach {
            it.init(application)
            sdks.add(it)
        }
    }

    fun getPassportFlag(): String? = PASSPORT_FLAG

    /**
     * Checks the resources of the library's pages: the ones packed with the app first, then the
     * update server; the listener hears the outcome.
     */
    fun configUpdate(activity: Activity, listener: IResUpdateListener) {
        UpdateResUtil.instance
            .setUpdateListener(listener)
            .setApplicationId(activity.packageName)
            .updateLocalResource()
        UpdateResUtil.instance.updateNetResource()
    }

    /** The signed-in student, as the library's pages and request headers need it. */
    fun initInfo(
        studentId: String?, userId: String?, phone: String?, name: String?, headerImgUrl: String?,
        gender: Any?, userType: Int, institutionName: String?, pToken: String?
    ) {
        STBaseConstants.userId = studentId ?: ""
        STBaseConstants.businessUserId = userId ?: ""
        STBaseConstants.Token = pToken ?: ""
        GSBaseConstants.userId = studentId ?: ""
        STBaseConstants.userInfo = StudentInfo().apply {
            id = studentId?.toLongOrNull() ?: 0L
            truthName = name ?: ""
        }
    }

    fun updatePassportToken(pToken: String, pRefreshToken: String) {
        STBaseConstants.Token = pToken
    }

    fun updateGsId(id: String?) {
        gsId = id ?: ""
    }
}
