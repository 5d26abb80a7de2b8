/*
 * Shows one picture from PhotoDataTransHelper.listData at the position given in the intent, and
 * toggles its pick in PhotoDataTransHelper.chosenData, the lists it shares with the gallery. Both
 * lists must be set before startMe. If the position has no item, the page finishes. After each
 * toggle it renumbers every pick, redraws its check button and posts EventPreviewHandle on the
 * default EventBus.
 */
package com.soldador.axxolcomm.media.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.gstudentlib.base.BaseActivity
import com.solvadex.utils.ToastUtil
import com.soldador.axxolcomm.R
import com.soldador.axxolcomm.media.gallery.model.entity.EventPreviewHandle
import com.soldador.axxolcomm.media.util.PhotoDataTransHelper
import org.greenrobot.eventbus.EventBus

/**
 * One picture of the gallery, large, with its check button: picking or dropping it here changes
 * the gallery's picks, and the gallery hears of it (EventPreviewHandle).
 */
class GalleryPreviewActivity : BaseActivity() {

    companion object {
        /**
         * The position travels as the "position" extra, which initView reads back with a default
         * of 0.
         */
        fun startMe(activity: Activity, position: Int) {
            activity.startActivity(Intent(activity, GalleryPreviewActivity::class.java).putExtra("position", position))
        }
    }

    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.axxtolbase_activity_gallery_preview)
    }

    override fun initView() {
        position = intent.getIntExtra("position", 0)
        // An out-of-range position closes the page instead of showing it.
        val item = PhotoDataTransHelper.listData.getOrNull(position) ?: return finish()
        Glide.with(this).load(item.path).into(findViewById<ImageView>(R.id.iv_gallery_preview))
        findViewById<ImageView>(R.id.iv_gallery_preview_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.btn_gallery_preview_check).setOnClickListener { toggle() }
        showCheck()
    }

    private fun toggle() {
        val item = PhotoDataTransHelper.listData.getOrNull(position) ?: return
        val chosen = PhotoDataTransHelper.chosenData
        val oldCount = chosen.size
        // Unpicking resets index to 0, the value of a picture that is not picked.
        if (item.checked) {
            chosen.remove(item)
            item.index = 0
        } else {
            // The limit is checked only when adding. At the limit a toast is shown, nothing
            // changes and no event is posted.
            if (chosen.size >= GalleryActivity.maxNum) {
                ToastUtil.showToast("最多只能选择" + GalleryActivity.maxNum + "个图片")
                return
            }
            chosen.add(item)
        }
        // checked is flipped only after the list has changed, so a refused add leaves it as it
        // was.
        item.checked = !item.checked
        // Picks are renumbered from 1 in list order, so gaps close. With A, B and C picked as 1, 2
        // and 3, dropping B leaves A as 1 and C as 2.
        chosen.forEachIndexed { i, picked -> picked.index = i + 1 }
        showCheck()
        val event = EventPreviewHandle()
        // The size before this toggle, so it is one more or one less than chosen.size now.
        event.oldCount = oldCount
        event.position = position
        EventBus.getDefault().post(event)
    }

    private fun showCheck() {
        val item = PhotoDataTransHelper.listData.getOrNull(position) ?: return
        val check = findViewById<TextView>(R.id.btn_gallery_preview_check)
        check.isSelected = item.checked
        // The pick number is shown only while the picture is picked, and the text is empty
        // otherwise.
        check.text = if (item.checked) item.index.toString() else ""
    }
}
