package soldador.com.jion.aixuexi

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.soldador.base.BaseSdkConfig
import com.soldador.base.entity.AiXueXiEntity
import com.soldador.base.entity.LivingArgsEntity
import com.soldador.base.global.GSLog
import com.soldador.base.global.StudyRoutePath
import com.soldador.base.global.Variables
import com.soldador.base.inter.AiXueXiService
import com.soldador.base.utils.ActivityCollector
import com.soldador.specialcourse.jump.JumpDoSpecialCourseBuilder
import com.soldador.specialcourse.jump.SpecialCourseOptions
import com.soldador.teacheronline.jump.JumpDoEnterRoomBuilder
import com.soldador.teacheronline.jump.JumpDoMainActivityBuilder
import com.soldador.teacheronline.jump.JumpDoPlayBackBuilder
import com.soldador.teacheronline.jump.TeacherOnLineOptions
import com.gstudentlib.util.SchemeDispatcher

/**
 * The study tab's doors into the live classroom and the AiXueXi study pages (wrong-question book,
 * homework, exercises, special courses, teacher online, playback). The live room and the teacher
 * online pages open through TeacherOnLineOptions, special courses through SpecialCourseOptions,
 * and the other pages as in-app addresses (axx://rnPage) for the page that serves them.
 */
@Route(path = StudyRoutePath.AIXUEXI_SERVICE)
class AiXueXiServiceImpl : AiXueXiService {

    override fun init(context: Context?) {
    }

    private val activity: Activity?
        get() = BaseSdkConfig.getCurrentMActivity()?.get() ?: ActivityCollector.getAppManager().currentActivity()

    private val studentId: String
        get() = Variables.gsStudentInfo?.studentId ?: ""

    /**
     * Enters the live room that the server's arguments name, as the signed-in student: the room
     * parameters are the arguments plus the student's name and this client's type ("2", Android).
     * Without arguments the engine rejoins the room it had.
     */
    override fun jumpLiving(entity: LivingArgsEntity?) {
        val builder = JumpDoEnterRoomBuilder()
        if (entity != null) {
            @Suppress("UNCHECKED_CAST")
            val params = (JSON.toJSON(entity) as JSONObject).innerMap as MutableMap<String, Any>
            params["nickname"] = Variables.gsStudentInfo?.name ?: ""
            params["clientType"] = "2"
            builder.setParams(params)
        }
        GSLog.d(TAG, "jumpLiving()--->channel=${entity?.liveChannel}")
        TeacherOnLineOptions.getInstance().with(activity).start(builder)
    }

    override fun jumpToWrongBook(flag: String) {
        rnPage("wrongBook", JSONObject().fluentPut("studentId", studentId).fluentPut("from", flag))
    }

    override fun jumpToHomework(entity: AiXueXiEntity?) = rnPage("homework", lessonParam(entity))

    override fun jumpToEnglishHomeWork(entity: AiXueXiEntity?) = rnPage("englishHomework", lessonParam(entity))

    override fun jumpToPreExercise(entity: AiXueXiEntity?, isH5: Boolean) {
        rnPage("preExercise", lessonParam(entity).fluentPut("isH5", isH5).fluentPut("url", entity?.url))
    }

    override fun jumpToSpecialCourse(entity: AiXueXiEntity?) {
        val context = activity ?: return
        SpecialCourseOptions.instance.with(context).pad(TAG).start(
            JumpDoSpecialCourseBuilder()
                .setStudentId(entity?.studentId ?: studentId)
                .setClassId(entity?.classId)
                .setLessonId(entity?.lessonId)
                .setActionType("1")
                .setUseNewVersion(true)
                .setNewDiyFlag("0")
        )
    }

    override fun teacherOnlinePlayback(entity: AiXueXiEntity?) {
        TeacherOnLineOptions.getInstance().with(activity).start(
            JumpDoPlayBackBuilder()
                .setUrl(entity?.url)
                .setTitle(entity?.title ?: entity?.lessonName)
                .setClassId(entity?.classId)
                .setLessonId(entity?.lessonId)
                .setPlayType("teacherOnline")
        )
    }

    override fun jumpToHomeworkResult(classId: String, lessonId: String, showReward: Boolean) {
        rnPage("homeworkResult", resultParam(classId, lessonId, showReward))
    }

    override fun jumpToEnglishHomeworkResult(classId: String, lessonId: String, showReward: Boolean) {
        rnPage("englishHomeworkResult", resultParam(classId, lessonId, showReward))
    }

    override fun jumpToTeacherOnline(pageId: String, studentId: String) {
        TeacherOnLineOptions.getInstance().with(activity).pad(pageId)
            .start(JumpDoMainActivityBuilder().setUserId(studentId))
    }

    override fun jumpPlayBackActivity(context: Activity, url: String, title: String) {
        TeacherOnLineOptions.getInstance().with(context)
            .start(JumpDoPlayBackBuilder().setUrl(url).setTitle(title).setPlayType("playBack"))
    }

    override fun jumpPictureBook(classId: String, lessonId: String) {
        rnPage("pictureBook", JSONObject().fluentPut("studentId", studentId).fluentPut("classId", classId).fluentPut("lessonId", lessonId))
    }

    override fun jumpToHomeworkAnswerSheet(entity: AiXueXiEntity?) = rnPage("homeworkAnswerSheet", lessonParam(entity))

    private fun lessonParam(entity: AiXueXiEntity?): JSONObject = JSONObject()
        .fluentPut("studentId", entity?.studentId ?: studentId)
        .fluentPut("classId", entity?.classId)
        .fluentPut("lessonId", entity?.lessonId)

    private fun resultParam(classId: String, lessonId: String, showReward: Boolean): JSONObject = JSONObject()
        .fluentPut("studentId", studentId)
        .fluentPut("classId", classId)
        .fluentPut("lessonId", lessonId)
        .fluentPut("showReward", showReward)

    /** The in-app page of that name, with its parameters as JSON (as TeacherOnLineOptions opens RN pages). */
    private fun rnPage(page: String, param: JSONObject) {
        SchemeDispatcher.jumpPage(activity, String.format("axx://rnPage?url=%s&param=%s", page, Uri.encode(param.toJSONString())))
    }

    companion object {
        private const val TAG = "AiXueXiServiceImpl"
    }
}
