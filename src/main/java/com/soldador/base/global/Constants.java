/*
 * Every field is a public static that callers read and write directly, so a value set by one
 * screen is what every other screen sees, with no locking and no reset. The static initializer
 * runs updateServerUrls once, when the class first loads. A later change to Variables' URLs
 * reaches the address fields only when updateServerUrls is called again. The remaining finals are
 * names that senders and readers must share exactly: preference keys, intent-extra keys and H5
 * page paths.
 */
package com.soldador.base.global;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSCalcPrice;
import com.soldador.base.entity.GSCoupon;
import com.soldador.base.entity.GSHomeADV;
import com.soldador.base.entity.GSShoppingDivClassUP;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide keys, server addresses and the shared state that screens hand to each other.
 * The addresses are built from Variables' ServerUrl, Domain and H5ServerUrl by updateServerUrls().
 */
public class Constants {

    /**
     * Nothing in this class sets this flag from Variables.isDebug, which is the flag GSLog checks.
     */
    public static boolean IsDebug = false;

    // ---- server addresses, derived from Variables ----
    /** The app's API: Variables.ServerUrl. */
    public static String GSNewHttpString;
    /** The gateway: Variables.Domain. */
    public static String GSHttpBase;
    public static String GSAuthHttpString;
    public static String PassportURL;
    public static String bxStuBaseUrl;
    /** The H5 pages: Variables.H5ServerUrl. */
    public static String H5FileHttpString;
    /**
     * After updateServerUrls, this field, H5BaseUrl and BASE_H5URL all hold the same value as
     * H5FileHttpString.
     */
    public static String H5FileHttpStringNew;
    public static String H5BaseUrl;
    public static String BASE_H5URL;
    public static String zanban;
    /** Pages under the H5 server, as paths: callers put H5FileHttpStringNew in front. */
    public static final String cancellationApp = "cancellation.html";
    public static final String onlineTeacher = "onlineTeacher.html";
    public static final String pdfRules_zc = "rules/zc.html";
    public static final String pdfRules_tfzd = "rules/tfzd.html";
    public static final String pdfRules_stfzh = "rules/stfzh.html";
    public static final String pdfRules_stfbz = "rules/stfbz.html";
    public static final String pdfRules_pxsfxm = "rules/pxsfxm.html";

    static {
        // Fills the address fields before any reader can see them as null, so Variables.INSTANCE
        // must already be usable when Constants first loads.
        updateServerUrls();
    }

    /** Builds every address again from Variables, after its server URLs change. */
    public static void updateServerUrls() {
        // Reads the three sources once, so all fields set in one call come from the same values.
        String server = Variables.INSTANCE.getServerUrl();
        String domain = Variables.INSTANCE.getDomain();
        String h5 = Variables.INSTANCE.getH5ServerUrl();
        GSNewHttpString = server;
        GSHttpBase = domain;
        // Plain concatenation with no separator, so Domain must end with "/": Domain "gw/" gives
        // "gw/auth/", while "gw" would give "gwauth/".
        GSAuthHttpString = domain + "auth/";
        PassportURL = domain + "passport/";
        bxStuBaseUrl = domain + "bxstu/";
        H5FileHttpString = h5;
        H5FileHttpStringNew = h5;
        H5BaseUrl = h5;
        BASE_H5URL = h5;
        // Callers append the code itself: an H5 URL of "h/" gives "h/zanban.html?code=", followed
        // by the code.
        zanban = h5 + "zanban.html?code=";
    }

    /** The distribution channel sent with requests. */
    public static String getChannel() {
        // A method result is not copied into callers at compile time the way a static final String
        // constant is.
        return "6";
    }

