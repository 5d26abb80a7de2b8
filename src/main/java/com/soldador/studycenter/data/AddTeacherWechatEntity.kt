package com.soldador.studycenter.data

/** The course's assistant teacher to add in WeChat: the WeChat number, name and QR code picture. */
class AddTeacherWechatEntity {
    var phoneNum: String? = null
    var assistantTeeacherName: String? = null
    var qrcodeUrl: String? = null
}
