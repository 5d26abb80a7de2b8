/*
 * Routed screen that lists the handouts for one lesson of a class. The title and the query depend
 * on intent extras. A GET request to api/Class/Handouts returns a response that is parsed into
 * GSHandout items. Results and failures are posted to the main thread through handler before the
 * adapter or empty view is touched. Tapping a row opens a PDF viewer for type 1 items and a web
 * page route for any other type. The empty view offers a retry that repeats the same request.
 */
package com.soldador.study.ui.handout

import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.global.RoutePath
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.classic.adapter.BaseAdapterHelper
import com.classic.adapter.CommonRecyclerAdapter
import com.soldador.base.entity.GSHandout
import com.soldador.base.global.Constants
import com.soldador.base.global.appendServerUrl
import com.soldador.base.mvc.BaseActivity
import com.soldador.base.net.GSOkHttpUtil
import com.soldador.base.utils.BaseUtils
import com.soldador.base.utils.EmptyViewUtils
import com.soldador.base.utils.GSRemoteDataUtil
import com.soldador.base.utils.ScreenUtils
import com.soldador.study.R
import okhttp3.Call
import okhttp3.Response
import java.io.IOException
import java.util.HashMap

@Route(path = RoutePath.handoutList)
class HandoutListActivity : BaseActivity() {
    /**
     * Replaced whole on each successful load. The adapter keeps its own copy, filled through clear
     * and addAll.
     */
    var list: List<GSHandout> = ArrayList<GSHandout>()
    var adapter: CommonRecyclerAdapter<GSHandout>? = null
    /**
     * Set in initView and read by the posted callbacks that decide whether the empty view shows.
     */
    private var con_no_data:View? = null
    var type: String? = null
    var classCode: String? = null
    var lessonNo = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handout_list)
        // Must run before initData, because the request callbacks use adapter and con_no_data.
        initView()
        initData()
    }

    override fun initView() {
        super.initView()
        ScreenUtils.setBarPadding(context, findViewById<ConstraintLayout>(R.id.main_layout))
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recy_view).layoutManager = LinearLayoutManager(context)
        initAdapter()
        findViewById<RecyclerView>(R.id.recy_view).adapter = adapter
        con_no_data = findViewById(R.id.con_no_data)
    }

    private fun initAdapter() {
        adapter = object : CommonRecyclerAdapter<GSHandout>(context, R.layout.item_handout, list) {
            override fun onUpdate(helper: BaseAdapterHelper?, item: GSHandout?, position: Int) {
                val iv = helper?.getView<ImageView>(R.id.iv_tag)
                // Only type 1 gets the PDF icon. Any other type, or a null item, gets the video
                // icon.
                if (item?.type == 1) {
                    iv?.setImageResource(R.drawable.handout_pdf)
                } else {
                    iv?.setImageResource(R.drawable.handout_mp4)
                }
                helper?.setText(R.id.stv_title, item?.title?:"")
                helper?.setText(R.id.tv_time,"发布时间："+item?.publishedOn)

                helper?.setOnClickListener(R.id.con_ll) {
                    BaseUtils.sendBP("查看讲义资料",null)
                    // A type 1 item opens PDFActivity with its url, its title and its download
                    // flag passed as canShare. Any other type goes to the "/base/GSWeb" route with
                    // type "4" and the url, or an empty string if the url is null.
                    if (item?.type == 1) {
                        val intent = Intent(context, PDFActivity::class.java)
                        intent.putExtra("data",item.url)
                        intent.putExtra("title",item.title)
                        intent.putExtra("canShare",item.isDownloadable)
                        startActivity(intent)
                    } else {
                        val postcard = ARouter.getInstance().build("/base/GSWeb")
                                .withString("type", "4")
                        postcard.withString("url", item?.url?:"").navigation()
                    }
                }
            }
        }
    }

    private fun initData() {
        // A missing extra becomes an empty string, so it falls through to the third title, as does
        // any value other than "1" or "2".
        type = intent.getStringExtra("type") ?: ""
        if(type == "1"){
            findViewById<TextView>(R.id.tv_title_text).text = "课程讲义"
        }else if(type == "2"){
            findViewById<TextView>(R.id.tv_title_text).text = "陪护资料"
        }else{
            findViewById<TextView>(R.id.tv_title_text).text = "课堂补充"
        }
        classCode = intent.getStringExtra("classCode")
        // classCode may stay null and is then put into the query map as null. A missing lessonNo
        // is sent as an empty string.
        lessonNo = intent.getStringExtra("lessonNo") ?: ""
        requestListData()
    }

    /**
     * Called on open and again from each retry callback, each time with the same fields.
     */
    private fun requestListData() {
        val param = HashMap<String, String?>()
        param["classCode"] = classCode
        param["lessonNo"] = lessonNo
        param["type"] = type
        param["channel"] = Constants.getChannel()
        // The callbacks may arrive off the main thread, which is why every UI change below goes
        // through handler.post.
        GSOkHttpUtil.requestGET(appendServerUrl("api/Class/Handouts"), param,
                object : GSOkHttpUtil.GSCallback {
                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                        // The body is read and parsed before any UI work, on the callback's
                        // thread.
                        dealHandoutListData(response.body!!.string())
                    }

                    override fun onFailed() {
                        // On failure the current list stays in place. The empty view gets the
                        // adapter's current item count and a retry lambda.
                        handler.post {
                            EmptyViewUtils.dealNoDataNet(context, con_no_data
                                    , adapter?.itemCount ?: 0,"","暂无资料~") {
                                requestListData()
                            }
                        }
                    }
                })
    }

    private fun dealHandoutListData(httpData: String?) {
        try {
            // 具体的数据解析
            val resultData = GSRemoteDataUtil.parseList(httpData, GSHandout::class.java)
            // When parsing gives no list (malformed data or an error page), the list is left
            // unchanged and the empty view offers a retry.
            if (resultData?.listData != null) {
                // A parsed empty list still goes through this branch. The adapter is cleared and
                // gets an item count of 0, so the empty view receives 0.
                handler.post {
                    list = resultData.listData
                    adapter?.clear()
                    adapter?.addAll(list)
                    EmptyViewUtils.dealNoDataNet(context, con_no_data
                            , adapter?.itemCount ?: 0,"","暂无资料~") {
                        requestListData()
                    }
                }
            } else {
                handler.post {
                    EmptyViewUtils.dealNoDataNet(context, con_no_data
                            , adapter?.itemCount ?: 0,"","暂无资料~") {
                        requestListData()
                    }
                }
            }

        } catch (e: Exception) {
            // A parsing exception is only printed. Neither the list nor the empty view is updated
            // in that case.
            e.printStackTrace()
        }

    }

    override fun pageName(): String {
        // Returns the same name whatever the type extra was.
        return "课程讲义"
    }
}
