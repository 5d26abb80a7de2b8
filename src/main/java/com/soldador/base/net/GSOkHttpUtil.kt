/*
 * Builds signed OkHttp requests for the app backend and runs them either with a GSCallback or as
 * suspend calls that return HttpResult. Most request paths compute an MD5 sign from the
 * parameters, the login token, BXConfig.PARTNER and an appended BXConfig.REQKEY. getRequestBuilder
 * then attaches that sign with tokens, device data and a tracking header. All calls share one
 * lazily created OkHttpClient that uses the platform trust store. The callback variants can show a
 * progress dialog on the current activity, and closeLoadingDialog dismisses it; the suspend
 * variants wrap enqueue in a cancellable coroutine.
 */
package com.soldador.base.net

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.soldador.base.BXConfig
import com.soldador.base.BaseSdkConfig
import com.soldador.base.global.OkHttpClientFactory
import com.soldador.base.global.Variables
import com.soldador.base.mvc.MVCBaseActivity
import com.soldador.base.net.model.BaseResponse
import com.soldador.base.net.model.ErrorEntity
import com.soldador.base.net.model.HttpResult
import com.soldador.base.utils.AppUtils
import com.soldador.base.utils.DeviceManager
import com.soldador.base.utils.MD5Utils
import com.soldador.base.utils.NetworkTools
import com.soldador.base.utils.RequestUtils
import com.soldador.base.utils.StringUtils
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.security.KeyStore
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray

object GSOkHttpUtil {

    /**
     * Set on the first getOkHttpClient call and reused after that; if the factory returns null it
     * stays null and the next call tries again.
     */
    private var okHttpClient: OkHttpClient? = null

    /**
     * Read again on every request, so a login or logout takes effect on the next call. An empty
     * result is left out of the sign maps but is still sent in the utoken and token headers.
     */
    private val token: String
        get() {
            if (Variables.gsStudentInfo != null
                && !Variables.gsStudentInfo?.getLoginToken().isNullOrEmpty()
            ) {
                Variables.gsStudentInfo?.getLoginToken()?.run {
                    return this
                }
            }
            return ""
        }

    /**
     * Uses the activity in BaseSdkConfig.currentMActivity as the context, and isAuto is passed on
     * as the closeLoading flag.
     */
    fun requestPOST(
        isAuto: Boolean,
        url: String,
        params: Map<String, Any?>?,
        responseCallback: GSCallback
    ) {
        requestPOST(isAuto, BaseSdkConfig.currentMActivity?.get(), url, params, responseCallback)
    }

    fun requestPOST(
        isAuto: Boolean,
        context: Context?,
        url: String,
        params: Map<String, Any?>?,
        responseCallback: GSCallback
    ) {
        requestPOST(isAuto, context, url, token, params, responseCallback)
    }

    /**
     * When params is null no body is attached, so OkHttp sends the request with its default GET
     * method. No dialog is shown, and closeDialog is false.
     */
    fun requestPOST(url: String, params: Map<String, Any?>?, responseCallback: GSCallback) {
        val requestBuilder = getRequestBuilder(
            url,
            getPostSignByObject(params, token), token
        )
        params?.let {
            requestBuilder.post(RequestUtils.createRequestBody(params))
        }
        startRequest(requestBuilder.build(), responseCallback)
    }

    /**
     * Signs the array's own toString text, unlike the map overload, which first goes through
     * fastjson.
     */
    fun requestPOST(url: String, params: JSONArray?, responseCallback: GSCallback) {
        val requestBuilder = getRequestBuilder(
            url,
            getPostSignByArray(params, token), token
        )
        params?.let {
            requestBuilder.post(RequestUtils.createRequestBody(params))
        }
        startRequest(requestBuilder.build(), responseCallback)
    }

