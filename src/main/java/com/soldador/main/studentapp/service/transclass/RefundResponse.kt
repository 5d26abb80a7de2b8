package com.soldador.main.studentapp.service.transclass

/**
 * Holds only learningKitTips, which starts as an empty string, never null.
 */
class RefundResponse {
    var learningKitTips: String = ""
}
