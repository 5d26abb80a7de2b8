package com.soldador.main.studentapp.service.transclass

/**
 * Holds only LearningKitTips, which starts as an empty string, never null.
 */
class RefundResponse {
    var LearningKitTips: String = ""
}