    /**
     * The first call builds the client and stores it in okHttpClient; later calls return the
     * stored instance.
     */
    private fun getOkHttpClient(): OkHttpClient? {
        if (okHttpClient == null) {
            val trustManager = platformTrustManager()
            val sslContext = SSLContext.getInstance("TLS")
            // The same trust manager goes to both the SSL context and sslSocketFactory, because
            // OkHttp's two-argument overload needs it to build certificate chains.
            sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
            okHttpClient = OkHttpClientFactory.createOkHttpClient()
                ?.newBuilder()
                ?.sslSocketFactory(sslContext.socketFactory, trustManager)
                ?.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                ?.build()
        }
        return okHttpClient
    }

    /**
     * Initialising the factory with a null KeyStore loads the system default CA store. first
     * throws NoSuchElementException if the factory offers no X509TrustManager.
     */
    private fun platformTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    fun requestPOST(
        closeLoading: Boolean,
        context: Context?,
        url: String,
        token: String,
        params: Map<String, Any?>?,
        responseCallback: GSCallback
    ) {
        // The dialog appears only on an MVCBaseActivity whose simple class name is not
        // SplashingActivity, so it is skipped on that screen.
        if (context is MVCBaseActivity && context.javaClass.simpleName != "SplashingActivity") {
            context.showProgressDialog()
        }

        val requestBuilder = getRequestBuilder(
            url,
            getPostSignByObject(params, token), token
        )
        params?.let {
            requestBuilder.post(RequestUtils.createRequestBody(params))
        }

        val req = requestBuilder.build()

        // The !! throws a NullPointerException if the client factory returned null, unlike the
        // suspend paths, which return an HttpResult.Error instead.
        val newCall = getOkHttpClient()!!.newCall(req)
        startCall(newCall, responseCallback, closeLoading)
    }

    /**
     * Gives every app request the same header set. The token appears under both utoken and token,
     * and the sign header is empty for uploads.
     */
    private fun getRequestBuilder(url: String, sign: String, token: String): Request.Builder {
        // These pairs are appended after the fixed fields of X-Request-BuriedPoint, with each
        // value URL-encoded.
        val bpmap = HashMap<String, String>()
        bpmap["act_app"] = "30002"
        bpmap["refer"] = "7"
        bpmap["channel_type"] = "家长端"
        bpmap["dep"] = "市场部"
        // baseContext must be set before any request, or the !! throws.
        bpmap["client"] = getAppName(BaseSdkConfig.baseContext!!) + "App"
        // header() replaces any existing User-Agent, while each addHeader call adds another value.
        return Request.Builder().header(
            "User-Agent", "WeAppPlusPlayground/1.0"
        )
            .addHeader("sign", sign)
            .addHeader("appId", "1")
            .addHeader("X-Requested-With", "X-Requested-With")
            .addHeader("utoken", token)
            .addHeader("ptoken", Variables.PTOKEN)
            .addHeader("prefreshtoken", Variables.PREFRESHTOKEN)
            .addHeader("token", token)
            .addHeader("partner", BXConfig.PARTNER)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .addHeader(
                "os", "Android,deviceModel:" + AppUtils.getDeviceModel() + ",deviceBrand:" + AppUtils.getDeviceBrand() + ",deviceOS:" + AppUtils.getDeviceOS()
            )
            .addHeader("winClientVersion", AppUtils.getVersionName(BaseSdkConfig.baseContext!!) ?: "0.1")
            .addHeader("X-Request-BuriedPoint", createBuriedPointValue(bpmap))
            .url(url)
    }


    /**
     * Returns the label from the package manager. Any exception falls back to BXConfig.APP_NAME,
     * but a null context makes the safe call yield null, which becomes the text "null".
     */
    @JvmStatic
    fun getAppName(context: Context?): String {
        var appName: String
        try {
            val packageManager = context?.packageManager
            val applicationInfo = context?.applicationInfo
            appName = packageManager?.getApplicationLabel(applicationInfo!!).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            appName = BXConfig.APP_NAME
        }
        return appName
    }

    /**
     * Callbacks for the non-suspend requests; startCall wraps them through gsCallbackFor.
     */
    interface GSCallback {
        fun onFailed()

        @Throws(IOException::class)
        fun onResponse(call: Call, response: Response)
    }

