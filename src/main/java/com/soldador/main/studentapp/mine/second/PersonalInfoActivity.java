/*
 * Shows and edits the current student's profile, which lives in the shared object
 * Variables.INSTANCE.getGsStudentInfo(): name, grade, school, birthday, address, avatar, gender,
 * phone and the linked WeChat account. refreshUI copies that shared object into the views and into
 * local id fields such as gradID, schoolID and the region strings. Row clicks open popups or
 * routed screens, and their results come back through onActivityResult under request codes 112 to
 * 115. submit, getBindInfo, unbindWX and requestStudentInfo call the server. Their deal* handlers
 * rewrite the shared student, its JSON copy and the stored user list, then post the view updates
 * to getHandler().
 */
package com.soldador.main.studentapp.mine.second;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.BXConfig;
import com.soldador.base.entity.GSAddress;
import com.soldador.base.entity.GSGrade;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSSchools;
import com.soldador.base.entity.GSStudentExternal;
import com.soldador.base.entity.GSStudentInfo;
import com.soldador.base.entity.GSWXLogin;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.helper.UserInfoManager;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.dialog.CustomDialogZX;
import com.soldador.base.ui.widget.SelectDatePopupWindow;
import com.soldador.base.ui.widget.SelectPcdPopupWindow;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.base.utils.ToastUtil;
import com.soldador.base.utils.qiyu.QiYvUtil;
import com.soldador.main.R;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.util.GSWeChatUtil;
import com.soldador.main.util.Utils;
import com.soldador.routerservice.AxxRouterManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 个人信息
 */
@Route(path = "/main/personalInfo")
public class PersonalInfoActivity extends BaseActivity {

