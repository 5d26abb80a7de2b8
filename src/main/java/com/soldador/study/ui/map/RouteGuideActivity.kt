/*
 * Shows a route from the device's current position to a destination area passed in as JSON, and
 * lets the user switch between walking, bus and driving plans. It also hands the same two points
 * off to an installed Gaode, Baidu or Tencent map app. Start coordinates come from the shared
 * MapVariables fields, which the map's location listener fills in and keeps updated. Each search
 * is sent asynchronously through one RouteSearch instance whose callbacks clear the map and draw
 * an overlay. Every search method does nothing until MapVariables.Latitude is non-zero, so the
 * first location fix starts the search for whichever mode is selected. When location permission or
 * location services are refused, only the destination marker is shown.
 */
package com.soldador.study.ui.map

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.soldador.base.global.RoutePath
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.route.BusPath
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkPath
import com.amap.api.services.route.WalkRouteResult
import com.autonavi.amap.mapcore.Inner_3dMap_location
import com.axx.axxkibana.init.ReportLog
import com.axx.axxkibana.init.ReportTool
import com.soldador.base.entity.GSAreas2
import com.soldador.base.global.GSLog
import com.soldador.base.global.MapVariables
import com.soldador.base.mvc.MVCBaseActivity
import com.soldador.base.ui.dialog.CustomDialogZX
import com.soldador.base.ui.zbanner.MZBannerView
import com.soldador.base.ui.zbanner.holder.MZViewHolder
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.StatusBarUtil
import com.soldador.study.R
import com.soldador.study.module.BusRouteOverlay
import com.soldador.study.module.DrivingRouteOverlay
import com.soldador.study.module.WalkRouteOverlay
import com.soldador.study.utils.AMapUtil
import com.soldador.study.utils.GDMapUtil
import com.solvadex.utils.ToastUtil
import com.permissionx.guolindev.PermissionX

@Route(path = RoutePath.navigation)
class RouteGuideActivity : MVCBaseActivity(), RouteSearch.OnRouteSearchListener {

    /**
     * Destination parsed from the "data" intent extra in initData; its location gives
     * endLatLonPoint and its name and address fill the marker info window.
     */
    var area: GSAreas2? = null

    /**
     * Taken lazily from the MapView in initAMap; all drawing goes through the nullable reference,
     * so calls made before it is set do nothing.
     */
    var aMap: AMap? = null
    /**
     * Created at the end of initAMap with this activity as listener, so every calculate*Asyn call
     * reports back to one of the on*RouteSearched methods below.
     */
    var routeSearch: RouteSearch? = null

    /**
     * Replaced on each non-zero location fix; it stays at (0,0) when MapVariables had no fix at
     * startup.
     */
    var startLatLonPoint: LatLonPoint? = null
    /**
     * Remains null if area or its location is missing, and then searches and markers get a null
     * target.
     */
    var endLatLonPoint: LatLonPoint? = null

    /**
     * Assigned only on a successful bus search, before initBus and drawBusPath read it; reading it
     * before the first success would throw.
     */
    private lateinit var mBusRouteResult: BusRouteResult // 公交模式查询结果

    private var mWalkRouteResult: WalkRouteResult? = null // 步行模式查询结果

    //1步行2公交3驾车
    var guideWay = 1

    // 公交查询城市区号: the city of the latest fix, Beijing's until one comes in
    private var busCityCode = "010"

    // 步行导航帅选
    fun selectSearchWalk() {
        // The mode value is read again by the location listener, so a fix that arrives later
        // reruns the mode the user picked last.
        guideWay = 1
        resetTitle()
        // The bus plan carousel is shown only in bus mode.
        findViewById<MZBannerView<BusPath>>(R.id.banner_bus).visibility = View.GONE
        findViewById<TextView>(R.id.tv_run).setTextColor(Color.parseColor("#4F80F6"))
        findViewById<ImageView>(R.id.iv_run).setImageResource(R.drawable.amap_way_run_p)
        searchWalk(startLatLonPoint,endLatLonPoint)
    }

