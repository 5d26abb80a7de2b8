package com.soldador.axxolcomm.media.gallery

import com.soldador.axxolcomm.media.gallery.model.entity.ImageEntity
import com.soldador.axxolcomm.media.gallery.model.entity.ImageFolder

/** What the gallery's data model loaded (on the main thread). */
interface GalleryResultCallback {
    fun onLoadedFolder(result: MutableList<ImageFolder>)
    fun onLoaded(result: MutableList<ImageEntity>)
    fun onLoadError()
}
