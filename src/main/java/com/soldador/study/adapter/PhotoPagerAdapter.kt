/*
 * Pages through pictures with one PhotoFragment per address. The adapter creates each page from
 * the list, and the page loads its picture with Glide and forwards a long press to the host
 * activity.
 */
package com.soldador.study.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.bumptech.glide.Glide
import com.soldador.study.R

/**
 * One page per picture address; a long press on a page offers to save it (the activity's
 * showBottomDialog(View), when it has one).
 */
class PhotoPagerAdapter(fm: FragmentManager, private val urls: List<String>?) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A null list counts as empty, so getItem is never reached for it.
     */
    override fun getCount(): Int = urls?.size ?: 0

    override fun getItem(position: Int): Fragment = PhotoFragment.newInstance(urls!![position])

    class PhotoFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.item_photo_page, container, false)
            val image = view.findViewById<ImageView>(R.id.iv_photo)
            // The address is read from the arguments, which are kept when the system recreates the
            // fragment.
            Glide.with(this).load(requireArguments().getString(KEY_URL)).into(image)
            image.setOnLongClickListener {
                val host = activity
                // Any other host activity does nothing on a long press, but the press is still
                // consumed.
                if (host is com.soldador.study.ui.homework.AnswerPreviewActivity) host.showBottomDialog(it)
                true
            }
            return view
        }

        companion object {
            private const val KEY_URL = "url"
            fun newInstance(url: String) = PhotoFragment().apply { arguments = Bundle().apply { putString(KEY_URL, url) } }
        }
    }
}
