/*
 * Lets the signed-in student pick a new avatar image and a gender, then uploads both and stores
 * the server's reply as the current profile. initView seeds the gender field and the two check
 * marks from the shared student info. onClick starts the photo picker, toggles gender or submits.
 * The picker answers through onActivityResult with request code 200, which records the chosen file
 * in uploadPath and previews it. upLoadAvatar sends the file with the student code and gender, and
 * dealUpLoad writes the returned icon and gender into the shared student info, the saved user info
 * and the saved user list before closing the screen.
 */
package com.soldador.user.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.entity.GSStudentInfo;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.permission.PermissionScene;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.BaseUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.base.utils.ScreenUtils;
import com.soldador.base.utils.ToastUtil;
import com.soldador.base.web.activity.PhotoPickActivity;
import com.soldador.base.web.entity.CameraParams;
import com.soldador.base.web.utils.CameraFileUtils;
import com.soldador.base.web.view.CropImageView;
import com.soldador.user.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registered under a router path, so other modules can open this screen by path rather than by
 * class.
 */
@Route(path = "/user/changeAvatar")
public class ChangeAvatarActivity extends BaseActivity implements View.OnClickListener {
    protected CircleImageView circle_iv_perfect;
    TextView tv_title_text, boyCheck, girlCheck, tvUp;

