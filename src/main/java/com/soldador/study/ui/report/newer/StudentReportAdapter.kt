package com.soldador.study.ui.report.newer

import com.soldador.base.entity.Item
import com.soldador.base.ui.widget.crefresh.BaseAdapter

///----------------------------- 学生报告------------------------------///
class StudentReportAdapter(items: List<Item>) : BaseAdapter<Item, AddressVerticalViewBinder>(items) {

}