    // ---- keys ----
    /** Version of the privacy text: consent is saved under "privacy" + privacyVer. */
    public static final String privacyVer = "1";
    /**
     * Values are stored under these names, so renaming a key loses whatever was saved under the
     * old name.
     */
    public static final String SP_GS_ID_KEY = "gsId";
    public static final String SP_SET_CACHE = "setCache";
    public static final String SP_EYE_MODE_STATUS = "eyeModeStatus";
    public static final String institutionName = "GsEdu";
    /**
     * Both this and PAGE_SIZE are 20.
     */
    public static final int PAGE_MAX_COUNT = 20;
    public static final int PAGE_SIZE = 20;
    public static final int REQUEST_CODE_CT = 1001;
    public static final String WEB_CALL_NUMBER = "calledNumber";
    public static final String GOTO_MAIN = "goto_main";
    /**
     * A sending screen and a receiving screen find an extra only if both use the same constant.
     */
    public static final String EXTR_TRANS_PAY = "trans_pay";
    public static final String EXTR_ADDRESS = "extr_address";
    public static final String EXTR_ALL_TEACHER = "extr_all_teacher";
    public static final String EXTR_CARD_ID = "extr_card_id";
    public static final String EXTR_CARE_STATUS = "extr_care_status";
    public static final String EXTR_CHOOSE_TEACHER = "extr_choose_teacher";
    public static final String EXTR_CLASS_ID = "extr_class_id";
    public static final String EXTR_COURSE_ID = "extr_course_id";
    public static final String EXTR_DELIVER_ID = "extr_deliver_id";
    public static final String EXTR_EDIT_ADD = "extr_edit_add";
    public static final String EXTR_EDIT_ADD_CHOOSE = "extr_edit_add_choose";
    public static final String EXTR_GRADE_ID = "extr_grade_id";
    public static final String EXTR_IN_CLASS_ID = "extr_in_class_id";
    public static final String EXTR_IS_TRANS = "extr_is_trans";
    public static final String EXTR_IS_TRANS_ABLE = "extr_is_trans_able";
    public static final String EXTR_MAIN_FOR = "extr_main_for";
    public static final String EXTR_ORDER_ID = "extr_order_id";
    public static final String EXTR_ORDER_ITEM_COUNT = "extr_order_item_count";
    public static final String EXTR_OUT_CARD_ID = "extr_out_card_id";
    public static final String EXTR_OUT_CLASS_NO = "extr_out_class_no";
    public static final String EXTR_PAGE_TYPE = "extr_page_type";
    public static final String EXTR_PAY_INFO = "extr_pay_info";
    public static final String EXTR_PRICE = "extr_price";
    public static final String EXTR_PUSH_INFO = "extr_push_info";
    public static final String EXTR_REVIEW = "extr_review";
    public static final String EXTR_STORE = "extr_store";
    public static final String EXTR_SUBJECT_ID = "extr_subject_id";
    public static final String EXTR_TEACHER_ENTITY = "extr_teacher_entity";

    // ---- state shared between screens ----
    public static String GS_ID = "";
    /**
     * From here down, the initial values hold until some screen overwrites them. They last as long
     * as the process.
     */
    public static String ADVJson = "";
    public static boolean ChangeStuNeedRefresh = false;
    public static boolean isRefreshList = false;
    public static boolean isWXOver = false;
    public static boolean bindWX = false;
    public static String wxCode = "";
    /**
     * Starts true, unlike the other flags here, which start false.
     */
    public static boolean PASSPORT_NET_IS_OPEN = true;
    public static String loginRefer = "";
    /** BI event ids by event name, read from the server's configuration. */
    public static JSONObject bpMap = new JSONObject();
    public static String bp_ac_id = "";
    public static String bp_ac_place = "";
    public static String EVENT_NAME = "";
    public static String TYPE_NAME = "";
    public static String SHARE_TYPE_VALUE = "";
    public static List<GSHomeADV> mine_banner;
    public static boolean is_has_point = false;
    public static int NeedToCompleteRefundAccount = 0;
    public static List<Object> TempPOPTeacherList = new ArrayList<>();
    // order and coupon choice
    public static String payOrder = "";
    /**
     * The order and coupon choices below are shared lists, not copies. Clearing or replacing one
     * changes it for every screen that holds it.
     */
    public static boolean IsTransPay = false;
    public static String qr_order_id = "";
    public static List<String> qr_class_list = new ArrayList<>();
    public static List<GSShoppingDivClassUP> caleParam = new ArrayList<>();
    /**
     * Starts null, while exchangeCard starts as an empty GSCoupon, so readers must check this one
     * before use.
     */
    public static GSCalcPrice gsCalcPrice;
    public static GSCoupon exchangeCard = new GSCoupon();
    public static List<String> checkList = new ArrayList<>();
    public static List<String> lastCheckList = new ArrayList<>();
    public static List<String> copCardList = new ArrayList<>();
    public static List<String> expCardList = new ArrayList<>();
}
