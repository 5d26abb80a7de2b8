/*
 * Receives click events as a tag, key and value of strings.
 */
package com.soldador.base.inter

interface BIManager {
    /**
     * 点击
     */
    fun collectClick(tag: String, key: String, value: String)
}
