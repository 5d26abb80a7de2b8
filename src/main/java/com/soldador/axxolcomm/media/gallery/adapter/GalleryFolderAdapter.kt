/*
 * Binds each folder's name and shows the tick only on the row whose adapter position equals the
 * checked position. Other rows keep the tick's space, because it is made INVISIBLE rather than
 * GONE.
 */
package com.soldador.axxolcomm.media.gallery.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.axxolcomm.R
import com.soldador.axxolcomm.media.gallery.model.entity.ImageFolder

/** The gallery's folders, the chosen one marked. */
class GalleryFolderAdapter(layoutResId: Int, data: MutableList<ImageFolder>?) :
    BaseQuickAdapter<ImageFolder, BaseViewHolder>(layoutResId, data) {

    private var mCheckedPos = 0

    val checkedPos: Int
        get() = mCheckedPos

    /**
     * Only stores the position. The tick moves on screen only after the caller notifies the
     * adapter to rebind.
     */
    fun setCheckedPos(position: Int) {
        mCheckedPos = position
    }

    override fun convert(helper: BaseViewHolder, item: ImageFolder) {
        // A null folder name shows as empty text.
        helper.setText(R.id.tv_item_gallery_folder_name, item.folderName.orEmpty())
        helper.getView<View>(R.id.iv_item_gallery_folder_checked).visibility =
            if (helper.adapterPosition == mCheckedPos) View.VISIBLE else View.INVISIBLE
    }
}