    /**
     * Always acts on the current activity from BaseSdkConfig, which is not necessarily the one
     * that showed the dialog.
     */
    internal fun closeLoadingDialog(closeLoading: Boolean) {
        val baseCompatActivity = BaseSdkConfig.currentMActivity?.get()
        if (baseCompatActivity is MVCBaseActivity) {
            // Returns early for a destroyed activity, so its dialog is never touched.
            if (baseCompatActivity.isDestroyed) {
                return
            }
        }
        if (closeLoading) {
            if (baseCompatActivity is MVCBaseActivity) {
                (baseCompatActivity as MVCBaseActivity).dismissProgressDialog()
            }
        }
    }

    /**
     * createRequestUrl and getGetSign both skip empty values and split values on "&", so the query
     * string and the sign use the same values.
     */
    @JvmStatic
    fun requestGET(url: String, params: Map<String, *>, responseCallback: GSCallback) {
        val sign = getGetSign(params, token)
        val request: Request = getRequestBuilder(
            createRequestUrl(url, params), sign, token
        ).build()
        startRequest(request, responseCallback)
    }

    /**
     * Passes false, so finishing these requests never closes a loading dialog.
     */
    private fun startRequest(request: Request, callback: GSCallback) {
        startCall(getOkHttpClient()!!.newCall(request), callback, false)
    }

    @JvmStatic
    suspend inline fun <reified T> post(url: String, params: Map<String, Any?>): HttpResult<T> {
        val type = object : TypeToken<BaseResponse<T>>() {}.type
        return post(url, params, type)
    }

    /**
     * Parses the body as String, and returnAll is true; the path is appended to
     * Variables.serverUrl.
     */
    suspend fun postAsString(url: String, params: Map<String, Any?>): HttpResult<String> {
        val type = object : TypeToken<String>() {}.type
        var sign = getPostSignByObject(params, token)
        val  request = getRequestBuilder(Variables.serverUrl + url, sign, token)
        request.post(RequestUtils.createRequestBody(params))
        val okHttpClient = getOkHttpClient()
        if (okHttpClient != null) {
            return startCall(okHttpClient.newCall(request.build()), type, false, true)
        } else {
            // Returned instead of throwing when no client could be built; the same message is used
            // in getAsString and execute.
            return HttpResult.Error(ErrorEntity(-1, 0, "网络异常，请稍后重试！0x3"))
        }
    }
    @JvmStatic
    suspend inline fun <reified T> post(
        server: String, url: String, params: Map<String, Any?>
    ): HttpResult<T> {
        val type = object : TypeToken<BaseResponse<T>>() {}.type
        return post(server, url, params, type)
    }

    @PublishedApi
    @JvmStatic
    internal suspend fun <T> post(
        url: String, params: Map<String, Any?>, type: Type
    ): HttpResult<T> {
        return post(Variables.serverUrl, url, params, type)
    }
    @PublishedApi
    @JvmStatic
    internal suspend fun <T> post(
        server: String, url: String, params: Map<String, Any?>, type: Type
    ): HttpResult<T> {
        val sign = getPostSignByObject(params, token)
        val request = getRequestBuilder(server + url, sign, token)
        request.post(RequestUtils.createRequestBody(params))
        return execute(request.build(), type, false)
    }

    /**
     * Sends form-encoded fields with only a User-Agent header, with no sign, tokens or tracking
     * header, and passes basic = true to startCall.
     */
    @PublishedApi
    @JvmStatic
    internal suspend fun <T> basicPost(url: String, params: Map<String, String>, type: Type): HttpResult<T> {
        val requestBuilder = Request.Builder().header("User-Agent", "WeAppPlusPlayground/1.0").url(url)
        val stringBuilder = StringBuilder()
        val formBody = FormBody.Builder()
        params.forEach {
            val key = it.key
            val value = it.value
            stringBuilder.append("$key=$value,")
            formBody.add(key, value)
        }
        requestBuilder.post(formBody.build())

        return execute(requestBuilder.build(), type, true)
    }