    /**
     * Gender code sent on upload, where "1" matches the boy mark and "2" the girl mark; initView
     * replaces it with the stored gender when one exists.
     */
    private String gender = "1";
    /**
     * Local path of the cropped image chosen in the picker; empty means no new image was picked,
     * and gender taps then still redraw the stored avatar.
     */
    private String uploadPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_avatar);

        // Called explicitly after setContentView, because it looks up views from that layout.
        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        tv_title_text = findViewById(R.id.tv_title_text);
        circle_iv_perfect = findViewById(R.id.avatar_iv);
        boyCheck = findViewById(R.id.boy_check);
        tvUp = findViewById(R.id.tv_up);
        girlCheck = findViewById(R.id.girl_check);

        tvUp.setOnClickListener(this);
        circle_iv_perfect.setOnClickListener(this);
        boyCheck.setOnClickListener(this);
        girlCheck.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.iv_title_left).setOnClickListener(this);

        tv_title_text.setText("我的头像");

        BaseUtils.setAvatar(context, Variables.getGsStudentInfo().getIcon(), circle_iv_perfect, Variables.getGsStudentInfo().getGender());

        // An empty stored gender falls back to "1" with the boy mark selected. A stored value
        // other than "1" or "2" is kept in gender but shows both marks unselected, so it is
        // uploaded unchanged unless the user taps one.
        if (!TextUtils.isEmpty(Variables.getGsStudentInfo().getGender())) {
            gender = Variables.getGsStudentInfo().getGender();
            switch (Variables.getGsStudentInfo().getGender()) {
                case "1":
                    // cb_light_green_p is the selected drawable and cb_light_green_n the
                    // unselected one, each placed left of the label with 5 dp of padding converted
                    // to pixels.
                    boyCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_p), null, null, null);
                    boyCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));
                    girlCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_n), null, null, null);
                    girlCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));
                    break;
                case "2":
                    boyCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_n), null, null, null);
                    boyCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));
                    girlCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_p), null, null, null);
                    girlCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));
                    break;
                default:
                    boyCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_n), null, null, null);
                    boyCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));
                    girlCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_n), null, null, null);
                    girlCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));
                    break;
            }
        } else {
            gender = "1";
            boyCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_p), null, null, null);
            boyCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));
            girlCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_n), null, null, null);
            girlCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, which keeps any earlier uploadPath and preview.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // 200 is the request code used by callPhotoPick; the picker's CameraParams come back
            // under the same extra key they were sent with, now carrying the chosen image path.
            case 200:
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                CameraParams cp = (CameraParams) bundle.getSerializable("extra_camerasdk_parameter");
                String curImagePath = cp.getCurImagePath();

                if (CameraFileUtils.isEmpty(curImagePath)) {
                    ToastUtil.show(context, "图片不存在，无法上传");
                } else {
                    // The file is also checked on disk, because a non-empty path may still point
                    // to a missing file; both failures show the same toast and leave uploadPath
                    // unchanged.
                    File file = new File(curImagePath);
                    if (!file.exists()) {
                        ToastUtil.show(context, "图片不存在，无法上传");
                        return;
                    }

                    // Only a file that exists becomes the upload source and the preview.
                    uploadPath = curImagePath;
                    Glide.with(context).load(file).into(circle_iv_perfect);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从相册选择图片
     */
    private void callPhotoPick() {
        // Single mode with cropping fixed at a 1:1 ratio yields one square image for the round
        // avatar view; the two PermissionScene values are handed to the picker.
        CameraParams cp = new CameraParams(PermissionScene.AVATAR_ATTACHMENT, PermissionScene.AVATAR_CAMERA);
        cp.setSingle_mode(true);
        cp.setCroper_image(true);
        cp.setCropMode(CropImageView.CropMode.RATIO_1_1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", cp);
        Intent intent = new Intent(ChangeAvatarActivity.this, PhotoPickActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    /**
     * The raw body is parsed with String data, which is read as a JSON object with Icon and Gender
     * fields. A null parse result or null data does nothing, so the screen stays open. Exceptions
     * are only printed.
     */
    private void dealUpLoad(String response) {
        try {
            GSResultData gsResultData = GSRemoteDataUtil.parse(response, String.class);
            if (gsResultData != null) {
                // Posting to the handler moves the profile update, the result and the finish onto
                // the handler's thread.
                handler.post(() -> {
                    String s = (String) gsResultData.getGSData();
                    if (s != null) {
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        String avatar_url = jsonObject.getString("Icon");
                        String sex = jsonObject.getString("Gender");
                        GSStudentInfo myInfo = Variables.getGsStudentInfo();
                        if (myInfo == null) return;

                        myInfo.setStudentId(Variables.getGsStudentInfo().getStudentId());
                        myInfo.setUserId(Variables.getGsStudentInfo().getUserId());
                        myInfo.setGsId(Variables.getGsStudentInfo().getGsId());
                        myInfo.setSchoolName(Variables.getGsStudentInfo().getSchoolName());
                        myInfo.setGoldNum(Variables.getGsStudentInfo().getGoldNum());
                        myInfo.setHeaderImgUrl(Variables.getGsStudentInfo().getHeaderImgUrl());

                        // Only icon and gender come from the reply; the other fields of the shared
                        // student info keep their values.
                        myInfo.setIcon(avatar_url);
                        myInfo.setGender(sex);

                        Variables.setGsStudentInfo(myInfo);
                        // The JSON form is kept in Variables, and on the next lines it is
                        // committed under "data" in the userInfo preferences; commit writes
                        // synchronously, before the screen closes.
                        Variables.setUserInfo(JSON.toJSONString(myInfo));

                        // Raises the shared ChangeStuNeedRefresh flag for any code that checks it.
                        Constants.ChangeStuNeedRefresh = true;
                        userInfo.edit().putString("data", Variables.getUserInfo()).commit();

                        // The list is round-tripped through JSON to rebuild it as GSStudentInfo
                        // objects. Then every entry whose code equals the current student's code
                        // is replaced with the updated info. For example, with three students
                        // where only the second matches, the second entry is replaced and the
                        // other two stay as they were.
                        Variables.setUserInfoList(JSON.parseArray(JSON.toJSONString(Variables.getUserInfoList()), GSStudentInfo.class));
                        for (int i = 0; i < Variables.getUserInfoList().size(); i++) {
                            if (Variables.getUserInfoList().get(i).getCode().equals(Variables.getGsStudentInfo().getCode())) {
                                Variables.getUserInfoList().set(i, Variables.getGsStudentInfo());
                            }
                        }
                        // The updated list is serialized and committed under "list", beside
                        // "data".
                        Variables.setUserListString(JSON.toJSONString(Variables.getUserInfoList()));
                        userInfo.edit().putString("list", Variables.getUserListString()).commit();
                        // RESULT_OK reports the change to the caller before the activity collector
                        // is asked to finish the current activity.
                        setResult(Activity.RESULT_OK);
                        InMainUtil.showInMain("修改成功");
                        ActivityCollector.getAppManager().finishActivity();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upLoadAvatar() {
        // Without a picked image the file argument stays null, so only the student code and gender
        // accompany the request to the UploadAvatar endpoint under the base address in Constants.
        showProgressDialog();
        File file = null;
        if (!uploadPath.isEmpty()) {
            file = new File(uploadPath);
        }
        GSOkHttpUtil.upLoadAvatar(Constants.GSNewHttpString + "api/V4/Student/UploadAvatar", file, Variables.getGsStudentInfo().getCode(), gender, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed first, on both success and error responses, and also in
                // onFailed.
                dismissProgressDialog();
                if (response.isSuccessful()) {
                    // The body is read only for 2xx responses, as judged by isSuccessful, and
                    // handed to dealUpLoad.
                    String str = response.body().string();
                    dealUpLoad(str);
                } else {
                    // Codes 500 to 505 each get a fixed message. Any other non-2xx code, such as
                    // 404, falls to default and shows the response's status message after the
                    // failure prefix.
                    switch (response.code()) {
                        case 500:
                            ToastUtil.show(context, "服务器内部错误");
                            break;
                        case 501:
                            ToastUtil.show(context, "请求未实现");
                            break;
                        case 502:
                            ToastUtil.show(context, "错误的网关");
                            break;
                        case 503:
                            ToastUtil.show(context, "服务不可用");
                            break;
                        case 504:
                            ToastUtil.show(context, "网关超时");
                            break;
                        case 505:
                            ToastUtil.show(context, "HTTP版本不支持");
                            break;
                        default:
                            ToastUtil.show(context, "上传失败:" + response.message());
                            break;
                    }
                }
            }

            @Override
            public void onFailed() {
                // Failure only dismisses the dialog with no message, and uploadPath and gender
                // stay set, so the user can submit again.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the upload label and the avatar open the picker.
        if (id == R.id.tv_up || id == R.id.avatar_iv) {
            callPhotoPick();
        } else if (id == R.id.iv_title_left) {
            ActivityCollector.getAppManager().finishActivity();
        } else if (id == R.id.boy_check) {
            // Selecting a gender updates the field and both marks. The stored avatar is redrawn
            // for the new gender only while no image is picked, so a picked preview is not
            // replaced.
            gender = "1";
            boyCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_p), null, null, null);
            boyCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));
            girlCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_n), null, null, null);
            girlCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));

            if (TextUtils.isEmpty(uploadPath)) {
                BaseUtils.setAvatar(context, Variables.getGsStudentInfo().getIcon(), circle_iv_perfect, "1");
            }
        } else if (id == R.id.girl_check) {
            gender = "2";
            boyCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_n), null, null, null);
            boyCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));
            girlCheck.setCompoundDrawablesWithIntrinsicBounds(getCompatDrawable(R.drawable.cb_light_green_p), null, null, null);
            girlCheck.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 5));

            if (TextUtils.isEmpty(uploadPath)) {
                BaseUtils.setAvatar(context, Variables.getGsStudentInfo().getIcon(), circle_iv_perfect, "2");
            }
        } else if (id == R.id.submit_btn) {
            // Submit uploads the current gender and image even when neither changed.
            upLoadAvatar();
        }
    }

    @Override
    public String pageName() {
        return "修改头像";
    }
}
