/*
 * Lets a student choose how a balance refund is paid out: back along the original payment route or
 * into the account balance. The screen reads a JSON list of items from the launching intent, adds
 * up their rebate amounts and notes whether any item lists offline payments. For the original
 * route with such items, bank details are first collected through a popup, and a second tap on
 * submit sends the request. The server's reply is then parsed, and on success the refund success
 * page opens with the refunded amount and the chosen way.
 */
package com.soldador.main.studentapp.mine.refund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.soldador.base.entity.GSComingIntoEffectItems;
import com.soldador.base.entity.GSRefund;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.widget.StrokeTextView;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.AmountUtils;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.main.R;
import com.soldador.main.R2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 选择退款方式
 */
public class ChooseRefundWayActivity extends BaseActivity {

    @BindView(R2.id.tv_title_text) TextView tv_title_text;
    @BindView(R2.id.balance_price) TextView balancePrice;
    @BindView(R2.id.balance_ll) LinearLayout balanceLl;
    @BindView(R2.id.back_price) TextView backPrice;
    @BindView(R2.id.back_ll) LinearLayout backLl;
    @BindView(R2.id.right_1) TextView userName;
    @BindView(R2.id.right_2) TextView bankId;
    @BindView(R2.id.right_3) TextView bankName;
    @BindView(R2.id.back_exp_rl) RelativeLayout backExpRl;
    @BindView(R2.id.xieyi_cb) CheckBox xieyiCb;
    @BindView(R2.id.xieyi_tv) TextView xieyiTv;
    @BindView(R2.id.submit_btn) StrokeTextView submitBtn;
    @BindView(R2.id.balance_cb) CheckBox balanceCb;
    @BindView(R2.id.back_cb) CheckBox backCb;
    @BindView(R2.id.main_sv) ScrollView mainSv;

    List<GSComingIntoEffectItems> orgList;//全部的机构数据

    /**
     * Set in initView when any item lists offline payments, and false otherwise; while false, no
     * bank fields are sent.
     */
    boolean isNeedBank = false;//是否需要银行卡信息
    /**
     * Card codes of every item in list order, sent as CardCodes; stays empty if the intent carried
     * no data.
     */
    ArrayList<String> classList = new ArrayList<>();//班级单号

    /**
     * Both lists are filled only from items with offline payments and are handed to the bank
     * details popup.
     */
    List<String> nameList;// 班级名称列表
    List<String> payWayList;// 支付方式列表

    /**
     * Sum of every item's rebate amount, starting at 0 and added to in initView, so initView must
     * run only once.
     */
    private float RefundAmount = 0;//退款的金额
    /**
     * The three bank fields stay empty until the popup listener fills them; once all three are
     * non-empty, a later submit skips the popup.
     */
    private String BankOfDeposit = "";//开户银行
    private String CardHolder = "";//持卡人
    private String CreditCardNo = "";//信用卡号

    /**
     * Set only by tapping the balance or original-route rows, not by toggling the checkboxes
     * directly; while empty, submit is refused.
     */
    private String chooseWay = "";//选择的退款方式，1原路，2余额

