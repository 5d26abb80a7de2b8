package com.soldador.base.utils

object PWDUtils {
    private val LETTER = Regex("[A-Za-z]")
    private val DIGIT = Regex("[0-9]")

    /**
     * A password is too simple unless it is 8 to 18 characters long and holds at least one
     * English letter and one digit.
     */
    @JvmStatic
    fun pwdIsSimple(pwd: String?): Boolean {
        if (pwd == null || pwd.length < 8 || pwd.length > 18) return true
        return !(LETTER.containsMatchIn(pwd) && DIGIT.containsMatchIn(pwd))
    }
}
