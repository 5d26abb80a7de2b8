/*
 * Runs a multi-select image picker. GalleryDataModel loads images and folders, and reports back
 * through mGalleryResultCallback, which fills a three-column grid or a dropdown folder list. The
 * picks live in mCheckedData in the order they were made, capped by the shared maxNum. On
 * completion, their paths are posted as an EventCamResult over EventBus. The folder list comes
 * from a ViewStub that is inflated on the first header tap, before any folder query, and it opens
 * and closes through the debounced, animated switchFolderList; EventBus stays registered from
 * onCreate until onDestroy.
 */
package com.soldador.axxolcomm.media.gallery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.soldador.axxolcomm.R
import com.soldador.axxolcomm.media.cam.entity.EventCamResult
import com.soldador.axxolcomm.media.gallery.adapter.GalleryFolderAdapter
import com.soldador.axxolcomm.media.gallery.adapter.GalleryFolderDecoration
import com.soldador.axxolcomm.media.gallery.adapter.GalleryItemDecoration
import com.soldador.axxolcomm.media.gallery.adapter.GalleryListAdapter
import com.soldador.axxolcomm.media.gallery.model.GalleryDataModel
import com.soldador.axxolcomm.media.gallery.model.entity.EventPreviewHandle
import com.soldador.axxolcomm.media.gallery.model.entity.ImageEntity
import com.soldador.axxolcomm.media.gallery.model.entity.ImageFolder
import com.soldador.axxolcomm.media.util.PhotoDataTransHelper
import com.soldador.axxolcomm.utils.ReportLog
import com.solvadex.utils.ToastUtil
import com.solvadex.utils.TypeValue
import com.gstudentlib.base.BaseActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides its own result, it also finishes when an EventCamResult of type 3 arrives from another
 * screen.
 */
class GalleryActivity : BaseActivity(), View.OnClickListener {

    //图片列表加载器
    private var mModel : GalleryDataModel? = null
    //预览列表适配器
    private var mAdapter : GalleryListAdapter? = null
    /**
     * Created lazily in updateFolderData on the first folder load, and kept for later loads.
     */
    private var mAdapterFolder: GalleryFolderAdapter? = null
    //点击间隔
    private var lastClickTime: Long = 0
    //动画播放标识
    private var isAnimRunning: Boolean = false
    //文件夹列表展开标识
    private var isFolderListOpen: Boolean = false
    //渐变动画
    private var alpha: ViewPropertyAnimatorCompat? = null
    //旋转动画
    private var rotate: RotateAnimation? = null
    //平移动画
    private var trans: TranslateAnimation? = null
    //弹出文件夹列表背景布
    private lateinit var viewFrame: View
    //文件夹列表
    private lateinit var recyclerFolder: RecyclerView

    companion object {
        /**
         * Kept in the companion, so it is shared by all instances, and initData overwrites it only
         * when the launching intent carries "max". A launch without the extra keeps whatever value
         * the last launch set.
         */
        var maxNum: Int = 5
        /**
         * The picked paths come back through EventBus in onClickedFinished, not through an
         * activity result.
         */
        fun startMe(activity: Activity, reqCode: Int, maxNum:Int = 5){
            val intent = Intent(activity, GalleryActivity::class.java)
            intent.putExtra("max", maxNum)
            activity.startActivityForResult(intent, reqCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter transition, mirrored by the exit transition set in finish().
        overridePendingTransition(R.anim.axxtolbase_cam_activity_portrait_in, R.anim.axxtolbase_cam_activity_no)
        setContentView(R.layout.axxtolbase_activity_gallery)
        // Registration comes before initData so the subscribers below are active as soon as
        // loading starts; onDestroy unregisters.
        EventBus.getDefault().register(this)
        initListener()
        initData()
    }

    override fun initView() {
        super.initView()
        // The grid is set up here, but its adapter is only attached in updateData when the first
        // image result arrives.
        initRecyclerView()
        //初始选中“最近项目”
        findViewById<TextView>(R.id.tv_gallery_title_folder_name)?.text = "最近项目"
    }

    private fun initStubFolderView() {
        // ViewStub.inflate may run only once, because the stub removes itself from the hierarchy,
        // so later header taps return here.
        if(::recyclerFolder.isInitialized) return
        val viewStubList = findViewById<ViewStub>(R.id.stub_gallery_folder)
        val viewGallery = viewStubList.inflate()
        viewFrame = viewGallery.findViewById(R.id.view_gallery_frame)
        recyclerFolder = viewGallery.findViewById(R.id.recycler_view_gallery_folder)
        // INVISIBLE rather than GONE keeps both views in layout, so recyclerFolder gets a measured
        // height that switchFolderList uses as its slide distance.
        viewFrame.visibility = View.INVISIBLE
        recyclerFolder.visibility = View.INVISIBLE

        initFolderRecycler()
        // Tapping the dimmed backdrop closes the list.
        viewFrame.setOnClickListener(this)
    }

    /**
     * 初始化相册文件夹列表
     */
    private fun initFolderRecycler() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerFolder.layoutManager = layoutManager

        recyclerFolder.addItemDecoration(GalleryFolderDecoration())
    }

    /**
     * 初始化图片列表
     */
    private fun initRecyclerView() {
        // Three columns with 10 dp spacing; the column count given to the decoration matches the
        // GridLayoutManager span.
        findViewById<RecyclerView>(R.id.recycler_view_gallery)
            ?.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_view_gallery)
            ?.addItemDecoration(GalleryItemDecoration(3, TypeValue.dp2px(10f)))
        // 防止item闪烁
        findViewById<RecyclerView>(R.id.recycler_view_gallery).itemAnimator = null
    }

