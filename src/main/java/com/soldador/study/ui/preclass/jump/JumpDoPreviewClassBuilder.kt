/*
 * Fluent builder that fills a DoPreviewClass with student, class and lesson fields. Each setter
 * writes straight into the shared options object and returns the same builder so calls can be
 * chained, and PreviewClassOptions.start later reads those fields into an Intent.
 */
package com.soldador.study.ui.preclass.jump

class JumpDoPreviewClassBuilder constructor(val options: DoPreviewClass) {

    constructor() : this(DoPreviewClass())

    fun setStudentCode(studentCode: String?): JumpDoPreviewClassBuilder {
        this.options.studentCode = studentCode
        return this
    }

    fun setClassCode(classCode: String?): JumpDoPreviewClassBuilder {
        this.options.classCode = classCode
        return this
    }

    /**
     * lessonId is forwarded only by the two-argument start overload; the one-argument start never
     * reads it.
     */
    fun setLessonId(lessonId: Int?): JumpDoPreviewClassBuilder {
        this.options.lessonId = lessonId
        return this
    }

    fun setLessonNo(lessonNo: Int?): JumpDoPreviewClassBuilder {
        this.options.lessonNo = lessonNo
        return this
    }

    fun setLessonName(lessonName: String?): JumpDoPreviewClassBuilder {
        this.options.lessonName = lessonName
        return this
    }

    fun setTaskDetails(taskDetails: String?): JumpDoPreviewClassBuilder {
        this.options.taskDetails = taskDetails
        return this
    }
}
