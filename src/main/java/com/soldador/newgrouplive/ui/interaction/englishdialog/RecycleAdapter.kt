/*
 * Shows a two-sided English dialog in a RecyclerView, with one bubble per VoiceTopicOptionsBean,
 * placed on the left or right according to its isLeft flag. getItemViewType turns that flag into a
 * view type, and onCreateViewHolder inflates the matching layout. FollowReadViewHolder then looks
 * up only that side's views, so the other side's fields stay null; this is why onBindViewHolder
 * reaches every view through ?. calls. The left side takes its avatar and name from the RoomModel
 * singleton. The right side uses the student's own avatar and a fixed label. Both sides take their
 * text, read state and score from the list entry.
 */
package com.soldador.newgrouplive.ui.interaction.englishdialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.soldador.newgrouplive.R
import com.soldador.newgrouplive.config.RoomModel
import com.soldador.newgrouplive.service.entity.InteractTopicDetailEntity

class RecycleAdapter(
    private val mContext: Context,
    private val mList: ArrayList<InteractTopicDetailEntity.VoiceTopicOptionsBean>
) : RecyclerView.Adapter<RecycleAdapter.FollowReadViewHolder>() {

    /**
     * Left and right are the only two view types, and any value other than Left is handled as the
     * right side by both onCreateViewHolder and the holder.
     */
    companion object {
        private const val Left = 2
        private const val right = 1

        /**
         * Loads imageUrl into view as a circle, showing the placeholder while loading and the
         * error drawable on failure; skipMemoryCache(true) makes each bind reload from the disk
         * cache or network, and a null context or view throws at the !! checks.
         */
        fun loadCircleImage(context: Context?, imageUrl: String?, view: ImageView?) {
            val circleRequestOptions = RequestOptions.bitmapTransform(CircleCrop())
            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .error(R.drawable.new_live_empty_small)
                .placeholder(R.drawable.new_live_empty_small)
                .fitCenter()
            Glide.with(context!!)
                .load(imageUrl)
                .apply(options)
                .apply(circleRequestOptions)
                .into(view!!)
        }
    }

    /**
     * The same viewType is passed to the holder so that it looks up only the ids present in the
     * layout inflated here.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FollowReadViewHolder {
        val view: View
        view = if (viewType == Left) {
            LayoutInflater.from(mContext).inflate(
                R.layout.newlive_item_recycle_left,
                viewGroup, false
            )
        } else {
            LayoutInflater.from(mContext)
                .inflate(R.layout.newlive_item_recycle_right, viewGroup, false)
        }
        return FollowReadViewHolder(view, viewType, mContext)
    }

    override fun onBindViewHolder(followReadViewHolder: FollowReadViewHolder, position: Int) {
        val entity = mList[position]
        // Recycled holders of the same type are reused across positions, so every view state set
        // in a branch must be set again on each bind.
        if (getItemViewType(position) == Left) {
            loadCircleImage(
                mContext,
                RoomModel.getInstance().opponentAxgStudentUrl,
                followReadViewHolder.iv_user_eda
            )
            var opponentAxgStudentName = RoomModel.getInstance().opponentAxgStudentName
            // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the
            // default name resource.
            if (TextUtils.isEmpty(RoomModel.getInstance().opponentAxgStudentName)) {
                opponentAxgStudentName =
                    mContext.resources.getString(R.string.newlive_english_dialog_default_name)
            }
            followReadViewHolder.tv_name_eda?.text = opponentAxgStudentName
            followReadViewHolder.rl_content_bg_eda?.setContent(entity.textContent)
            followReadViewHolder.rl_content_bg_eda?.isReadIng(entity.isRead)
            // Only a null aiScore hides the score; an empty string stays visible with blank text.
            followReadViewHolder.tv_score_eda?.visibility =
                if (entity.aiScore == null) View.GONE else View.VISIBLE
            followReadViewHolder.tv_score_eda?.text = entity.aiScore
            val voiceEda = followReadViewHolder.voice_eda
            // The voice animation plays only while this entry is being read; otherwise it is
            // hidden, rewound to frame 0 and cancelled, so a reused holder does not keep animating
            // a previous item.
            if (entity.isRead) {
                voiceEda?.playAnimation()
                voiceEda?.setVisibility(View.VISIBLE)
            } else {
                voiceEda?.visibility = View.GONE
                voiceEda?.progress = 0f
                voiceEda?.cancelAnimation()
            }
        } else {
            // The right side has no voice animation view, so only the read state passed to the
            // text view reflects reading there.
            loadCircleImage(
                mContext,
                RoomModel.getInstance().getStudentAvatar(),
                followReadViewHolder.iv_user_eda_right
            )
            followReadViewHolder.tv_name_eda_right?.text =
                mContext.resources.getString(R.string.newlive_english_dialog_me)
            followReadViewHolder.rl_content_bg_eda_right?.setContent(entity.textContent)
            followReadViewHolder.rl_content_bg_eda_right?.isReadIng(entity.isRead)
            followReadViewHolder.tv_score_eda_right?.visibility =
                if (entity.aiScore == null) View.GONE else View.VISIBLE
            followReadViewHolder.tv_score_eda_right?.text = entity.aiScore
        }
    }

    /**
     * mList is the caller's list, held without copying, so changes to it show up only after the
     * adapter is notified.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * For example, an entry with isLeft true gives Left (2), and any other entry gives right (1).
     */
    override fun getItemViewType(position: Int): Int {
        return if (mList[position].isLeft) {
            Left
        } else {
            right
        }
    }

    /**
     * All fields are nullable because only the group for the holder's own view type is ever
     * assigned.
     */
    class FollowReadViewHolder : RecyclerView.ViewHolder {
        var iv_user_eda: ImageView? = null
        var tv_name_eda: TextView? = null
        var tv_score_eda: TextView? = null
        var voice_eda: LottieAnimationView? = null
        var rl_content_bg_eda: EnglishDialogTextView? = null

        //右边
        var iv_user_eda_right: ImageView? = null
        var tv_name_eda_right: TextView? = null
        var tv_score_eda_right: TextView? = null
        var rl_content_bg_eda_right: EnglishDialogTextView? = null

        /**
         * Any viewtype other than Left looks up the _right ids; an id missing from the inflated
         * layout yields null, which the bind code then skips.
         */
        constructor(itemView: View, viewtype: Int, mContext: Context) : super(itemView) {
            if (viewtype == Left) {
                iv_user_eda = itemView.findViewById<ImageView>(R.id.iv_user_eda)
                tv_name_eda = itemView.findViewById<TextView>(R.id.tv_name_eda)
                tv_score_eda = itemView.findViewById<TextView>(R.id.tv_score_eda)
                voice_eda = itemView.findViewById<LottieAnimationView>(R.id.voice_eda)
                rl_content_bg_eda =
                    itemView.findViewById<EnglishDialogTextView>(R.id.rl_content_bg_eda)
            } else {
                iv_user_eda_right = itemView.findViewById<ImageView>(R.id.iv_user_eda_right)
                tv_name_eda_right = itemView.findViewById<TextView>(R.id.tv_name_eda_right)
                tv_score_eda_right = itemView.findViewById<TextView>(R.id.tv_score_eda_right)
                rl_content_bg_eda_right =
                    itemView.findViewById<EnglishDialogTextView>(R.id.rl_content_bg_eda_right)
            }
        }
    }
}