    private fun initListener() {
        findViewById<FrameLayout>(R.id.fl_gallery_title_back)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_gallery_title_folder)?.setOnClickListener(this)
        findViewById<TextView>(R.id.btn_gallery_title_done)?.setOnClickListener(this)
    }

    /**
     * Every branch dismisses the loading dialog, since each request path shows it before or around
     * the query.
     */
    private val mGalleryResultCallback: GalleryResultCallback = object :GalleryResultCallback {
        override fun onLoadedFolder(result: MutableList<ImageFolder>) {
            dismissLoadingProgressDialog()
            updateFolderData(result)
            // 展开相册文件夹列表
            setRecyclerHeight(result)
            // The folder query is only issued while the list is closed, so this call opens it once
            // the rows and height are set.
            switchFolderList()
        }

        override fun onLoaded(result: MutableList<ImageEntity>) {
            dismissLoadingProgressDialog()
            updateData(result)
        }

        override fun onLoadError() {
            dismissLoadingProgressDialog()
            ToastUtil.showToast("加载图片失败!!!")
        }
    }

    private fun initData() {
        if (intent != null && intent.hasExtra("max")) {
            // The null-safe fallback to 5 only applies when the extra exists; otherwise maxNum is
            // left untouched.
            maxNum = intent?.getIntExtra("max", 5)?:5
        }
        // Start-up order: create the model, give it the context and callback, then ask for the
        // "recent" set that matches the initial title.
        mModel = GalleryDataModel()
        mModel?.init(this)
        mModel?.setGalleryResultCallback(mGalleryResultCallback)
        mModel?.query("recent", "recent")
        showLoadingProgressDialog()
        // mCheckedData is a property initialised at construction, so it is already a non-null
        // empty list here even though it is declared further down.
        mModel?.setChosenData(mCheckedData)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.fl_gallery_title_back ->{
                //退出相册
                exitPage()
            }
            R.id.ll_gallery_title_folder ->{
                // 弹出相册文件夹列表
                initStubFolderView()
                // While closed, the list opens later in onLoadedFolder after fresh folder data
                // arrives; while open, the tap closes it directly.
                if (!isFolderListOpen) {
                    // 数据源加载
                    mModel?.queryFolder()
                }else{
                    switchFolderList()
                }
            }
            R.id.view_gallery_frame ->{
                // 收起相册文件夹列表
                switchFolderList()
            }
            R.id.btn_gallery_title_done ->{
                //完成操作
                onClickedFinished()
            }
        }
    }

    /**
     * 完成按钮点击
     */
    private fun onClickedFinished() {
        // An empty selection does not post a result and leaves the page open.
        if (mCheckedData.size <= 0) {
            ToastUtil.showToast("请至少选择一张图片")
            return
        }
        val picPathList = ArrayList<String>()
        // Paths are collected in selection order, which matches the 1-based numbers set by
        // refreshNum.
        for(item in mCheckedData){
            picPathList.add(item.path)
        }
        //向上一个页面发送结果
        EventBus.getDefault().post(EventCamResult(true, 1, picPathList))
        exitPage()
    }

    /**
     * 退出相册
     */
    private fun exitPage() {
        finish()
    }

    private fun updateFolderData(result:MutableList<ImageFolder>){
        // Folder results are dropped if the stub was never inflated; in practice the header tap
        // inflates it before queryFolder runs.
        if(!::recyclerFolder.isInitialized) return
        if (mAdapterFolder == null) {
            // Starts with no data; setNewData below supplies the rows.
            mAdapterFolder = GalleryFolderAdapter(R.layout.axxtolbase_item_gallery_folder, null)
            recyclerFolder.adapter = mAdapterFolder
            mAdapterFolder?.setOnItemClickListener(mFolderClickListener)
        }
        //根据result选择加载的相册数据
        mAdapterFolder?.setNewData(result)
    }

    private fun updateData(result: MutableList<ImageEntity>) {
        // The adapter and its two listeners are attached once; later results only swap the data.
        if (mAdapter == null) {
            mAdapter = GalleryListAdapter(R.layout.axxtolbase_item_gallery, null)
            findViewById<RecyclerView>(R.id.recycler_view_gallery)?.adapter = mAdapter
            mAdapter?.setOnItemClickListener(mItemClickListener)
            mAdapter?.setOnItemChildClickListener(mItemChildClickListener)
        }
        //根据result选择加载的相册数据
        mAdapter?.setNewData(result)
    }

    private val mFolderClickListener: BaseQuickAdapter.OnItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            if (isAnimRunning) return
            val data = mAdapterFolder?.data?: return
            val imageFolderItem = data[position]?: return
            // Tapping the folder that is already selected just closes the list without reloading.
            if (mAdapterFolder != null && mAdapterFolder!!.checkedPos == position) {
                switchFolderList()
                return
            }
            mAdapterFolder?.setCheckedPos(position)
            // A full refresh redraws both the previously checked row and the new one.
            mAdapterFolder?.notifyDataSetChanged()
            switchFolderList()
            //让相册文件夹名称设置为当前选择的值
            val tvFolderName = findViewById<TextView?>(R.id.tv_gallery_title_folder_name)
            tvFolderName?.text = imageFolderItem.folderName.orEmpty()
            //数据源加载
            if(position == 0){
                mModel?.query("recent", imageFolderItem.folderId)
                showLoadingProgressDialog()
            }else {
                mModel?.query("images", imageFolderItem.folderId)
                showLoadingProgressDialog()

            }
        }
    }

    /**
     * Sizes the dropdown to its rows: 49 dp per row plus 1 dp for each of the n+1 dividers, capped
     * at 431 dp. For example, 5 folders give 5×49 + 6×1 = 251 dp, while 9 give 441 + 10 = 451 dp,
     * which is cut to 431 dp. An empty or null list leaves the height unchanged.
     */
    private fun setRecyclerHeight(result:MutableList<ImageFolder>?){
        try {
            if(result == null || result.isEmpty()) return
            //RecyclerView一个item的高度
            val itemHeight = TypeValue.dp2px(49f)
            //总高度
            var height: Int = itemHeight * result.size + TypeValue.dp2px(1f)*(result.size+1)
            if(height < 0 || height == 1) return
            //max
            val maxHeight = TypeValue.dp2px(431f)
            if (height > maxHeight) height = maxHeight
            var layoutParams: ViewGroup.LayoutParams? = recyclerFolder.layoutParams
            layoutParams?.height = height
            // Setting layoutParams again is what triggers a relayout with the new height.
            recyclerFolder.layoutParams  = layoutParams
            recyclerFolder.setBackgroundResource(R.drawable.axxtolbase_bg_gallery_folder)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private val mItemClickListener: BaseQuickAdapter.OnItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
        openPreviewPage(position)
    }


    private fun openPreviewPage(pos: Int) {
        val data = mAdapter?.data
        // The position must fall inside the current grid data.
        if (data != null && !data.isEmpty() && pos < data.size) {
            // 用工具类传递数据
            PhotoDataTransHelper.setListData(data)
            PhotoDataTransHelper.setChosenData(mCheckedData)
            GalleryPreviewActivity.startMe(this, pos)
        }
    }
    private val mItemChildClickListener: BaseQuickAdapter.OnItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            if (view?.id == R.id.btn_item_gallery_check) {
                // The child-click adapter is the grid adapter, whose items are ImageEntity.
                val entity = adapter?.data?.get(position) as ImageEntity
                val isChecked = entity.checked
                // Captured before the change so the check below can tell when the count drops out
                // of the full state.
                val oldCount = mCheckedData.size
                if (isChecked) {
                    // 若是存在，则移除
                    mCheckedData.remove(entity)
                    // A removed item's number is cleared; refreshNum renumbers the items that
                    // remain.
                    entity.index = 0
                } else {
                    // Adding is refused once the limit is reached, e.g. with maxNum 5 and 5
                    // picked, a sixth tap only shows the toast.
                    if (mCheckedData.size >= maxNum) {
                        ToastUtil.showToast("最多只能选择" + maxNum + "个图片")
                        return
                    }
                    // 若是不存在，则加入
                    mCheckedData.add(entity)
                }
                entity.checked = !isChecked
                //刷新图标显示
                mAdapter?.setChosenNum(mCheckedData.size)
                adapter?.notifyItemChanged(position)
                //设置选中图片顺序
                refreshNum(adapter)
                val checkedNum = mCheckedData.size
                // 原选择数是max
                // 现选择比max少，刷新全部
                if (checkedNum >= maxNum || oldCount == maxNum && checkedNum == maxNum - 1) {
                    //打破mAdapter.notifyItemChanged(position)！！！
                    //不然选中i，又取消i的时候，只有i这一个item刷新了，而其他未刷新！！！
                    //必须这么做！！！
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    //定义自己的图片列表
    private val mCheckedData: ArrayList<ImageEntity> = ArrayList<ImageEntity>()

    /**
     * Resyncs the grid after changes made in the preview screen: it refreshes the reported
     * position and every row still selected, updates the chosen count, then applies the same
     * full-refresh rule as the grid's check button, using the event's oldCount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventPreviewHandle) {
        val oldCount = event.oldCount
        val position = event.position
        val newCount = mCheckedData.size
        mAdapter?.notifyItemChanged(position)
        //不影响，同步刷新已选中item
        for (i in 0 until newCount) {
            val item: ImageEntity = mCheckedData[i]
            // indexOf compares by equals, so a selected entity that is not in the current folder's
            // data is skipped.
            val index = mAdapter?.getData()?.indexOf(item) ?: -1
            if (index != -1) {
                mAdapter?.notifyItemChanged(index)
            }
        }
        //刷新 下方显示数字
        mAdapter?.setChosenNum(newCount)
        // 原选择数是max
        // 现选择比max少，刷新全部
        if (newCount >= maxNum || oldCount == maxNum && newCount == maxNum - 1) {
            //打破mAdapter.notifyItemChanged(position)！！！
            //不然选中i，又取消i的时候，只有i这一个item刷新了，而其他未刷新！！！
            //必须这么做！！
            mAdapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventCamResult) {
        ReportLog.log(TAG, "event=$event")
        // Only type 3 closes this page; other results are just logged.
        if(event.type == 3){
            finish()
        }
    }

    /**
     * Renumbers every selected item 1, 2, 3… by selection order and rebinds its row if it is in
     * the adapter's current data. For example, un-picking the first of three turns the remaining
     * numbers 2 and 3 into 1 and 2.
     */
    private fun refreshNum(adapter: BaseQuickAdapter<*, *>?) {
        val newCount = mCheckedData.size
        var i = 0
        while (i < newCount) {
            val item: ImageEntity = mCheckedData[i]
            item.index = i + 1 //内部+1，序号从1开始显示！！！！！！！！！！！！
            val index: Int = adapter?.data?.indexOf(item) ?: -1
            if (index != -1 && adapter != null) {
                adapter.notifyItemChanged(index)
            }
            ++i
        }
    }

    /**
     * 打开或关闭相册文件夹列表
     */
    private fun switchFolderList() {
        val time = System.currentTimeMillis()
        //防止重复点击，间隔为500ms
        if (time - lastClickTime < 500)  return
        lastClickTime = time
        isFolderListOpen = !isFolderListOpen
        if (isFolderListOpen) {
            // The views are made visible before the slide starts; the closing branch hides them
            // only after its slide ends.
            viewFrame.visibility=View.VISIBLE
            recyclerFolder.visibility=View.VISIBLE
            rotate?.cancel()
            findViewById<ImageView?>(R.id.iv_gallery_title_folder_arrow)?.clearAnimation()
            //以自身中心点为中心旋转
            rotate = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate?.duration = 300
            // fillAfter keeps the arrow at 180° once the rotation ends; without it, the arrow
            // snaps back.
            rotate?.fillAfter = true
            findViewById<ImageView>(R.id.iv_gallery_title_folder_arrow).startAnimation(rotate)
            alpha?.cancel()
            // The backdrop fades from fully transparent to opaque over the same 300 ms as the
            // slide.
            viewFrame.alpha = 0f
            alpha = ViewCompat.animate(viewFrame).alpha(1f)
            alpha?.setDuration(300)
            alpha?.start()
            // The list starts one full height above its resting place and slides down to 0, e.g. a
            // height of 600 px gives a start at −600.
            val fromYDelta: Float = -recyclerFolder.height.toFloat()
            //动画的起始位置：以图像原始位置为参照原点(0,0)开始。
//B:目标的x轴位置：以原始位置为原点开始移动。
//C:起始的y轴位置
//D:目标的y轴位置
            trans?.cancel()
            recyclerFolder.clearAnimation()
            trans = TranslateAnimation(0f, 0f, fromYDelta, 0f)
            trans?.duration = 300
            trans?.setInterpolator(DecelerateInterpolator())
            trans?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    isAnimRunning = true
                }

                override fun onAnimationEnd(animation: Animation?) {
                    isAnimRunning = false
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    isAnimRunning = true
                }
            })
            recyclerFolder.startAnimation(trans)
        } else {
            rotate?.cancel()
            findViewById<ImageView?>(R.id.iv_gallery_title_folder_arrow)?.clearAnimation()
            // Continues from 180° to 360° so the arrow turns the same way and ends visually
            // upright.
            rotate = RotateAnimation(180f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate?.duration = 200
            //必须设置，否则回到原始位置
            rotate?.fillAfter = true
            findViewById<ImageView>(R.id.iv_gallery_title_folder_arrow).animation = rotate
            rotate?.start()
            alpha?.cancel()
            viewFrame.alpha = 1f
            alpha = ViewCompat.animate(viewFrame).alpha(0f)
            alpha?.setDuration(200)
            alpha?.start()
            // Closing reverses the opening: the list slides up by its own height over 200 ms.
            val toYDelta:Float = -recyclerFolder.height.toFloat()
            recyclerFolder.clearAnimation()
            trans?.cancel()
            trans = TranslateAnimation(0f, 0f, 0f, toYDelta)
            trans?.duration = 200
            trans?.setInterpolator( DecelerateInterpolator());
            trans?.setAnimationListener(object :Animation.AnimationListener{
                override fun onAnimationRepeat(p0: Animation?) {
                    isAnimRunning = true
                }

                override fun onAnimationEnd(p0: Animation?) {
                    isAnimRunning = false
                    // Hiding the views only after the slide ends keeps the list drawn while it
                    // moves, and stops the backdrop from catching taps once it is closed.
                    recyclerFolder.visibility=View.GONE
                    viewFrame.visibility=View.GONE
                }

                override fun onAnimationStart(p0: Animation?) {
                    isAnimRunning = true
                }
            })
            recyclerFolder.startAnimation(trans)
        }
    }

    override fun finish() {
        super.finish()
        // Exit transition, mirroring the enter transition set in onCreate.
        overridePendingTransition(R.anim.axxtolbase_cam_activity_no, R.anim.axxtolbase_cam_activity_portrait_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        //清理动画
        alpha?.cancel()
        trans?.cancel()
        rotate?.cancel()
        //清理图标颜色
        findViewById<ImageView>(R.id.iv_gallery_title_folder_arrow)?.clearColorFilter()
        // The folder view exists only if the header was tapped at least once.
        if (::recyclerFolder.isInitialized) {
            recyclerFolder.clearAnimation()
        }
        //清理model
        mModel?.destroy()
        EventBus.getDefault().unregister(this)
    }
}
