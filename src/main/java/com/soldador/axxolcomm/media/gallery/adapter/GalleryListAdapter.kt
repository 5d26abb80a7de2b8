/*
 * Binds each picture through Glide together with its check state and pick number. It veils
 * unpicked pictures once the pick count set by the owner reaches GalleryActivity.maxNum, and
 * routes check-button clicks to the adapter's child-click listener.
 */
package com.soldador.axxolcomm.media.gallery.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.axxolcomm.R
import com.soldador.axxolcomm.media.gallery.GalleryActivity
import com.soldador.axxolcomm.media.gallery.model.entity.ImageEntity

/**
 * The gallery's grid: each picture with its check button (its pick number while picked); once as
 * many as may be picked are, the others are veiled.
 */
class GalleryListAdapter(layoutResId: Int, data: MutableList<ImageEntity>?) :
    BaseQuickAdapter<ImageEntity, BaseViewHolder>(layoutResId, data) {

    private var chosenNum = 0

    /**
     * Only stores the count. Masks change only when rows are bound again after the owner notifies
     * the adapter.
     */
    fun setChosenNum(num: Int) {
        chosenNum = num
    }

    override fun convert(helper: BaseViewHolder, item: ImageEntity) {
        Glide.with(helper.itemView).load(item.path).into(helper.getView<ImageView>(R.id.iv_item_gallery_pic))
        val check = helper.getView<TextView>(R.id.btn_item_gallery_check)
        check.isSelected = item.checked
        // index is the 1-based pick order kept on the entity, and nothing is shown while unpicked.
        check.text = if (item.checked) item.index.toString() else ""
        // For example, with maxNum 9 and chosenNum 9, every unpicked cell is veiled and the picked
        // ones stay clear. Below 9, no cell is veiled.
        helper.getView<View>(R.id.view_item_gallery_mask).visibility =
            if (!item.checked && chosenNum >= GalleryActivity.maxNum) View.VISIBLE else View.GONE
        // Without this registration, taps on the check button would not reach the owner's
        // item-child click listener.
        helper.addOnClickListener(R.id.btn_item_gallery_check)
    }
}
