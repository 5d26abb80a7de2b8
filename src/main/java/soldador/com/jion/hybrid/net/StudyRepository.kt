/*
 * Repository that runs each lesson request through BaseRepository's execute, turning the service's
 * BaseResponse into an HttpResult; the living-args call first converts its map into a request
 * body.
 */
package soldador.com.jion.hybrid.net

import com.soldador.base.entity.LessonDetailsEntity
import com.soldador.base.entity.LessonTaskListEntity
import com.soldador.base.entity.LivingArgsEntity
import com.soldador.base.global.Variables
import com.soldador.base.net.core.GN
import com.soldador.base.net.model.BaseRepository
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.RequestUtils

class StudyRepository : BaseRepository() {

    /**
     * Built once per repository, so the domain is read at construction and later changes to
     * Variables.domain don't reach this instance.
     */
    private val service = GN.getService(StudyH5ApiService::class.java, Variables.domain, false)

    suspend fun getLessonTasks(taskParam: Map<String, Any>): HttpResult<BaseResponse<LessonTaskListEntity>> {
        return execute {
            service.getLessonTasks(taskParam)
        }
    }

    suspend fun getLessonDetails(param: Map<String, Any>): HttpResult<BaseResponse<LessonDetailsEntity>> {
        return execute {
            service.getLessonDetail(param)
        }
    }

    suspend fun getLivingArgs(param: HashMap<String, Any>): HttpResult<BaseResponse<LivingArgsEntity>> {
        return execute {
            // Because the body is built inside the execute block, an exception here goes through
            // execute just like a failed call.
            val requestBody = RequestUtils.createRequestBody(param)
            service.getLivingArgs(requestBody)
        }
    }
}
