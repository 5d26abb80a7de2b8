/*
 * Holds the two compile-time string constants BACKMODEL_0 and BACKMODEL_1.
 */
package com.soldador.base.web.constant

class ContractConstant {
    companion object {
        const val BACKMODEL_0 = "0"
        const val BACKMODEL_1 = "1"
    }
}
