package com.soldador.study.ui.preclass.jump

/**
 * What the pre-class preview page opens with: the student, the lesson and its preview tasks (a
 * JSON list of videos).
 */
class DoPreviewClass : PreviewClass() {
    var studentCode: String? = null
    var classCode: String? = null
    var lessonId: Int? = null
    var lessonNo: Int? = null
    var lessonName: String? = null
    var taskDetails: String? = null
}
