package com.soldador.studycenter.data

/** An online course as its lesson page shows it: its name and what to do before class. */
class LessonData {
    var courseName: String? = null
    var coursePreparation: CoursePreparation? = null

    /**
     * Before class: add the assistant teacher in WeChat, follow the official account, take the
     * pre-class test (status "1": done); isExtend: show the card open.
     */
    class CoursePreparation {
        var isExtend: Boolean = false
        var evaluation: Evaluation? = null
        var webchat: Webchat? = null
        var wechatOfficeAccount: WechatOfficeAccount? = null
    }

    class Evaluation {
        var evaluationId: String? = null
        var status: String? = null
        var title: String? = null
    }

    class Webchat {
        var title: String? = null
    }

    class WechatOfficeAccount {
        var title: String? = null
        var name: String? = null
    }
}
