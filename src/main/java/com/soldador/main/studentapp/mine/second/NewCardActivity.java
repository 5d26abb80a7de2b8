/*
 * Runs a student-card verification screen in three visible steps: scanning the card's barcode,
 * scanning its QR code, then submitting. Scan results arrive in checkBar and checkQR, which
 * validate the text, fill the shared fields stuID, tpID, stuName, gradID and schoolID, and switch
 * which step layout is shown. checkQR also starts an asynchronous school lookup through setGrade
 * and getSchoolId. The submit button goes through checkScanner, which either resets to step one,
 * offers a manual-entry dialog, or calls submit; dealSubmit then parses the reply and, on success,
 * writes it into the global student info and preferences before backToMine leaves the screen.
 * Other paths hand off to ReviewActivity or OldCardActivity and close this screen.
 */
package com.soldador.main.studentapp.mine.second;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.alibaba.fastjson.JSON;
import com.soldador.base.entity.GSNormal;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSResultDataList;
import com.soldador.base.entity.GSStudentInfo;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.helper.UserInfoManager;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.permission.PermissionRequestCallback;
import com.soldador.base.permission.PermissionRequester;
import com.soldador.base.permission.PermissionScene;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.ClickUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.base.utils.ToastUtil;
import com.soldador.main.R;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.routerservice.AxxRouterManager;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新学籍卡认证页面
 */
