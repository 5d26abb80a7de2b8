/*
 * Shows a student's coin balance, an expiry notice and a paged list of coin transactions loaded
 * from the server, plus a gift-bag overlay that opens every pending bag at once and counts the
 * balance up by the coins received. A JSON summary passed in the intent can fill the header at
 * once, and each list response then replaces it. Pull-down reloads page 1 and pull-up asks for the
 * next page. Network results are posted to `handler` before any view is touched. The gift-bag
 * overlay runs intro, unopened, opening, opened and closing stages, with a frame-animation path or
 * a static-image path chosen once from the device memory class.
 */
package com.soldador.user.ui.account;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.axx.axxkibana.init.ReportLog;
import com.soldador.base.entity.GSGoldCoinInfo;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GoldCoinInfo;
import com.soldador.base.entity.PopTxtEntity;
import com.soldador.base.entity.WalletInfo;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.inter.IUserService;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.refresh.PullToRefreshBase;
import com.soldador.base.ui.refresh.PullToRefreshListView;
import com.soldador.base.ui.widget.StrokeTextView;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.EmptyViewUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.NetworkTools;
import com.soldador.base.utils.ScreenUtils;
import com.soldador.base.utils.ToastUtil;
import com.soldador.routerservice.AxxRouterManager;
import com.soldador.user.R;
import com.soldador.user.ui.adapter.WalletAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Route path other screens navigate to through ARouter. The optional string extra "data" holds a
 * JSON balance summary.
 */
