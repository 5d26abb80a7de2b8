/*
 * Runs the student-card verification screen: the user scans the card's barcode, types an 8-digit
 * education ID, or both, and the collected values are posted to the api/V4/Student/Verify
 * endpoint. Three step layouts are switched as a set, together with scannerFailed and errorTv, to
 * show which step is active. initView picks the starting step from the intent extras and the
 * cached student's verify state. The card number in stuID, the education ID in tpID and the
 * VerifiedByScan flag are shared by the click handlers and read when checkScanner and submit build
 * the request. dealSubmit acts on the server's result type; on success it rewrites the cached
 * profile and user list in Variables and the userInfo preferences, then backToMine leaves the
 * screen.
 */
package com.soldador.main.studentapp.mine.second;

import com.alibaba.android.arouter.facade.annotation.Route;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.alibaba.fastjson.JSON;
import com.soldador.base.entity.GSResultData;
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
import com.soldador.main.R2;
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
 * Registered with ARouter under /main/studentCard so it can be opened by path; the stuID and
 * isNewClick intent extras read in initView choose which step is shown first.
 */
@Route(path = "/main/studentCard")
public class OldCardActivity extends BaseActivity {

    @BindView(R2.id.advice_tv)
    TextView adviceTv;
    @BindView(R2.id.advice_tv2)
    TextView adviceTv2;
    @BindView(R2.id.start_scanner_btn)
    Button startScannerBtn;
    @BindView(R2.id.first_step_linear)
    LinearLayout firstStepLinear;
    @BindView(R2.id.tv_title_text)
    TextView tv_title_text;
    @BindView(R2.id.new_card_pic)
    ImageView newCardPic;
    @BindView(R2.id.sec_step_linear)
    LinearLayout secStepLinear;
    @BindView(R2.id.submit_btn)
    Button submitBtn;
    @BindView(R2.id.third_step_linear)
    LinearLayout thirdStepLinear;
    /**
     * Card number sent as SchoolCardNo; set from the intent extra, the cached schoolCardNo or a
     * valid scan, and it can stay null when the intent has no stuID extra and nothing later sets
     * it.
     */
    private String stuID = "";
    /**
     * Education ID sent as EducativeId; only assigned once the typed text passes the 8-digit
     * check, so it stays empty until then.
     */
    private String tpID = "";
    /**
     * True when the intent asks for the new-card flow, which shows the new card picture and
     * refuses an empty education ID outright instead of offering the noneId dialog.
     */
    private boolean isNewClick = false;
    /**
     * Kept as the string "true" or "false" because it is put into the string map posted by submit;
     * a scan sets "true" and a typed education ID resets it to "false".
     */
    private String VerifiedByScan = "false";
    @BindView(R2.id.tv_edu_id)
    EditText tvEduId;
    @BindView(R2.id.scanner_failed)
    TextView scannerFailed;
    @BindView(R2.id.confirm_btn)
    Button confirmBtn;
    @BindView(R2.id.error_tv)
    TextView errorTv;

    @Override
    public String pageName() {
        return "老学籍卡认证";
    }

    /*===================
       Native 生命周期方法
      ===================*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_card);
        // Views must be bound before initView, which writes to them straight away.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_text.setText("老学籍卡认证");
        // finishActivity does not return from this method, so the intent and layout setup below
        // still run when the profile lacks a name or grade.
        if (Variables.getGsStudentInfo() == null || Variables.getGsStudentInfo().getName() == null) {
            InMainUtil.showInMain("基本信息不全，请先前往资料页完善基本信息");
            ActivityCollector.getAppManager().finishActivity();
        } else if (Variables.getGsStudentInfo().getGrade() == null) {
            InMainUtil.showInMain("基本信息不全，请先前往资料页完善基本信息");
            ActivityCollector.getAppManager().finishActivity();
        }
        Intent intent = getIntent();
        stuID = intent.getStringExtra("stuID");
        isNewClick = intent.getBooleanExtra("isNewClick", false);
        // First matching branch wins: the new-card flag, then a card number passed in, then verify
        // state "2", and otherwise the scanning step.
        if (isNewClick) {
            firstStepLinear.setVisibility(View.GONE);
            secStepLinear.setVisibility(View.VISIBLE);
            thirdStepLinear.setVisibility(View.GONE);
            scannerFailed.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
            tv_title_text.setText("新学籍卡认证");
            adviceTv2.setText("温馨提示：教育ID所在位置如上图红框所示");
            adviceTv.setVisibility(View.GONE);
            newCardPic.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(stuID)) {
            firstStepLinear.setVisibility(View.GONE);
            secStepLinear.setVisibility(View.VISIBLE);
            thirdStepLinear.setVisibility(View.GONE);
            scannerFailed.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
            tv_title_text.setText("学籍卡认证");
        } else if (Variables.getGsStudentInfo() != null && Variables.getGsStudentInfo().getVerifyState() != null && Variables.getGsStudentInfo().getVerifyState().equals("2")) {
            if (Variables.getGsStudentInfo().getSchoolCardNo() != null) {
                stuID = Variables.getGsStudentInfo().getSchoolCardNo();
            }
            firstStepLinear.setVisibility(View.GONE);
            secStepLinear.setVisibility(View.VISIBLE);
            thirdStepLinear.setVisibility(View.GONE);
            scannerFailed.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
        } else {
            firstStepLinear.setVisibility(View.VISIBLE);
            secStepLinear.setVisibility(View.GONE);
            thirdStepLinear.setVisibility(View.GONE);
            scannerFailed.setVisibility(View.VISIBLE);
            errorTv.setVisibility(View.GONE);
        }

    }


    /*===================
       监听，回调，内部类等
      ===================*/

