/*
 * Shows MaterialEntity rows in a RecyclerView, each with a file-type icon and the entity's name.
 * Views are inflated from item_file_resource and held by ViewHolder. onBindViewHolder fills them
 * and reports clicks by position to the listener set through setOnItemClickListener.
 */
package com.soldador.study.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.MaterialEntity
import com.soldador.study.R

class FileResourceListAdapter(resourceList: List<MaterialEntity>) :
    RecyclerView.Adapter<FileResourceListAdapter.ViewHolder>() {
    private var resourceList: List<MaterialEntity>? = resourceList

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_file_resource, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * A null or empty list gives zero rows, so onBindViewHolder is not called and its !! on
     * resourceList is only reached when there is data.
     */
    override fun getItemCount(): Int = if (resourceList.isNullOrEmpty()) 0 else resourceList!!.size

    private var onItemClickListener: OnItemClickListener? = null
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // A listener must be set before any row is clicked, because the !! throws when
        // onItemClickListener is null; the position passed is the one captured at bind time.
        viewHolder.itemView.setOnClickListener { onItemClickListener!!.onItemClick(position) }
        viewHolder.ivFileIcon.setBackgroundResource(getFileIcon(resourceList!![position].newFileType))
        // An empty name clears the row's text.
        if (resourceList!![position].name.isNotEmpty()) {
            viewHolder.tvFileName.text = resourceList!![position].name
        } else {
            viewHolder.tvFileName.text = ""
        }
        viewHolder.itemView.setOnClickListener { onItemClickListener!!.onItemClick(position) }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Compares the type string to the constants: "1" gives the PDF icon, "4" the video icon, and
     * an empty string or any unmatched value such as "2" the default icon.
     */
    private fun getFileIcon(fileType: String): Int {
        return when {
            TextUtils.isEmpty(fileType) -> R.drawable.ic_study_file_default
            FILE_PDF == fileType -> R.drawable.ic_study_file_pdf
            FILE_AUDIO == fileType -> R.drawable.ic_study_file_audio
            FILE_VIDEO == fileType -> R.drawable.ic_study_file_video
            else -> R.drawable.ic_study_file_default
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivFileIcon: ImageView = itemView.findViewById(R.id.iv_resFileIcon)
        var tvFileName: TextView = itemView.findViewById(R.id.tv_resFileName)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    companion object {
        private const val FILE_PDF = "1"
        private const val FILE_AUDIO = "3"
        private const val FILE_VIDEO = "4"
    }
}