    // 公交导航帅选
    fun selectSearchBus() {
        // Shows the carousel, but it stays empty until onBusRouteSearched fills it through
        // initBus.
        guideWay = 2
        resetTitle()
        findViewById<MZBannerView<BusPath>>(R.id.banner_bus).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_bus).setTextColor(Color.parseColor("#4F80F6"))
        findViewById<ImageView>(R.id.iv_bus).setImageResource(R.drawable.amap_way_bus_p)
        searchBus(startLatLonPoint,endLatLonPoint)
    }

    // 汽车导航帅选
    fun selectSearchCar() {
        // Any guideWay other than 1 or 2 is treated as driving by the location listener's when
        // branch.
        guideWay = 3
        resetTitle()
        findViewById<MZBannerView<BusPath>>(R.id.banner_bus).visibility = View.GONE
        findViewById<TextView>(R.id.tv_car).setTextColor(Color.parseColor("#4F80F6"))
        findViewById<ImageView>(R.id.iv_car).setImageResource(R.drawable.amap_way_car_p)

        searchDrive(startLatLonPoint,endLatLonPoint)
    }

    /**
     * Greys out all three mode tabs, so the select* methods can then highlight just the chosen
     * one.
     */
    private fun resetTitle() {
        findViewById<TextView>(R.id.tv_run).setTextColor(getCompatColor(R.color.text_color_grey))
        findViewById<ImageView>(R.id.iv_run).setImageResource(R.drawable.amap_way_run_n)
        findViewById<TextView>(R.id.tv_bus).setTextColor(getCompatColor(R.color.text_color_grey))
        findViewById<ImageView>(R.id.iv_bus).setImageResource(R.drawable.amap_way_bus_n)
        findViewById<TextView>(R.id.tv_car).setTextColor(getCompatColor(R.color.text_color_grey))
        findViewById<ImageView>(R.id.iv_car).setImageResource(R.drawable.amap_way_car_n)
    }

    // 前往高德地图
    private fun openGaoDeMap() {
        // A missing start or end point is sent as 0.0 coordinates, and a missing area name is
        // replaced by a fixed default label; guideWay is also passed so the external app gets the
        // same mode.
        if (AMapUtil.haveGaoDe(this)) {
            AMapUtil.openGaoDeNavi(
                this,
                startLatLonPoint?.latitude ?: 0.0,
                startLatLonPoint?.longitude ?: 0.0,
                "我的位置",
                endLatLonPoint?.latitude ?: 0.0,
                endLatLonPoint?.longitude ?: 0.0,
                area?.name ?: "星河校区",
                guideWay
            )
        } else {
            // When the app is not installed, its package name is passed to AppUtils.goToMarket
            // instead.
            AppUtils.goToMarket(this, "com.autonavi.minimap")
        }
    }

    // 前往百度地图
    private fun openBaiduMap() {
        // Same hand-off as openGaoDeMap, but for the Baidu map app.
        if (AMapUtil.haveBaiDu(this)) {
            AMapUtil.openBaiDuNavi(
                this,
                startLatLonPoint?.latitude ?: 0.0,
                startLatLonPoint?.longitude ?: 0.0,
                "我的位置",
                endLatLonPoint?.latitude ?: 0.0,
                endLatLonPoint?.longitude ?: 0.0,
                area?.name ?: "星河校区",
                guideWay
            )
        } else {
            AppUtils.goToMarket(this, "com.baidu.BaiduMap")
        }
    }

    // 前往腾讯地图
    private fun openTencentMap() {
        // Same hand-off as openGaoDeMap, but for the Tencent map app.
        if (AMapUtil.haveTenCent(this)) {
            AMapUtil.openTencentMap(
                this,
                startLatLonPoint?.latitude ?: 0.0,
                startLatLonPoint?.longitude ?: 0.0,
                "我的位置",
                endLatLonPoint?.latitude ?: 0.0,
                endLatLonPoint?.longitude ?: 0.0,
                area?.name ?: "星河校区",
                guideWay
            )
        } else {
            AppUtils.goToMarket(this, "com.tencent.map")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_guide)

        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        findViewById<MapView>(R.id.mMapView).onCreate(savedInstanceState)

        // The API key is set before initAMap builds the RouteSearch, so searches run with it.
        ServiceSettings.getInstance().setApiKey(GDMapUtil.getMapKey(this))

        val color = getCompatColor(R.color.white)
        StatusBarUtil.setColor(this, color, 0)
        StatusBarUtil.setLightMode(this)

        // The order matters: initAMap must run before initData, because initData may call
        // searchWalk right away, and that call needs routeSearch to exist or it is skipped
        // silently.
        bindViewClick()

        initAMap()
        initData()
    }

    private fun initData() {
        // If the extra is missing or has no location, area or endLatLonPoint stays null, and the
        // screen still opens.
        area = JSON.parseObject(intent.getStringExtra("data"), GSAreas2::class.java)

        // Reads the shared last-known coordinates; on a first launch with no fix, these are 0.0
        // and 0.0.
        startLatLonPoint = LatLonPoint(MapVariables.Latitude,MapVariables.Longitude)
        area?.location?.let {
            endLatLonPoint = LatLonPoint(it.lat.toDouble(),it.lng.toDouble())
        }

        // A zero latitude is treated as meaning no fix yet. In that case permission is requested,
        // and the search waits for the location listener's first non-zero fix.
        if(MapVariables.Latitude != 0.0) {
            searchWalk(startLatLonPoint,endLatLonPoint)
        }else{
            // 申请位置权限
            requestCodeQRCodePermissions()
        }
        // The no-GPS banner is visible only while both the GPS and network providers are off.
        findViewById<ConstraintLayout>(R.id.con_no_gps).visibility = if(isEnableGPS()) View.GONE else View.VISIBLE
    }

    /**
     * Fallback view when location is unavailable. It wipes any overlay and shows one titled marker
     * at the destination; the title keeps the custom info window from hiding it.
     */
    private fun showOnlyEnd(){
        aMap?.clear()
        val lng = AMapUtil.convertToLatLng(endLatLonPoint)
        aMap?.addMarker(
            MarkerOptions()
                .position(lng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_no_gps))
                .title("终点")
        )?.showInfoWindow()
        aMap?.animateCamera(CameraUpdateFactory.changeLatLng(lng), 500, null)
    }

    private fun initAMap() {
        if (aMap == null) {
            // Needs MapView.onCreate to have run first, which onCreate does before calling
            // initAMap.
            aMap = findViewById<MapView>(R.id.mMapView).map
        }

        //定位蓝点
        //初始化定位蓝点样式类
        val myLocationStyle = MyLocationStyle()
        // The location blue dot and the interval below produce the repeated callbacks that feed
        // setOnMyLocationChangeListener.
        myLocationStyle.myLocationType(5)
        // 设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.interval(5000)
        // 设置定位蓝点的Style
        aMap?.setMyLocationStyle(myLocationStyle)
        //获取 AMap 地图的核心交互接口 UiSettings，通过它来改变地图上UI控件的状态
        val uiSettings = aMap?.uiSettings
        //控制指南针
        uiSettings?.let {
            it.isCompassEnabled = true
            it.isScaleControlsEnabled = false
            it.isZoomControlsEnabled = false
            it.isMyLocationButtonEnabled = false
        }

        // Runs on every location update from the blue dot. It records the bus city code and logs
        // and reports errors, then updates the start point from non-zero fixes.
        aMap?.setOnMyLocationChangeListener { location ->
            if (location is Inner_3dMap_location) {
                val amapLocation = location
                // Only a non-empty city code replaces the default, so bus searches keep the last
                // known city.
                if (!amapLocation.cityCode.isNullOrEmpty()) busCityCode = amapLocation.cityCode
                // A non-zero error code is only logged and reported; the coordinates below are
                // still processed.
                if (amapLocation.errorCode != 0) {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    val msg = "errorCode:" + amapLocation.errorCode +
                            ",locationDetail:" + amapLocation.locationDetail +
                            ",errorInfo:" + amapLocation.errorInfo

                    GSLog.e(TAG,msg)
                    ReportLog.method(TAG,"onMyLocationChange",msg,
                        *ReportTool.status(0, "AXX-BX010001", "定位失败"))
                }
            }

            GSLog.i(TAG, "获取到了经纬度,latitude:" + location.latitude + ",longitude:" + location.longitude)

            // The check has to come before the unconditional update below. Example: Latitude is
            // 0.0 and a fix at 31.2 arrives, so this branch stores it and runs one search; later
            // fixes find Latitude non-zero and only update the start point.
            if(MapVariables.Latitude == 0.0 && location.latitude != 0.0){
                MapVariables.Latitude = location.latitude
                MapVariables.Longitude = location.longitude

                startLatLonPoint = LatLonPoint(MapVariables.Latitude,MapVariables.Longitude)

                // Reruns the search for the current mode now that the search methods'
                // zero-latitude guard will pass.
                runOnUiThread {
                    when (guideWay) {
                        // 步行
                        1 -> searchWalk(startLatLonPoint,endLatLonPoint)
                        // 公交
                        2 -> searchBus(startLatLonPoint,endLatLonPoint)
                        // 汽车
                        else -> searchDrive(startLatLonPoint,endLatLonPoint)
                    }
                }
            }

            // Keeps the start point and the shared coordinates current without starting a new
            // search, so the next mode switch routes from the latest position.
            if(location.latitude != 0.0){
                MapVariables.Latitude = location.latitude
                MapVariables.Longitude = location.longitude
                startLatLonPoint = LatLonPoint(location.latitude,location.longitude)
                findViewById<ConstraintLayout>(R.id.con_no_gps).visibility = if(isEnableGPS()) View.GONE else View.VISIBLE
            }
        }

        //设置定位图标可见
        aMap?.isMyLocationEnabled = true

        // Every marker with a title gets the same window, built from the destination area rather
        // than from the marker itself.
        aMap?.setInfoWindowAdapter(object : AMap.InfoWindowAdapter {
            override fun getInfoWindow(marker: Marker): View {
                // Untitled markers are made unclickable and their window is hidden; the view is
                // still inflated and returned below.
                if (marker.title == null) {
                    marker.isClickable = false
                    marker.hideInfoWindow()
                }

                val view = LayoutInflater.from(this@RouteGuideActivity)
                    .inflate(R.layout.item_amap_overlay, null)
                val tvTitle = view.findViewById<TextView>(R.id.tv_title)
                val tvContent = view.findViewById<TextView>(R.id.tv_content)
                val tvNav = view.findViewById<TextView>(R.id.tv_nav)

                area?.let {
                    tvTitle.text = it.name
                    tvContent.text = it.address
                }

                // The navigate link is offered only when at least one supported map app is
                // installed.
                val haveMap = AMapUtil.haveGaoDe(this@RouteGuideActivity) ||
                        AMapUtil.haveTenCent(this@RouteGuideActivity) ||
                        AMapUtil.haveBaiDu(this@RouteGuideActivity)

                // It is also hidden while there is no fix, since the hand-off would send 0.0 start
                // coordinates.
                tvNav.visibility = if(MapVariables.Latitude == 0.0 || !haveMap) View.GONE else View.VISIBLE
                // Opens the ll_go panel, whose per-app buttons are shown or hidden in initAMap by
                // the same installed-app checks.
                tvNav.setOnClickListener {
                    findViewById<LinearLayout>(R.id.ll_go).visibility = View.VISIBLE
                }
                return view
            }

            // Returning null here leaves all rendering to getInfoWindow.
            override fun getInfoContents(marker: Marker): View? {
                return null
            }
        })

        // Checked once when the screen is built; an app installed while the screen is open is not
        // picked up.
        findViewById<TextView>(R.id.tv_go_gd).visibility = if(AMapUtil.haveGaoDe(this)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_go_bd).visibility = if(AMapUtil.haveBaiDu(this)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_go_tx).visibility = if(AMapUtil.haveTenCent(this)) View.VISIBLE else View.GONE

        routeSearch = RouteSearch(this)
        routeSearch?.setRouteSearchListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each lifecycle override forwards to MapView, as the AMap MapView requires.
        findViewById<MapView>(R.id.mMapView).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mMapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mMapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<MapView>(R.id.mMapView).onSaveInstanceState(outState)
    }

    private fun searchBus(fromPoint:LatLonPoint?,toPoint:LatLonPoint?) {
        // The same zero-latitude guard as searchWalk and searchDrive, so no search goes out before
        // the first fix.
        if(MapVariables.Latitude == 0.0) return
        val fromAndTo =
            RouteSearch.FromAndTo(fromPoint, toPoint)
        // busCityCode is used as found at call time; if no fix has reported a city yet, it is
        // still the default.
        val query =
            RouteSearch.BusRouteQuery(
                fromAndTo,
                0,
                busCityCode,
                0
            ) // 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算

        // The result arrives in onBusRouteSearched.
        routeSearch?.calculateBusRouteAsyn(query)

    }

    // 步行规划
    private fun searchWalk(fromPoint:LatLonPoint?,toPoint:LatLonPoint?) {
        // The shared latitude is checked rather than fromPoint, so a non-null start at (0,0) is
        // never searched.
        if(MapVariables.Latitude == 0.0) return
        val fromAndTo = RouteSearch.FromAndTo(fromPoint, toPoint)
        // The result arrives in onWalkRouteSearched.
        val query = RouteSearch.WalkRouteQuery(fromAndTo, 0)

        routeSearch?.calculateWalkRouteAsyn(query)
    }

    // 驾车规划
    private fun searchDrive(fromPoint:LatLonPoint?,toPoint:LatLonPoint?) {
        // The result of this search arrives in onDriveRouteSearched.
        if(MapVariables.Latitude == 0.0) return
        val fromAndTo =
            RouteSearch.FromAndTo(fromPoint, toPoint)
        val query =
            RouteSearch.DriveRouteQuery(
                fromAndTo,
                0,
                null,
                null,
                ""
            ) // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

        routeSearch?.calculateDriveRouteAsyn(query)
    }

    /**
     * Riding is not one of the offered modes, so this result is ignored.
     */
    override fun onRideRouteSearched(rideRouteResult: RideRouteResult, i: Int) {}

    override fun onDriveRouteSearched(result: DriveRouteResult, errorCode: Int) {
        aMap?.clear() // 清理地图上的所有覆盖物
        // Only code 1000 with at least one path draws a real route; any other outcome goes to the
        // fallback branch.
        if (errorCode == 1000 && result.paths != null && result.paths.size > 0) {
            // Only the first returned path is drawn; a null first entry returns with the map
            // already cleared.
            val drivePath =
                result.paths[0] ?: return

            val drivingRouteOverlay = DrivingRouteOverlay(
                this, aMap, drivePath, result.startPos,
                result.targetPos,null
            )
            drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
            drivingRouteOverlay.setIsColorfulline(true) //是否用颜色展示交通拥堵情况
            drivingRouteOverlay.addToMap()
            val startMarker = drivingRouteOverlay.startMarker
            val endMarker = drivingRouteOverlay.endMarker
            startMarker.isClickable = false
            endMarker.title = "我是终点"

            // The duration is truncated to whole units before AMapUtil formats it into the tab
            // label.
            val time = drivePath.duration.toInt()
            findViewById<TextView>(R.id.tv_car).text = AMapUtil.getFriendlyTime(time)
            drivingRouteOverlay.zoomToSpan()
        } else {
            // Fallback: an empty DrivePath between the current start and end points draws just the
            // two markers, and the tab label goes back to its plain text.
            val drivingRouteOverlay = DrivingRouteOverlay(
                this, aMap, DrivePath(), startLatLonPoint,
                endLatLonPoint,null
            )
            drivingRouteOverlay.setNodeIconVisibility(false) //设置节点marker是否显示
            drivingRouteOverlay.setIsColorfulline(true) //是否用颜色展示交通拥堵情况
            drivingRouteOverlay.addToMap()
            val startMarker = drivingRouteOverlay.startMarker
            val endMarker = drivingRouteOverlay.endMarker
            startMarker.isClickable = false
            endMarker.title = "我是终点"

            findViewById<TextView>(R.id.tv_car).text = "驾车"

            drivingRouteOverlay.zoomToSpan()

            // Posts the toast to the main thread.
            runOnUiThread {
                showToast("无路线规划")
            }
        }
    }

    override fun onBusRouteSearched(result: BusRouteResult, errorCode: Int) {
        aMap?.clear() // 清理地图上的所有覆盖物
        // A successful bus result replaces the carousel pages and draws the first plan; a failure
        // draws only the endpoint markers.
        if (errorCode == 1000 && result.paths != null && result.paths.size > 0) {
            mBusRouteResult = result

            // initBus must run after mBusRouteResult is assigned, because both it and drawBusPath
            // read that field.
            initBus()

            drawBusPath(0)
        } else {
            // An empty BusPath gives marker-only output, the same as in the drive and walk
            // fallbacks.
            val busRouteOverlay = BusRouteOverlay(
                this, aMap, BusPath(),
                startLatLonPoint, endLatLonPoint)
            busRouteOverlay.setNodeIconVisibility(true) // 设置节点marker是否显示
            // Removing before adding avoids stacking a second copy if this overlay was already
            // drawn.
            busRouteOverlay.removeFromMap()
            busRouteOverlay.addToMap()
            busRouteOverlay.zoomToSpan()
            val startMarker = busRouteOverlay.startMarker
            val endMarker = busRouteOverlay.endMarker
            startMarker.isClickable = false
            endMarker.title = "我是终点"
            // Shows the end marker's window, which the custom adapter fills with the area's name
            // and address.
            endMarker.showInfoWindow()

            findViewById<TextView>(R.id.tv_bus).text = "公交"

            runOnUiThread {
                showToast("无路线规划")
            }
        }
    }

    override fun onWalkRouteSearched(result: WalkRouteResult, errorCode: Int) {
        aMap?.clear() // 清理地图上的所有覆盖物
        // Follows the same success test as the drive callback; the first path is drawn and its
        // duration goes into the walk tab.
        if (errorCode == 1000 && result.paths != null && result.paths.size > 0) {
            // Stored for later use; nothing else in this class reads it.
            mWalkRouteResult = result
            val walkPath = result.paths[0] ?: return

            val walkRouteOverlay = WalkRouteOverlay(
                this, aMap, walkPath, result.startPos,
                result.targetPos
            )

            walkRouteOverlay.removeFromMap()
            walkRouteOverlay.setNodeIconVisibility(false) // 设置节点marker不显示
            walkRouteOverlay.addToMap()
            val startMarker = walkRouteOverlay.startMarker
            val endMarker = walkRouteOverlay.endMarker
            startMarker.isClickable = false
            endMarker.title = "我是终点"
            endMarker.showInfoWindow()

            val time = walkPath.duration.toInt()
            findViewById<TextView>(R.id.tv_run).text = AMapUtil.getFriendlyTime(time)

            walkRouteOverlay.zoomToSpan()
        } else {
            // With no usable path, only the two endpoint markers are drawn and the walk tab label
            // is reset.
            val walkRouteOverlay = WalkRouteOverlay(
                this, aMap, WalkPath(),
                startLatLonPoint, endLatLonPoint
            )
            walkRouteOverlay.removeFromMap()
            walkRouteOverlay.setNodeIconVisibility(false) // 设置节点marker不显示
            walkRouteOverlay.addToMap()
            val startMarker = walkRouteOverlay.startMarker
            val endMarker = walkRouteOverlay.endMarker
            startMarker.isClickable = false
            endMarker.title = "我是终点"
            endMarker.showInfoWindow()

            findViewById<TextView>(R.id.tv_run).text = "步行"

            walkRouteOverlay.zoomToSpan()

            runOnUiThread {
                showToast("无路线规划")
            }
        }
    }

    /**
     * Wires up the tabs, the map-app buttons, the cancel button and the settings shortcut; both
     * tv_cancle and a tap on the ll_go panel itself close that panel.
     */
    fun bindViewClick() {
        findViewById<ImageView>(R.id.iv_title_left).setOnClickListener {
            finish()
        }

        findViewById<LinearLayout>(R.id.ll_car).setOnClickListener {
            selectSearchCar()
        }

        findViewById<LinearLayout>(R.id.ll_bus).setOnClickListener {
            selectSearchBus()
        }

        findViewById<LinearLayout>(R.id.ll_run).setOnClickListener {
            selectSearchWalk()
        }

        // These buttons sit inside the ll_go panel opened from the info window's navigate link.
        findViewById<TextView>(R.id.tv_go_gd).setOnClickListener {
            openGaoDeMap()
        }
        findViewById<TextView>(R.id.tv_go_bd).setOnClickListener {
            openBaiduMap()
        }
        findViewById<TextView>(R.id.tv_go_tx).setOnClickListener {
            openTencentMap()
        }
        findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_go).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_open_gps).setOnClickListener {
            goToSetting()
        }

        // Tapping the panel background also closes it.
        findViewById<LinearLayout>(R.id.ll_go).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_go).visibility = View.GONE
        }
    }

    /**
     * Used for both launching location settings and matching the result in onActivityResult.
     */
    private val GPS_REQUEST_CODE = 10

    /**
     * 前往设置界面
     */
    private fun goToSetting() {
        // Opens the system location settings; when the user returns, onActivityResult rechecks the
        // providers.
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startActivityForResult(intent, GPS_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only GPS_REQUEST_CODE refreshes the no-GPS banner; other request codes fall through
        // without effect.
        when (requestCode) {
            GPS_REQUEST_CODE -> findViewById<ConstraintLayout>(R.id.con_no_gps).visibility =
                if (isEnableGPS()) View.GONE else View.VISIBLE
        }
    }

    private fun initBus() {
        // With looping off, the pages run from the first plan to the last, with no wrap-around.
        findViewById<MZBannerView<BusPath>>(R.id.banner_bus).setCanLoop(false)
        // One page per returned bus plan; each page's position matches its index in
        // mBusRouteResult.paths.
        findViewById<MZBannerView<BusPath>>(R.id.banner_bus).setPages(mBusRouteResult.paths) { BannerViewHolder() }
        findViewById<MZBannerView<BusPath>>(R.id.banner_bus).setIndicatorVisible(false)
        findViewById<MZBannerView<BusPath>>(R.id.banner_bus).start()
        // Each page swipe redraws the map for the plan now on screen.
        findViewById<MZBannerView<BusPath>>(R.id.banner_bus).addPageChangeListener(object:
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The position is used directly as an index into mBusRouteResult.paths.
            override fun onPageSelected(position: Int) {
                drawBusPath(position)
            }

        })
    }

    /**
     * Draws a single bus plan, chosen by index, and sets the bus tab label to that plan's
     * duration.
     */
    private fun drawBusPath(position: Int) {
        // Clears the previous plan's overlay, so only the selected plan is shown.
        aMap?.clear()

        // The result's startPos and targetPos are used below, not the activity's current points.
        val busPath = mBusRouteResult.paths[position]
        val busRouteOverlay = BusRouteOverlay(
            this, aMap, busPath,
            mBusRouteResult.startPos,
            mBusRouteResult.targetPos
        )
        // Unlike walk and drive, bus overlays show step nodes such as stations.
        busRouteOverlay.setNodeIconVisibility(true) // 设置节点marker是否显示
        busRouteOverlay.removeFromMap()
        busRouteOverlay.addToMap()
        busRouteOverlay.zoomToSpan()
        val startMarker = busRouteOverlay.startMarker
        val endMarker = busRouteOverlay.endMarker
        startMarker.isClickable = false
        endMarker.title = "我是终点"
        endMarker.showInfoWindow()

        // Each swipe replaces the label with the selected plan's duration.
        val time = busPath.duration.toInt()
        findViewById<TextView>(R.id.tv_bus).text = AMapUtil.getFriendlyTime(time)
    }

    /**
     * Inner class, so each page is built with this activity's AMapUtil helpers; the fields hold
     * one page's views between createView and onBind.
     */
    inner class BannerViewHolder : MZViewHolder<BusPath> {
        // 轮播的布局
        var tvBusTitle: TextView? = null
        var tvBusDes: TextView? = null
        var tvBusDestination: TextView? = null

        // 创建View
        override fun createView(context: Context):View{
            // The views are kept in fields so that onBind, called later for the same holder, can
            // fill them.
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_amap_bus, null)
            tvBusTitle = view.findViewById(R.id.tv_bus_title)
            tvBusDes = view.findViewById(R.id.tv_bus_des)
            tvBusDestination = view.findViewById(R.id.tv_bus_destination)

            return view
        }

        // 绑定数据
        override fun onBind(context: Context?, position: Int, busPath: BusPath?) {
            // 根据每个公交方案，配置轮播布局的UI显示
            tvBusTitle?.text = AMapUtil.getBusPathTitle(busPath)
            tvBusDes?.text = AMapUtil.getBusPathDes(busPath)
            // Collects a departure and arrival station name for each step that has a bus line or
            // railway; walking-only steps add nothing.
            val buslist = busPath?.steps
            val peizhi = ArrayList<String>()
            if (buslist != null) {
                for (i in buslist.indices) {
                    val busPathPlan = buslist[i]
                    if (busPathPlan.busLine != null) {
                        peizhi.add(busPathPlan.busLine.departureBusStation.busStationName)
                        peizhi.add(busPathPlan.busLine.arrivalBusStation.busStationName)
                    }
                    // A step with both a bus line and a railway adds four names, which shifts the
                    // pairing used below.
                    if (busPathPlan.railway != null) {
                        peizhi.add(busPathPlan.railway.departurestop.getName())
                        peizhi.add(busPathPlan.railway.arrivalstop.getName())
                    }
                }
            }
            // Joins the first name with every second name after it. Example: steps A→B by bus,
            // then C→D by rail, give [A,B,C,D] and the string "A-B-D": the first departure, then
            // each arrival.
            var st = ""
            if (peizhi.size > 0) {
                st = peizhi[0]
                var i = 1
                while (i < peizhi.size) {
                    st += "-" + peizhi[i]
                    i += 2
                }
            } else {
                // Shown when no step had a bus line or railway.
                st = "暂无路线数据"
            }
            tvBusDestination?.text = st
        }
    }

    /**
     * 检测定位权限
     */
    private fun requestCodeQRCodePermissions() {
        // Runs only when there was no fix at startup. A grant moves on to location(); a denial
        // falls back to showOnlyEnd.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
            .explainReasonBeforeRequest()
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "为了能够正常导航，需要申请访问定位权限",
                    "同意",
                    "取消"
                )
            }
            .onForwardToSettings { scope, deniedList ->
                scope.showForwardToSettingsDialog(
                    deniedList,
                    "你需要在“设置”中手动开启必要的权限",
                    "去开启",
                    "取消"
                )
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    // The blue dot enabled in initAMap supplies the fix once permission exists;
                    // location() only deals with services being switched off.
                    GSLog.i(TAG, "已获取定位权限")
                    location()
                } else {
                    GSLog.e(TAG, "未获取定位权限")
                    ToastUtil.showToast("未开启相关权限")

                    // Without permission, no fix arrives and the search guards never pass, so only
                    // the destination is shown.
                    showOnlyEnd()
                }
            }
    }

    /**
     * Does nothing while GPS or network location is on. Otherwise it asks the user to choose
     * between the destination-only view and the location settings.
     */
    private fun location() {
        if (!isEnableGPS()) {
            val dialogZX =
                CustomDialogZX(
                    this,
                    "提示",
                    "您没有开启定位，将无法为您提供更好的服务。",
                    "取消",
                    "开启"
                )
            dialogZX.setOnBtnClickListener(object : CustomDialogZX.OnBtnClickListener {
                override fun onLeftClick() {
                    showOnlyEnd()
                    dialogZX.dialogDismiss()
                }

                override fun onRightClick() {
                    val openGPS = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    // This request code is not GPS_REQUEST_CODE, so onActivityResult does not
                    // refresh the banner when the user returns.
                    startActivityForResult(openGPS, 887)
                    dialogZX.dialogDismiss()
                }
            })
            dialogZX.dialogShow()
        }
    }

    /**
     * Counts location as enabled when either the GPS or the network provider is on, and any
     * exception is treated as off.
     */
    private fun isEnableGPS(): Boolean {
        try {
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            ) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * The page title reported to MVCBaseActivity.
     */
    override fun pageName(): String {
        return "导航引导"
    }
}