public class NewCardActivity extends BaseActivity {
    /**
     * Views bound by ButterKnife in onCreate. Each step change below shows one of the three step
     * layouts and hides the other two, and scannerFailed is the link that opens the fallback
     * dialogs.
     */
    @BindView(R.id.tv_title_text)
    TextView tv_title_text;
    @BindView(R.id.first_step_linear)
    LinearLayout firstStepLinear;
    @BindView(R.id.sec_step_linear)
    LinearLayout secStepLinear;
    @BindView(R.id.third_step_linear)
    LinearLayout thirdStepLinear;
    @BindView(R.id.start_scanner_bar_btn)
    Button startScannerBarBtn;
    @BindView(R.id.start_scanner_qr_btn)
    Button startScannerQrBtn;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.scanner_failed)
    TextView scannerFailed;

    /**
     * Name sent with the verification. It starts as the profile name and is replaced by the first
     * field of a valid QR code.
     */
    private String stuName = "";

    /**
     * Card number from an accepted barcode scan, always 16 digits once set; it stays empty until
     * then.
     */
    private String stuID = "";
    /**
     * Eight-digit number from the second field of a valid QR code, sent as EducativeId.
     */
    private String tpID = "";
    /**
     * Grade sent with the request. It comes from the profile in initView and is recomputed by
     * setGrade after a QR scan; it is also the query parameter of the school lookup.
     */
    private String gradID = "";
    /**
     * School id from the profile or, after a QR scan, from the lookup in getSchoolId. Empty or
     * null means the School key is left out of the request.
     */
    private String schoolID = "";

    /**
     * Kept as a string, not a boolean, because it goes straight into the string map posted by
     * submit.
     */
    private String VerifiedByScan = "true";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_card);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_text.setText("新学籍卡认证");
        // The screen needs a profile with a name and a grade; without them it shows a message and
        // closes itself. The later methods read Variables.getGsStudentInfo() without a null check.
        if (Variables.getGsStudentInfo()!=null&&Variables.getGsStudentInfo().getName()!=null&&Variables.getGsStudentInfo().getGrade()!=null){
            stuName = Variables.getGsStudentInfo().getName();
            gradID = Variables.getGsStudentInfo().getGrade();
            // A blank school id is normalized to the empty string.
            if (!TextUtils.isEmpty(Variables.getGsStudentInfo().getSchoolId())){
                schoolID = Variables.getGsStudentInfo().getSchoolId();
            }else {
                schoolID = "";
            }
            firstStepLinear.setVisibility(View.VISIBLE);
            secStepLinear.setVisibility(View.GONE);
            thirdStepLinear .setVisibility(View.GONE);
            scannerFailed.setVisibility(View.VISIBLE);
        }else {
            InMainUtil.showInMain("基本信息不全，请先前往资料页完善基本信息");
            ActivityCollector.getAppManager().finishActivity();
        }
    }

    /**
     * Opens the scanner configured for barcodes. The builder differs from goQR only in its
     * description text and in using scan type and scan view type 2 instead of 1. A successful scan
     * is passed to checkBar.
     */
    private void goBar(){
        //设置扫码框样式
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("扫描学籍卡条码")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(false)//显示从相册选择按钮
                .setCornerColor(Color.GREEN)//设置扫描框颜色
                .setLineColor(Color.GREEN)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(2)//设置扫码类型
                .setScanViewType(2)//设置扫描框类型
                .setCustombarcodeformat(25)//设置条码格式
                .setPlaySound(true)//是否扫描成功后bi~的一声
                .setIsOnlyCenter(false)//是否只识别框中内容
                .setTitleText("扫描学籍卡")//设置Tilte文字
                .create();

        QrManager.getInstance().init(qrConfig).startScan(NewCardActivity.this, new QrManager.OnScanResultCallback() {
            @Override public void onScanSuccess(String result) {
                checkBar(result);
            }
        });
    }

    /**
     * Validates a barcode result. The literal text Review closes this screen and opens
     * ReviewActivity. Any other text must be exactly 16 digits, two of which give a year that must
     * not be before the current one.
     */
    private void checkBar(String result){
        boolean isNumeric = result.matches("[0-9]+");
        if (result.equals("Review")){
            ActivityCollector.getAppManager().finishActivity();
            Intent intent = new Intent();
            intent.setClass(context, ReviewActivity.class);
            intent.putExtra(Constants.EXTR_REVIEW, "1");
            startActivity(intent);
        }else {
            // Non-numeric text or any length other than 16 is rejected. The 16-digit rule also
            // keeps substring(9, 11) in range.
            if (!isNumeric ||(isNumeric&&result.length()!=16)){
                InMainUtil.showInMain("扫描信息无效，请扫描学籍卡上的条形码");
            }else {
                // Characters at indices 9 and 10 are prefixed with 20, so a code whose tenth and
                // eleventh characters are 27 yields 2027. A year equal to the current year still
                // passes.
                int yearInt = Integer.parseInt("20"+result.substring(9, 11));
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                if(yearInt<year){
                    InMainUtil.showInMain("该学籍卡已过期，请扫描正在使用的学籍卡进行认证");
                }else {
                    // Accepting the barcode stores it and advances to step two; tpID is left
                    // untouched.
                    stuID = result;
                    firstStepLinear.setVisibility(View.GONE);
                    secStepLinear.setVisibility(View.VISIBLE);
                    thirdStepLinear .setVisibility(View.GONE);
                    scannerFailed.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Same scanner as goBar but with scan type and scan view type 1 and QR wording; results go to
     * checkQR.
     */
    private void goQR(){
        //设置扫码框样式
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("扫描学籍卡二维码")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(false)//显示从相册选择按钮
                .setCornerColor(Color.GREEN)//设置扫描框颜色
                .setLineColor(Color.GREEN)//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(1)//设置扫码类型
                .setScanViewType(1)//设置扫描框类型
                .setCustombarcodeformat(25)//设置条码格式
                .setPlaySound(true)//是否扫描成功后bi~的一声
                .setIsOnlyCenter(false)//是否只识别框中内容
                .setTitleText("扫描学籍卡")//设置Tilte文字
                .create();

        QrManager.getInstance().init(qrConfig).startScan(NewCardActivity.this, new QrManager.OnScanResultCallback() {
            @Override public void onScanSuccess(String result) {
                checkQR(result);
            }
        });
    }

    /**
     * Validates a QR result. The literal text OldCard opens OldCardActivity with the current
     * stuID. Any other text must hold at least three slash-separated fields, name/number/school,
     * where the number is exactly eight digits; for example A/19012345/B gives name A, number
     * 19012345 and school B.
     */
    private void checkQR(String result){
        String name = "";
        if (result.equals("OldCard")){
            ActivityCollector.getAppManager().finishActivity();
            Intent intent = new Intent();
            intent.setClass(context, OldCardActivity.class);
            intent.putExtra("stuID", stuID);
            intent.putExtra("isNewClick", true);
            startActivity(intent);
        }else if (result.contains("/")){
            // Fields beyond the third are ignored. With fewer than three, uuid stays empty, so the
            // eight-digit check below rejects it as well.
            String[] arr = result.split("/");
            String uuid = "";
            String schoooName = "";
            if(arr.length < 3){
                InMainUtil.showInMain(context,"扫描信息无效，请扫描学籍卡上的二维码");
            }else{
                name = arr[0];
                uuid = arr[1];
                schoooName = arr[2];
            }
            if (!uuid.matches("[0-9]+") || uuid.length()!=8){
                InMainUtil.showInMain(context,"扫描信息无效，请扫描学籍卡上的二维码");
            }else {
                stuName = name;
                // setGrade only starts the school lookup, so schoolID may still be empty when step
                // three appears.
                setGrade(uuid, schoooName);
                tpID = uuid;
                VerifiedByScan = "true";
                firstStepLinear.setVisibility(View.GONE);
                secStepLinear.setVisibility(View.GONE);
                // A valid QR code jumps straight to step three and hides the fallback link,
                // whether or not a barcode was scanned first.
                thirdStepLinear .setVisibility(View.VISIBLE);
                scannerFailed.setVisibility(View.GONE);
            }
        }else {
            InMainUtil.showInMain(context,"扫描信息无效，请扫描学籍卡上的二维码");
        }
    }

    /**
     * Derives the grade from the first two digits of the QR number, read as a start year after
     * 2000, and the current date, then starts the school lookup for that grade. Calendar.MONTH
     * counts from 0, so month 9 is October, and the count goes up by one from October 2 onward.
     */
    private void setGrade(String uuid, String schoolName){
        String grade = uuid.substring(0, 2);
        int year = Integer.parseInt("20"+grade);  //年
        Calendar cal = Calendar.getInstance();
        int year_now = cal.get(Calendar.YEAR); //当前的年
        int month_now = cal.get(Calendar.MONTH); //当前月份，从0开始
        int day_now = cal.get(Calendar.DATE);      //当前的号

        // Worked example: for number 19012345 the start year is 2019. In a calendar year five
        // later, this gives 6 from October 2 on and 5 before then.
        if(month_now>9) {
            gradID = ""+(year_now-year+1);
        } else if(month_now == 9) {
            if(day_now>1) {
                gradID = ""+(year_now-year+1);
            } else {
                gradID = ""+(year_now-year);
            }
        } else {
            gradID = ""+(year_now-year);
        }
        // The lookup reads gradID, so it must run after the assignment above.
        getSchoolId(schoolName);
    }

    //获取学校ID
    public void getSchoolId(String schoolName) {
        // Clearing first means a stale id from the profile or an earlier scan is not sent while
        // the new lookup is still pending.
        schoolID = "";
        Map<String, String> map = new HashMap<>();
        map.put("grade", gradID);
        // GET with the grade as the only parameter. The reply is parsed on the callback thread,
        // and the name-to-id map is read on the main thread through getHandler().
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V3/School/GetSchoolsByGrade", map, new GSOkHttpUtil.GSCallback() {
            @Override public void onResponse(Call call, Response response) throws IOException {
                try {
                    GSResultDataList resultData = GSRemoteDataUtil.praseSchoolList(context, response.body().string(), GSNormal.class);
                    if (resultData != null) {
                        getHandler().post(new Runnable() {
                            @Override public void run() {
                                HashMap map = resultData.getSchoolList();
                                if (map != null && map.size() > 0) {
                                    // The key is the school name from the QR code. A name missing
                                    // from the map stores null, which submit treats like empty and
                                    // omits.
                                    schoolID = (String) map.get(schoolName);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse errors are only printed, leaving schoolID empty.
                    e.printStackTrace();
                }
            }

            // A failed request is ignored, so schoolID stays empty and no School value is sent.
            @Override public void onFailed() {
            }
        });
    }

    /**
     * Decides what the submit button does from which IDs are present and the profile's verify
     * state. The branches are tested in order and the first whose whole condition holds wins. A
     * null verify state fails the first three conditions, so it always reaches submit.
     */
    private void checkScanner(){
        // Nothing scanned and a verify state other than 3: back to step one with a message.
        if (TextUtils.isEmpty(stuID)&&TextUtils.isEmpty(tpID)&&Variables.getGsStudentInfo().getVerifyState()!=null&&!Variables.getGsStudentInfo().getVerifyState().equals("3")){
            InMainUtil.showInMain(context,"提交信息为空，请重新认证学籍卡");
            firstStepLinear.setVisibility(View.VISIBLE);
            secStepLinear.setVisibility(View.GONE);
            thirdStepLinear .setVisibility(View.GONE);
            scannerFailed.setVisibility(View.VISIBLE);
        }else if (TextUtils.isEmpty(stuID)&&!TextUtils.isEmpty(tpID)&&Variables.getGsStudentInfo().getVerifyState()!=null&&!Variables.getGsStudentInfo().getVerifyState().equals("3")){
            InMainUtil.showInMain(context,"还需扫描条形码进行认证");
            firstStepLinear.setVisibility(View.VISIBLE);
            secStepLinear.setVisibility(View.GONE);
            thirdStepLinear .setVisibility(View.GONE);
            scannerFailed.setVisibility(View.VISIBLE);
        }else if (!TextUtils.isEmpty(stuID)&&TextUtils.isEmpty(tpID)&&Variables.getGsStudentInfo().getVerifyState()!=null&&!Variables.getGsStudentInfo().getVerifyState().equals("2")){
            onlyBar();
        }else {
            submit();
        }
    }

    /**
     * Shows a two-button dialog on the shared dialog_cancle layout. Confirming closes this screen
     * and opens OldCardActivity with the scanned stuID and isNewClick set; cancelling only
     * dismisses the dialog.
     */
    private void onlyBar(){
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        View layout=this.getLayoutInflater().inflate(R.layout.dialog_cancle,null);
        TextView RContent=(TextView)layout.findViewById(R.id.register_dialog_content);
        TextView RIknow=(TextView)layout.findViewById(R.id.register_two_i_know);
        TextView RCancel=(TextView)layout.findViewById(R.id.register_two_cancel);
        TextView RTitle=(TextView)layout.findViewById(R.id.register_dialog_title);
        RTitle.setText("提示");
        RContent.setText("二维码就是扫不上呀，不妨手动输入教育ID号，完成认证吧，教育ID就印在卡片上，注意千万不要输错哦。");
        RCancel.setText("放弃");
        RIknow.setText("去试试");
        RCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
        RIknow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
                ActivityCollector.getAppManager().finishActivity();
                Intent intent = new Intent();
                intent.setClass(context, OldCardActivity.class);
                intent.putExtra("stuID", stuID);
                intent.putExtra("isNewClick", true);
                startActivity(intent);
            }
        });
        dialog.setView(layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog is shown only while the activity is not finishing, so it is not attached to a
        // window that is going away.
        if(this.isFinishing()) {
        } else {
            dialog.show();
            Display display =((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
            // Width is applied after show() as 80% of the display width, e.g. 864 pixels on a
            // display 1080 pixels wide.
            params.width = (int) (display.getWidth() * 0.8);
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Posts the verification. The profile must still have a name and a grade. Grade and School are
     * omitted when empty, while EducativeId and SchoolCardNo are always sent and may be empty
     * strings.
     */
    private void submit(){
        if (TextUtils.isEmpty(Variables.getGsStudentInfo().getName())){
            ToastUtil.show(context, "请先完善个人信息");
            return;
        }
        if (TextUtils.isEmpty(Variables.getGsStudentInfo().getGrade())){
            ToastUtil.show(context, "请先完善个人信息");
            return;
        }

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("StudentCode", Variables.getGsStudentInfo().getCode());
        stringMap.put("Name", stuName);
        stringMap.put("VerifiedByScan", VerifiedByScan);
        if(!TextUtils.isEmpty(gradID)) {
            stringMap.put("Grade", gradID);
        }
        if (!TextUtils.isEmpty(schoolID)) {
            stringMap.put("School", schoolID);
        }
        stringMap.put("EducativeId", tpID);
        stringMap.put("SchoolCardNo", stuID);

        GSOkHttpUtil.INSTANCE.requestPOST(true,context, Constants.GSNewHttpString + "api/V4/Student/Verify", stringMap, new GSOkHttpUtil.GSCallback() {
            @Override public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread and handed to dealSubmit. A failed
                // request shows no message here.
                String res = response.body().string();
                dealSubmit(res);
            }

            @Override public void onFailed() {
            }
        });
    }

    /**
     * Interprets the verification reply by its result type. Type 0 applies the returned profile, 2
     * clears the cached user and logs out, 5 shows error dialogs or messages, and 10 routes to the
     * profile completion page; any other type shows the server message.
     */
    private void dealSubmit(String res){
        try {
            GSResultData resultData = GSRemoteDataUtil.praseDataWithError(res, GSStudentInfo.class);
            if (resultData == null) {
                InMainUtil.showInMain(context,"认证失败请重试");
                return;
            }

            // Parsing runs on the network callback thread; only the UI work is posted to the main
            // thread. A reply that fails to parse shows the retry message.
            getHandler().post(new Runnable() {
                @Override public void run() {
                    if ("0".equals(resultData.getResultType())) {
                        GSStudentInfo info = (GSStudentInfo) resultData.getGSData();
                        if(info!=null){
                            // These fields from the current profile overwrite whatever the reply
                            // carried for them before the info is serialized.
                            info.setStudentId(Variables.getGsStudentInfo().getStudentId());
                            info.setUserId(Variables.getGsStudentInfo().getUserId());
                            info.setGsId(Variables.getGsStudentInfo().getGsId());
                            info.setSchoolName(Variables.getGsStudentInfo().getSchoolName());
                            info.setGoldNum(Variables.getGsStudentInfo().getGoldNum());
                            info.setHeaderImgUrl(Variables.getGsStudentInfo().getHeaderImgUrl());

                            // The merged info is stored as the user JSON even when InfoCompleted
                            // is not true. Only the true branch persists it and replaces the
                            // in-memory profile.
                            Variables.setUserInfo(JSON.toJSONString(info));
                            if ("true".equals(info.getInfoCompleted())) {
                                // commit() writes synchronously, so the data key is saved before
                                // navigation.
                                userInfo.edit().putString("data", Variables.getUserInfo()).commit();
                                Variables.setGsStudentInfo(info);
                                // Round-tripping the list through JSON builds fresh objects. Every
                                // entry whose code equals the updated profile's code is then
                                // replaced by that profile, and the list is saved under the list
                                // key.
                                Variables.setUserInfoList(JSON.parseArray(JSON.toJSONString(Variables.getUserInfoList()),GSStudentInfo.class));
                                for (int i = 0; i < Variables.getUserInfoList().size(); i++) {
                                    if(Variables.getUserInfoList().get(i).getCode().equals(Variables.getGsStudentInfo().getCode())){
                                        Variables.getUserInfoList().set(i,Variables.getGsStudentInfo());
                                    }
                                }
                                Variables.setUserListString(JSON.toJSONString(Variables.getUserInfoList()));
                                userInfo.edit().putString("list", Variables.getUserListString()).commit();
                                backToMine();
                            }else {
                                InMainUtil.showInMain(context,"认证失败请重试");
                            }
                        }else {
                            InMainUtil.showInMain(context,"认证失败请重试");
                        }
                    } else if ("2".equals(resultData.getResultType())) {
                        //强制登出
                        UserInfoManager.cleanUserInfoCache(NewCardActivity.this);
                        UserInfoManager.logout();
                    }else if ("5".equals(resultData.getResultType())) {
                        // The two duplicate-use messages get an OK-only dialog with fixed text.
                        // Messages containing the 找不到与请求 phrase are suppressed, and all others are
                        // shown as they are.
                        if (resultData.getMessage().contains("该卡号已被使用")){
                            AlertDialog dialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
                            View layout=getLayoutInflater().inflate(R.layout.dialog_cancle,null);
                            TextView RContent=(TextView)layout.findViewById(R.id.register_dialog_content);
                            TextView RIknow=(TextView)layout.findViewById(R.id.register_two_i_know);
                            TextView RCancel=(TextView)layout.findViewById(R.id.register_two_cancel);
                            TextView RTitle=(TextView)layout.findViewById(R.id.register_dialog_title);
                            RTitle.setText("提示");
                            RContent.setText("该卡号已被使用，请致电55550100登记说明情况");
                            RCancel.setVisibility(View.GONE);
                            RIknow.setText("OK");

                            RIknow.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setView(layout);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.show();
                            Display display =((Activity) context).getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
                            params.width = (int) (display.getWidth() * 0.8);
                            dialog.getWindow().setAttributes(params);
                        }else if (resultData.getMessage().contains("此教育ID已被使用")){
                            AlertDialog dialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
                            View layout=getLayoutInflater().inflate(R.layout.dialog_cancle,null);
                            TextView RContent=(TextView)layout.findViewById(R.id.register_dialog_content);
                            TextView RIknow=(TextView)layout.findViewById(R.id.register_two_i_know);
                            TextView RCancel=(TextView)layout.findViewById(R.id.register_two_cancel);
                            TextView RTitle=(TextView)layout.findViewById(R.id.register_dialog_title);
                            RTitle.setText("提示");
                            RContent.setText("此教育ID已被使用，请致电55550100登记说明情况");
                            RCancel.setVisibility(View.GONE);
                            RIknow.setText("OK");

                            RIknow.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setView(layout);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.show();
                            Display display =((Activity) context).getWindowManager().getDefaultDisplay();
                            WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
                            params.width = (int) (display.getWidth() * 0.8);
                            dialog.getWindow().setAttributes(params);
                        } else if (!resultData.getMessage().contains("找不到与请求")){
                            InMainUtil.showInMain(context, resultData.getMessage());
                        }
                    }else if ("10".equals(resultData.getResultType())) {
                        //go to perfect page
                        AxxRouterManager.Companion.getInstance().build("/user/perfectInfo").navigation();
                    } else {
                        // Any other result type shows the server message, with the same
                        // suppression as type 5.
                        if (!resultData.getMessage().contains("找不到与请求")){
                            InMainUtil.showInMain(context, resultData.getMessage());
                        }
                    }
                }
            });
        }catch (Exception e) {
            // Exceptions thrown while parsing are printed only, and no message is shown.
            e.printStackTrace();
        }
    }

    /**
     * Closes ChangeInfoActivity if it is open, then this screen. It opens VerSuccessActivity when
     * the updated profile's verify state is 3; otherwise it opens MainActivity with EXTR_MAIN_FOR,
     * but only if no MainActivity exists.
     */
    private void backToMine() {
        if (ActivityCollector.getAppManager().isActivityExist(ChangeInfoActivity.class)) {
            ActivityCollector.getAppManager().finishActivity(ChangeInfoActivity.class);
        }
        hideAndFinish();
        Intent intent = new Intent();
        // The profile read here is the one dealSubmit has just stored.
        if (Variables.getGsStudentInfo().getVerifyState()!=null&&Variables.getGsStudentInfo().getVerifyState().equals("3")){
            intent.setClass(context, VerSuccessActivity.class);
            startActivity(intent);
        }else {
            if(!ActivityCollector.getAppManager().isActivityExist(MainActivity.class)) {
                intent.setClass(context, MainActivity.class);
                intent.putExtra(Constants.EXTR_MAIN_FOR, true);
                startActivity(intent);
            }
        }
    }
    /**
     * Hides the soft keyboard for the focused view, if any, before finishing.
     */
    private void hideAndFinish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        ActivityCollector.getAppManager().finishActivity();
    }

    /**
     * Fallback dialog used while step two is hidden. Confirming opens ReviewActivity with
     * EXTR_REVIEW set to 1 and closes this screen, the same target as the Review barcode;
     * cancelling returns to scanning.
     */
    private void scannerFailed(){
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        View layout=this.getLayoutInflater().inflate(R.layout.dialog_cancle,null);
        TextView RContent=(TextView)layout.findViewById(R.id.register_dialog_content);
        TextView RIknow=(TextView)layout.findViewById(R.id.register_two_i_know);
        TextView RCancel=(TextView)layout.findViewById(R.id.register_two_cancel);
        TextView RTitle=(TextView)layout.findViewById(R.id.register_dialog_title);
        RTitle.setText("提示");
        RContent.setText("我们还有人工审核渠道哦。");
        RCancel.setText("继续扫卡");
        RIknow.setText("去人工审核");
        RCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
            }
        });
        RIknow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(NewCardActivity.this, ReviewActivity.class);
                intent.putExtra(Constants.EXTR_REVIEW, "1");
                startActivity(intent);
                ActivityCollector.getAppManager().finishActivity();
            }
        });
        dialog.setView(layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if(this.isFinishing()) {
        } else {
            dialog.show();
            Display display =((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.8);
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Fallback used in step two, where the barcode is already scanned. It offers manual ID entry
     * in OldCardActivity with that stuID; unlike onlyBar, the new activity is started before this
     * one finishes.
     */
    private void goNewCard(){
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        View layout=this.getLayoutInflater().inflate(R.layout.dialog_cancle,null);
        TextView RContent=(TextView)layout.findViewById(R.id.register_dialog_content);
        TextView RIknow=(TextView)layout.findViewById(R.id.register_two_i_know);
        TextView RCancel=(TextView)layout.findViewById(R.id.register_two_cancel);
        TextView RTitle=(TextView)layout.findViewById(R.id.register_dialog_title);
        RTitle.setText("提示");
        RContent.setText("也可以手动输入教育ID号完成认证。教育ID就印在卡片上，注意千万不要输错哦。");
        RCancel.setText("放弃");
        RIknow.setText("去试试");
        RCancel.setOnClickListener(view -> dialog.dismiss());
        RIknow.setOnClickListener(view -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setClass(context, OldCardActivity.class);
            intent.putExtra("stuID", stuID);
            intent.putExtra("isNewClick", true);
            startActivity(intent);
            ActivityCollector.getAppManager().finishActivity();
        });
        dialog.setView(layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if(this.isFinishing()) {
        } else {
            dialog.show();
            Display display =((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params =dialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.8);
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Runs onGranted only after the QR-scan camera permission is granted. A denial, temporary or
     * permanent, just shows a toast, and no scan starts.
     */
    private void requestCodeQRCodePermissions(final Runnable onGranted) {
        PermissionRequester.request(this, PermissionScene.QR_SCAN,
                new PermissionRequestCallback() {
                    @Override public void onGranted() {
                        onGranted.run();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions,
                                         boolean permanentlyDenied) {
                        ToastUtil.show(context, "未开启扫码所需的相机权限");
                    }
                });
    }

    @OnClick({R.id.iv_title_left, R.id.start_scanner_bar_btn,
         R.id.start_scanner_qr_btn, R.id.submit_btn, R.id.scanner_failed})
    public void onViewClicked(View view) {
        // Clicks pass only when ClickUtils reports them as not a repeat for that view id. The scan
        // buttons go through the permission request first.
        if (ClickUtils.isNotRepeatClick(view.getId())) {
            switch (view.getId()) {
                case R.id.iv_title_left:
                    ActivityCollector.getAppManager().finishActivity();
                    break;
                case R.id.start_scanner_bar_btn:
                    requestCodeQRCodePermissions(() -> goBar());
                    break;
                case R.id.start_scanner_qr_btn:
                    requestCodeQRCodePermissions(() -> goQR());
                    break;
                case R.id.submit_btn:
                    checkScanner();
                    break;
                case R.id.scanner_failed:
                    // Which fallback dialog opens depends on the current step: manual review
                    // unless step two is visible, and manual ID entry when it is.
                    if (secStepLinear.getVisibility()==View.GONE){
                        scannerFailed();
                    }else {
                        goNewCard();
                    }
                    break;
            }
        }
    }

    @Override
    public String pageName() {
        // Fixed page name, the same text as the title set in initView.
        return "新学籍卡认证";
    }
}
