package com.soldador.studycenter.utils.js

import com.soldador.weex.module.AXXBaseModule

/** The study report's module for the study centre's H5 pages. */
class StudyReportJsModel : AXXBaseModule() {
    override fun getModuleName(): String = "studyReport"
}