    @OnClick({R2.id.iv_title_left, R2.id.start_scanner_btn, R2.id.submit_btn, R2.id.scanner_failed, R2.id.confirm_btn})
    public void onViewClicked(View view) {
        // Returns early when ClickUtils.isNotRepeatClick rejects the tap for this view id, so a
        // double tap does not open two scanners or send two submissions.
        if (!ClickUtils.isNotRepeatClick(view.getId())) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_title_left) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            // Hides the soft keyboard before finishing so it does not stay open over the previous
            // screen.
            if (null != v)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            ActivityCollector.getAppManager().finishActivity();
        } else if (id == R.id.start_scanner_btn) {
            // The scanner is started only from the permission callback, after the QR_SCAN
            // permission scene has been granted.
            requestCodeQRCodePermissions(() -> goBar());
        } else if (id == R.id.submit_btn) {
            checkScanner();
            //提交
        } else if(id == R.id.scanner_failed){
            scannerFailed();
        } else if(id == R.id.confirm_btn) {
            if (!TextUtils.isEmpty(tvEduId.getText().toString())) {
                // && short-circuits, so parseInt only runs on exactly 8 digits; the first two
                // digits must read as at least 6, e.g. "06123456" gives 6 and passes, "05123456"
                // gives 5 and fails.
                if (tvEduId.getText().toString().matches("[0-9]+") && tvEduId.getText().toString().length() == 8 && Integer.parseInt(tvEduId.getText().toString().substring(0, 2)) >= 6){
                    tpID = tvEduId.getText().toString();
                    VerifiedByScan = "false";
                    firstStepLinear.setVisibility(View.GONE);
                    secStepLinear.setVisibility(View.GONE);
                    thirdStepLinear.setVisibility(View.VISIBLE);
                    scannerFailed.setVisibility(View.GONE);
                    errorTv.setVisibility(View.GONE);
                } else {
                    InMainUtil.showInMain("请输入正确的教育ID");
                }
            } else {
                // An empty field is refused outright in the new-card flow; otherwise noneId lets
                // the user go on to step three without an education ID.
                if (isNewClick) {
                    InMainUtil.showInMain("请输入正确的教育ID");
                } else {
                    noneId();
                }
            }
        }
    }

    @OnTextChanged(R2.id.tv_edu_id)
    void onInputChange(){
        if (!TextUtils.isEmpty(tvEduId.getText().toString())) {
            // Live hint only: the error shows for non-digits or fewer than 8 digits, while 9 or
            // more digits clear it, even though confirm and checkScanner accept exactly 8.
            if (tvEduId.getText().toString().matches("[0-9]+") && tvEduId.getText().toString().length() >= 8){
                errorTv.setVisibility(View.GONE);
            } else {
                errorTv.setVisibility(View.VISIBLE);
                errorTv.setText("您输入的号码位数与实际位数不符");
            }
        } else {
            errorTv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the scanner configuration and starts scanning; the scanned text is handed to
     * checkBar, which decides the next step.
     */
    private void goBar() {
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("扫描学籍卡条码")
                .setShowDes(true)
                .setShowLight(true)
                .setShowTitle(true)
                .setShowAlbum(false)
                .setCornerColor(Color.GREEN)
                .setLineColor(Color.GREEN)
                .setLineSpeed(3*1000)
                .setScanType(2)
                .setScanViewType(2)
                .setCustombarcodeformat(25)
                .setPlaySound(true)
                .setIsOnlyCenter(false)
                .setTitleText("扫描学籍卡")
                .create();
        QrManager.getInstance().init(qrConfig).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(final String result) {
                checkBar(result);
            }
        });
    }

    /**
     * Sorts a scan result three ways: the literal "Review" goes to manual review, a 16-digit
     * number is checked for expiry and kept, and anything else is rejected with a message.
     */
    private void checkBar(String result){
        boolean isNumeric = result.matches("[0-9]+");
        // Finishes this screen before starting ReviewActivity with EXTR_REVIEW "1", the same extra
        // the manual-review dialog sends.
        if (result.equals("Review")) {
            ActivityCollector.getAppManager().finishActivity();
            Intent intent = new Intent();
            intent.setClass(context, ReviewActivity.class);
            intent.putExtra(Constants.EXTR_REVIEW, "1");
            startActivity(intent);
        } else if (isNumeric&&result.length()== 16){
            // substring(9,11) takes the tenth and eleventh digits and prefixes "20", so digits
            // "41" become 2041; the card is refused once the current calendar year is later than
            // that.
            if (Integer.parseInt("20"+result.substring(9,11))<Calendar.getInstance().get(Calendar.YEAR)) {
                InMainUtil.showInMain("该学籍卡已过期，请扫描正在使用的学籍卡进行认证");
            } else {
                stuID = result;
                // Only a scanned card marks the submission as verified by scan; stuID passed in
                // through the intent leaves the flag at "false".
                VerifiedByScan = "true";
                firstStepLinear.setVisibility(View.GONE);
                secStepLinear.setVisibility(View.VISIBLE);
                thirdStepLinear.setVisibility(View.GONE);
                scannerFailed.setVisibility(View.GONE);
                errorTv.setVisibility(View.GONE);
            }
        } else {
            InMainUtil.showInMain("扫描信息无效，请扫描学籍卡上的条形码");
        }
    }

    /**
     * Validates the state before submitting: it re-reads the education ID field, and unless the
     * verify state is null or "3" it requires a card number, sending the user back to scanning
     * otherwise.
     */
    private void checkScanner() {
        // An empty field is skipped, so any tpID set earlier by confirm is kept and sent.
        if (!TextUtils.isEmpty(tvEduId.getText().toString())) {
            if (tvEduId.getText().toString().matches("[0-9]+") && tvEduId.getText().toString().length() == 8 && Integer.parseInt(tvEduId.getText().toString().substring(0, 2)) >= 6){
                tpID = tvEduId.getText().toString();
                VerifiedByScan = "false";
            } else {
                // An invalid ID keeps the user on step two with the inline error and stops here,
                // so nothing is submitted.
                firstStepLinear.setVisibility(View.GONE);
                secStepLinear.setVisibility(View.VISIBLE);
                thirdStepLinear.setVisibility(View.GONE);
                scannerFailed.setVisibility(View.GONE);
                errorTv.setVisibility(View.VISIBLE);
                errorTv.setText("您输入的号码位数与实际位数不符");
                return;
            }
        }
        // Both values empty: reset to step one, except when the verify state is null or "3", where
        // the code falls through to submit.
        if (TextUtils.isEmpty(stuID) && TextUtils.isEmpty(tpID)) {
            if (Variables.getGsStudentInfo().getVerifyState()!=null&&!Variables.getGsStudentInfo().getVerifyState().equals("3")) {
                InMainUtil.showInMain("提交信息为空，请重新认证学籍卡");
                firstStepLinear.setVisibility(View.VISIBLE);
                secStepLinear.setVisibility(View.GONE);
                thirdStepLinear.setVisibility(View.GONE);
                scannerFailed.setVisibility(View.VISIBLE);
                errorTv.setVisibility(View.GONE);
                return;
            }
        }
        // A typed education ID without a card number is also sent back to scanning, with the same
        // null or "3" exception.
        if (TextUtils.isEmpty(stuID) && !TextUtils.isEmpty(tpID)) {
            if (Variables.getGsStudentInfo().getVerifyState()!=null&&!Variables.getGsStudentInfo().getVerifyState().equals("3")) {
                InMainUtil.showInMain("扫卡信息为空，请重新认证学籍卡");
                firstStepLinear.setVisibility(View.VISIBLE);
                secStepLinear.setVisibility(View.GONE);
                thirdStepLinear.setVisibility(View.GONE);
                scannerFailed.setVisibility(View.VISIBLE);
                errorTv.setVisibility(View.GONE);
                return;
            }
        }
        submit();
    }

    /**
     * Two-button prompt: one button submits without an education ID, the other returns to step two
     * to type one.
     */
    private void onlyBar() {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_cancle, null);
        TextView alert_message = view.findViewById(R.id.register_dialog_content);
        TextView iKnowTv = view.findViewById(R.id.register_two_i_know);
        TextView cancelTv = view.findViewById(R.id.register_two_cancel);
        TextView alert_title = view.findViewById(R.id.register_dialog_title);
        alert_title.setText("提示");
        alert_message.setText("您必须输入教育ID才能完成认证，请按提示网址查询教育ID，并返回本页面完成认证。");
        cancelTv.setText("先提交");
        iKnowTv.setText("填写教育ID");
        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
            //学籍卡接口
            submit();
        });
        iKnowTv.setOnClickListener(v -> {
            dialog.dismiss();
            //正确格式处理
            firstStepLinear.setVisibility(View.GONE);
            secStepLinear.setVisibility(View.VISIBLE);
            thirdStepLinear.setVisibility(View.GONE);
            scannerFailed.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
        });
        dialog.setView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Skipped while the activity is finishing, because showing a dialog on a finishing
        // activity can fail.
        if (!isFinishing()) {
            dialog.show();
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            // (int) truncates, so a display 1080 pixels wide gives a dialog 864 pixels wide.
            p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
            dialog.getWindow().setAttributes(p);     //设置生效
        }
    }

    /**
     * Shown when confirm is tapped with an empty ID outside the new-card flow; choosing to submit
     * first moves on to step three with tpID unchanged, while the other button only closes the
     * dialog.
     */
    private void noneId() {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_cancle, null);
        TextView alert_message = view.findViewById(R.id.register_dialog_content);
        TextView iKnowTv = view.findViewById(R.id.register_two_i_know);
        TextView cancelTv = view.findViewById(R.id.register_two_cancel);
        TextView alert_title = view.findViewById(R.id.register_dialog_title);
        alert_title.setText("提示");
        alert_message.setText("您必须输入教育ID才能完成认证，请按提示网址查询教育ID，并返回本页面完成认证。");
        cancelTv.setText("先提交");
        iKnowTv.setText("填写教育ID");
        cancelTv.setOnClickListener(v -> {
            dialog.dismiss();
            firstStepLinear.setVisibility(View.GONE);
            secStepLinear.setVisibility(View.GONE);
            thirdStepLinear.setVisibility(View.VISIBLE);
            scannerFailed.setVisibility(View.GONE);
            errorTv.setVisibility(View.GONE);
        });
        iKnowTv.setOnClickListener(v -> dialog.dismiss());
        dialog.setView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (!isFinishing()) {
            dialog.show();
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
            dialog.getWindow().setAttributes(p);     //设置生效
        }
    }

    /**
     * Rechecks name and grade before building the request, because initView's finish does not stop
     * this screen from being used.
     */
    private void submit() {
        if (TextUtils.isEmpty(Variables.getGsStudentInfo().getName())) {
            ToastUtil.show(context, "请先完善个人信息");
            return;
        }
        if (TextUtils.isEmpty(Variables.getGsStudentInfo().getGrade())) {
            ToastUtil.show(context, "请先完善个人信息");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("StudentCode", Variables.getGsStudentInfo().getCode());
        map.put("Name", Variables.getGsStudentInfo().getName());
        if (!TextUtils.isEmpty(Variables.getGsStudentInfo().getGrade())) {
            map.put("Grade", Variables.getGsStudentInfo().getGrade());
        }
        if (!TextUtils.isEmpty(Variables.getGsStudentInfo().getSchoolId())) {
            map.put("School", Variables.getGsStudentInfo().getSchoolId());
        }
        // Grade and School are only added when present, while StudentCode, VerifiedByScan,
        // EducativeId and SchoolCardNo are always put, even as empty strings or null.
        map.put("VerifiedByScan", VerifiedByScan);
        map.put("EducativeId", tpID);
        map.put("SchoolCardNo", stuID);
        // The response body is read inside the callback and passed to dealSubmit; onFailed does
        // nothing, so a failed request leaves the screen as it was.
        GSOkHttpUtil.INSTANCE.requestPOST( true, Constants.GSNewHttpString + "api/V4/Student/Verify", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String requestStr = response.body().string();
                dealSubmit(requestStr);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Parses the response and acts on its result type: "0" updates the cache and leaves, "2" logs
     * out, "5" shows a server message or a conflict dialog, "10" opens the profile completion
     * page, and any other type shows the message.
     */
    private void dealSubmit(final String string) {
        try {
            final GSResultData result = GSRemoteDataUtil.praseDataWithError(string, GSStudentInfo.class);
            // A null parse result is reported right away, before any work is posted to the
            // handler.
            if (result == null) {
                InMainUtil.showInMain("认证失败请重试");
                return;
            }
            // The UI work is posted to the activity's handler, so the dialogs, preference writes
            // and navigation run there rather than inside the network callback.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if ("0".equals(result.getResultType())) {
                        GSStudentInfo stu = (GSStudentInfo) result.getGSData();
                        if (stu != null){
                            // Copies six fields from the cached profile onto the returned one so
                            // they survive when it replaces the cache.
                            stu.setStudentId(Variables.getGsStudentInfo().getStudentId());
                            stu.setUserId(Variables.getGsStudentInfo().getUserId());
                            stu.setGsId(Variables.getGsStudentInfo().getGsId());
                            stu.setSchoolName(Variables.getGsStudentInfo().getSchoolName());
                            stu.setGoldNum(Variables.getGsStudentInfo().getGoldNum());
                            stu.setHeaderImgUrl(Variables.getGsStudentInfo().getHeaderImgUrl());
                            // The serialized profile is stored in Variables even when
                            // InfoCompleted is not "true"; only the preferences, the current
                            // student and the list wait for that check.
                            Variables.setUserInfo(JSON.toJSONString(stu));
                            if("true".equals(stu.getInfoCompleted())){
                                userInfo.edit().putString("data", Variables.getUserInfo()).commit();
                                Variables.setGsStudentInfo(stu);
                                // The JSON round trip builds a new list of new GSStudentInfo
                                // objects, and the loop then replaces every entry whose code
                                // matches the current student, not just the first.
                                Variables.setUserInfoList(JSON.parseArray(JSON.toJSONString(Variables.getUserInfoList()), GSStudentInfo.class));
                                for (int i = 0; i < Variables.getUserInfoList().size(); i++) {
                                    if (Variables.getUserInfoList().get(i).getCode().equals(Variables.getGsStudentInfo().getCode())) {
                                        Variables.getUserInfoList().set(i, Variables.getGsStudentInfo());
                                    }
                                }
                                Variables.setUserListString(JSON.toJSONString(Variables.getUserInfoList()));
                                // The "data" and "list" preference keys are written with commit
                                // before backToMine finishes the screen.
                                userInfo.edit().putString("list", Variables.getUserListString()).commit();
                                backToMine();
                            } else {
                                InMainUtil.showInMain("认证失败请重试");
                            }
                        } else {
                            InMainUtil.showInMain("认证失败请重试");
                        }
                    } else if ("2".equals(result.getResultType())) {
                        // Result type "2" clears the cached user data before logging out.
                        UserInfoManager.cleanUserInfoCache(OldCardActivity.this);
                        UserInfoManager.logout();
                    } else if ("5".equals(result.getResultType())) {
                        // These two conflict messages get a one-button dialog; other type "5"
                        // messages are shown as text.
                        if (result.getMessage().contains("该卡号已被使用")) {
                            final AlertDialog dialog = new AlertDialog.Builder(context,R.style.WinDialog).create();
                            View view = getLayoutInflater().inflate(R.layout.dialog_cancle, null);
                            TextView alert_message = view.findViewById(R.id.register_dialog_content);
                            TextView iKnowTv = view.findViewById(R.id.register_two_i_know);
                            TextView cancelTv = view.findViewById(R.id.register_two_cancel);
                            TextView alert_title = view.findViewById(R.id.register_dialog_title);
                            alert_title.setText("提示");
                            alert_message.setText("该卡号已被使用，请致电55550100登记说明情况");
                            cancelTv.setVisibility(View.GONE);
                            iKnowTv.setText("OK");
                            iKnowTv.setOnClickListener(v -> dialog.dismiss());
                            dialog.setView(view);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.show();
                            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                            p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
                            dialog.getWindow().setAttributes(p);     //设置生效
                        } else if (result.getMessage().contains("此教育ID已被使用")) {
                            final AlertDialog dialog = new AlertDialog.Builder(context,R.style.WinDialog).create();
                            View view = getLayoutInflater().inflate(R.layout.dialog_cancle, null);
                            TextView alert_message = view.findViewById(R.id.register_dialog_content);
                            TextView iKnowTv = view.findViewById(R.id.register_two_i_know);
                            TextView cancelTv = view.findViewById(R.id.register_two_cancel);
                            TextView alert_title = view.findViewById(R.id.register_dialog_title);
                            alert_title.setText("提示");
                            alert_message.setText("此教育ID已被使用，请致电55550100登记说明情况");
                            cancelTv.setVisibility(View.GONE);
                            iKnowTv.setText("OK");
                            iKnowTv.setOnClickListener(v -> dialog.dismiss());
                            dialog.setView(view);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            dialog.show();
                            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
                            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                            p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
                            dialog.getWindow().setAttributes(p);     //设置生效
                        } else if (!result.getMessage().contains("找不到与请求")){
                            InMainUtil.showInMain(result.getMessage());
                        }
                    } else if ("10".equals(result.getResultType())) {
                        // Result type "10" opens the /user/perfectInfo route and leaves this
                        // screen open.
                        AxxRouterManager.Companion.getInstance().build("/user/perfectInfo").navigation();
                    } else if (!result.getMessage().contains("找不到与请求")){
                        InMainUtil.showInMain(result.getMessage());
                    }
                }
            });

        } catch (Exception e){
            // Any parse or UI exception is only printed, so the user gets no message in that case.
            e.printStackTrace();
        }
    }

    /**
     * Called after a successful submit, once Variables holds the new profile, so the verify state
     * checked below is the one just returned by the server.
     */
    private void backToMine() {
        if (ActivityCollector.getAppManager().isActivityExist(ChangeInfoActivity.class)) {
            ActivityCollector.getAppManager().finishActivity(ChangeInfoActivity.class);
        }
        hideAndFinish();
        Intent intent = new Intent();
        // State "3" opens the success page; otherwise MainActivity is started with EXTR_MAIN_FOR
        // only when no instance exists, and if one does, finishing this screen is the only step.
        if (Variables.getGsStudentInfo().getVerifyState()!=null&&Variables.getGsStudentInfo().getVerifyState().equals("3")) {
            intent.setClass(context, VerSuccessActivity.class);
            startActivity(intent);
        } else if (!ActivityCollector.getAppManager().isActivityExist(MainActivity.class)) {
            intent.setClass(context, MainActivity.class);
            intent.putExtra(Constants.EXTR_MAIN_FOR,true);
            startActivity(intent);
        }
    }


    /**
     * Same keyboard-hiding and finishing sequence as the title back button.
     */
    private void hideAndFinish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        if (null != v)
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        ActivityCollector.getAppManager().finishActivity();
    }

    /**
     * Offers manual review as another route: one button closes the dialog so the user can scan
     * again, the other opens ReviewActivity and finishes this screen.
     */
    private void scannerFailed(){
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.WinDialog).create();
        View view = getLayoutInflater().inflate(R.layout.dialog_cancle, null);
        TextView alert_message = view.findViewById(R.id.register_dialog_content);
        TextView iKnowTv = view.findViewById(R.id.register_two_i_know);
        TextView cancelTv = view.findViewById(R.id.register_two_cancel);
        TextView alert_title = view.findViewById(R.id.register_dialog_title);
        alert_title.setText("提示");
        alert_message.setText("我们还有人工审核渠道哦。");
        cancelTv.setText("继续扫卡");
        iKnowTv.setText("去人工审核");
        cancelTv.setOnClickListener(v -> dialog.dismiss());
        iKnowTv.setOnClickListener(v -> {
            dialog.dismiss();
            //人工申请
            Intent intent = new Intent();
            intent.setClass(OldCardActivity.this, ReviewActivity.class);
            intent.putExtra(Constants.EXTR_REVIEW, "1");
            startActivity(intent);
            ActivityCollector.getAppManager().finishActivity();
        });
        dialog.setView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (!isFinishing()) {
            dialog.show();
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
            dialog.getWindow().setAttributes(p);     //设置生效
        }
    }

    /**
     * Wraps the permission request so the given action runs only on grant; a denial shows a toast
     * whether or not it is permanent.
     */
    private void requestCodeQRCodePermissions(Runnable onGranted) {
        PermissionRequester.request(this, PermissionScene.QR_SCAN, new PermissionRequestCallback() {
            @Override
            public void onGranted() {
                onGranted.run();
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean alwaysDenied) {
                ToastUtil.show(context, "未开启扫码所需的相机权限");
            }
        });
    }
}
