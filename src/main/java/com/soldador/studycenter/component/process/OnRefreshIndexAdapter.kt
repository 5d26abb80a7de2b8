/*
 * Lets a list adapter refresh one row by position; refreshProgress does nothing by default.
 */
package com.soldador.studycenter.component.process

interface OnRefreshIndexAdapter {

    fun refreshAdapterIndex(position:Int)

    fun refreshProgress(position:Int){

    }

}