    private PopRefundWindow popRefundWindow = null;//选择银行卡信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_refund_way);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title_text.setText("选择退款方式(2选1)");
        // An empty or absent extra leaves the price texts untouched and nameList and payWayList
        // unset, so only the message appears.
        String data = getIntent().getStringExtra("data");
        if(TextUtils.isEmpty(data)){
            InMainUtil.showInMain(context,handler,"数据获取失败请重试");
        }else{
            orgList = JSON.parseArray(data,GSComingIntoEffectItems.class);
            classList = new ArrayList<>();
            classList.clear();
            nameList = new ArrayList<>();
            nameList.clear();
            payWayList = new ArrayList<>();
            payWayList.clear();
            // Example: for two items with rebates 30.5 and 19.5, where only the second lists
            // offline payments, the loop gives both card codes in classList, the second class name
            // in nameList, its payments in payWayList, isNeedBank true and RefundAmount 50.
            for (int i = 0;i<orgList.size();i++){
                GSComingIntoEffectItems pageItems = orgList.get(i);
                if(pageItems.getOfflinePayments() != null && pageItems.getOfflinePayments().size() > 0){
                    isNeedBank = true;
                    for (int j = 0;j<pageItems.getOfflinePayments().size();j++){
                        payWayList.add(pageItems.getOfflinePayments().get(j));
                    }
                    nameList.add(pageItems.getClassName());

                }
                classList.add(pageItems.getCardCode());
                RefundAmount += pageItems.getRebateAmount();
            }
            // Both rows show the same total.
            balancePrice.setText(AmountUtils.Companion.convert(RefundAmount));
            backPrice.setText(AmountUtils.Companion.convert(RefundAmount));
        }
    }

    @OnClick({R2.id.iv_title_left, R2.id.balance_ll, R2.id.back_ll, R2.id.submit_btn, R2.id.xieyi_tv})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        int id = view.getId();
        if (id == R.id.iv_title_left) {
            ActivityCollector.getAppManager().finishActivity();
        } else if (id == R.id.balance_ll) {
            balanceCb.setChecked(true);
            backCb.setChecked(false);
            chooseWay = "2";
        } else if (id == R.id.back_ll) {
            balanceCb.setChecked(false);
            backCb.setChecked(true);
            chooseWay ="1";
        } else if (id == R.id.submit_btn) {
            // Checks run in this order: agreement first, then a chosen way, then bank details for
            // the original route with offline items.
            if (!xieyiCb.isChecked()) {
                InMainUtil.showInMain(context, handler, "请先阅读《转在线差额退款须知》");
            }else if (TextUtils.isEmpty(chooseWay)) {
                InMainUtil.showInMain(context, handler, "请先选择一种退款方式");
            }else{
                if(backCb.isChecked()){
                    if(isNeedBank){//有线下机构
                        // If any bank field is missing, the popup opens instead of submitting, and
                        // the user must tap submit again after filling it in.
                        if(TextUtils.isEmpty(BankOfDeposit) || TextUtils.isEmpty(CardHolder) || TextUtils.isEmpty(CreditCardNo)){
                            popRefundWindow = new PopRefundWindow(this, handler,nameList,payWayList);
                            popRefundWindow.setPopListener((bankOfDeposit, cardHolder, creditCardNo) -> {
                                BankOfDeposit = bankOfDeposit;
                                CardHolder = cardHolder;
                                // The stored number has its spaces removed, while the masking
                                // below works on the text as passed in.
                                CreditCardNo=creditCardNo.replace(" ","");
                                backExpRl.setVisibility(View.VISIBLE);
                                userName.setText(plusXing(cardHolder,1));
                                // The mask keeps the first four characters and a tail. For a
                                // 19-character number the tail starts at index 15, so the last
                                // four show, e.g. 6222 **** **** 0123. Past 20 characters, only
                                // what follows index 20 shows.
                                if(creditCardNo.length() > 20){//超过20位
                                    bankId.setText(creditCardNo.substring(0,4)+" **** **** **** "+creditCardNo.substring(20));
                                }else{//不超过20位
                                    bankId.setText(creditCardNo.substring(0,4)+" **** **** "+creditCardNo.substring(15));
                                }
                                bankName.setText(bankOfDeposit);
                            });
                            popRefundWindow.showAsUp(submitBtn);
                        }else {
                            submitData();
                        }
                    }else{
                        submitData();
                    }
                }else {
                    submitData();
                }

            }
        } else if (id == R.id.xieyi_tv) {
            ARouter.getInstance()
                    .build("/base/GSWeb")
                    .withString("url", Constants.H5FileHttpStringNew + "onlineRefund.html")
                    .navigation();
        }
    }

    /**
     * The three listeners keep the submit button activated only while the agreement is ticked and
     * one way box is checked; this changes only its look, since onViewClicked repeats the checks
     * itself.
     */
    @OnCheckedChanged(R2.id.xieyi_cb)
    public void onCheckedChagnedXY(boolean flag){
        submitBtn.setActivated(flag&&(balanceCb.isChecked() || backCb.isChecked()));
    }

    @OnCheckedChanged(R2.id.balance_cb)
    public void onCheckedChagnedBL(boolean flag){
        submitBtn.setActivated(xieyiCb.isChecked()&&(flag || backCb.isChecked()));
    }

    @OnCheckedChanged(R2.id.back_cb)
    public void onCheckedChagnedBK(boolean flag){
        submitBtn.setActivated((flag||balanceCb.isChecked())&&xieyiCb.isChecked());
    }

    //提交数据
    private void submitData(){
        // Bank fields are added only for the original route with offline items, the same condition
        // under which onViewClicked requires the popup.
        Map<String,Object> map=new HashMap<>();
        map.put("StudentCode", Variables.getGsStudentInfo().getCode());
        map.put("Channel","6");
        map.put("CardCodes", classList);
        map.put("Type", chooseWay);
        if(backCb.isChecked() && isNeedBank){
            map.put("BankOfDeposit", BankOfDeposit);
            map.put("CardHolder", CardHolder);
            map.put("CreditCardNo", CreditCardNo);
        }
        GSOkHttpUtil.INSTANCE.requestPOST(true, context, Constants.GSNewHttpString+"api/Rebate/ApplyRebate", map, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string, which dealData then parses.
                String json = response.body().string();
                dealData(json);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Parsing happens here; the resulting navigation or message goes through handler.
     */
    private void dealData(String json){
        try {
            GSResultData resultData = GSRemoteDataUtil.parse( json, GSRefund.class);
            handler.post(()->{
                // A null parse result or a thrown parse error leaves the user on this page with a
                // message.
                if(resultData != null){
                    GSRefund data = (GSRefund) resultData.getGSData();
                    Intent intent = new Intent(context, RefundSuccessActivity.class);
                    // Passes the server's rebated amount, not the locally summed total, together
                    // with the way; finish then removes this screen from the back stack.
                    intent.putExtra("amount",data.getRebatedAmount());
                    intent.putExtra("way",chooseWay);
                    startActivity(intent);
                    finish();
                }else{
                    InMainUtil.showInMain(context,handler,"退款结果获取失败，请稍后查看退款记录");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            InMainUtil.showInMain(context,handler,"退款结果获取失败，请稍后查看退款记录");
        }
    }

    /*
     * 替换为星号
     * @param String temp待替换字符串
     * @param int frontNum：前面保留字符的个数
     * */
    private String plusXing(String temp, int frontNum) {
        int length = temp.length() - frontNum;
        String xing = "";
        for (int i = 0; i < length; i++) {
            xing += "*";
        }
        return temp.substring(0, frontNum) + xing;
    }


    @Override
    public String pageName() {
        return "差额退款领取成功";
    }

}
