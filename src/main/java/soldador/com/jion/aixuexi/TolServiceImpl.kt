/*
 * Links the app to study features behind the TolService route. It deletes preloaded game resources
 * through a GamePreloadService looked up with ARouter, and it opens the course detail, study
 * report and AI live room screens. Every jump first calls TokenHelper.initAiXueXiUserInfo. The
 * report and live room jumps also push Constants.GS_ID into SDKConfig beforehand, while course
 * detail passes it as a route extra instead.
 */
package soldador.com.jion.aixuexi

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.base.global.Constants
import com.soldador.base.global.GSLog
import com.soldador.base.global.StudyRoutePath
import com.soldador.base.inter.TolService
import com.soldador.base.utils.TokenHelper
import com.soldador.studycenter.utils.BXSDKUtil
import com.solvadex.routers.AxxRouter
import com.solvadex.routers.download.GamePreloadService
import com.gstudentlib.SDKConfig

@Route(path = StudyRoutePath.TOL_SERVICE)
class TolServiceImpl : TolService {
    override fun init(context: Context?) {

    }

    /**
     * A missing service or any exception from the deletion is caught and ignored, so this method
     * does not throw.
     */
    override fun deletePreloadDir() {
        try {
            val preloadService: GamePreloadService? = ARouter.getInstance().navigation(GamePreloadService::class.java)
            preloadService!!.deletePreloadDir()
        }catch (e: Exception){

        }

    }

    /**
     * When no service is registered the call is skipped through ?., and the listener ignores both
     * success and failure.
     */
    fun cleanTOLResourceCache() {
        val preloadService = ARouter.getInstance().navigation(GamePreloadService::class.java)
        preloadService?.clearPreloadLocalCache(object : GamePreloadService.FileDeleteListener{
            override fun onSuccess() {

            }

            override fun onFailed(failed: String) {

            }
        })
    }


    /**
     * Cancels pending preload downloads, and does nothing if no GamePreloadService is registered.
     */
    fun stopPreloadTask() {
        val preloadService = ARouter.getInstance().navigation(GamePreloadService::class.java)
        preloadService?.clearPreloadDownloadTask()
    }

    override fun jumpCourseDetail(courseId: String?, courseFlagType: String?,lectureId:String?,lecturePackageId:String?,lectureType:String?) {
        TokenHelper.initAiXueXiUserInfo()
        GSLog.d("TOLManager", "GS_ID= ${Constants.GS_ID}")
        // Opens course detail by path, with every id as a string extra; null ids are passed on as
        // null.
        AxxRouter.build("/scenter/courseDetailedPage")
            .withString("courseId", courseId)
            .withString("gsId", Constants.GS_ID)
            .withString("courseTypeFlag", courseFlagType)
            .withString("lectureId",lectureId)
            .withString("lecturePackageId",lecturePackageId)
            .withString("lectureType",lectureType)
            .navigation()
    }

    override fun jumpStudyReport(courseId: String?, diyLessonId: String?) {
        SDKConfig.updateGsId(Constants.GS_ID)
        TokenHelper.initAiXueXiUserInfo()
        BXSDKUtil.jumpStudyReport(courseId, diyLessonId)
    }

    override fun jumpAiLivingRoom(
        isBackPlay: Boolean,
        courseId: String?,
        diyLessonId: String?,
        lectureId: String?,
        subjectId: String?,
        lecturePackageId: String?
    ) {
        // Updates the GS id and user info before handing off to BXSDKUtil, the same steps
        // jumpStudyReport takes.
        SDKConfig.updateGsId(Constants.GS_ID)
        TokenHelper.initAiXueXiUserInfo()
        GSLog.d("TOLManager", "jumpAiLivingRoom --->GS_ID= ${Constants.GS_ID}")
        // subjectId is converted to Int in this call, so a null or non-numeric value throws before
        // the room opens.
        BXSDKUtil.jumpAILiveRoom(
            isBackPlay,
            courseId,
            diyLessonId,
            lectureId,
            subjectId!!.toInt(),
            lecturePackageId
        )
    }


}
