package com.soldador.base.inter

/**
 * Only the position is passed, so listeners look up the item in their own data.
 */
interface OnItemClickListener {
    /**
     * Item点击事件
     * @param position item的position
     */
    fun onItemClick(position: Int)
}
