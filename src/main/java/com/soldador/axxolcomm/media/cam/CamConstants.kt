package com.soldador.axxolcomm.media.cam

/** Keys of the camera and gallery pages' results. */
object CamConstants {
    /** The result's list of picture paths. */
    const val keyImagePath = "key_image_path"
}