    /**
     * Same as get but parsed as String with returnAll true, and with no BaseResponse wrapper.
     */
    suspend fun getAsString(url: String, params: Map<String, String?>): HttpResult<String> {
        val type = object : TypeToken<String>() {}.type
        val sign = getGetSign(params, token)
        val request: Request = getRequestBuilder(
            createRequestUrl(Variables.serverUrl + url, params), sign, token
        ).build()
        val okHttpClient = getOkHttpClient()
        if (okHttpClient != null) {
            return startCall(okHttpClient.newCall(request), type, false, true)
        } else {
            return HttpResult.Error(ErrorEntity(-1, 0, "网络异常，请稍后重试！0x3"))
        }
    }

    @JvmStatic
    suspend inline fun <reified T> get(url: String, params: Map<String, *>): HttpResult<T> {
        val type = object : TypeToken<BaseResponse<T>>() {}.type
        return get(url, params, type)
    }

    @PublishedApi
    @JvmStatic
    internal suspend fun <T> get(url: String, params: Map<String, *>, type: Type): HttpResult<T> {
        return get(Variables.serverUrl, url, params, type)
    }

    @JvmStatic
    suspend inline fun <reified T> get(server: String, url: String, params: Map<String, *>): HttpResult<T> {
        val type = object : TypeToken<BaseResponse<T>>() {}.type
        return get(server, url, params, type)
    }

    /**
     * All the get overloads end here: the query string and sign come from params, and the server
     * string is put directly in front of url.
     */
    @JvmStatic
    @PublishedApi
    internal suspend fun <T> get(server: String, url: String, params: Map<String, *>, type: Type): HttpResult<T> {
        val sign = getGetSign(params, token)
        val request: Request = getRequestBuilder(
            createRequestUrl(server + url, params), sign, token
        ).build()
        return execute(request, type, false)
    }

    /**
     * Appends every parameter unfiltered through Uri.Builder, which encodes the values; the
     * request has no sign or app headers.
     */
    @PublishedApi
    @JvmStatic
    internal suspend fun <T> basicGet(url: String, params: Map<String, String>, type: Type): HttpResult<T> {
        val finalUrl = with(Uri.parse(url).buildUpon()) {
            for (key in params.keys) {
                appendQueryParameter(key, params[key])
            }
            this
        }.build().toString()
        val request = Request.Builder().header("User-Agent", "WeAppPlusPlayground/1.0").url(finalUrl).build()
        return execute(request, type, true)
    }

    /**
     * Turns a missing client into HttpResult.Error, so suspend callers get a result instead of an
     * exception.
     */
    private suspend fun <T> execute(request: Request, mType: Type, basic: Boolean): HttpResult<T> {
        val okHttpClient = getOkHttpClient()
        if (okHttpClient != null) {
            return startCall(okHttpClient.newCall(request), mType, basic)
        } else {
            return HttpResult.Error(ErrorEntity(-1, 0, "网络异常，请稍后重试！0x3"))
        }
    }

