/*
 * A WebView subclass that shows homework question pages, either from a local HTML template or from
 * a configured H5 server, and links those pages to native code in both directions. Pages call into
 * Java through the object registered as JSBridge: answer events are parsed from JSON on the UI
 * thread and routed by their type code to an IHtmlClickListener, while other bridge methods log
 * clicks and timings, show toasts, drive keyboards, send HTTP requests or fire the report-error,
 * Q&A and explanation-video listeners. Java calls back into the page through the two invoke
 * methods, which turn a function name and its arguments into a javascript: URL. The click listener
 * is stored only by loadData, so answer and image events that arrive before loadData are dropped.
 * GSWebViewClient times each page load for the performance log and tells the click listener when a
 * page has finished.
 */
package com.soldador.homework.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.soldador.homework.entity.CallBackBean;
import com.soldador.homework.entity.homework.TeacherVoiceComment;
import com.soldador.homework.inter.IHtmlClickListener;
import com.soldador.homework.inter.JSCallBack;
import com.google.gson.reflect.TypeToken;
import com.solvadex.InitBaseLib;
import com.solvadex.base.event.EventBean;
import com.solvadex.base.log.LogUtil;
import com.solvadex.net.GSRequest;
import com.solvadex.net.callback.GSStringCallback;
import com.solvadex.utils.FileUtil;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;
import com.gsbiloglib.log.GSLogUtil;
import com.gstudentlib.base.STBaseApplication;
import com.gstudentlib.base.STBaseConstants;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkWebview extends WebView implements JSCallBack {
    /**
     * Key of the JSON array that gsCallBack converts into a CallBackBean list, read for every
     * answer type except "6".
     */
    private static final String ANSWER_PARSING_KEY = "answerParsing";
    /**
     * Key of the array that changeVoiceComments converts into TeacherVoiceComment objects.
     */
    private static final String VOICE_COMMENTS_KSY = "teacherVoiceComments";
    /**
     * Question type codes, compared as strings with the "type" field of a gsCallBack payload; a
     * numeric type such as 13 in the JSON also matches, because optString turns it into "13".
     */
    private static final String CHOICE_QUESTION_CODE = "1";
    private static final String COMPLETION_CODE = "2";
    private static final String JUDGMENT_CODE = "3";
    private static final String SUBJECTIVE_CODE = "4";
    /**
     * Type "5" is routed to onSubjectiveClick, the same callback that type "4" uses.
     */
    private static final String DUOXIAOTI_CODE = "5";
    /**
     * Type "6" is the only code handled without reading the answer array.
     */
    private static final String SUBJECTIVE_TAKE_PHOTO_CODE = "6";
    private static final String SELECTION_CODE = "13";
    private static final String CLOZE_CODE = "14";
    private static final String CONNECTION_CODE = "16";
    private static final String SENTENCES_CODE = "17";
    /**
     * Set only by loadData; gsCallBack, voice-comment, big-image and page-finished events check it
     * when they run and are ignored while it is null.
     */
    private IHtmlClickListener mIHtmlClickListener;
    /**
     * These three listeners are set through their setters and read inside a posted Runnable, so
     * the listener that is current when the Runnable runs on the UI thread is the one that
     * receives the event.
     */
    private IReportErrorsListener mIReportErrorsListener;
    private IEnterQAOnLineListener mIEnterQAOnLineListener;
    private ILookExplanationVideoListener mILookExplanationVideoListener;

    /**
     * Zero-size child EditText created in init; showSystemKeyBoard passes it to showSoftInput as
     * the view the soft keyboard is requested for.
     */
    private EditText _systemKeyBoardEditText;

    //webview加载内容区分
    public static final int CONTENT_TYPE_HOMEWORK = 0;
    public static final int CONTENT_TYPE_CORRECT = 1;
    public static final int CONTENT_TYPE_PARSING = 2;

    /**
     * Every constructor ends in init, so the settings, the JSBridge object and the hidden EditText
     * exist whether the view is built from code or inflated from XML.
     */
    public HomeWorkWebview(Context context) {
        super(context);
        init();
    }

    public HomeWorkWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeWorkWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Runs once per instance from the constructors and must finish before any page is loaded,
     * since it enables JavaScript, registers JSBridge and installs the WebViewClient that times
     * loads.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("JavascriptInterface")
    private void init() {
        // Drops three interface names that some platform WebView versions register on their own,
        // so JSBridge is the JavaScript interface this view adds.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings = getSettings();
        // JavaScript must be on for pages to reach JSBridge and for the javascript: URLs built by
        // invoke to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // This value does not last: both branches of the isDebug check below set DOM storage
        // again.
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true); //调整到适应webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许脚本自动打开窗口
        webSettings.setLoadsImagesAutomatically(true);//是否自动加载图片资源
        webSettings.setDefaultTextEncodingName("utf-8");

        // Debug builds switch off DOM storage, the app cache and the database and clear the cache,
        // so each load fetches fresh files; release builds turn them on with an app cache of 1024
        // * 1024 * 8 = 8,388,608 bytes under the app's cache directory.
        if (STBaseConstants.isDebug) {
            webSettings.setDomStorageEnabled(false);
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
            webSettings.setAppCacheEnabled(false);
            webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
            webSettings.setDatabaseEnabled(false);
            clearCache(true);
        } else {
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
            webSettings.setDatabaseEnabled(true);
        }
        webSettings.setAllowFileAccess(true);

        // API 21 and later also let a page loaded over https pull in http resources; API 19 and
        // later draw on a hardware layer, and older versions fall back to a software layer.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < 19) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setScrollContainer(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Pages reach the @JavascriptInterface methods of mJavaScriptObject through
        // window.JSBridge, for example JSBridge.gsToast("text").
        addJavascriptInterface(mJavaScriptObject(), "JSBridge");
        // GSWebViewClient measures load time and stops navigations that the page starts; see
        // shouldOverrideUrlLoading.
        setWebViewClient(new GSWebViewClient());
        setWebChromeClient(new WebChromeClient());
        // addView with width and height 0 attaches the EditText as an invisible child of this
        // view, giving showSoftInput a view in the same window while nothing is drawn.
        _systemKeyBoardEditText = new EditText(getContext());
        addView(_systemKeyBoardEditText, 0, 0);
        _systemKeyBoardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    public void loadData(IHtmlClickListener llistener, String url) {
        mIHtmlClickListener = llistener;

        String templatePath = FileUtil.getHtmlPath("axx", url);
        if (InitBaseLib.getInstance().getConfigManager().getUseOnlineH5()) {
            loadUrl(InitBaseLib.getInstance().getConfigManager().getH5ServerUrl() + url);
            ToastUtil.showToast("当前加载地址为：" + InitBaseLib.getInstance().getConfigManager().getH5ServerUrl() + url);
        } else {
            loadUrl("file://" + templatePath);
        }
    }


    /**
     * Called on the UI thread when the page calls JSBridge.gsReportErrors.
     */
    public interface IReportErrorsListener {
        void onShowReportErrors();

    }

    public void setOnReportErrorsListener(IReportErrorsListener listener) {
        mIReportErrorsListener = listener;
    }

    /**
     * Called on the UI thread when the page calls JSBridge.enterQAOnLine.
     */
    public interface IEnterQAOnLineListener {
        void onEnterQAOnLine();

    }

    public void setOnEnterQAOnLineListener(IEnterQAOnLineListener listener) {
        mIEnterQAOnLineListener = listener;
    }

    /**
     * Called on the UI thread when the page calls JSBridge.lookExplanationVideo.
     */
    public interface ILookExplanationVideoListener {
        void onLookExplanationVideo();

    }

    public void setOnLookExplanationVideoListener(ILookExplanationVideoListener listener) {
        mILookExplanationVideoListener = listener;
    }

    /**
     * Builds the anonymous bridge object registered as JSBridge. Its annotated methods are called
     * on a WebView background thread, not the UI thread, which is why the methods that reach
     * listeners hand their work to post(); the logging, toast, keyboard and fetch methods call
     * their helpers directly on the calling thread.
     */
    private Object mJavaScriptObject() {
        return new Object() {

            // Answer event from the page: a JSON object with a "type" code, an optional
            // "showIndex" and, for every type but "6", an "answerParsing" array that becomes a
            // CallBackBean list for the listener method of that type. Example:
            // {"type":"14","showIndex":2,"answerParsing":[...]} reaches onClozeClick with index 2.
            @JavascriptInterface
            public void gsCallBack(final String obj) {
                try {
                    // post queues the Runnable on the UI thread; the outer catch only covers
                    // scheduling, while parsing errors are caught inside run.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked on the UI thread when the Runnable runs, so an event that
                            // comes in before loadData has stored a listener is dropped.
                            if (mIHtmlClickListener == null) {
                                return;
                            }
                            try {
                                // Malformed JSON throws JSONException here, which the outer catch
                                // of run swallows, so no callback is made.
                                JSONObject jsonObject = new JSONObject(obj);

                                // optString returns "" for a missing type, which matches no code
                                // and takes the final else branch.
                                String type = jsonObject.optString("type");
                                int index = 0;
                                // showIndex defaults to 0 when absent, and optInt also gives 0 for
                                // a value that is not a number.
                                if (jsonObject.has("showIndex")) {
                                    index = jsonObject.optInt("showIndex");
                                }
                                if (CHOICE_QUESTION_CODE.equals(type)) {
                                    // A payload without the answer array ends the handler with no
                                    // callback; the same check opens each branch except type "6".
                                    if (jsonObject.optJSONArray(ANSWER_PARSING_KEY) == null) {
                                        return;
                                    }
                                    try {
                                        // The anonymous TypeToken hands the converter the full
                                        // generic type ArrayList<CallBackBean>, which a plain
                                        // class literal cannot express, and the unchecked cast to
                                        // List rests on it. A conversion or listener exception is
                                        // caught and logged in this branch; the other branches
                                        // catch it without logging.
                                        Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<CallBackBean>>() {
                                        }.getType()).convert(jsonObject.optJSONArray(ANSWER_PARSING_KEY).toString());
                                        mIHtmlClickListener.onChoiceQuestionClick(HomeWorkWebview.this, (List<CallBackBean>) object, index);

                                    } catch (Exception e) {
                                        LOGGER.log(e);
                                    }
                                } else if (JUDGMENT_CODE.equals(type)) {
                                    if (jsonObject.optJSONArray(ANSWER_PARSING_KEY) == null) {
                                        return;
                                    }
                                    try {
                                        Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<CallBackBean>>() {
                                        }.getType()).convert(jsonObject.optJSONArray(ANSWER_PARSING_KEY).toString());
                                        mIHtmlClickListener.onJudgmentClick(HomeWorkWebview.this, (List<CallBackBean>) object, index);

                                    } catch (Exception e) {
                                    }
                                } else if (SUBJECTIVE_CODE.equals(type)) {
                                    if (jsonObject.optJSONArray(ANSWER_PARSING_KEY) == null) {
                                        return;
                                    }
                                    try {
                                        Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<CallBackBean>>() {
                                        }.getType()).convert(jsonObject.optJSONArray(ANSWER_PARSING_KEY).toString());
                                        mIHtmlClickListener.onSubjectiveClick(HomeWorkWebview.this, (List<CallBackBean>) object, index);

                                    } catch (Exception e) {
                                    }
                                } else if (DUOXIAOTI_CODE.equals(type)) {
                                    if (jsonObject.optJSONArray(ANSWER_PARSING_KEY) == null) {
                                        return;
                                    }
                                    try {
                                        Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<CallBackBean>>() {
                                        }.getType()).convert(jsonObject.optJSONArray(ANSWER_PARSING_KEY).toString());
                                        mIHtmlClickListener.onSubjectiveClick(HomeWorkWebview.this, (List<CallBackBean>) object, index);

                                    } catch (Exception e) {
                                    }
                                } else if (SENTENCES_CODE.equals(type)) {
                                    if (jsonObject.optJSONArray(ANSWER_PARSING_KEY) == null) {
                                        return;
                                    }
                                    try {
                                        Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<CallBackBean>>() {
                                        }.getType()).convert(jsonObject.optJSONArray(ANSWER_PARSING_KEY).toString());
                                        mIHtmlClickListener.onSentencesClick(HomeWorkWebview.this, (List<CallBackBean>) object, index);

                                    } catch (Exception e) {
                                    }
                                } else if (SELECTION_CODE.equals(type)) {
                                    if (jsonObject.optJSONArray(ANSWER_PARSING_KEY) == null) {
                                        return;
                                    }
                                    try {
                                        Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<CallBackBean>>() {
                                        }.getType()).convert(jsonObject.optJSONArray(ANSWER_PARSING_KEY).toString());
                                        mIHtmlClickListener.onSelectionClick(HomeWorkWebview.this, (List<CallBackBean>) object, index);

                                    } catch (Exception e) {
                                    }
                                } else if (CLOZE_CODE.equals(type)) {
                                    if (jsonObject.optJSONArray(ANSWER_PARSING_KEY) == null) {
                                        return;
                                    }
                                    try {
                                        Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<CallBackBean>>() {
                                        }.getType()).convert(jsonObject.optJSONArray(ANSWER_PARSING_KEY).toString());
                                        mIHtmlClickListener.onClozeClick(HomeWorkWebview.this, (List<CallBackBean>) object, index);

                                    } catch (Exception e) {
                                    }
                                } else if (CONNECTION_CODE.equals(type)) {
                                    if (jsonObject.optJSONArray(ANSWER_PARSING_KEY) == null) {
                                        return;
                                    }
                                    try {
                                        Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<CallBackBean>>() {
                                        }.getType()).convert(jsonObject.optJSONArray(ANSWER_PARSING_KEY).toString());
                                        mIHtmlClickListener.onConnectionClick(HomeWorkWebview.this, (List<CallBackBean>) object, index);

                                    } catch (Exception e) {
                                    }
                                } else if (COMPLETION_CODE.equals(type)) {
                                    if (jsonObject.optJSONArray(ANSWER_PARSING_KEY) == null) {
                                        return;
                                    }
                                    try {
                                        Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<CallBackBean>>() {
                                        }.getType()).convert(jsonObject.optJSONArray(ANSWER_PARSING_KEY).toString());
                                        mIHtmlClickListener.onCompletionClick(HomeWorkWebview.this, (List<CallBackBean>) object, index);

                                    } catch (Exception e) {
                                    }
                                } else if (SUBJECTIVE_TAKE_PHOTO_CODE.equals(type)) {
                                    // The photo type ignores answerParsing and showIndex and gives
                                    // the listener a new empty list.
                                    mIHtmlClickListener.onSelectPicClick(HomeWorkWebview.this, new ArrayList<CallBackBean>());
                                } else {
                                    // Any type without its own branch, for example "7" or a
                                    // missing type, is handled like a choice question and reaches
                                    // onChoiceQuestionClick with the parsed list.
                                    if (jsonObject.optJSONArray(ANSWER_PARSING_KEY) == null) {
                                        return;
                                    }
                                    try {
                                        Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<CallBackBean>>() {
                                        }.getType()).convert(jsonObject.optJSONArray(ANSWER_PARSING_KEY).toString());
                                        mIHtmlClickListener.onChoiceQuestionClick(HomeWorkWebview.this, (List<CallBackBean>) object, index);

                                    } catch (Exception e) {
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            // Voice-comment update from the page: reads "showIndex" (0 when absent) and the
            // "teacherVoiceComments" array, converts the array to TeacherVoiceComment objects and
            // reports both to onVoiceCommentsChange on the UI thread. A missing array or malformed
            // JSON produces no callback.
            @JavascriptInterface
            public void changeVoiceComments(final String obj) {
                // Logs the raw payload before parsing, so payloads that are later rejected still
                // appear in the log.
                LogUtil.e("obj=" + obj);
                try {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIHtmlClickListener == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(obj);
                                int index = 0;
                                if (jsonObject.has("showIndex")) {
                                    index = jsonObject.optInt("showIndex");
                                }
                                if (jsonObject.optJSONArray(VOICE_COMMENTS_KSY) == null) {
                                    return;
                                }
                                try {
                                    Object object = GSRequest.getConverterFactory().StringToObjectConverter(new TypeToken<ArrayList<TeacherVoiceComment>>() {
                                    }.getType()).convert(jsonObject.optJSONArray(VOICE_COMMENTS_KSY).toString());
                                    mIHtmlClickListener.onVoiceCommentsChange(HomeWorkWebview.this, (List<TeacherVoiceComment>) object, index);

                                } catch (Exception e) {
                                    LOGGER.log(e);
                                }

                            } catch (JSONException e) {
                            }
                        }
                    });
                } catch (Exception e) {
                    LOGGER.log(e);
                }
            }

            // Passes the page's string to onShowBigImage on the UI thread unchanged; unlike
            // showBigImageWithState, it is not parsed.
            @JavascriptInterface
            public void showBigImg(final String obj) {
                try {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIHtmlClickListener != null) {
                                mIHtmlClickListener.onShowBigImage(HomeWorkWebview.this, obj);
                            }
                        }
                    });
                } catch (Exception e) {
                    LOGGER.log(e);
                }

            }

            // Expects {"answerResult":n,"imgUrl":"..."}; through optInt and optString a missing
            // answerResult becomes 0 and a missing imgUrl an empty string, so only malformed JSON
            // skips the callback, and that case is logged.
            @JavascriptInterface
            public void showBigImageWithState(final String obj) {
                try {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mIHtmlClickListener != null) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(obj);
                                    Integer answerResult = jsonObject.optInt("answerResult");
                                    String imgUrl = jsonObject.optString("imgUrl");
                                    mIHtmlClickListener.onShowBigImageWithState(HomeWorkWebview.this,answerResult, imgUrl);
                                } catch (JSONException e) {
                                    LOGGER.log(e);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    LOGGER.log(e);
                }

            }

            // Does not touch this view; it posts EventBean 22 on the default EventBus, and
            // hideSubjectKeyBoard posts 23, for subscribers to act on.
            @JavascriptInterface
            public void showSubjectKeyBoard() {
                LogUtil.d("showSubjectKeyBoard");
                EventBus.getDefault().post(new EventBean(22));
            }

            @JavascriptInterface
            public void hideSubjectKeyBoard() {
                LogUtil.d("hideSubjectKeyBoard");
                EventBus.getDefault().post(new EventBean(23));
            }

            // Requests the soft keyboard for the hidden EditText with SHOW_FORCED, which keeps it
            // open until it is closed explicitly rather than when focus moves.
            @JavascriptInterface
            public void showSystemKeyBoard() {
                LogUtil.i("showSystemKeyBoard");
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(_systemKeyBoardEditText, InputMethodManager.SHOW_FORCED);
            }

            public void hideSystemKeyBoard() {
                LogUtil.i("hideSystemKeyBoard");
            }

            // Click tracking: reads "key" and "introduction" (null when absent) and logs them
            // under the current activity's page id, or under "" when no activity is current. Empty
            // content returns at once, and any parse or logging error is swallowed.
            @JavascriptInterface
            public void gsClick(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
                    String key = jsonObject.getString("key");
                    String introduction = jsonObject.getString("introduction");
                    GSLogUtil.collectClickLog(STBaseApplication.getApplication().getCurrentActivity() != null ? STBaseApplication.getApplication().getCurrentActivity().getPageId() : "", key, introduction);

                } catch (Exception e) {

                }

            }


            // Sends an HTTP request described by {"url","method","param"}. Each param value is
            // turned into a string with String.valueOf, so 3 becomes "3" and a JSON null becomes
            // "null". When param exists, "studentId" is added from STBaseConstants.userId unless
            // the page already sent one; with no param an empty map is sent.
            @JavascriptInterface
            public void gsFetch(String content) {
                if (content == null) {
                    return;
                }
                try {

                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
                    if (jsonObject == null) {
                        return;
                    }
                    String url = jsonObject.getString("url");
                    String method = jsonObject.getString("method");
                    com.alibaba.fastjson.JSONObject param = jsonObject.getJSONObject("param");
                    Map<String, String> pMap = new HashMap<String, String>();
                    // Copying the parameters has its own try, so a failure here is logged and the
                    // request still goes out with whatever entries were copied.
                    try {
                        if (param != null) {
                            for (Map.Entry<String, Object> entry : param.entrySet()) {
                                pMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                            }

                            if (!pMap.containsKey("studentId")) {
                                pMap.put("studentId", STBaseConstants.userId);
                            }

                        }
                    } catch (Exception e) {
                        LOGGER.log("context", e);
                    }
                    GSRequest.startRequest(url, GSRequest.getHttpMethod(method), pMap, new GSStringCallback() {
                        @Override
                        public void onResponseSuccess(Response response, int code, String data) {

                        }

                        @Override
                        public void onResponseError(Response response, int code, String msg) {

                        }
                    });

                } catch (Exception e) {
                    LOGGER.log("context", e);
                }
            }

            // Forwards the page's "type", "url" and "introduction" strings to the performance log,
            // the same log that GSWebViewClient writes load times to; empty content or a parse
            // error writes nothing.
            @JavascriptInterface
            public void gsPerformance(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {

                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
                    String type = jsonObject.getString("type");
                    String url = jsonObject.getString("url");
                    String introduction = jsonObject.getString("introduction");
                    GSLogUtil.collectPerformanceLog(type, url, introduction);

                } catch (Exception e) {

                }
            }

            // Shows the page's text as given; null or empty text shows nothing.
            @JavascriptInterface
            public void gsToast(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                ToastUtil.showToast(content);
            }

            // Runs the report-errors listener on the UI thread; with no listener set the call does
            // nothing. enterQAOnLine and lookExplanationVideo below follow the same pattern with
            // their own listeners.
            @JavascriptInterface
            public void gsReportErrors() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIReportErrorsListener != null) {
                            mIReportErrorsListener.onShowReportErrors();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void enterQAOnLine() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mIEnterQAOnLineListener != null) {
                            mIEnterQAOnLineListener.onEnterQAOnLine();
                        }
                    }
                });
            }

            @JavascriptInterface
            public void lookExplanationVideo() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (mILookExplanationVideoListener != null) {
                            mILookExplanationVideoListener.onLookExplanationVideo();
                        }
                    }
                });
            }

            // Like gsFetch, but the request sits under "params" and a "key" labels the answer.
            // Example: {"key":"k1","params":{"url":"...","method":"GET","param":{"id":5}}} sends
            // id "5" plus studentId, and on success the page function gsFetchCallback receives
            // {"key":"k1","data":<response text>}.
            @JavascriptInterface
            public void gsFetchWithCallback(String content) {
                LogUtil.d("jsBridge:||gsFetchWithCallback|params=" + content);
                if (content == null) {
                    return;
                }
                // Gets the same tag that startRequest receives below, so a request still pending
                // from an earlier call to this method is cancelled before the new one starts, and
                // only the newest request can answer the page.
                GSRequest.cancelHttpRequest("gsFetchWithCallback");
                try {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
                    if (jsonObject == null) {
                        return;
                    }

                    // A missing key becomes "", so the object sent to gsFetchCallback always has a
                    // key field.
                    final String key = jsonObject.getString("key") == null ? "" : jsonObject.getString("key");
                    com.alibaba.fastjson.JSONObject jsonObject1 = jsonObject.getJSONObject("params");
                    if (jsonObject1 == null) {
                        return;
                    }

                    String url = jsonObject1.getString("url");
                    String method = jsonObject1.getString("method");
                    com.alibaba.fastjson.JSONObject param = jsonObject1.getJSONObject("param");
                    Map<String, String> pMap = new HashMap<String, String>();
                    // Unlike gsFetch, studentId is added only when param has at least one entry;
                    // an empty or missing param sends an empty map.
                    if (param != null && !param.isEmpty()) {
                        for (Map.Entry<String, Object> entry : param.entrySet()) {
                            pMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                        if (!pMap.containsKey("studentId")) {
                            pMap.put("studentId", STBaseConstants.userId);
                        }
                    }

                    GSRequest.startRequest(url, GSRequest.getHttpMethod(method), pMap, "gsFetchWithCallback", new GSStringCallback() {
                        @Override
                        public void onResponseSuccess(Response response, int code, String data) {
                            // The response text goes in as a string value, so the page gets it as
                            // a JSON string to parse itself rather than as an object.
                            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                            jsonObject.put("key", key);
                            jsonObject.put("data", data);
                            HomeWorkWebview.this.invoke("gsFetchCallback", jsonObject);
                        }

                        @Override
                        public void onResponseError(Response response, int code, String msg) {
                            // On failure the page gets no callback; the user sees the server's
                            // message, or a fixed fallback text when that message is empty.
                            ToastUtil.showToast(TextUtils.isEmpty(msg) ? "接口调用失败，请稍后再试" : msg);
                        }
                    });

                } catch (Exception e) {
                    LOGGER.log("context", e);
                }
            }

        };
    }

    /**
     * Times page loads for the performance log and sets the navigation policy of this view.
     */
    private class GSWebViewClient extends WebViewClient {
        /**
         * Start time in milliseconds between onPageStarted and onPageFinished; onPageFinished
         * briefly reuses it to hold the elapsed time.
         */
        private long mTime;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mTime = System.currentTimeMillis();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Elapsed milliseconds: a load that starts at t and finishes at t + 3200 logs type "6"
            // with "3200", while anything over 9999 ms, such as 12000, logs type "5" with an empty
            // value.
            mTime = System.currentTimeMillis() - mTime;
            if (mTime > 9999) {
                GSLogUtil.collectPerformanceLog("5", url, "");
            } else {
                GSLogUtil.collectPerformanceLog("6", url, mTime + "");
            }
            // Resets the start so that a later onPageFinished without a matching onPageStarted
            // measures from this point instead of from an old start.
            mTime = System.currentTimeMillis();

            // The listener is told about every finished load, including loads that ended with an
            // error.
            if (mIHtmlClickListener != null) {
                mIHtmlClickListener.onWebviewPageLoadFinish();
            }
        }


        /**
         * Returning true tells the WebView not to follow navigations the page starts, such as link
         * taps; they are only logged, and new pages come from loadUrl calls in Java.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d("shouldOverrideUrlLoading:" + url);
            return true;
        }


        /**
         * Load errors go to the performance log under the same code "5" used for slow loads, with
         * the error code and description added.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            GSLogUtil.collectPerformanceLog("5", failingUrl, errorCode + "", description);
        }
    }

    /**
     * Calls the page function named by key with data as its single argument by loading a
     * javascript: URL on the UI thread, since WebView calls belong on that thread. fastjson
     * serialises data, so a map holding a=1 gives javascript:f( {"a":1} ); null data sends
     * nothing.
     */
    @Override
    public void invoke(final String key, final Object data) {
        try {
            post(new Runnable() {
                @TargetApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    if (data != null) {
                        String method = "javascript:" + key + "( " + JSON.toJSON(data) + " )";
                        // Each % becomes Uri.encode("%"), that is %25, because loadUrl
                        // percent-decodes javascript: URLs; without this a value such as "50%" in
                        // the data could be read as an escape sequence.
                        method = method.replaceAll("%", Uri.encode("%"));
                        loadUrl(method);
                        LogUtil.i("" + JSON.toJSON(data));
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Same as the single-argument invoke, but joins the JSON of each argument with commas: a map
     * {a:1} and a list [2] give javascript:f( {"a":1},[2] ), and an empty argument array gives a
     * call with no arguments.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void invoke(final String key, final Object... data) {
        try {
            post(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        StringBuilder methodString = new StringBuilder();
                        methodString.append("javascript:" + key + "( ");
                        for (int i = 0; i < data.length; i++) {
                            if (i == data.length - 1) {
                                methodString.append(JSON.toJSON(data[i]));
                            } else {
                                methodString.append(JSON.toJSON(data[i]) + ",");
                            }
                        }
                        methodString.append(" )");
                        // The string is logged before the % replacement, so the log shows the
                        // payload as serialised rather than as loaded.
                        LogUtil.i("" + methodString.toString());
                        String method = methodString.toString().replaceAll("%", Uri.encode("%"));
                        loadUrl(method);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
