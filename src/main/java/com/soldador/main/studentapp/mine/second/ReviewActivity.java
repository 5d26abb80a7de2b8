/*
 * Drives a student card review screen by switching among three step layouts: upload, pending with
 * the submitted image and time, and a pass or fail result. On creation it fetches the student's
 * review record and picks a layout from its status; with no record it shows the upload layout. The
 * image button opens a photo picker with card-ratio cropping, and the picked path comes back
 * through onActivityResult into uploadPath and a preview. The confirm button first switches to a
 * submit view, then uploads that file with cardType. A successful upload shows the pending step
 * and sets back2main, which changes what the back button does; network callbacks post their view
 * changes through handler.
 */
package com.soldador.main.studentapp.mine.second;

import com.alibaba.android.arouter.facade.annotation.Route;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.soldador.base.entity.GSChangeInfoStatus;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.permission.PermissionScene;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.base.utils.ToastUtil;
import com.soldador.base.web.activity.PhotoPickActivity;
import com.soldador.base.web.entity.CameraParams;
import com.soldador.base.web.utils.CameraFileUtils;
import com.soldador.base.web.view.CropImageView;
import com.soldador.main.R;
import com.soldador.main.R2;
import com.soldador.main.studentapp.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registered under an ARouter path, so other modules open this screen by that path string rather
 * than by class.
 */
@Route(path = "/main/manualReview")
public class ReviewActivity extends BaseActivity {
    @BindView(R2.id.img_btn)
    ImageView imgBtn;
    @BindView(R2.id.first_step_linear)
    LinearLayout firstStepLinear;
    @BindView(R2.id.checking_img)
    ImageView checkingImg;
    @BindView(R2.id.time_tv)
    TextView timeTv;
    @BindView(R2.id.sec_step_linear)
    LinearLayout secStepLinear;
    @BindView(R2.id.pass_img)
    ImageView passImg;
    @BindView(R2.id.pass_tv)
    TextView passTv;
    @BindView(R2.id.failed_tv)
    TextView failedTv;
    @BindView(R2.id.third_step_linear)
    LinearLayout thirdStepLinear;
    @BindView(R2.id.reconfirm_btn)
    Button reconfrimBtn;
    @BindView(R2.id.card_bg)
    ImageView cardBg;
    @BindView(R2.id.request_linear)
    LinearLayout requestLinear;
    @BindView(R2.id.reupload_btn)
    Button reuploadBtn;
    @BindView(R2.id.confirm_btn)
    Button confirmBtn;
    @BindView(R2.id.finish_btn)
    Button finishBtn;
    @BindView(R2.id.mask_bg)
    ImageView maskBg;
    @BindView(R2.id.tv_title_text)
    TextView tv_title_text;
    @BindView(R2.id.device_tv)
    TextView deviceTv;
    @BindView(R2.id.success_lin)
    LinearLayout successLin;
    @BindView(R2.id.failed_lin)
    LinearLayout failedLin;