    /**
     * The cancellation handler is registered before enqueue, and the coroutine resumes only
     * through the callback built by continuationCallback.
     */
    private suspend fun <T> startCall(call: Call, mType: Type, basic: Boolean, returnAll: Boolean = false): HttpResult<T> =
        suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation(cancelOnCancellation(call))
            call.enqueue(continuationCallback(continuation, returnAll, mType, basic))
        }

    private fun startCall(call: Call, callback: GSCallback, closeDialog: Boolean) {
        call.enqueue(gsCallbackFor(closeDialog, callback))
    }

    /**
     * Returns url unchanged when params is null. Example: {ids: "b&a", page: 1, name: ""} adds
     * ids=a&ids=b&page=1, and name is skipped because it is empty. Parameter order follows the
     * map's iteration order.
     */
    private fun createRequestUrl(url: String, params: Map<String, *>?): String {
        var result = url
        params?.let {
            val buildUpon = Uri.parse(url).buildUpon()
            for (key in params.keys) {
                val value = params[key]?.toString()
                if (TextUtils.isEmpty(value)) {
                    continue
                }
                if (value!!.contains("&")) {
                    val split = value.split("&".toRegex()).toTypedArray()
                    // Sorting makes the repeated parameters match the sorted order that getGetSign
                    // signs.
                    split.sort()
                    for (v in split) {
                        buildUpon.appendQueryParameter(key, v)
                    }
                } else {
                    buildUpon.appendQueryParameter(key, value)
                }
            }
            result = buildUpon.build().toString()
        }
        return result
    }


    /**
     * Keeps the server's date as MMdd in Variables.netTime; a failed parse is printed and leaves
     * the old value.
     */
    internal fun initServerNetTime(headers: Headers) {
        val str = headers.get("Date")
        if (!TextUtils.isEmpty(str)) {
            try {
                val sdfS = SimpleDateFormat(" dd MMM yyyy hh:mm:ss", Locale.ENGLISH)
                sdfS.timeZone = TimeZone.getTimeZone("GMT")
                // Takes the text after the weekday comma and drops the last four characters, the "
                // GMT" zone, so the leading space matches the pattern.
                val timeValue = str!!.substring(str.indexOf(",") + 1, str.length - 4)
                val serverTime = sdfS.parse(timeValue)
                // Formats with the device's default time zone, so near midnight the stored day can
                // differ from the GMT day.
                val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("MMdd")
                Variables.netTime = simpleDateFormat.format(serverTime)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Same as the other requestGET, but signs and sends the given token instead of the logged-in
     * one.
     */
    @JvmStatic
    fun requestGET(url: String, token: String, params: Map<String, *>, responseCallback: GSCallback) {
        val sign = getGetSign(params, token)
        val request: Request = getRequestBuilder(createRequestUrl(url, params), sign, token).build()
        startRequest(request, responseCallback)
    }

    /**
     * Sends an empty sign header; the multipart body carries StudentCode and Gender, plus the
     * image when file is not null.
     */
    @JvmStatic
    fun upLoadAvatar(url: String, file: File?, studentCode: String, gender: String, responseCallback: GSCallback) {
        val requestBody = createUploadAvatarBody(file, studentCode, gender)
        val request = getRequestBuilder(
            url, "", token
        ).post(requestBody).build()
        startUpload(request, responseCallback)
    }

    private fun createUploadAvatarBody(file: File?, StudentCode: String, Gender: String): RequestBody {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("StudentCode", StudentCode).addFormDataPart("Gender", Gender)
        // The image part always gets the file name test.jpg, whatever the file is called.
        file?.let { builder.addFormDataPart("image", "test.jpg", RequestUtils.getImageFileBody(file)) }
        return builder.build()
    }

    /**
     * newBuilder shares the base client's connection pool and dispatcher. The later writeTimeout
     * call wins, so uploads get 30 seconds.
     */
    private fun startUpload(request: Request, callback: GSCallback) {
        var gsOkHttpClient = getOkHttpClient()!!.newBuilder().writeTimeout(50, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS).build()
        startCall(gsOkHttpClient.newCall(request), callback, false)
    }

    /**
     * Builds a list of key=value pairs separated by ";". Model, version, IP, OS and network type
     * are URL-encoded; code and phone are inserted as they are, or empty.
     */
    private fun createBuriedPointValue(bpmap: Map<String, String>? = null): String{
        val context = BaseSdkConfig.baseContext
        var bpValue = "code=${Variables.gsStudentInfo?.getCode() ?: ""};" +
                "deviceID=${DeviceManager.getDeviceId()};" +
                "model=${StringUtils.toURLEncoded(AppUtils.getDeviceModel())};" +
                "app_ver=${StringUtils.toURLEncoded(AppUtils.getVersionName(context))};" +
                "et=${System.currentTimeMillis()};" +
                "phone=${Variables.gsStudentInfo?.getPhone() ?: ""};" +
                "ip=${StringUtils.toURLEncoded(NetworkTools.getNetIp(context))};" +
                "sys_ver=${StringUtils.toURLEncoded(AppUtils.getDeviceOS())};" +
                "platform=Android;net_type=${StringUtils.toURLEncoded(NetworkTools.getNetWorkStatus(context))}"

        // Extra pairs follow the fixed ones in the map's iteration order.
        if (bpmap != null && bpmap.isNotEmpty()) {
            for (entry in bpmap.entries) {
                val key = entry.key
                val value = entry.value
                if (null != key && null != value) {
                    bpValue += ";${key}=${StringUtils.toURLEncoded(value)}"
                }
            }
        }
        return bpValue
    }

    @JvmStatic
    fun upLoadImg(url: String, file: File, studentCode: String, Channel: String, responseCallback: GSCallback) {
        val requestBody = createUploadImgRequestBody(file, studentCode, Channel)
        startUpload(getRequestBuilder(url, "", token).post(requestBody).build(), responseCallback)
    }

    private fun createUploadImgRequestBody(file: File, studentCode: String, channel: String): RequestBody {
        return MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("image", "test.jpg", RequestUtils.getImageFileBody(file))
            .addFormDataPart("StudentCode", studentCode)
            .addFormDataPart("Channel", channel).build()
    }


    /**
     * Example: params {b: "y&x", a: 1}, token t and partner P give "a=1&b=xy&partner=P&utoken=t"
     * followed by REQKEY, then MD5. TreeMap sorts the keys, and keys are lowercased only when
     * appended. A param named utoken or partner is overwritten here.
     */
    private fun getGetSign(params: Map<String, *>, token: String): String {
        val builder = StringBuilder()
        val map = TreeMap<String, String?>()
        params.forEach { (key, value) -> map[key] = value?.toString() }
        if (!TextUtils.isEmpty(token)) {
            map["utoken"] = token
        }
        map["partner"] = BXConfig.PARTNER
        for ((key, value1) in map) {
            // Empty or null values are left out, as createRequestUrl does.
            if (TextUtils.isEmpty(value1)) {
                continue
            }
            var value = value1
            // Split parts are sorted and joined with no separator, so "y&x" is signed as "xy".
            if (value!!.contains("&")) {
                val split: Array<String> = value.split("&".toRegex()).toTypedArray()
                split.sort()
                value = ""
                for (s in split) {
                    value += s
                }
            }
            if (builder.isEmpty()) {
                builder.append(key.lowercase(Locale.getDefault()) + "=" + value)
            } else {
                builder.append("&" + key.lowercase(Locale.getDefault()) + "=" + value)
            }
        }
        // REQKEY is appended with no separator before hashing.
        builder.append(BXConfig.REQKEY)
        return MD5Utils.md5(builder.toString())
    }

    private fun getPostSignByArray(jsonParams: JSONArray?, token: String): String {
        return getPostSign(jsonParams?.toString(), token)
    }

    /**
     * The map is serialized and parsed again with fastjson, and the parsed object's toString is
     * what gets signed.
     */
    private fun getPostSignByObject(jsonParams: Map<String, Any?>?, token: String): String {
        val jsonObject: Any? = JSON.parseObject(JSON.toJSONString(jsonParams))
        return getPostSign(jsonObject.toString(), token)
    }

    /**
     * Signs only the token and partner plus the raw JSON text. Example: token t and partner P give
     * "partner=P&utoken=t&" followed by the JSON and REQKEY. With an empty token it is
     * "partner=P&" plus the JSON, and a null string prints as "null".
     */
    private fun getPostSign(jsonParams: String?, token: String): String {
        val builder = StringBuilder()
        val map = TreeMap<String, String>()
        if (!TextUtils.isEmpty(token)) {
            map["utoken"] = token
        }
        map["partner"] = BXConfig.PARTNER
        for ((key, value) in map) {
            if (builder.isEmpty()) {
                builder.append(key.lowercase(Locale.getDefault()) + "=" + value)
            } else {
                builder.append("&" + key.lowercase(Locale.getDefault()) + "=" + value)
            }
        }
        builder.append("&$jsonParams" + BXConfig.REQKEY)
        return MD5Utils.md5(builder.toString())
    }


}