    /**
     * Student name input. initView limits what can be typed into it, and refreshUI makes it
     * read-only once the stored student already has a non-empty name.
     */
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.circle_iv_perfect)
    protected CircleImageView circle_iv_perfect;

    @BindView(R.id.soldador_num)
    TextView soldadorNum;
    /**
     * Shows the grade's display name, while gradID holds the value that is sent. submit refuses to
     * proceed while this text is empty.
     */
    @BindView(R.id.tv_grade)
    TextView tvGrade;

    /**
     * Its text is sent as-is by submit. It is filled either with the first 10 characters of the
     * stored birthday or with the date picked in menuWindow.
     */
    @BindView(R.id.birthday_tv)
    TextView birthdayTv;
    @BindView(R.id.school_tv)
    TextView schoolTv;
    @BindView(R.id.tv_title_text)
    TextView tv_title_text;
    @BindView(R.id.wechat_tv)
    TextView wechatTv;
    /**
     * Switched between the bind label and the unbind label, depending on whether the shared
     * student has any external accounts.
     */
    @BindView(R.id.wechat_title)
    TextView wechatTitle;
    @BindView(R.id.sex_tv)
    TextView sex_tv;
    /**
     * Hidden unless refreshUI finds a phone number longer than 7 characters to mask.
     */
    @BindView(R.id.phone_ll)
    LinearLayout phone_ll;
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    /**
     * Opens a web page under request code 115, and the profile is reloaded from the server when it
     * returns.
     */
    @BindView(R.id.jianli_ll)
    LinearLayout jianli_ll;
    @BindView(R.id.address_ll)
    LinearLayout addressRl;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.avatar_linear)
    LinearLayout avatarLinear;
    @BindView(R.id.birthday_linear)
    LinearLayout birthdayLinear;
    @BindView(R.id.grade_linear)
    LinearLayout gradeLinear;
    @BindView(R.id.school_linear)
    LinearLayout schoolLinear;
    @BindView(R.id.wechat_linear)
    LinearLayout wechatLinear;

    /**
     * Date popup, created once in refreshUI. Until it exists, showDatePicker does nothing.
     */
    private SelectDatePopupWindow menuWindow;

    /**
     * Replaced by the stored address in refreshUI. submit builds its own local GSAddress instead
     * of using this field.
     */
    private GSAddress addEntity = new GSAddress();

    @BindView(R.id.top_name)
    TextView top_name;

    /**
     * Grade value sent as "Grade". While it is empty, the school picker cannot be opened and
     * submit leaves Grade out. Picking a new grade also empties schoolID.
     */
    private String gradID = "";
    /**
     * School id sent as "School". It is omitted from submit when empty, and it is cleared whenever
     * a new grade is chosen.
     */
    private String schoolID = "";

    /**
     * Stays true until the stored student has a non-empty name. While it is true, submit first
     * shows a confirmation dialog because the name can no longer be changed in the app afterwards.
     */
    private boolean showTip = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Binding has to follow setContentView so that the annotated ids resolve. initView, called
        // next, already uses the bound views.
        ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        tv_title_text.setText("个人信息");
        // The filters run in order. The first one strips every character outside a-z, A-Z, space
        // and U+4E00 to U+9FA5, then LengthFilter caps the text at 15 characters. For example,
        // typing "Li3!" leaves "Li".
        etName.setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> clearLimitStr("", source.toString()),
                new InputFilter.LengthFilter(15)
        });
        // Fills every view from the shared student and creates menuWindow, which the birthday row
        // depends on.
        refreshUI();
    }

    /**
     * Hides the soft keyboard using the focused view's window token, if any view has focus, and
     * then hands the finishing over to ActivityCollector.
     */
    private void hideAndFinish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        ActivityCollector.getAppManager().finishActivity();
    }

    /**
     * One handler dispatches on the clicked view id. Most branches log an event through
     * Utils.sendBP under the page name before acting. Request codes used here: 114 grade, 112
     * school, 113 avatar, 115 web page.
     */
    @OnClick({R.id.jianli_ll, R.id.address_ll,  R.id.service_tv, R.id.iv_title_left, R.id.grade_linear, R.id.school_linear, R.id.avatar_linear, R.id.birthday_linear, R.id.submit_btn, R.id.wechat_linear})
    public void onViewClicked(View view) {
        // The same map is reused, and each branch clears it before putting its own event name.
        HashMap<String, String> params = new HashMap<>();
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.iv_title_left) {
            hideAndFinish();
            params.clear();
            params.put("event", "click_back");
            Utils.sendBP("个人资料页", params);
        } else if (id == R.id.grade_linear) {
            params.clear();
            params.put("event", "click_grade");
            Utils.sendBP("个人资料页", params);
            // The current gradID is passed so the grade screen can preselect it. Its result comes
            // back with resultCode 411 rather than RESULT_OK.
            AxxRouterManager.Companion.getInstance().build("/user/perfectGrade")
                    .withString(Constants.EXTR_GRADE_ID, gradID)
                    .navigation(this, 114);

        } else if (id == R.id.school_linear) {
            params.clear();
            params.put("event", "click_school");
            Utils.sendBP("个人资料页", params);
            // Schools are chosen per grade, so the picker receives both gradeId and the current
            // schoolId. Without a grade, only a prompt is shown.
            if (TextUtils.isEmpty(gradID)) {
                InMainUtil.showInMain("请先选择年级");
            } else {
                AxxRouterManager.Companion.getInstance().build("/user/chooseSchool")
                        .withString("gradeId", gradID)
                        .withString("schoolId", schoolID)
                        .navigation(this, 112);
            }
        } else if (id == R.id.avatar_linear) {
            params.clear();
            params.put("event", "click_picture");
            Utils.sendBP("个人资料页", params);
            AxxRouterManager.Companion.getInstance().build("/user/changeAvatar")
                    .navigation(this, 113);
        } else if (id == R.id.birthday_linear) {
            params.clear();
            params.put("event", "click_birth");
            Utils.sendBP("个人资料页", params);
            showDatePicker();
        } else if (id == R.id.submit_btn) {
            //提交
            params.clear();
            params.put("event", "click_alter_success");
            Utils.sendBP("个人资料页", params);
            // Only name and grade are required, checked in that order. Birthday, school and
            // address are optional.
            if (TextUtils.isEmpty(etName.getText().toString())) {
                ToastUtil.show(context, "请输入学生姓名");
                return;
            }
            if (TextUtils.isEmpty(tvGrade.getText().toString())) {
                ToastUtil.show(context, "请选择在读年级");
                return;
            }

            // The right button dismisses the dialog and submits; the left button only dismisses
            // it. Once a name exists, showTip is false and submit runs directly.
            if (showTip) {
                CustomDialogZX dialogZX = new CustomDialogZX(PersonalInfoActivity.this, "", "学员姓名输入后不可在APP上修改，是否确定？", "取消", "确定");
                dialogZX.dialogShow();
                dialogZX.setOnBtnClickListener(new CustomDialogZX.OnBtnClickListener() {
                    @Override
                    public void onRightClick() {
                        dialogZX.dialogDismiss();
                        submit();
                    }

                    @Override
                    public void onLeftClick() {
                        dialogZX.dialogDismiss();
                    }
                });
            } else {
                submit();
            }
        } else if (id == R.id.wechat_linear) {
            params.clear();
            params.put("event", "click_wenchat");
            Utils.sendBP("个人资料页", params);
            // A non-empty account list means WeChat is already bound, so the click offers to
            // unbind. Otherwise a WeChat login starts, and the binding request itself is sent by
            // getBindInfo from onResume once Constants.bindWX is true.
            if (Variables.INSTANCE.getGsStudentInfo().getExternalAccounts() != null && Variables.INSTANCE.getGsStudentInfo().getExternalAccounts().size() != 0) {
                CustomDialogZX dialogZX = new CustomDialogZX(this, "", "解绑微信后您将无法使用微信直接登录，您确定要解绑吗？", "取消", "确定");
                dialogZX.dialogShow();
                dialogZX.setOnBtnClickListener(new CustomDialogZX.OnBtnClickListener() {
                    @Override
                    public void onRightClick() {
                        dialogZX.dialogDismiss();
                        unbindWX();
                    }

                    @Override
                    public void onLeftClick() {
                        dialogZX.dialogDismiss();
                    }
                });
            } else {
                GSWeChatUtil.wxLogin(this);
            }
        } else if (id == R.id.service_tv) {
            QiYvUtil.openChat("personalInfo");

        } else if (id == R.id.address_ll) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(etName.getWindowToken(), 0);
            // The region popup is built once and reused, so it keeps its last selection between
            // openings.
            if (addWindow == null) {
                addWindow = new SelectPcdPopupWindow(this, itemsOnClick);
            }
            // A default is only set when all three region names are known. Otherwise the popup
            // opens at its own default.
            if (!TextUtils.isEmpty(Province) && !TextUtils.isEmpty(City) && !TextUtils.isEmpty(Area)) {

                addWindow.setDefaultPCD(Province, City, Area);
            }
            addWindow.showAsUp(findViewById(R.id.address_ll));
        } else if (id == R.id.jianli_ll) {
            // Opens a web page with channel=1 in its query. Request code 115 makes
            // onActivityResult reload the profile from the server.
            ARouter
                    .getInstance()
                    .build("/base/GSWeb")
                    .withString("url", Constants.H5FileHttpStringNew + "resume.html?channel=" + 1)
                    .navigation(this, 115);
        }
    }

    /**
     * The checks are independent ifs, each matching its own request code and result code. Results
     * that match no pair are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GSGrade gsGrade;
        HashMap<String, String> params = new HashMap<>();
        // The grade screen answers with 411 and a JSON "data" extra parsed into GSGrade. The
        // school is cleared because it was chosen for the previous grade.
        if (requestCode == 114 && resultCode == 411) {
            params.clear();
            params.put("event", "alter_grade_success");
            Utils.sendBP("个人资料页", params);
            gsGrade = JSON.parseObject(data.getStringExtra("data"), GSGrade.class);
            gradID = gsGrade.getValue();
            tvGrade.setText(gsGrade.getName());
            schoolTv.setText("");
            schoolID = "";
        }
        // The avatar screen returns no data. The icon and gender are read back from the shared
        // student: gender "1" shows male, "2" shows female, and anything else shows the prompt to
        // tap the avatar.
        if (requestCode == 113 && resultCode == RESULT_OK) {
            params.clear();
            params.put("event", "alter_picture_success");
            Utils.sendBP("个人资料页", params);

            Utils.setAvatar(context, Variables.INSTANCE.getGsStudentInfo().getIcon(), circle_iv_perfect);
            if (!TextUtils.isEmpty(Variables.INSTANCE.getGsStudentInfo().getGender())) {
                switch (Variables.INSTANCE.getGsStudentInfo().getGender()) {
                    case "1":
                        sex_tv.setText("男");
                        break;
                    case "2":
                        sex_tv.setText("女");
                        break;
                    default:
                        sex_tv.setText("点击头像修改性别");
                        break;
                }
            } else {
                sex_tv.setText("点击头像修改性别");
            }
        }

        // Only schoolID and the school label change here; gradID stays as it was.
        if (requestCode == 112 && resultCode == RESULT_OK) {
            GSSchools gsSchool;
            gsSchool = JSON.parseObject(data.getStringExtra("data"), GSSchools.class);
            schoolID = gsSchool.getSchoolId();
            schoolTv.setText(gsSchool.getName());
        }
        // No result code is checked, so any return from the web page triggers a reload.
        if (requestCode == 115) {
            //刷新个人信息
            requestStudentInfo();
        }
    }

    /**
     * Region popup, created lazily on the first address click.
     */
    private SelectPcdPopupWindow addWindow;

    /**
     * The names and ids of the chosen region come either from the stored address in refreshUI or
     * from the popup. submit sends an address only when all six are non-empty.
     */
    private String Province; // 省
    private String City; // 市
    private String Area; // 区
    private String ProvinceId; // 省pcd
    private String CityId; // 市pcd
    private String AreaId; // 区pcd

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup closes for any button, but only finish_tv copies the selection. The area
            // id is taken from getPostCode().
            addWindow.dismiss();
            if (v.getId() == R.id.finish_tv) {
                Province = addWindow.getProvince();
                ProvinceId = addWindow.getProvinceId();
                City = addWindow.getCity();
                CityId = addWindow.getCityId();
                Area = addWindow.getDistrict();
                AreaId = addWindow.getPostCode();
                addressTv.setText(addWindow.getProvince() + " " + addWindow.getCity() + " " + addWindow.getDistrict());
            }


        }

    };

    /**
     * Returns src with every character removed that is not an ASCII letter, a space or in U+4E00
     * to U+9FA5. For example, "Ann-2" becomes "Ann".
     */
    private String clearLimitStr(String dst, String src) {
        String regex = "[^a-zA-Z \u4E00-\u9FA5]";
        return src.replaceAll(regex, "");
    }

    /**
     * Hides the keyboard before showing the date popup anchored to main_linear.
     */
    private void showDatePicker() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);

        if (menuWindow != null) {
            menuWindow.showAsUp(findViewById(R.id.main_linear));
        }
    }

    /**
     * StudentCode, Name and the birthday text are always sent, even when empty. Grade and School
     * are sent only when non-empty, and Address only when all six region values exist. The body is
     * posted to ModifyUserInfo.
     */
    private void submit() {
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("StudentCode", Variables.INSTANCE.getGsStudentInfo().getCode());
        bodyParams.put("Name", etName.getText().toString());
        bodyParams.put("Brithday", birthdayTv.getText().toString());
        if (!TextUtils.isEmpty(gradID)) {
            bodyParams.put("Grade", gradID);
        }
        if (!TextUtils.isEmpty(schoolID)) {
            bodyParams.put("School", schoolID);
        }
        // For example, if the region names were loaded but any of the ids is null, no Address key
        // is sent.
        if (!TextUtils.isEmpty(Area) && !TextUtils.isEmpty(City) && !TextUtils.isEmpty(Province)
                && !TextUtils.isEmpty(AreaId) && !TextUtils.isEmpty(CityId) && !TextUtils.isEmpty(ProvinceId)) {
            // This local variable shadows the field, so the field addEntity is left unchanged.
            GSAddress addEntity = new GSAddress();
            addEntity.setArea(Area);
            addEntity.setAreaId(AreaId);
            addEntity.setCity(City);
            addEntity.setCityId(CityId);
            addEntity.setProvince(Province);
            addEntity.setProvinceId(ProvinceId);
            bodyParams.put("Address", addEntity);
        }
        GSOkHttpUtil.INSTANCE.requestPOST(true, Constants.GSNewHttpString + "api/V4/Student/ModifyUserInfo", bodyParams, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed inside the callback. dealSubmit posts its view work
                // to getHandler(), and Constants.isRefreshList is set once dealSubmit has
                // returned.
                String msg = response.body().string();
                dealSubmit(msg);
                Constants.isRefreshList = true;
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Branches on resultType: "0" is success, "2" clears the cached user and logs out, "5" shows a
     * dialog or a toast depending on the message, and "10" routes to /user/perfectInfo. Any other
     * type shows its message unless it contains "找不到与请求". Exceptions are only printed.
     */
    private void dealSubmit(String msg) {
        try {
            GSResultData gsResultData = GSRemoteDataUtil.praseDataWithError(msg, GSStudentInfo.class);
            if (gsResultData == null) {
                return;
            }
            getHandler().post(() -> {
                if ("0".equals(gsResultData.getResultType())) {
                    // Copies studentId, userId, gsId, schoolName, goldNum and headerImgUrl from
                    // the current shared student onto the returned object, so those values survive
                    // replacing it.
                    GSStudentInfo studentInfo = (GSStudentInfo) gsResultData.getGSData();
                    if (studentInfo != null) {
                        studentInfo.setStudentId(Variables.INSTANCE.getGsStudentInfo().getStudentId());
                        studentInfo.setUserId(Variables.INSTANCE.getGsStudentInfo().getUserId());
                        studentInfo.setGsId(Variables.INSTANCE.getGsStudentInfo().getGsId());
                        studentInfo.setSchoolName(Variables.INSTANCE.getGsStudentInfo().getSchoolName());
                        studentInfo.setGoldNum(Variables.INSTANCE.getGsStudentInfo().getGoldNum());
                        studentInfo.setHeaderImgUrl(Variables.INSTANCE.getGsStudentInfo().getHeaderImgUrl());

                        Variables.INSTANCE.setUserInfo(JSON.toJSONString(studentInfo));
                        // The user info JSON has already been set above. Only when InfoCompleted
                        // is "true" is the object saved under "data", made the shared student and
                        // merged into the list before the screen leaves. Otherwise a retry message
                        // is shown.
                        if ("true".equals(studentInfo.getInfoCompleted())) {
                            Constants.ChangeStuNeedRefresh = true;
                            userInfo.edit().putString("data", Variables.INSTANCE.getUserInfo()).commit();
                            Variables.INSTANCE.setGsStudentInfo(studentInfo);
                            // Round-tripping through JSON builds a fresh list of GSStudentInfo
                            // objects. The entry with the matching code is then replaced, so for
                            // codes [A, B] with current student B, index 1 is swapped.
                            Variables.INSTANCE.setUserInfoList(JSON.parseArray(JSON.toJSONString(Variables.INSTANCE.getUserInfoList()), GSStudentInfo.class));
                            for (int n = 0; n < Variables.INSTANCE.getUserInfoList().size(); n++) {
                                if (Variables.INSTANCE.getUserInfoList().get(n).getCode().equals(Variables.INSTANCE.getGsStudentInfo().getCode())) {
                                    Variables.INSTANCE.getUserInfoList().set(n, Variables.INSTANCE.getGsStudentInfo());
                                }
                            }
                            Variables.INSTANCE.setUserListString(JSON.toJSONString(Variables.INSTANCE.getUserInfoList()));
                            // commit writes the list synchronously before backToMine starts
                            // MainActivity.
                            userInfo.edit().putString("list", Variables.INSTANCE.getUserListString()).commit();

                            backToMine();
                            InMainUtil.showInMain(context, "修改成功");
                        } else {
                            InMainUtil.showInMain(context, "修改失败请重试");
                        }
                    } else {
                        InMainUtil.showInMain(context, "修改失败请重试");
                    }
                } else if ("2".equals(gsResultData.getResultType())) {
                    UserInfoManager.cleanUserInfoCache(this);
                    UserInfoManager.logout();
                } else if ("5".equals(gsResultData.getResultType())) {
                    if (gsResultData.getMessage().contains("该卡号已被使用")) {
                        // Builds a one-button dialog from dialog_cancle: the second button is
                        // hidden and "OK" dismisses it.
                        final AlertDialog dialogCancel = new AlertDialog.Builder(context, R.style.WinDialog).create();
                        LayoutInflater k = getLayoutInflater();
                        View view = k.inflate(R.layout.dialog_cancle, null);
                        TextView dialogContent = view.findViewById(R.id.register_dialog_content);
                        TextView cancel = view.findViewById(R.id.register_two_i_know);
                        TextView enter = view.findViewById(R.id.register_two_cancel);
                        TextView dialogTitle = view.findViewById(R.id.register_dialog_title);
                        dialogTitle.setText("提示");
                        dialogContent.setText("该卡号已被使用，请致电12345678登记说明情况");
                        enter.setVisibility(View.GONE);
                        cancel.setText("OK");
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogCancel.dismiss();
                            }
                        });
                        dialogCancel.setView(view);
                        dialogCancel.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);
                        // The window attributes are changed after show(), and the width is set to
                        // 80 percent of the display width, for example 1080 pixels gives 864.
                        dialogCancel.show();
                        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams p = dialogCancel.getWindow().getAttributes();
                        p.width = (int) (d.getWidth() * 0.8);
                        dialogCancel.getWindow().setAttributes(p);
                    } else if (gsResultData.getMessage().contains("此教育ID已被使用")) {
                        final AlertDialog dialogCancel = new AlertDialog.Builder(context, R.style.WinDialog).create();
                        LayoutInflater k = getLayoutInflater();
                        View view = k.inflate(R.layout.dialog_cancle, null);
                        TextView dialogContent = view.findViewById(R.id.register_dialog_content);
                        TextView cancel = view.findViewById(R.id.register_two_i_know);
                        TextView enter = view.findViewById(R.id.register_two_cancel);
                        TextView dialogTitle = view.findViewById(R.id.register_dialog_title);
                        dialogTitle.setText("提示");
                        dialogContent.setText("此教育ID已被使用，请致电12345678登记说明情况");
                        enter.setVisibility(View.GONE);
                        cancel.setText("OK");
                        cancel.setOnClickListener(v -> dialogCancel.dismiss());
                        dialogCancel.setView(view);
                        dialogCancel.getWindow().setBackgroundDrawableResource(
                                android.R.color.transparent);
                        dialogCancel.show();
                        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
                        WindowManager.LayoutParams p = dialogCancel.getWindow().getAttributes();
                        p.width = (int) (d.getWidth() * 0.8);
                        dialogCancel.getWindow().setAttributes(p);
                    } else if (!gsResultData.getMessage().contains("找不到与请求")) {
                        InMainUtil.showInMain(gsResultData.getMessage());
                    }
                } else if ("10".equals(gsResultData.getResultType())) {
                    AxxRouterManager.Companion.getInstance().build("/user/perfectInfo").navigation();
                } else {
                    if (!gsResultData.getMessage().contains("找不到与请求")) {
                        InMainUtil.showInMain(gsResultData.getMessage());
                    }
                }
            });
        } catch (Exception o) {
            o.printStackTrace();
        }
    }

    /**
     * Sends the union id and type of the first external account. It is only reached from the
     * unbind dialog, which requires a non-empty list.
     */
    private void unbindWX() {
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("StudentCode", Variables.INSTANCE.getGsStudentInfo().getCode());
        bodyParams.put("AccountId", Variables.INSTANCE.getGsStudentInfo().getExternalAccounts().get(0).getUnionId());
        bodyParams.put("Type", Variables.INSTANCE.getGsStudentInfo().getExternalAccounts().get(0).getType());

        GSOkHttpUtil.INSTANCE.requestPOST(true, context, Constants.GSNewHttpString + "api/V3/Student/UnBindingExternalAccount ", bodyParams, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                dealUnbind(msg);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Whenever parse returns non-null, the posted block performs the local unbinding; resultType
     * is not read here.
     */
    private void dealUnbind(String msg) {
        try {
            GSResultData gsResultData = GSRemoteDataUtil.parse(msg, Object.class);
            if (gsResultData != null) {
                getHandler().post(() -> {
                    // The account list is cleared in place on the shared student. That student is
                    // then saved under "data", merged into the stored list and saved again under
                    // "list".
                    Variables.INSTANCE.getGsStudentInfo().getExternalAccounts().clear();
                    Variables.INSTANCE.setUserInfo(JSON.toJSONString(Variables.INSTANCE.getGsStudentInfo()));
                    Constants.ChangeStuNeedRefresh = true;
                    userInfo.edit().putString("data", Variables.INSTANCE.getUserInfo()).commit();
                    Variables.INSTANCE.setUserInfoList(JSON.parseArray(JSON.toJSONString(Variables.INSTANCE.getUserInfoList()), GSStudentInfo.class));
                    for (int n = 0; n < Variables.INSTANCE.getUserInfoList().size(); n++) {
                        if (Variables.INSTANCE.getUserInfoList().get(n).getCode().equals(Variables.INSTANCE.getGsStudentInfo().getCode())) {
                            Variables.INSTANCE.getUserInfoList().set(n, Variables.INSTANCE.getGsStudentInfo());
                        }
                    }
                    Variables.INSTANCE.setUserListString(JSON.toJSONString(Variables.INSTANCE.getUserInfoList()));
                    userInfo.edit().putString("list", Variables.INSTANCE.getUserListString()).commit();
                    // After the clear, the list is empty, so this check shows the bind label with
                    // no nickname.
                    if (Variables.INSTANCE.getGsStudentInfo().getExternalAccounts() == null || Variables.INSTANCE.getGsStudentInfo().getExternalAccounts().size() == 0) {
                        wechatTitle.setText("微信绑定");
                        wechatTv.setText("");
                    } else {
                        wechatTitle.setText("微信解绑");
                        wechatTv.setText(Variables.INSTANCE.getGsStudentInfo().getExternalAccounts().get(0).getNickName());
                    }
                    InMainUtil.showInMain("解绑成功");
                });
            }
        } catch (Exception o) {
            o.printStackTrace();
        }
    }

    /**
     * Finishes through hideAndFinish, then starts MainActivity with the string extra "index" set
     * to "3".
     */
    private void backToMine() {
        hideAndFinish();
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("index", "3");
        startActivity(intent);
    }

    /**
     * getBindInfo is only called while Constants.bindWX is true.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.bindWX) {
            getBindInfo();
        }
    }

    private void getBindInfo() {
        // The flag is cleared before the request, so a later onResume does not send the same
        // Constants.wxCode again.
        Constants.bindWX = false;
        Map<String, Object> bodyParams = new HashMap<>();
        // The WeChat app id, the code held in Constants.wxCode and the current student code go to
        // BindingWebChatUser.
        bodyParams.put("AppId", BXConfig.INSTANCE.getWX_AppID());
        bodyParams.put("Code", Constants.wxCode);
        bodyParams.put("StudentCode", Variables.INSTANCE.getGsStudentInfo().getCode());
        GSOkHttpUtil.INSTANCE.requestPOST(true, this, Constants.GSNewHttpString + "api/V3/Student/BindingWebChatUser", bodyParams, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                dealBindData(msg);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * On a non-null GSWXLogin, builds a one-element account list of type "0" holding the returned
     * nickname and union id. That same list instance is put on the shared student and on the
     * matching stored entry.
     */
    private void dealBindData(String msg) {
        try {
            GSResultData gsResultData = GSRemoteDataUtil.parse(msg, GSWXLogin.class);
            if (gsResultData != null) {
                getHandler().post(() -> {
                    GSWXLogin wxLogin = (GSWXLogin) gsResultData.getGSData();
                    if (wxLogin != null) {
                        List<GSStudentExternal> studentInfoList = new ArrayList<>();
                        GSStudentExternal gsStudentExternal = new GSStudentExternal();
                        gsStudentExternal.setNickName(wxLogin.getNickName());
                        gsStudentExternal.setType("0");
                        gsStudentExternal.setUnionId(wxLogin.getUnionId());
                        studentInfoList.add(gsStudentExternal);
                        Variables.INSTANCE.getGsStudentInfo().setExternalAccounts(studentInfoList);

                        // The shared student is serialized and saved under "data" before the
                        // stored list is rebuilt.
                        Variables.INSTANCE.setUserInfo(JSON.toJSONString(Variables.INSTANCE.getGsStudentInfo()));
                        Constants.ChangeStuNeedRefresh = true;
                        userInfo.edit().putString("data", Variables.INSTANCE.getUserInfo()).commit();
                        Variables.INSTANCE.setUserInfoList(JSON.parseArray(JSON.toJSONString(Variables.INSTANCE.getUserInfoList()), GSStudentInfo.class));
                        // Like submit and refresh, this loop gives the account list only to the
                        // entry whose code matches the current student.
                        for (int n = 0; n < Variables.INSTANCE.getUserInfoList().size(); n++) {
                            if (Variables.INSTANCE.getUserInfoList().get(n).getCode().equals(Variables.INSTANCE.getGsStudentInfo().getCode())) {
                                Variables.INSTANCE.getUserInfoList().get(n).setExternalAccounts(studentInfoList);
                            }
                        }
                        Variables.INSTANCE.setUserListString(JSON.toJSONString(Variables.INSTANCE.getUserInfoList()));
                        userInfo.edit().putString("list", Variables.INSTANCE.getUserListString()).commit();

                        // The list was just set with one element, so in practice the unbind label
                        // with the new nickname is shown.
                        if (Variables.INSTANCE.getGsStudentInfo().getExternalAccounts() == null || Variables.INSTANCE.getGsStudentInfo().getExternalAccounts().size() == 0) {
                            wechatTitle.setText("微信绑定");
                            wechatTv.setText("");
                        } else {
                            wechatTitle.setText("微信解绑");
                            wechatTv.setText(Variables.INSTANCE.getGsStudentInfo().getExternalAccounts().get(0).getNickName());
                        }
                        InMainUtil.showInMain("绑定成功");
                    }
                });
            }
        } catch (Exception o) {
            o.printStackTrace();
        }
    }

    /**
     * Sends a GET to the userInfo endpoint with studentCode. It runs after the web page opened
     * under code 115 returns.
     */
    private void requestStudentInfo() {
        Map<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("studentCode", Variables.INSTANCE.getGsStudentInfo().getCode());
        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V3/Student/userInfo", bodyParams, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String msg = response.body().string();
                dealLoginHttpData(msg);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * The student is parsed from getAppendData() rather than getGSData(). The same six fields as
     * in dealSubmit are carried over. "data" is saved with apply, which writes asynchronously,
     * while "list" uses commit, and refreshUI then redraws everything.
     */
    private void dealLoginHttpData(String msg) {
        try {
            GSResultData gsResultData = GSRemoteDataUtil.parse(msg, GSStudentInfo.class);
            getHandler().post(() -> {
                if (gsResultData != null) {
                    GSStudentInfo studentInfo = JSONObject.parseObject(gsResultData.getAppendData(), GSStudentInfo.class);
                    studentInfo.setStudentId(Variables.INSTANCE.getGsStudentInfo().getStudentId());
                    studentInfo.setUserId(Variables.INSTANCE.getGsStudentInfo().getUserId());
                    studentInfo.setGsId(Variables.INSTANCE.getGsStudentInfo().getGsId());
                    studentInfo.setSchoolName(Variables.INSTANCE.getGsStudentInfo().getSchoolName());
                    studentInfo.setGoldNum(Variables.INSTANCE.getGsStudentInfo().getGoldNum());
                    studentInfo.setHeaderImgUrl(Variables.INSTANCE.getGsStudentInfo().getHeaderImgUrl());

                    Variables.INSTANCE.setUserInfo(JSON.toJSONString(studentInfo));
                    Constants.ChangeStuNeedRefresh = true;
                    userInfo.edit().putString("data", Variables.INSTANCE.getUserInfo()).apply();
                    Variables.INSTANCE.setGsStudentInfo(studentInfo);
                    Variables.INSTANCE.setUserInfoList(JSON.parseArray(JSON.toJSONString(Variables.INSTANCE.getUserInfoList()), GSStudentInfo.class));
                    for (int n = 0; n < Variables.INSTANCE.getUserInfoList().size(); n++) {
                        if (Variables.INSTANCE.getUserInfoList().get(n).getCode().equals(Variables.INSTANCE.getGsStudentInfo().getCode())) {
                            Variables.INSTANCE.getUserInfoList().set(n, Variables.INSTANCE.getGsStudentInfo());
                        }
                    }
                    Variables.INSTANCE.setUserListString(JSON.toJSONString(Variables.INSTANCE.getUserInfoList()));
                    userInfo.edit().putString("list", Variables.INSTANCE.getUserListString()).commit();
                    refreshUI();
                }
            });
        } catch (Exception o) {
            o.printStackTrace();
        }
    }

    /**
     * Logs enter_profile on every call, including reloads, and returns early when there is no
     * shared student. menuWindow must be created before setDefaultDate is called further down.
     */
    private void refreshUI() {
        HashMap<String, String> params = new HashMap<>();
        params.put("event", "enter_profile");
        Utils.sendBP("个人资料页", params);
        if (Variables.INSTANCE.getGsStudentInfo() == null) {
            return;
        }
        Utils.setAvatar(this, Variables.INSTANCE.getGsStudentInfo().getIcon(), circle_iv_perfect);
        if (Variables.INSTANCE.getGsStudentInfo().getName() != null) {
            etName.setText(Variables.INSTANCE.getGsStudentInfo().getName());
            top_name.setText(Variables.INSTANCE.getGsStudentInfo().getName());
        } else top_name.setText("");

        if (Variables.INSTANCE.getGsStudentInfo().getCode() != null)
            soldadorNum.setText(Variables.INSTANCE.getGsStudentInfo().getCode());
        else soldadorNum.setText("");

        if (Variables.INSTANCE.getGsStudentInfo().getGradeName() != null) {
            tvGrade.setText(Variables.INSTANCE.getGsStudentInfo().getGradeName());
        } else tvGrade.setText("");

        if (Variables.INSTANCE.getGsStudentInfo().getGrade() != null) {
            gradID = Variables.INSTANCE.getGsStudentInfo().getGrade();
        } else gradID = "";

        // A birthday longer than 10 characters is cut to its first 10: "2010-05-03T00:00:00" shows
        // as "2010-05-03". A birthday of 10 characters or fewer shows as empty.
        if (Variables.INSTANCE.getGsStudentInfo().getBirthday() != null && Variables.INSTANCE.getGsStudentInfo().getBirthday().length() > 10) {
            birthdayTv.setText(Variables.INSTANCE.getGsStudentInfo().getBirthday().substring(0, 10));
        } else birthdayTv.setText("");

        if (Variables.INSTANCE.getGsStudentInfo().getSchool() != null) {
            schoolTv.setText(Variables.INSTANCE.getGsStudentInfo().getSchool());
        } else schoolTv.setText("");

        if (Variables.INSTANCE.getGsStudentInfo().getSchoolId() != null) {
            schoolID = Variables.INSTANCE.getGsStudentInfo().getSchoolId();
        } else schoolID = "";

        // Once a name exists, the field cannot take focus, its hint is cleared, taps only log
        // click_name and the confirmation is skipped. Nothing here turns these back on.
        if (!TextUtils.isEmpty(Variables.INSTANCE.getGsStudentInfo().getName())) {
            showTip = false;
            etName.setFocusable(false);
            etName.setHint("");
            etName.setFocusableInTouchMode(false);
            etName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    params.clear();
                    params.put("event", "click_name");
                    Utils.sendBP("个人资料页", params);
                }
            });
        }

        if (Variables.INSTANCE.getGsStudentInfo().getExternalAccounts() == null || Variables.INSTANCE.getGsStudentInfo().getExternalAccounts().size() == 0) {
            wechatTitle.setText("微信绑定");
            wechatTv.setText("");
        } else {
            wechatTitle.setText("微信解绑");
            wechatTv.setText(Variables.INSTANCE.getGsStudentInfo().getExternalAccounts().get(0).getNickName());
        }

        // Created once. Its callback always dismisses the popup, and only finish_tv writes the
        // selected date into birthdayTv.
        if (menuWindow == null) {
            menuWindow = new SelectDatePopupWindow(PersonalInfoActivity.this, view -> {
                menuWindow.dismissDia();
                if (view.getId() == R.id.finish_tv) {
                    String date = menuWindow.getSelectedDate();
                    birthdayTv.setText(date);
                }
            });
        }

        // Year, month and day come from characters 0-4, 5-7 and 8-10 of the birthday, so
        // "2010-05-03T..." gives 2010, 5, 3. Without a usable birthday the default is 2008, 8, 8.
        if (Variables.INSTANCE.getGsStudentInfo().getBirthday() != null && Variables.INSTANCE.getGsStudentInfo().getBirthday().length() > 10) {
            menuWindow.setDefaultDate(Integer.parseInt(Variables.INSTANCE.getGsStudentInfo().getBirthday().substring(0, 4)),
                    Integer.parseInt(Variables.INSTANCE.getGsStudentInfo().getBirthday().substring(5, 7)),
                    Integer.parseInt(Variables.INSTANCE.getGsStudentInfo().getBirthday().substring(8, 10)));
        } else menuWindow.setDefaultDate(2008, 8, 8);

        // Uses the current student's phone, or else the phone of the first entry in the user list.
        String phone = "";
        if (TextUtils.isEmpty(Variables.INSTANCE.getGsStudentInfo().getPhone())) {
            if (!TextUtils.isEmpty(Variables.INSTANCE.getUserInfoList().get(0).getPhone())) {
                phone = Variables.INSTANCE.getUserInfoList().get(0).getPhone();
            }
        } else {
            phone = Variables.INSTANCE.getGsStudentInfo().getPhone();
        }

        // Masks the number: the first 3 characters, then four asterisks, then everything from
        // index 7. For example, "12345678901" becomes "123****8901".
        if (!TextUtils.isEmpty(phone) && phone.length() > 7) {
            phone_ll.setVisibility(View.VISIBLE);
            phone_tv.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        } else {
            phone_ll.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(Variables.INSTANCE.getGsStudentInfo().getGender())) {
            switch (Variables.INSTANCE.getGsStudentInfo().getGender()) {
                case "1":
                    sex_tv.setText("男");
                    break;
                case "2":
                    sex_tv.setText("女");
                    break;
                default:
                    sex_tv.setText("点击头像修改性别");
                    break;
            }
        } else {
            sex_tv.setText("点击头像修改性别");
        }
        // Loads all six region fields from the stored address. The label is shown only when all
        // three names are present; otherwise the hint is shown.
        if (Variables.INSTANCE.getGsStudentInfo() != null && Variables.INSTANCE.getGsStudentInfo().getAddress() != null) {
            addEntity = Variables.INSTANCE.getGsStudentInfo().getAddress();
            Province = addEntity.getProvince();
            ProvinceId = addEntity.getProvinceId();
            Area = addEntity.getArea();
            AreaId = addEntity.getAreaId();
            City = addEntity.getCity();
            CityId = addEntity.getCityId();
            if (!TextUtils.isEmpty(Province) && !TextUtils.isEmpty(City) && !TextUtils.isEmpty(Area)) {
                addressTv.setText(Province + " " + City + " " + Area);
            } else {
                addressTv.setText("");
                addressTv.setHint("请选择所在地区");
            }
        } else {
            addressTv.setText("");
            addressTv.setHint("请选择所在地区");
        }
    }

    /**
     * Returns the same title text that initView puts in the title bar.
     */
    @Override
    public String pageName() {
        return "个人信息";
    }
}
