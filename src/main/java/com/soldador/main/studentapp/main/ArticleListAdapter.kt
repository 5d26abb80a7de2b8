/*
 * Fills each row of an article recommendation list with a title, a description, a cover image and
 * a click handler. A cover source containing "local:" is treated as a drawable name packaged with
 * the app, and any other source is passed to the fragment's image loader as-is. A click on a row
 * that has a landing URL first records the click in the shared Constants fields and in the BI
 * service. It then asks NativeManager whether the URL should open in the web page. If so, it
 * routes to "/base/GSWeb" through ARouter and can attach share data.
 */
package com.soldador.main.studentapp.main

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonAdapter
import com.soldador.base.entity.GSHelloRecommend
import com.soldador.base.global.Constants
import com.soldador.base.impl.BIServiceImpl
import com.soldador.base.web.core.NativeManager
import com.soldador.base.web.entity.ShareEntity
import com.soldador.main.R
import java.util.HashMap

@Suppress("LocalVariableName", "RedundantLambdaArrow")
class ArticleListAdapter(
    list: List<GSHelloRecommend>,
    private val fragment: RecommendFragment,
    context: Context, layoutId: Int
) :
    CommonAdapter<GSHelloRecommend>(context, layoutId, list) {
    override fun onUpdate(helper: BaseAdapterHelper, item: GSHelloRecommend, position: Int) {
        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_des, item.description)
        val iv_pic = helper.getView<ImageView>(R.id.iv_pic)
        // The check is contains, not startsWith. For "local:banner_1", "banner_1" is looked up as
        // a drawable name in this app's package. getIdentifier returns 0 when no such drawable
        // exists.
        if (item.cover_Src.contains("local:")) {
            val resourceStr = item.cover_Src.replace("local:", "")
            val id = fragment.resources.getIdentifier(resourceStr, "drawable", mContext.packageName)
            fragment.loadImage(id, iv_pic, R.drawable.default_soldador_here)
        } else {
            fragment.loadImage(item.cover_Src, iv_pic, R.drawable.default_soldador_here)
        }
        helper.setOnClickListener(R.id.ll_con) {
            // The listener is still attached to rows with no landing URL, but tapping them does
            // nothing: no statistics are recorded and no navigation happens.
            if (TextUtils.isEmpty(item.template_Url)) {
                return@setOnClickListener
            }
            //BI统计信息
            Constants.bp_ac_id = item.id
            // The position is zero-based, so the slot number shown is one higher: the row at
            // position 0 is labelled slot 1.
            Constants.bp_ac_place = "文章${position + 1}广告位"
            val mapBI = HashMap<String, String>()
            mapBI["place"] = "文章${position + 1}广告位"
            mapBI["act_id"] = item.id
            BIServiceImpl.getInstance().collectClick("adv_art", 151, mapBI)
            // 统计结束
            if (NativeManager.isJump2Web(
                    item.template_Url, fragment.activity, "二屏常驻广告位落地页", "2_ad${position + 1}"
                )
            ) {
                val postcard = ARouter.getInstance()
                    .build("/base/GSWeb")
                    .withString("url", item.template_Url)
                // Sharing is enabled only by the exact string "1". In that case the postcard also
                // carries type "2" and a ShareEntity under the key "3", built from the item's
                // share fields.
                if (!TextUtils.isEmpty(item.shareable) && item.shareable.equals("1")) {
                    postcard.withString("type", "2")
                    val shareEntity = ShareEntity()
                    shareEntity.desc = item.share_desc
                    shareEntity.title = item.share_title
                    shareEntity.icon = item.share_thumb
                    shareEntity.url = item.share_url
                    postcard.withSerializable("3", shareEntity)
                }
                // These globals are set only on the web route, right before navigation() is
                // called. For position 2 the values are "2_ad3" and "2_ad3_share".
                Constants.EVENT_NAME = "二屏常驻广告位落地页"
                Constants.TYPE_NAME = "2_ad${position + 1}"
                Constants.SHARE_TYPE_VALUE = "2_ad${position + 1}_share"
                postcard.navigation()
            }
        }
    }

}
