/*
 * Applies one page of results to a list shown through a SmartRefreshLayout and a MultiTypeAdapter.
 * Every overload ends in the one taking a HolderView and an INoMoreData, and the pageSize
 * overloads wrap isNoMoreData(newData, pageSize) in an INoMoreData. The layout's state picks the
 * branch: Refreshing or None replaces allData with the first page, and any other state appends as
 * a load-more. allData is edited in place and the adapter is only notified, so it must be the list
 * the adapter shows.
 */
package com.soldador.base.ui.widget.crefresh

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import me.drakeet.multitype.MultiTypeAdapter

class RefreshLoadMoreUtils {
    companion object {
        /***
         * 根据请求结果刷新/加载更多的数据、注意 请求结果的数据的分页参数不会改变
         *  param@ newData 请求的数据
         *  param@ pageSize 设置请求的每一页的大小
         */
        fun <Data> updateData(
            smartRefreshLayout: SmartRefreshLayout,
            multiTypeAdapter: MultiTypeAdapter,
            allData: MutableList<Data>?,
            newData: List<Data>?,
            pageSize: Int,
            isSuccess: Boolean,
            isNotifyPenult: Boolean = false
        ) {
            // Passes a null HolderView, so no content, empty or fail view is switched.
            updateData(
                null,
                smartRefreshLayout,
                multiTypeAdapter,
                allData,
                newData,
                pageSize,
                isSuccess,
                isNotifyPenult
            )
        }

        fun <Data> updateData(
            smartRefreshLayout: SmartRefreshLayout,
            multiTypeAdapter: MultiTypeAdapter,
            allData: MutableList<Data>?,
            newData: List<Data>?,
            iNoMoreData: INoMoreData,
            isSuccess: Boolean,
            isNotifyPenult: Boolean = false
        ) {
            // Passes a null HolderView and always lets the real content view be shown.
            updateData(
                null,
                smartRefreshLayout,
                multiTypeAdapter,
                allData,
                newData,
                iNoMoreData,
                isSuccess,
                false,
                isNotifyPenult
            )
        }

        fun <Data> updateData(
            holderView: HolderView?,
            smartRefreshLayout: SmartRefreshLayout,
            multiTypeAdapter: MultiTypeAdapter,
            allData: MutableList<Data>?,
            newData: List<Data>?,
            pageSize: Int,
            isSuccess: Boolean,
            isNotifyPenult: Boolean = false
        ) {
            updateData(
                holderView,
                smartRefreshLayout,
                multiTypeAdapter,
                allData,
                newData,
                object : INoMoreData {
                    // Evaluated only when updateData asks, after the new items are in allData; it
                    // captures this call's newData and pageSize.
                    override fun isNoMoreData(): Boolean {
                        return isNoMoreData(newData, pageSize)
                    }
                },
                isSuccess,
                false,
                isNotifyPenult
            )
        }

        /***
         * 根据请求结果刷新/加载更多的数据、注意 请求结果的数据的分页参数不会改变
         *  param@ holderView holder的显示
         *  param@ newData 返回的数据
         *  param@ iNoMoreData 数据没有更多的计算
         */
        fun <Data> updateData(
            holderView: HolderView?,
            smartRefreshLayout: SmartRefreshLayout,
            multiTypeAdapter: MultiTypeAdapter,
            allData: MutableList<Data>?,
            newData: List<Data>?,
            iNoMoreData: INoMoreData,
            isSuccess: Boolean,
            isNoShowRealContentView: Boolean = false,
            isNotifyPenult: Boolean = false
        ) {
            // State None also counts as a refresh, so a first load started without a pull gesture
            // replaces the list.
            if (smartRefreshLayout.state == RefreshState.Refreshing || smartRefreshLayout.state == RefreshState.None) {
                if (isSuccess) {
                    if (!newData.isNullOrEmpty()) {
                        val _allData = allData ?: mutableListOf<Data>()
                        if (_allData.isNotEmpty()) {
                            _allData.clear()
                        }
                        _allData.addAll(newData)
                        multiTypeAdapter.notifyDataSetChanged()
                        // For example, with pageSize 20 and 12 items, the footer closes at once.
                        // Otherwise setNoMoreData(false) re-enables load-more after an earlier
                        // list had ended.
                        if (iNoMoreData.isNoMoreData()) {
                            smartRefreshLayout.finishRefresh()
                            smartRefreshLayout.setNoMoreData(true)
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            smartRefreshLayout.finishRefresh()
                            smartRefreshLayout.setNoMoreData(false)

                        }
                        if (!isNoShowRealContentView) {
                            holderView?.showRealContentView()
                        }
                        return
                    }
                    // A successful response with null or empty data stops the refresh and shows
                    // the empty view, and allData is left as it was.
                    smartRefreshLayout.finishRefresh()
                    holderView?.showEmptyView()
                } else {
                    // On failure the old items stay; the fail view appears only when there is
                    // nothing left to show.
                    smartRefreshLayout.finishRefresh(false)
                    if (allData.isNullOrEmpty()) {
                        holderView?.showFailView()
                    }
                }
            } else {
                if (isSuccess) {
                    // The load-more branch needs non-null allData and newData, and the !! throws
                    // otherwise. An empty page inserts a range of 0 items, and with pageSize it
                    // counts as no more data.
                    allData!!.addAll(newData!!)
                    // With 20 old and 10 new items, size is 30 and the start is 20. With
                    // isNotifyPenult the item at 19, the previous last one, rebinds too.
                    val notifyStartIndex = allData.size - newData.size
                    if (isNotifyPenult && notifyStartIndex > 0) multiTypeAdapter.notifyItemChanged(notifyStartIndex - 1)
                    multiTypeAdapter.notifyItemRangeInserted(
                        notifyStartIndex,
                        newData.size
                    )
                    if (iNoMoreData.isNoMoreData()) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        smartRefreshLayout.finishLoadMore()
                    }
                } else {
                    // A failed load-more is reported to the layout, and allData is unchanged.
                    smartRefreshLayout.finishLoadMore(false)
                }
            }
        }

        /**
         * A null page counts as the end. A full page counts as more: with pageSize 10, 10 items
         * give false and 9 give true, so a last page of exactly 10 needs one more request that
         * comes back short.
         */
        fun <Date> isNoMoreData(newData: List<Date>?, pageSize: Int): Boolean {
            return newData == null || newData.size < pageSize
        }


        /**
         * Lets callers decide the end of data by some rule other than page size.
         */
        interface INoMoreData {
            fun isNoMoreData(): Boolean
        }
    }

}
