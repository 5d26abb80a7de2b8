/*
 * Binds teacher entities into rows showing a round avatar, a shortened name and a role. Each bind
 * loads the avatar through Glide, with the default drawable used as placeholder, error and
 * fallback. It then sets both text views.
 */
package com.soldador.base.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.soldador.base.R
import com.soldador.base.entity.TeacherEntity

class TeacherListAdapter(private var context: Context, teacherList: List<TeacherEntity>) : RecyclerView.Adapter<TeacherListAdapter.ViewHolder>() {

    /**
     * The list is held as given, not copied, so later changes to it show up only after the adapter
     * is notified.
     */
    private val teachers: List<TeacherEntity> = teacherList

    /**
     * The second parameter is the view type, despite its name.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val mView = inflater.inflate(R.layout.item_study_teacher_details, viewGroup, false)
        return ViewHolder(mView)
    }

    override fun getItemCount() = teachers.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The options are rebuilt on each bind. circleCrop makes every avatar round, including the
        // default one.
        val options = RequestOptions()
                .placeholder(R.drawable.ic_study_teacher_default)
                .error(R.drawable.ic_study_teacher_default)
                .fallback(R.drawable.ic_study_teacher_default)
                .circleCrop()
        // A null or empty headPic loads the default drawable through the same options, so it is
        // cropped round too.
        if (teachers[position].headPic.isNullOrEmpty()) {
            Glide.with(context)
                .load(R.drawable.ic_study_teacher_default)
                .apply(options)
                .into(viewHolder.ivTeacherIcon)
        } else {
            Glide.with(context)
                    .load(teachers[position].headPic)
                    .apply(options)
                    .into(viewHolder.ivTeacherIcon)
        }
        val teacherName: String = if (!teachers[position].name.isNullOrEmpty()) {
            // Names longer than five characters keep their first four plus "...". For example, a
            // six-character name shows four characters and the ellipsis, while a five-character
            // name is shown whole.
            if (teachers[position].name.length > 5) {
                teachers[position].name.substring(0, 4) + "..."
            } else {
                teachers[position].name
            }
        } else ""
        // An empty name clears the view, so a recycled holder does not keep the text it
        // last showed. The same applies to role below.
        if (!TextUtils.isEmpty(teacherName)) {
            viewHolder.tvTeacherName.text = teacherName
        } else {
            viewHolder.tvTeacherName.text = ""
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing role clears the view.
        if (!TextUtils.isEmpty(teachers[position].role)) {
            viewHolder.tvTeacherRole.text = teachers[position].role
        } else {
            viewHolder.tvTeacherRole.text = ""
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivTeacherIcon: ImageView
        var tvTeacherName: TextView
        var tvTeacherRole: TextView

        init {
            ivTeacherIcon = itemView.findViewById(R.id.iv_courseTeacherIcon)
            tvTeacherName = itemView.findViewById(R.id.tv_courseTeacherName)
            tvTeacherRole = itemView.findViewById(R.id.tv_teachingRole)
        }
    }
}
