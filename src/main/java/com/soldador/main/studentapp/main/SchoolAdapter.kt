/*
 * Shows the schools the user has chosen as a removable list. Tapping an entry removes it from the
 * fragment's shared selection state and refreshes every view that mirrors that state.
 */
package com.soldador.main.studentapp.main

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSAreas2
import com.soldador.main.R

internal class SchoolAdapter(
    private val fragment: SubjectFragment,
    context: Context,
    layoutId: Int,
    datas: ArrayList<GSAreas2>
) :
    CommonRecyclerAdapter<GSAreas2>(context, layoutId, datas) {

    override fun onUpdate(holder: BaseAdapterHelper, bean: GSAreas2, position: Int) {
        holder.setText(R.id.school_tv, bean.name)
        holder.setOnClickListener(R.id.ll_con) {
            // The same position indexes selectSchool and selectedSchoolItemEntity, so the two
            // lists must be kept parallel. Removing from only one would pair schools with the
            // wrong entities.
            fragment.selectSchool.removeAt(position)
            fragment.resetSchool(fragment.selectSchool.size)
            fragment.selectedSchoolItemEntity.removeAt(position)
            // With no schools left the grid is hidden but keeps its space (INVISIBLE).
            if (fragment.selectSchool.size == 0) {
                fragment.view!!.findViewById<RecyclerView>(R.id.gv_school_list).visibility =
                    View.INVISIBLE
            }
            // chooseSchoolList and its adapter are rebuilt from selectSchool so the list redraws.
            // schoolItemAdapter, when it exists, receives the reduced entity list so its
            // selections match.
            fragment.chooseSchoolList.clear()
            fragment.chooseSchoolList.addAll(fragment.selectSchool)
            fragment.chooseSchoolListAdapter.clear()
            fragment.chooseSchoolListAdapter.addAll(fragment.chooseSchoolList)
            fragment.schoolItemAdapter?.setSelectedEntity(fragment.selectedSchoolItemEntity)
        }
    }
}
