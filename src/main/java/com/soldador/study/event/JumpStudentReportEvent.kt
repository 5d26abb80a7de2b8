package com.soldador.study.event

//跳转到学生报告详情页
class JumpStudentReportEvent(val classCode:String)
