/*
 * Relative endpoint paths for the user module. They are const vals, so they are compile-time
 * constants that Retrofit annotations such as @GET in UserApiService can use. Without a leading
 * slash, each path resolves under the Retrofit base URL's path.
 */
package com.soldador.user.ui.domain

object UserApi {
    const val VerificationCode = "api/V3/SMS/VerificationCode"
    const val salt = "api/Util/Salt"
    const val loginByPassword = "api/30/Student/LoginByPassword"
    const val GetSchoolsByGrade = "api/V4/School/GetSchoolsByGrade"
    const val LaunchPage = "api/V4/Advertisement/LaunchPage"
    const val GetStudentGoldInfo = "student/api/StudentCenter/GetStudentGoldInfo" //查询学生金币
    const val LoginByWeiXin = "api/30/Student/LoginByWeiXin"// 微信登录 api/30/Student/LoginByWeiXin
    const val LoginByVerificationCode = "api/30/Student/LoginByVerificationCode" //msg登录 api/30/Student/LoginByVerificationCode
    const val HadRegistered = "api/30/Student/HadRegistered" //ic卡登录判断微信号是否注册过 api/30/Student/HadRegistered

}
