/*
 * Downloads a QR code image as a file through Glide, then saves it locally and hides the loading
 * dialog.
 */
package com.soldador.main.studentapp.mine.order

import com.bumptech.glide.Glide
import java.io.File

/**
 * 下载二维码图片文件
 * @receiver NewNormalOrderDetailActivity
 * @param qrcode String
 */
suspend fun NewNormalOrderDetailActivity.loadQrFile(qrcode: String): File =
    Glide.with(this@loadQrFile)
        .asFile()
        .load(qrcode)
        .submit()
        .get()

/**
 * 保存已下载的图片到本地并关闭加载
 */
suspend fun NewNormalOrderDetailActivity.saveLoadedImage(file: File) {
    // Saving runs before dismissing, so the loading dialog stays up during the save.
    saveImageToLocal(file)
    dismissProgressDialog()
}