    /**
     * Holds the server's channel value, or the EXTR_REVIEW intent extra when no record exists; "2"
     * selects the international-school title and the student-card instructions, and the value is
     * sent with the upload.
     */
    private String cardType = "";//2证件卡
    /**
     * Review status taken from the server record, then set to "1" after a successful upload, the
     * same value that selects the pending layout in dealData.
     */
    String status="";
    /**
     * Set in onActivityResult only after the picked file is checked to exist, cleared when a pick
     * fails, and tested for emptiness in upLoaderImg before any upload.
     */
    String uploadPath="";//上传的图片路径
    /**
     * Turned on only by a successful upload; from then on the title back button also closes
     * ChangeInfoActivity and starts MainActivity when none is open.
     */
    boolean back2main=false;//返回到首页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind so the @BindView fields resolve; initView
        // runs afterwards and relies on them being bound.
        setContentView(R.layout.activity_confirm_card);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The request is asynchronous, so the inflated layout stays on screen until dealData posts
        // its changes.
        requestStatus();
    }


    /**
     * Each id listed in the annotation has a branch below; an id added here without a matching
     * branch is silently ignored.
     */
    @OnClick({R2.id.iv_title_left, R2.id.img_btn, R2.id.confirm_btn, R2.id.reupload_btn, R2.id.reconfirm_btn, R2.id.finish_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_title_left) {
            // Before an upload this branch is skipped and the back button only closes the screen;
            // after one it behaves like the finish button.
            if(back2main){
                //关闭信息变更页面
                if (ActivityCollector.getAppManager().isActivityExist(ChangeInfoActivity.class)) {
                    ActivityCollector.getAppManager().finishActivity(ChangeInfoActivity.class);
                }
                //回到主页面
                if(!ActivityCollector.getAppManager().isActivityExist(MainActivity.class)){
                    Intent intent = new Intent();
                    intent.setClass(context, MainActivity.class);
                    intent.putExtra(Constants.EXTR_MAIN_FOR,true);
                    startActivity(intent);
                }
            }
            ActivityCollector.getAppManager().finishActivity();
        } else if (id == R.id.img_btn) {
            callPhotoPick();
        } else if (id == R.id.confirm_btn) {
            // The shown code makes confirmBtn visible only in finishPhoto and in this branch, so a
            // visible imgBtn means a photo was just picked. The first press hides the picker
            // button and relabels to submit; the second press, with imgBtn gone, uploads.
            if(imgBtn.getVisibility() == View.VISIBLE){
                firstStepLinear.setVisibility(View.VISIBLE);
                secStepLinear.setVisibility(View.GONE);
                thirdStepLinear.setVisibility(View.GONE);
                deviceTv.setVisibility(View.VISIBLE);
                confirmBtn.setVisibility(View.VISIBLE);
                imgBtn.setVisibility(View.GONE);
                // The submit view swaps the half-transparent mask for upload_bg, which is how the
                // two presses look different.
                maskBg.setBackgroundResource(R.drawable.upload_bg);
                requestLinear.setVisibility(View.GONE);
                confirmBtn.setText("提交审核");
            }else{
                //上传图片到服务器，提交审核
                upLoaderImg();

            }
        } else if (id == R.id.reupload_btn||id == R.id.reconfirm_btn) {
            // Both buttons restore the empty upload layout. uploadPath is not cleared, but
            // confirmBtn stays hidden until a new pick calls finishPhoto.
            firstStepLinear.setVisibility(View.VISIBLE);
            secStepLinear.setVisibility(View.GONE);
            thirdStepLinear.setVisibility(View.GONE);
            deviceTv.setVisibility(View.VISIBLE);
            requestLinear.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
            imgBtn.setVisibility(View.VISIBLE);
            maskBg.setBackgroundResource(R.drawable.upload_halftrans_bg);
            confirmBtn.setText("完成");
            Glide.with(context).load(R.drawable.pic_addphoto).into(cardBg);
            Glide.with(context).load(R.drawable.icon_upload_add).into(imgBtn);
            // This block of instructions chosen by cardType is repeated in dealData and
            // upLoaderImg; a wording change must be made in every copy.
            if(cardType.equals("2")){
                deviceTv.setText("请将您的学生卡，或其他可以证实学校信息、学员身份的证件卡片，拍照上传进行审核。如有特殊情况审核人员会电话联系您核实信息，3-5个工作日内完成审核。");
            }else{
                deviceTv.setText("请将您的学籍卡正面清晰照，拍照上传进行审核，3个工作日内审核完成并通知您结果。");
            }

        } else if (id == R.id.finish_btn) {
            // Same cleanup as the back button after an upload, except this screen's finishActivity
            // call comes first rather than last.
            ActivityCollector.getAppManager().finishActivity();
            //关闭信息变更页面
            if (ActivityCollector.getAppManager().isActivityExist(ChangeInfoActivity.class)) {
                ActivityCollector.getAppManager().finishActivity(ChangeInfoActivity.class);
            }
            //回到主页面
            if(!ActivityCollector.getAppManager().isActivityExist(MainActivity.class)){
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                // EXTR_MAIN_FOR is set to true whenever MainActivity has to be started from here.
                intent.putExtra(Constants.EXTR_MAIN_FOR,true);
                startActivity(intent);
            }

        }

    }

    /**
     * Asks for the student's current card review state, keyed by the student code. A failed
     * request shows a message, and the layout stays as inflated.
     */
    private void requestStatus() {
        Map<String, Object> params = new HashMap<>();
        params.put("studentCode", Variables.getGsStudentInfo().getCode());

        GSOkHttpUtil.requestGET(Constants.GSNewHttpString + "api/V3/Student/GetSchoolCard",
                params, new GSOkHttpUtil.GSCallback() {
                    @Override
                    public void onFailed() {
                        // The callback may run off the main thread, so the message goes through
                        // handler rather than straight to a toast.
                        InMainUtil.showInMain(context, handler, "获取审核状态失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // An OkHttp body can be read only once; the string is read here and handed
                        // to dealData for parsing.
                        String responseResult = response.body().string();
                        dealData(responseResult);
                    }
                });

    }

    /**
     * Parses on the calling thread and posts every view change to handler. A non-null record is
     * laid out by its status; a null parse result or null data falls back to the upload layout
     * with cardType from the intent. Errors from parsing or posting are printed, while errors
     * thrown later inside the Runnable are outside this try.
     */
    private void dealData(String data) {
        try {
            final GSResultData<GSChangeInfoStatus> resultData = GSRemoteDataUtil.parse(data, GSChangeInfoStatus.class);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultData != null) {
                        GSChangeInfoStatus gsData = resultData.getGSData();
                        if (gsData != null) {
                            // The modify date is preferred over the create date, and only its
                            // first ten characters are kept. A 19-character value keeps characters
                            // 0 to 9; a value of exactly 10 characters fails the check and falls
                            // through, leaving time empty if the create date is also short.
                            String time="";
                            if(!TextUtils.isEmpty(gsData.getModifyDate())&&gsData.getModifyDate().length()>10){
                                time=gsData.getModifyDate().substring(0,10);
                            }else if(!TextUtils.isEmpty(gsData.getCreateDate())&&gsData.getCreateDate().length()>10){
                                time=gsData.getCreateDate().substring(0,10);
                            }

                            String memo= gsData.getStatusMemo();
                            String cardUrl= gsData.getImgUrl();
                            // The server channel replaces any earlier cardType, so later reupload
                            // instructions and the upload itself follow the record rather than the
                            // intent.
                            cardType= gsData.getChannel();
                            if(!cardType.equals("2")){
                                tv_title_text.setText("人工审核");
                            }else{
                                tv_title_text.setText("国际学校审核");
                            }
                            status=gsData.getStatus();
                            // An empty status, like an unmatched one reaching default, leaves the
                            // step layouts exactly as inflated.
                            if(!TextUtils.isEmpty(status)){
                                switch (status) {
                                    // Result step in its success form: success row and finish
                                    // button shown, failure row, memo and reconfirm button hidden,
                                    // green text and tick icon.
                                    case "4":
                                        firstStepLinear.setVisibility(View.GONE);
                                        secStepLinear.setVisibility(View.GONE);
                                        thirdStepLinear.setVisibility(View.VISIBLE);
                                        Glide.with(context).load(R.drawable.pic_scanning_f).into(passImg);
                                        passTv.setVisibility(View.VISIBLE);
                                        failedLin.setVisibility(View.GONE);
                                        successLin.setVisibility(View.VISIBLE);
                                        failedTv.setVisibility(View.GONE);
                                        finishBtn.setVisibility(View.VISIBLE);
                                        reconfrimBtn.setVisibility(View.GONE);
                                        passTv.setTextColor(getResources().getColor(R.color.new_green_color));
                                        passTv.setText("认证已通过");
                                        passTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_green_v), null, null, null);
                                        break;
                                    // Pending step: shows the server's image URL and the date
                                    // prefix computed above; an empty time still shows the label.
                                    case "1":
                                        firstStepLinear.setVisibility(View.GONE);
                                        secStepLinear.setVisibility(View.VISIBLE);
                                        thirdStepLinear.setVisibility(View.GONE);
                                        Glide.with(context).load(cardUrl).into(checkingImg);
                                        timeTv.setText("提交审核时间：" + time);
                                        break;
                                    // Result step in its failure form: failure row, server memo
                                    // and reconfirm button shown. Reconfirm leads back to the
                                    // upload layout through onViewClicked.
                                    case "5":
                                        firstStepLinear.setVisibility(View.GONE);
                                        secStepLinear.setVisibility(View.GONE);
                                        thirdStepLinear.setVisibility(View.VISIBLE);
                                        Glide.with(context).load(R.drawable.pic_scanning_g).into(passImg);
                                        passTv.setVisibility(View.VISIBLE);
                                        failedLin.setVisibility(View.VISIBLE);
                                        successLin.setVisibility(View.GONE);
                                        failedTv.setVisibility(View.VISIBLE);
                                        finishBtn.setVisibility(View.GONE);
                                        reconfrimBtn.setVisibility(View.VISIBLE);
                                        passTv.setTextColor(getResources().getColor(R.color.red_btn));
                                        passTv.setText("认证未通过");
                                        passTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_red_x), null, null, null);
                                        failedTv.setText(memo);
                                        break;
                                    // Upload layout identical to the one the reupload and
                                    // reconfirm buttons produce.
                                    case "0":
                                        firstStepLinear.setVisibility(View.VISIBLE);
                                        secStepLinear.setVisibility(View.GONE);
                                        thirdStepLinear.setVisibility(View.GONE);
                                        deviceTv.setVisibility(View.VISIBLE);
                                        requestLinear.setVisibility(View.GONE);
                                        confirmBtn.setVisibility(View.GONE);
                                        imgBtn.setVisibility(View.VISIBLE);
                                        maskBg.setBackgroundResource(R.drawable.upload_halftrans_bg);
                                        confirmBtn.setText("完成");
                                        Glide.with(context).load(R.drawable.pic_addphoto).into(cardBg);
                                        Glide.with(context).load(R.drawable.icon_upload_add).into(imgBtn);
                                        if(cardType.equals("2")){
                                            deviceTv.setText("请将您的学生卡，或其他可以证实学校信息、学员身份的证件卡片，拍照上传进行审核。如有特殊情况审核人员会电话联系您核实信息，3-5个工作日内完成审核。");
                                        }else{
                                            deviceTv.setText("请将您的学籍卡正面清晰照，拍照上传进行审核，3个工作日内审核完成并通知您结果。");
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            Intent intent = getIntent();
                            // With no record, cardType comes from the EXTR_REVIEW extra the opener
                            // supplied.
                            cardType = intent.getStringExtra(Constants.EXTR_REVIEW);
                            if(!cardType.equals("2")){
                                tv_title_text.setText("人工审核");
                            }else{
                                tv_title_text.setText("国际学校审核");
                            }
                            //文案处理
                            firstStepLinear.setVisibility(View.VISIBLE);
                            secStepLinear.setVisibility(View.GONE);
                            thirdStepLinear.setVisibility(View.GONE);
                            deviceTv.setVisibility(View.VISIBLE);
                            requestLinear.setVisibility(View.GONE);
                            confirmBtn.setVisibility(View.GONE);
                            imgBtn.setVisibility(View.VISIBLE);
                            maskBg.setBackgroundResource(R.drawable.upload_halftrans_bg);
                            confirmBtn.setText("完成");
                            Glide.with(context).load(R.drawable.pic_addphoto).into(cardBg);
                            Glide.with(context).load(R.drawable.icon_upload_add).into(imgBtn);
                            if(cardType.equals("2")){
                                deviceTv.setText("请将您的学生卡，或其他可以证实学校信息、学员身份的证件卡片，拍照上传进行审核。如有特殊情况审核人员会电话联系您核实信息，3-5个工作日内完成审核。");
                            }else{
                                deviceTv.setText("请将您的学籍卡正面清晰照，拍照上传进行审核，3个工作日内审核完成并通知您结果。");
                            }
                        }
                    } else {
                        Intent intent = getIntent();
                        // Same fallback as a null record, used when parsing returned no result
                        // object at all.
                        cardType = intent.getStringExtra(Constants.EXTR_REVIEW);
                        if(!cardType.equals("2")){
                            tv_title_text.setText("人工审核");
                        }else{
                            tv_title_text.setText("国际学校审核");
                        }
                        //文案处理
                        firstStepLinear.setVisibility(View.VISIBLE);
                        secStepLinear.setVisibility(View.GONE);
                        thirdStepLinear.setVisibility(View.GONE);
                        deviceTv.setVisibility(View.VISIBLE);
                        requestLinear.setVisibility(View.GONE);
                        confirmBtn.setVisibility(View.GONE);
                        imgBtn.setVisibility(View.VISIBLE);
                        maskBg.setBackgroundResource(R.drawable.upload_halftrans_bg);
                        confirmBtn.setText("完成");
                        Glide.with(context).load(R.drawable.pic_addphoto).into(cardBg);
                        Glide.with(context).load(R.drawable.icon_upload_add).into(imgBtn);
                        if(cardType.equals("2")){
                            deviceTv.setText("请将您的学生卡，或其他可以证实学校信息、学员身份的证件卡片，拍照上传进行审核。如有特殊情况审核人员会电话联系您核实信息，3-5个工作日内完成审核。");
                        }else{
                            deviceTv.setText("请将您的学籍卡正面清晰照，拍照上传进行审核，3个工作日内审核完成并通知您结果。");
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Asks for one image cropped to the card ratio. Request code 200 and the
     * "extra_camerasdk_parameter" key must match what onActivityResult checks and reads.
     */
    private void callPhotoPick() {
        // The two permission scenes cover picking from the gallery and taking a photo with the
        // camera.
        CameraParams params = new CameraParams(PermissionScene.STUDENT_VERIFICATION_ATTACHMENT,
                PermissionScene.STUDENT_VERIFICATION_CAMERA);
        params.setSingle_mode(true);
        params.setCroper_image(true);
        params.setCropMode(CropImageView.CropMode.RATIO_CARD);

        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", params);

        Intent intent = new Intent(this, PhotoPickActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    private void upLoaderImg(){
        // With no valid path, a message is shown and the upload layout is restored, so the user
        // must pick again before confirm reappears.
        if(TextUtils.isEmpty(uploadPath)){
            InMainUtil.showInMain(context, handler, "图片路径获取失败，请重新选择图片");
            //文案处理
            firstStepLinear.setVisibility(View.VISIBLE);
            secStepLinear.setVisibility(View.GONE);
            thirdStepLinear.setVisibility(View.GONE);
            deviceTv.setVisibility(View.VISIBLE);
            requestLinear.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.GONE);
            imgBtn.setVisibility(View.VISIBLE);
            maskBg.setBackgroundResource(R.drawable.upload_halftrans_bg);
            confirmBtn.setText("完成");
            Glide.with(context).load(R.drawable.pic_addphoto).into(cardBg);
            Glide.with(context).load(R.drawable.icon_upload_add).into(imgBtn);
            if(cardType.equals("2")){
                deviceTv.setText("请将您的学生卡，或其他可以证实学校信息、学员身份的证件卡片，拍照上传进行审核。如有特殊情况审核人员会电话联系您核实信息，3-5个工作日内完成审核。");
            }else{
                deviceTv.setText("请将您的学籍卡正面清晰照，拍照上传进行审核，3个工作日内审核完成并通知您结果。");
            }
        }else{
            // The dialog is dismissed in both callbacks. On failure nothing else happens, so the
            // submit view stays and the user can press confirm again.
            showProgressDialog();
            File file=new File(uploadPath);
            // The file is sent together with the student code and the current cardType.
            GSOkHttpUtil.upLoadImg(Constants.GSNewHttpString+"api/V3/Student/UploadSchoolCard", file, Variables.getGsStudentInfo().getCode(),cardType, new GSOkHttpUtil.GSCallback() {
                @Override
                public void onFailed() {
                    dismissProgressDialog();
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseResult = response.body().string();
                    dismissProgressDialog();
                    // The body is read before the dialog is dismissed, and only then parsed.
                    dealUpLoad(responseResult);
                }
            });
        }
    }

    /**
     * When parsing returns null or the payload is null, nothing changes on screen. Otherwise the
     * payload string is itself JSON, from which ImgUrl is read to show the pending step.
     */
    private void dealUpLoad(String data) {
        try {

            final GSResultData<String> resultData = GSRemoteDataUtil.parse(data, String.class);
            if (resultData != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String result = resultData.getGSData();
                        if (result != null) {
                            JSONObject js=JSONObject.parseObject(result);
                            String url=js.getString("ImgUrl");
                            firstStepLinear.setVisibility(View.GONE);
                            secStepLinear.setVisibility(View.VISIBLE);
                            thirdStepLinear.setVisibility(View.GONE);
                            // Submit time comes from the device clock, not the server.
                            // Calendar.MONTH is zero-based, so a month value of 0 is shown as 1.
                            Calendar cal = Calendar.getInstance();
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH) + 1;
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            Glide.with(context).load(url).into(checkingImg);
                            timeTv.setText("提交审核时间：" + year + "年" + month + "月" + day + "日");
                            InMainUtil.showInMain(context, handler, "上传成功");
                            // These two assignments mirror the pending server status and switch
                            // the back button to its post-upload behaviour.
                            status="1";
                            back2main=true;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCodeFromActvity, Intent data) {
        super.onActivityResult(requestCode, resultCodeFromActvity, data);
        // Only results for request 200 that came back with RESULT_OK are handled; a cancelled pick
        // leaves uploadPath unchanged.
        if (resultCodeFromActvity != RESULT_OK || requestCode != 200) {
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }

        // The picker returns its CameraParams under the same key it was sent with, now carrying
        // the chosen image path.
        CameraParams params = (CameraParams) bundle.getSerializable("extra_camerasdk_parameter");
        String imgPath = params.getCurImagePath();
        // Both failure checks clear uploadPath, so a later submit goes through upLoaderImg's
        // empty-path branch instead of sending an old file.
        if (CameraFileUtils.isEmpty(imgPath)) {
            ToastUtil.show(context, "图片不存在，无法上传");
            uploadPath="";
            return;
        }
        File imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            ToastUtil.show(context, "图片不存在，无法上传");
            uploadPath="";
            return;
        }
        uploadPath=imgPath;
        finishPhoto(imgPath);
    }

    /**
     * Preview layout: the instructions are hidden, while the request row and confirm button are
     * shown. The picked file fills the card background, and imgBtn shows an edit icon so tapping
     * it reopens the picker.
     */
    private void finishPhoto(String imgPath) {
        File file=new File(imgPath);
        firstStepLinear.setVisibility(View.VISIBLE);
        secStepLinear.setVisibility(View.GONE);
        thirdStepLinear.setVisibility(View.GONE);
        deviceTv.setVisibility(View.GONE);
        requestLinear.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);
        imgBtn.setVisibility(View.VISIBLE);
        maskBg.setBackgroundResource(R.drawable.upload_halftrans_bg);
        Glide.with(context).load(file).into(cardBg);
        Glide.with(context).load(R.drawable.icon_upload_edit).into(imgBtn);

    }

    /**
     * Returns one fixed name whatever cardType is, unlike the title text that dealData switches by
     * channel.
     */
    @Override
    public String pageName() {
        return "人工审核";
    }
}
