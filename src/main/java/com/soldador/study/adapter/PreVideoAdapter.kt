/*
 * Lists a lesson's preview videos. The hosting screen sets appDir, selectedPos and a click
 * listener, and each bound row reads its name, watched state and thumbnail using them.
 */
package com.soldador.study.adapter

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.soldador.base.entity.PreviewClassEntity
import com.soldador.study.R
import java.io.File

/**
 * The preview videos of a lesson: a thumbnail (task<position>.jpg in the app folder, once made),
 * the name, and whether it was watched to the end. One row is the one playing.
 */
class PreVideoAdapter(private val videos: List<PreviewClassEntity>) : RecyclerView.Adapter<PreVideoAdapter.ViewHolder>() {

    /**
     * This is the highlighted row. It is read only on bind, so whoever changes it must notify the
     * rows.
     */
    var selectedPos = 0
    /**
     * Set this before rows bind, because thumbnails are looked up only under this folder.
     */
    private var appDir = ""
    private var onItemClickListener: OnItemClickListener? = null

    fun setAppDir(appDir: String) {
        this.appDir = appDir
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.preclass_item_video, parent, false))

    override fun getItemCount(): Int = videos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = videos[position]
        holder.tvName.text = video.taskName
        // The text is cleared for unwatched videos so that a recycled row drops an earlier row's
        // text.
        holder.tvStatus.text = if (video.isEnd) "已看完" else ""
        holder.itemView.isSelected = position == selectedPos
        // The file name follows the row's position: row 2 looks for task2.jpg, so thumbnails must
        // be written under the same indexes.
        val thumb = File(appDir, "task$position.jpg")
        if (thumb.exists()) {
            holder.ivThumb.setImageBitmap(BitmapFactory.decodeFile(thumb.absolutePath))
        } else {
            // The picture is reset here too, so a recycled row never keeps another video's
            // thumbnail.
            holder.ivThumb.setImageResource(R.drawable.preclass_video_default)
        }
        // The position is read when the click happens, not at bind time, so it follows moves made
        // since binding.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(holder.adapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivThumb: ImageView = itemView.findViewById(R.id.iv_video_thumb)
        val tvName: TextView = itemView.findViewById(R.id.tv_video_name)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_video_status)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
