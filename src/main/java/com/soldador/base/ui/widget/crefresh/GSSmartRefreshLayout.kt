package com.soldador.base.ui.widget.crefresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * SmartRefreshLayout that counts pages: a refresh asks for page 1, each load-more for the next
 * page, and both listeners get the page number and the page size.
 */
class GSSmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    var pageNum = FIRST_PAGE
        private set
    var pageSize = DEFAULT_PAGE_SIZE

    fun setOnGSRefreshListener(listener: (refreshLayout: RefreshLayout, pageNum: Int, pageSize: Int) -> Unit) {
        setOnRefreshListener {
            pageNum = FIRST_PAGE
            listener(it, pageNum, pageSize)
        }
    }

    fun setOnGSLoadMoreListener(listener: (refreshLayout: RefreshLayout, pageNum: Int, pageSize: Int) -> Unit) {
        setOnLoadMoreListener {
            pageNum++
            listener(it, pageNum, pageSize)
        }
    }

    /** The next refresh or load-more counts from the first page again. */
    fun resetPageNum() {
        pageNum = FIRST_PAGE
    }

    companion object {
        const val FIRST_PAGE = 1
        const val DEFAULT_PAGE_SIZE = 10
    }
}
