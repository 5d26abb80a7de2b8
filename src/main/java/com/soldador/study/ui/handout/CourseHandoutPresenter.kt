/*
 * Loads a class's materials and decides how the view lays them out. getHandoutList launches a
 * coroutine in viewModelScope and calls the repository with showOriginalFile set to true. A
 * non-empty result is split by file type. If both the video group and the other group have items,
 * the view gets tabs and two lists. Otherwise it gets a single list. Null data, an empty list or
 * an error result all end in showEmpty, and an error also shows its message as a toast.
 */
package com.soldador.study.ui.handout

import androidx.lifecycle.viewModelScope
import com.soldador.base.entity.MaterialEntity
import com.soldador.base.mvp.GSBasePresenter
import com.soldador.base.net.model.HttpResult
import kotlinx.coroutines.launch

class CourseHandoutPresenter : GSBasePresenter<CourseHandoutContract.View>(), CourseHandoutContract.Presenter {
    /**
     * Created eagerly and never reassigned, so the not-null assertion at the call site holds.
     */
    private var mModel: CourseHandoutContract.Model? = CourseHandoutRepository()


    override fun getHandoutList(classCode: String?) {
        viewModelScope.launch {
            // A null classCode is sent as an empty string rather than being skipped.
            when (val result = mModel!!.getEscortMaterialList(classCode ?: "", true)) {
                is HttpResult.Success -> {
                    if (result.data != null) {
                        // The success payload is treated as a list of MaterialEntity, so the
                        // emptiness check below runs on that list.
                        val list = result.data as List<MaterialEntity>
                        if(list.isNotEmpty()){
                            filterVideoData(list)
                        }else{
                            mView?.showEmpty()
                        }
                    } else {
                        mView?.showEmpty()
                    }
                }
                is HttpResult.Error -> {
                    mView?.apply {
                        showEmpty()
                        showToast(result.errorEntity.message)
                    }
                }
            }
        }
    }

    /**
     * Example: items with fileType "4", "1" and "2" give one video and two PDFs, so the view shows
     * tabs. If all items are "4", the PDF group is empty and the single-list layout shows every
     * item.
     */
    private fun filterVideoData(resData: List<MaterialEntity>) {
        val videoData = ArrayList<MaterialEntity>()
        val pdfData = ArrayList<MaterialEntity>()
        for(data in resData){
            // Only fileType "4" counts as video. Any other value, including null, goes to the PDF
            // group.
            if("4" == data.fileType){//视频类型
                videoData.add(data)
            }else{
                pdfData.add(data)
            }
        }

        if(videoData.isNotEmpty() && pdfData.isNotEmpty()){
            mView?.apply {
                showTabLayout()
                setResourceData(pdfData, videoData)
            }
        }else{
            mView?.apply {
                showHandoutListLayout()
                // Passes the original unsplit list, so the single-list layout keeps the server
                // order.
                setCourseHandoutData(resData)
            }
        }
    }

}
