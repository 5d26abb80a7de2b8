package com.soldador.axxolcomm.media.util

import com.soldador.axxolcomm.media.gallery.model.entity.ImageEntity

/** Hands the gallery's pictures and the picked ones to its preview page (too many for an intent). */
object PhotoDataTransHelper {

    var listData: MutableList<ImageEntity> = ArrayList()
        private set
    var chosenData: MutableList<ImageEntity> = ArrayList()
        private set

    fun setListData(data: MutableList<ImageEntity>) {
        listData = data
    }

    fun setChosenData(data: MutableList<ImageEntity>) {
        chosenData = data
    }
}