@Route(path = "/user/gaosinCoins")
public class GoldCoinDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
    RelativeLayout title_back;
    TextView goldCoinTv;
    TextView tvHowGet;
    protected PullToRefreshListView pullRefreshListview;
    ConstraintLayout conNoData;
    TextView tvDeadline;
    ImageView floatIv;
    View shadow;
    LinearLayout llRedbagClose;
    LinearLayout llRedbagOpened;
    TextView openedPackageNum;
    TextView openedCoinNum;
    View redbagOpenedCloseHot;
    LinearLayout llRedbagOpening;
    View redbagOpeningCloseHot;
    LinearLayout llRedbagUnopen;
    View redbagUnopenHot;
    View redbagUnopenCloseHot;
    LinearLayout llRedbagS2b;

    /**
     * One-based page index sent as pageIndex. Pull-down resets it to 1 and pull-up adds 1 before
     * each request.
     */
    private int page_num = 1;
    /**
     * Rows collected across pages. It is cleared only when a page-1 response arrives, so later
     * pages append to it.
     */
    private ArrayList<WalletInfo> mData = new ArrayList<>();
    private WalletAdapter mAdapter = null;
    /**
     * Balance summary read by initTitle and by the balance count-up. It is set from the intent
     * extra and replaced by the balance in every list response.
     */
    GoldCoinInfo goldCoinInfo;
    /**
     * Time the opening animation started. dealDataRed uses it to keep that animation on screen for
     * at least 1200 ms.
     */
    long currentTime = 0;
    /**
     * Set once in onCreate. When true, the gift-bag stages play frame animations; when false, they
     * show static backgrounds.
     */
    boolean showAnimate = false;
    /**
     * When true, the next initTitle skips the balance and float-icon refresh and clears the flag,
     * so the skip happens only once.
     */
    boolean openRed = false;
    /**
     * Coins reported by the last successful open. They are added on screen to the balance held in
     * goldCoinInfo.
     */
    int amount;
    float halfScreenWidth = 0f;
    float screenWidth = 0f;
    /**
     * True while the float icon is slid out during a scroll. The slide-out and slide-back
     * animations then run only when the scroll state changes between idle and moving.
     */
    boolean canMove = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_coin_detail);
        title_back = findViewById(R.id.title_back);
        goldCoinTv = (StrokeTextView) findViewById(R.id.goldCoin_tv);
        tvHowGet = findViewById(R.id.tv_how_get);
        pullRefreshListview = findViewById(R.id.pull_refresh_listview);
        conNoData = findViewById(R.id.con_no_data);
        tvDeadline = findViewById(R.id.tv_deadline);
        floatIv = findViewById(R.id.float_iv);
        shadow = findViewById(R.id.shadow);
        llRedbagClose = findViewById(R.id.ll_redbag_close);
        llRedbagOpened = findViewById(R.id.ll_redbag_opened);
        openedPackageNum = findViewById(R.id.opened_package_num);
        openedCoinNum = findViewById(R.id.opened_coin_num);
        redbagOpenedCloseHot = findViewById(R.id.redbag_opened_close_hot);
        llRedbagOpening = findViewById(R.id.ll_redbag_opening);
        redbagOpeningCloseHot = findViewById(R.id.redbag_opening_close_hot);
        llRedbagUnopen = findViewById(R.id.ll_redbag_unopen);
        redbagUnopenHot = findViewById(R.id.redbag_unopen_hot);
        redbagUnopenCloseHot = findViewById(R.id.redbag_unopen_close_hot);
        llRedbagS2b = findViewById(R.id.ll_redbag_s2b);

        // Every listener here points to this activity, and onClick branches on the view id.
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        redbagOpenedCloseHot.setOnClickListener(this);
        redbagUnopenCloseHot.setOnClickListener(this);
        redbagUnopenHot.setOnClickListener(this);
        floatIv.setOnClickListener(this);
        tvDeadline.setOnClickListener(this);
        tvHowGet.setOnClickListener(this);
        // getMemoryClass reports megabytes. A device with 256 gets the static-image path, and only
        // classes above 330 get the animations.
        showAnimate =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() > 330;
        // initView must run first, because the request started by initDatas ends in dealData,
        // which uses mAdapter, the list and floatIv set up there.
        initView();
        initDatas();
    }

    @Override
    protected void initView() {
        super.initView();
        // BOTH enables both gestures. Pull from the start goes to onPullDownToRefresh and pull
        // from the end goes to onPullUpToRefresh.
        pullRefreshListview.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshListview.setOnRefreshListener(this);
        pullRefreshListview.setPullLabel("上滑展示更多明细", PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefreshListview.setReleaseLabel("上滑展示更多明细", PullToRefreshBase.Mode.PULL_FROM_END);
        mAdapter = new WalletAdapter(context);
        pullRefreshListview.getRefreshableView().setAdapter(mAdapter);
        // While the list moves, the float icon fades to 30% alpha and slides 30 dp right. It comes
        // back when scrolling goes idle. canMove stops repeated non-idle states, such as a touch
        // scroll followed by a fling, from starting the slide again.
        pullRefreshListview.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    floatIv.setAlpha(1);
                    if (canMove) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(floatIv, "translationX", ScreenUtils.dip2px(context, 30), 0);
                        ObjectAnimator oa2 = ObjectAnimator.ofFloat(floatIv, "translationY", 0, 0);
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(oa, oa2);
                        set.setDuration(300);
                        set.start();
                    }
                    canMove = false;
                } else {
                    floatIv.setAlpha(0.3f);
                    if (!canMove) {
                        ObjectAnimator oa = ObjectAnimator.ofFloat(floatIv, "translationX", 0, ScreenUtils.dip2px(context, 30));
                        ObjectAnimator oa2 = ObjectAnimator.ofFloat(floatIv, "translationY", 0, 0);
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(oa, oa2);
                        set.setDuration(300);
                        set.start();
                    }

                    canMove = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // widthPixels / 2 is integer division done before the float conversion, so a width of 1081
        // gives 540.0.
        halfScreenWidth = outMetrics.widthPixels / 2;
        screenWidth = outMetrics.widthPixels;
    }

    private void initDatas() {
        // Without the extra, the header stays unset until the first list response calls initTitle.
        // The list request is sent either way.
        String info = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(info)) {
            goldCoinInfo = JSON.parseObject(info, GoldCoinInfo.class);
            initTitle();
        }
        getGoldList();
    }

    private void initTitle() {

        // The amount arrives as a string and is parsed as a float, then truncated. So "12.8" shows
        // 12, and "0.5" becomes 0 and hides the notice. INVISIBLE keeps the notice's layout space.
        int soonExpiredAmount = (int) Float.parseFloat(goldCoinInfo.getSoonExpiredAmount());
        tvDeadline.setVisibility(soonExpiredAmount > 0 ? View.VISIBLE : View.INVISIBLE);
        if (soonExpiredAmount > 0) {
            String time = formatCoinDate(goldCoinInfo.getSoonExpiredOn());
            tvDeadline.setText("您有" + soonExpiredAmount + "个学币于" + time + "到期");
        }

        // A set openRed consumes one refresh. Only the expiry line updates, and the balance and
        // float icon stay as they are.
        if (openRed) {
            openRed = false;
        } else {
            showGoldBalance(Float.parseFloat(goldCoinInfo.getBalance()));
            // The gift-bag float icon appears only when at least one bag is pending.
            boolean showGift = goldCoinInfo.getGiftBagNum() > 0;
            floatIv.setVisibility(showGift ? View.VISIBLE : View.GONE);
            if (showGift) {
                showFloatLv();
            }
        }
    }

    /**
     * Turns a server date into yyyy.MM.dd. An empty input gives a placeholder text, and a value
     * that cannot be parsed gives an empty string, so the notice then shows no date.
     */
    private String formatCoinDate(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return "待定";
        }
        SimpleDateFormat formatter =
                new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        // For a value shaped yyyy-MM-ddTHH:mm:ss, only the part before T is parsed. A T at index 0
        // falls through to parsing the whole string, which fails and returns "".
        int index = dateString.indexOf("T");
        try {
            if (index > 0) {
                date = formatter.parse(dateString.substring(0, index));
            } else {
                date = formatter.parse(dateString);
            }
        } catch (Exception e) {

            return "";
        }
        return DateFormat.format("yyyy.MM.dd", date).toString();
    }

    /**
     * Requests the page in page_num with pageSize Constants.PAGE_MAX_COUNT. The progress dialog
     * shown here is dismissed by dealData's posted runnable, by finishLoading or by onFailed.
     */
    public void getGoldList() {
        Map<String, String> params = new HashMap<>();
        showProgressDialog();
        params.put("studentCode", Variables.getGsStudentInfo().getCode());
        params.put("pageIndex", "" + page_num);
        params.put("pageSize", "" + Constants.PAGE_MAX_COUNT);
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/GoldCoin/GetGoldCoinItems",
                params, new GSOkHttpUtil.GSCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String content = response.body().string();
                        // The log call is wrapped so that a logging error cannot stop the response
                        // from reaching dealData.
                        try {
                            ReportLog.INSTANCE.method("GoldCoinDetailActivity", "GetGoldCoinItems", content);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        dealData(content);
                    }

                    @Override
                    public void onFailed() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                pullRefreshListview.onRefreshComplete();
                                // On failure, the current row count and a retry listener go to
                                // EmptyViewUtils. The retry requests the same page_num again.
                                EmptyViewUtils.dealNoDataNet(context, conNoData, mAdapter.getCount(),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getGoldList();
                                                dismissProgressDialog();
                                            }
                                        });
                            }
                        });
                    }
                });
    }

    /**
     * Parses a list response. On a null result or any parse exception, it only ends the dialog and
     * the refresh indicator through finishLoading.
     */
    private void dealData(final String content) {
        try {
            final GSResultData resultData = GSRemoteDataUtil.parse(content, GSGoldCoinInfo.class);
            if (resultData != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        GSGoldCoinInfo data = (GSGoldCoinInfo) resultData.getGSData();
                        if (data != null) {
                            goldCoinInfo = data.getBalance();
                            initTitle();
                            ArrayList<WalletInfo> datas = data.getItems().getItems();
                            // Page 1 replaces the rows. A later page is appended only while it is
                            // within totalPageCount. For example, with 3 pages in total and
                            // page_num 4, nothing is added, but updateData still runs and ends the
                            // pull indicator.
                            if (page_num == 1) {
                                mData.clear();
                                mData.addAll(datas);
                            } else if (page_num > 1) {
                                int allPage = data.getItems().getTotalPageCount();
                                if (allPage >= page_num) {
                                    mData.addAll(datas);
                                }
                            }
                            updateData(mData);
                        }
                    }
                });
            } else {
                finishLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishLoading();
        }
    }

    private void finishLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                pullRefreshListview.onRefreshComplete();
            }
        });
    }

    /**
     * Hands the collected rows to the adapter, lets EmptyViewUtils show or hide the no-data view
     * by the new count with a retry that reloads, and ends the pull-refresh indicator.
     */
    public void updateData(ArrayList<WalletInfo> mData) {
        if (mAdapter != null) {
            mAdapter.updateData(mData);
        }
        EmptyViewUtils.dealNoDataNet(context, conNoData, mAdapter.getCount(),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getGoldList();
                    }
                });
        pullRefreshListview.onRefreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the small frame animation back on the float icon and stops it, so no animation
        // keeps running once the screen is destroyed.
        floatIv.setImageResource(R.drawable.red_bag_little);
    AnimationDrawable animationDrawable = (AnimationDrawable) floatIv.getDrawable();
    animationDrawable.stop();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page numbering restarts, so the response replaces mData rather than appending to it.
        page_num = 1;
        getGoldList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request. Whether the returned rows are kept depends
        // on the totalPageCount check in dealData.
        page_num = page_num + 1;
        getGoldList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            // After closing this screen, the main route is opened when the main activity is no
            // longer in the stack, so leaving does not end on an empty back stack.
            ActivityCollector.getAppManager().finishActivity();
            if (!AxxRouterManager.Companion.getInstance().getService(IUserService.class).isMainActivityExist()) {
                ARouter.getInstance().build("/main/main").navigation();
            }
        } else if (v.getId() == R.id.tv_how_get) {
            PopTxtEntity entity = new PopTxtEntity();
            entity.setTitle("如何获得学币");
            entity.setContent("1、评价老师获得学币。\n" +
                    "在“我的评价”页面，对授课教师做出评价，会获得相应学币奖励。\n" +
                    "学员必须出勤该教师课程四次及以上，才可以对其进行评价。\n" +
                    "2、老带新学员报班获得学币。\n" +
                    "推荐新学员（需从未有过报课记录，报班后退班的不算）报名课程，新生及老生均可获得相应学币。\n" +
                    "3、参与官方活动获得学币。\n\n" +
                    "学币有什么用途？\n" +
                    "学币可于报名课程时抵扣学费，每班可使用的数额上限，根据会员等级的不同而不同。\n" +
                    "1个学币可抵1元人民币，在确认订单页面可选择是否使用。");
            new PopCommonTxtWindow((BaseActivity) context, entity)
                    .showAsUp(tvHowGet);
        } else if (v.getId() == R.id.tv_deadline) {
            PopTxtEntity entity = new PopTxtEntity();
            entity.setTitle("学币有效期");
            entity.setContent("1、学币的有效期，自获得之日起，到下一自然年最后一天截止。如未在有效期内使用，系统将对过期学币作废处理。\n" +
                    "例如2018年5月1日获得的学币，将于2019年12月31日后作废。\n" +
                    "2、报班时默认使用最早获得的学币。当报班后再退班，返还全部学币。返还的学币如超过原来的有效期，则直接作废，不再返还。");
            // The expiry popup is anchored to tvHowGet, the same anchor as the how-to-earn popup.
            new PopCommonTxtWindow((BaseActivity) context, entity)
                    .showAsUp(tvHowGet);
        } else if (v.getId() == R.id.float_iv) {
            // On the animated path, the intro animation plays first and reaches the unopened stage
            // after 1400 ms. On the static path, the unopened bag shows at once.
            if (showAnimate) {
                showS2b();
            } else {
                showUnOpen();
            }
        } else if (v.getId() == R.id.redbag_opened_close_hot) {
            // Closing the opened bag plays a 600 ms closing animation on the animated path, then
            // hides the overlay. Both paths then show the new balance.
            if (showAnimate) {
                llRedbagClose.setVisibility(View.VISIBLE);
                llRedbagOpened.setVisibility(View.GONE);
                llRedbagClose.setBackgroundResource(R.drawable.red_bag_close);
                AnimationDrawable animationDrawable = (AnimationDrawable) llRedbagClose.getBackground();
                animationDrawable.start();
                llRedbagOpened.setBackgroundResource(R.drawable.red_bag_little);
                ((AnimationDrawable) llRedbagOpened.getBackground()).stop();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shadow.setVisibility(View.GONE);
                        llRedbagClose.setVisibility(View.GONE);
                        llRedbagClose.setBackgroundResource(R.drawable.red_bag_little);
                        ((AnimationDrawable) llRedbagClose.getBackground()).stop();
                        // More than 4 coins are counted up in five 100 ms steps by moneyHandler.
                        // Smaller amounts are added at once, because amount*step/5 would round
                        // most early steps to 0. For example, 3 coins give 0, 1, 1, 2 before the
                        // last step.
                        if (amount > 4) {
                            moneyHandler.sendEmptyMessageDelayed(1, 100);
                        } else {
                            showGoldBalance(Float.parseFloat(goldCoinInfo.getBalance()) + amount);
                        }
                    }
                }, 600);
            } else {
                shadow.setVisibility(View.GONE);
                llRedbagOpened.setVisibility(View.GONE);
                if (amount > 4) {
                    moneyHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    showGoldBalance(Float.parseFloat(goldCoinInfo.getBalance()) + amount);
                }
            }
        } else if (v.getId() == R.id.redbag_unopen_close_hot) {
            // Dismisses the unopened bag without opening it and brings back the float icon. The
            // animated path also restarts the icon's frame animation.
            if (showAnimate) {
                llRedbagUnopen.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);
                ((AnimationDrawable) llRedbagUnopen.getBackground()).stop();
                showFloatLv();
                floatIv.setVisibility(View.VISIBLE);
            } else {
                llRedbagUnopen.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);
                floatIv.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.redbag_unopen_hot) {
            // Opening requires a connection. The animated path first plays the opening animation
            // and records its start time, and the static path sends the request directly.
            if (NetworkTools.isConnected(context)) {
                if (showAnimate) {
                    opening();
                } else {
                    openHttp();
                }
            } else {
                ToastUtil.show(context, "亲，您的手机网络不太顺畅哦~");
            }
        }
    }

    /**
     * The icon always gets the small frame animation first. The static path then replaces it with
     * a still image, so nothing runs there.
     */
    private void showFloatLv() {
        floatIv.setImageResource(R.drawable.red_bag_little);
        if (showAnimate) {
            ((AnimationDrawable) floatIv.getDrawable()).start();
        } else {
            floatIv.setImageResource(R.drawable.red_bag00);
        }
    }

    /**
     * Hides the float icon and plays the intro animation over the shadow. The unopened stage
     * follows after 1400 ms.
     */
    private void showS2b() {
        shadow.setVisibility(View.VISIBLE);
        llRedbagS2b.setVisibility(View.VISIBLE);
        floatIv.setVisibility(View.GONE);
        llRedbagS2b.setBackgroundResource(R.drawable.red_bag_s2b);
        AnimationDrawable animationDrawable2 = (AnimationDrawable) llRedbagS2b.getBackground();
        animationDrawable2.start();
        // Switches the hidden float icon to the small animation and stops it, so it is not
        // animating while the overlay is shown.
        floatIv.setImageResource(R.drawable.red_bag_little);
        AnimationDrawable ad = (AnimationDrawable) floatIv.getDrawable();
        ad.stop();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showUnOpen();
            }
        }, 1400);
    }

    /**
     * Entered from the intro, from a direct float-icon click and after a failed open. The animated
     * path relies on the shadow already shown by showS2b, while the static path turns it on here.
     */
    private void showUnOpen() {
        if (showAnimate) {
            llRedbagUnopen.setVisibility(View.VISIBLE);
            llRedbagS2b.setVisibility(View.GONE);
            llRedbagUnopen.setBackgroundResource(R.drawable.red_bag_un_open);
            AnimationDrawable animationDrawable1 = (AnimationDrawable) llRedbagUnopen.getBackground();
            animationDrawable1.start();
            // Each stage change puts a stopped small animation on the view just hidden, so only
            // the visible stage keeps a running animation.
            llRedbagS2b.setBackgroundResource(R.drawable.red_bag_little);
            ((AnimationDrawable) llRedbagS2b.getBackground()).stop();
        } else {
            shadow.setVisibility(View.VISIBLE);
            llRedbagUnopen.setVisibility(View.VISIBLE);
            floatIv.setVisibility(View.GONE);
            llRedbagUnopen.setBackgroundResource(R.drawable.red_bag_un_open1);
        }
    }

    private void opening() {
        llRedbagOpening.setVisibility(View.VISIBLE);
        llRedbagUnopen.setVisibility(View.GONE);
        llRedbagOpening.setBackgroundResource(R.drawable.red_bag_opening);
        AnimationDrawable animationDrawable1 = (AnimationDrawable) llRedbagOpening.getBackground();
        animationDrawable1.start();
        llRedbagUnopen.setBackgroundResource(R.drawable.red_bag_little);
        ((AnimationDrawable) llRedbagUnopen.getBackground()).stop();

        // Set before the request so that dealDataRed can measure how long the opening animation
        // has already played.
        currentTime = System.currentTimeMillis();
        openHttp();
    }

    private void openHttp() {
        Map<String, String> params = new HashMap<>();
        params.put("studentCode", Variables.getGsStudentInfo().getCode());
        // Asks the server to open every pending gift bag for the student. Any failure leads to
        // openFailed, which returns to the unopened stage.
        GSOkHttpUtil.INSTANCE.requestPOST(true, context, Constants.GSNewHttpString + "api/GoldCoin/OpenAllGiftBag",
                params, new GSOkHttpUtil.GSCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String content = response.body().string();
                        dealDataRed(content);
                    }

                    @Override
                    public void onFailed() {
                        openFailed();
                    }
                });
    }

    /**
     * Reads GiftBagNum and Amount from the open response and fills the opened-stage texts. A null
     * result or a parse exception shows the failure path.
     */
    private void dealDataRed(final String content) {
        try {
            final GSResultData resultData = GSRemoteDataUtil.parse(content, JSONObject.class);
            if (resultData != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject result = (JSONObject) resultData.getGSData();
                        if (result != null) {
                            String packageNum = result.getString("GiftBagNum");
                            amount = result.getInteger("Amount");

                            openedPackageNum.setText("拆开了" + packageNum + "个学币礼包");
                            openedCoinNum.setText("+" + amount + "个学币");

                            // Keeps the opening animation on screen for at least 1200 ms. If the
                            // reply came after 500 ms, showOpened waits another 700 ms; after 1500
                            // ms it runs at once. The static path never waits.
                            long time = System.currentTimeMillis() - currentTime;
                            if (time > 1200 || !showAnimate) {
                                showOpened();
                            } else {
                                if (showAnimate) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showOpened();
                                        }
                                    }, 1200 - time);
                                }
                            }
                        } else {
                            openFailed();
                        }
                    }

                });
            } else {
                openFailed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            openFailed();
        }
    }

    /**
     * Shows a failure toast, removes the opening stage on the animated path, and returns to the
     * unopened bag so the user can try again.
     */
    private void openFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(context, "学币礼包打开失败，请稍后再试");
                if (showAnimate) {
                    llRedbagOpening.setVisibility(View.GONE);
                    llRedbagOpening.setBackgroundResource(R.drawable.red_bag_little);
                    ((AnimationDrawable) llRedbagOpening.getBackground()).stop();
                }
                showUnOpen();
            }
        });
    }

    /**
     * Shows the opened bag with its bag and coin counts. Its close target then starts the balance
     * update in onClick.
     */
    private void showOpened() {
        if (showAnimate) {
            llRedbagOpened.setVisibility(View.VISIBLE);
            llRedbagOpening.setVisibility(View.GONE);
            llRedbagOpened.setBackgroundResource(R.drawable.red_bag_opened);
            AnimationDrawable animationDrawable = (AnimationDrawable) llRedbagOpened.getBackground();
            animationDrawable.start();
            llRedbagOpening.setBackgroundResource(R.drawable.red_bag_little);
            ((AnimationDrawable) llRedbagOpening.getBackground()).stop();
        } else {
            llRedbagUnopen.setVisibility(View.GONE);
            llRedbagOpened.setVisibility(View.VISIBLE);
            llRedbagOpened.setBackgroundResource(R.drawable.red_bag_opened01);
        }
    }

    /**
     * msg.what is the step number, from 1 to 5. Steps 1 to 4 show balance + amount*step/5 with
     * integer math and queue the next step 100 ms later. Step 5 shows the exact total and stops.
     * With 20 coins on a balance of 100, it shows 104, 108, 112, 116 and then 120.
     */
    Handler moneyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 5) {
                showGoldBalance(Float.parseFloat(goldCoinInfo.getBalance()) + amount);
            } else {
                showGoldBalance(Float.parseFloat(goldCoinInfo.getBalance()) + (amount * msg.what / 5));
                moneyHandler.sendEmptyMessageDelayed(msg.what + 1, 100);
            }
        }
    };

    /**
     * The pattern has no grouping and drops zero decimals, keeping at most two. So 120.0 shows
     * "120" and 12.5 shows "12.5".
     */
    private void showGoldBalance(double balance) {
        DecimalFormat decimalFormat = new DecimalFormat("##########.##");
        String text = decimalFormat.format(balance);
        goldCoinTv.setText(text);
    }

    /**
     * Fixed page label returned to the base class.
     */
    @Override
    public String pageName() {
        return "金币明细";
    }
}
