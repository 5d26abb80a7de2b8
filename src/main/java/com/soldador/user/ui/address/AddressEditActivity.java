/*
 * Lets the user create or edit a delivery address and save it to the server. initView reads the
 * launch intent: edit mode with an address copies it into the fields and inputs, and every other
 * case starts a blank form with default checked. Region names and ids come from a
 * province/city/district popup, while name, phone and detail are read from the inputs only when
 * saving. submit validates everything and POSTs to Modify or Insert; dealSubmit parses the reply
 * and posts hideAndFinish through handler, which sets the result and closes the page.
 */
package com.soldador.user.ui.address;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSAddress;
import com.soldador.base.entity.GSResultData;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.mvc.BaseActivity;
import com.soldador.base.net.GSOkHttpUtil;
import com.soldador.base.ui.widget.SelectPcdPopupWindow;
import com.soldador.base.utils.ActivityCollector;
import com.soldador.base.utils.GSRemoteDataUtil;
import com.soldador.base.utils.InMainUtil;
import com.soldador.user.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 编辑收货地址信息
 */
@Route(path = "/user/AddressEditActivity")
public class AddressEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * isEdit picks the Modify or Insert URL and whether the passed address is loaded; isChoose
     * decides whether the saved address is sent back in the result.
     */
    private boolean isEdit=false;
    private boolean isChoose=false;
    /**
     * Created here, then replaced in initView by the intent's address or a fresh GSAddress; in
     * choose mode it is overwritten from the fields before being returned.
     */
    private GSAddress addEntity;

    /**
     * Starts true so a new address is default unless unchecked; the checkbox listener keeps it in
     * step and submit sends it as the string "true" or "false".
     */
    private boolean IsDefault =true;
    /**
     * Taken from the passed address when editing; for a new address it stays null until dealSubmit
     * reads it from the Insert reply.
     */
    private String Id;
    private String Address;
    private String Area;
    /**
     * Holds the popup's post code, not a separate area id.
     */
    private String AreaId;
    private String City;
    private String CityId;
    private String ContactNumber;
    private String Contacts;
    private String Province;
    private String ProvinceId;

    TextView tv_title_text,tv_title_right;
    EditText nameEt,phoneEt,detailEt;
    ImageView clearName,clearPhone;
    CheckBox defaultCb;

    RelativeLayout addressRl;
    TextView addressTv;

    /**
     * Built on the first tap on the region row and reused afterwards, so it keeps its last
     * selection.
     */
    private SelectPcdPopupWindow menuWindow; //自定义的弹出框类

    public AddressEditActivity(){
        addEntity=new GSAddress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        initView();
    }

    @Override
    public String pageName() {
        return "编辑收货信息";
    }

    @Override
    protected void initView() {
        super.initView();
        //设置标题
        tv_title_text=(TextView) findViewById(R.id.tv_title_text);
        tv_title_right=(TextView)findViewById(R.id.tv_title_right);
        //请输入姓名
        nameEt=(EditText)findViewById(R.id.name_et);
        clearName=(ImageView) findViewById(R.id.clear_name);
        //请输入联系电话号码
        phoneEt=(EditText)findViewById(R.id.phone_et);
        clearPhone=(ImageView) findViewById(R.id.clear_phone);
        //所在地区
        addressRl=(RelativeLayout) findViewById(R.id.address_rl);
        addressTv=(TextView)findViewById(R.id.address_tv);
        //详细地址
        detailEt=(EditText) findViewById(R.id.detail_et);
        //设为默认地址
        defaultCb=(CheckBox) findViewById(R.id.default_cb);

        // Shows the clear icon only while the field has text; it checks the whole field length, so
        // deleting the last character hides it again.
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int edTevCount = nameEt.getText().length();
                if (edTevCount > 0) {
                    clearName.setVisibility(View.VISIBLE);
                } else {
                    clearName.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        //电话号码输入框的监听
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the name field: icon visible only for a non-empty number.
                int edTevCount = phoneEt.getText().length();
                if (edTevCount > 0) {
                    clearPhone.setVisibility(View.VISIBLE);
                } else {
                    clearPhone.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // All five clickable views share onClick, which dispatches on the view id.
        clearName.setOnClickListener(this);
        clearPhone.setOnClickListener(this);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        tv_title_right.setOnClickListener(this);
        addressRl.setOnClickListener(this);

        // The right-hand title text serves as the save button.
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText("保存");
        tv_title_right.setTextColor(Color.parseColor("#4DCA10"));

         //获取到传递过来的数据
        Intent intent=getIntent();
        // Without extras, isEdit and isChoose keep their false defaults and a new address is
        // started.
        if(intent!=null && intent.getExtras()!=null){
            isEdit=intent.getBooleanExtra(Constants.EXTR_EDIT_ADD,false);
            isChoose=intent.getBooleanExtra(Constants.EXTR_EDIT_ADD_CHOOSE,false);

            // May be null; in edit mode a null address falls back to the new-address form below.
            GSAddress address=(GSAddress) intent.getExtras().getSerializable(Constants.EXTR_ADDRESS);
            this.addEntity=address;

            if(isEdit){
                //编辑
                if(address!=null){
                    tv_title_text.setText("编辑地址");

                    Id=addEntity.getId();
                    Province=addEntity.getProvince();
                    ProvinceId=addEntity.getProvinceId();
                    IsDefault=addEntity.isDefault();
                    Address=addEntity.getAddress();
                    Area=addEntity.getArea();
                    AreaId=addEntity.getAreaId();
                    City=addEntity.getCity();
                    CityId=addEntity.getCityId();
                    ContactNumber=addEntity.getContactNumber();
                    Contacts=addEntity.getContacts();
                    if(!TextUtils.isEmpty(Contacts)){
                        nameEt.setText(Contacts);
                    }
                     if(!TextUtils.isEmpty(ContactNumber)){
                         phoneEt.setText(ContactNumber);
                     }
                     // The region label is filled only when all three names exist, joined by
                     // single spaces, e.g. "P C A".
                     if(!TextUtils.isEmpty(Province) && !TextUtils.isEmpty(City) && !TextUtils.isEmpty(Area)){
                         addressTv.setText(Province+" "+City+" "+Area);
                     }
                     if(!TextUtils.isEmpty(Address)){
                         detailEt.setText(Address);
                     }

                     defaultCb.setChecked(IsDefault);
                }else{
                    //新增
                    addEntity=new GSAddress();
                    tv_title_text.setText("新建地址");
                    IsDefault=true;
                    defaultCb.setChecked(true);
                }
            }else{
                //新增
                addEntity=new GSAddress();
                tv_title_text.setText("新建地址");
                IsDefault=true;
                defaultCb.setChecked(true);
            }
        }
        else{
            //新增
            addEntity=new GSAddress();
            tv_title_text.setText("新建地址");
            IsDefault=true;
            defaultCb.setChecked(true);
        }


        // The first filter replaces each inserted piece with its allowed characters only, so
        // pasting "Tom_2" inserts "Tom"; the 1000 limit is far above the 25 that submit enforces.
        nameEt.setFilters(new InputFilter[] {
                (source, start, end, dest, dstart, dend) -> clearLimitStr("",source.toString()), // 非法词监听
                new InputFilter.LengthFilter(1000) // 输入长度控制
        });

        // Keeps IsDefault equal to the checkbox so submit needs no read of the view.
        defaultCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //选中或取消
            if(isChecked){
                IsDefault=true;
            }
            else{
                IsDefault=false;
            }
        });


        //屏蔽详细地址的换行事件
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Only a source that is exactly one newline is blocked: returning the replaced text of
            // dest leaves the field unchanged. Any other input is passed through as is, since
            // dest.subSequence(dstart, dstart) is empty.
            if (source.equals("\n")) {
                return dest.subSequence(dstart, dend);
            } else {
                return dest.subSequence(dstart, dstart) + source.toString();
            }
        };
        detailEt.setFilters(new InputFilter[] { filter });

    }


    /**
     * Runs only after dealSubmit gets a parsed reply, so Id is already set for a new address when
     * choose mode returns it.
     */
    private void hideAndFinish(){
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        View localView = getCurrentFocus();
        if (localView != null)
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);

        // Only in choose mode is the saved address returned to the caller. It is rebuilt from the
        // fields, with the Id that the server gave it.
        if(isChoose){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            addEntity.setContacts(Contacts);
            addEntity.setContactNumber(ContactNumber);
            addEntity.setProvince(Province);
            addEntity.setProvinceId(ProvinceId);
            addEntity.setCity(City);
            addEntity.setCityId(CityId);
            addEntity.setAddress(Address);
            addEntity.setArea(Area);
            addEntity.setAreaId(AreaId);
            addEntity.setIsDefault(IsDefault);
            addEntity.setId(Id);
            addEntity.setChoose(isChoose);

            bundle.putSerializable(Constants.EXTR_ADDRESS, addEntity);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK,intent);
        }
        else{

            setResult(Activity.RESULT_OK);
        }

        // Closes the page through ActivityCollector instead of calling finish directly.
        ActivityCollector.getAppManager().finishActivity();
    }

    @Override
    public void onClick(View view) {

        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Every click first hides the keyboard, before the id is checked.
        View localView = getCurrentFocus();
        if (localView != null)
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);

        int id=view.getId();
        if(id==R.id.clear_name){
            nameEt.setText("");
        }
        else if(id==R.id.clear_phone){
            phoneEt.setText("");
        }
        else if(id==R.id.iv_title_left){
            // Back leaves without setting a result.
            ActivityCollector.getAppManager().finishActivity();
        }
        else if(id==R.id.tv_title_right){
            submit();
        }
        else if(id==R.id.address_rl){
            //选择城市

            //实例化SelectPcdPopupWindow
            if(menuWindow==null){
                menuWindow = new SelectPcdPopupWindow(AddressEditActivity.this, itemsOnClick);
            }
            // Preselects the current region so the popup reopens at the last choice or the edited
            // address.
            if(!TextUtils.isEmpty(Province) && !TextUtils.isEmpty(City) && !TextUtils.isEmpty(Area)){
                menuWindow.setDefaultPCD(Province,City,Area);
            }
            //显示窗口
            menuWindow.showAsUp(findViewById(R.id.address_rl)); //设置layout在PopupWindow中显示的位置
        }
    }

    /**
     * Every popup button dismisses it; only finish_tv copies the selection, so any other button
     * keeps the previous region.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {

            menuWindow.dismiss();

            int id=v.getId();
            if(id==R.id.finish_tv){
                //表示选中的地址
                Province=menuWindow.getProvince();
                ProvinceId=menuWindow.getProvinceId();
                City=menuWindow.getCity();
                CityId=menuWindow.getCityId();
                Area=menuWindow.getDistrict();
                // The six region fields are always set together here, which the region check in
                // submit relies on.
                AreaId=menuWindow.getPostCode();

                addressTv.setText(menuWindow.getProvince()+" "+menuWindow.getCity()+" "+menuWindow.getDistrict());
            }
        }
    };


    /**
     * 提交保存
     */
    private void submit(){

        Map<String, String> params = new HashMap<>();

        // isEdit chooses the endpoint: Modify updates the address named by Id, Insert creates one.
        String url="";
        if(isEdit){
            url= Constants.GSNewHttpString+"api/userDeliveryAddress/Modify";
        }
        else{
            url= Constants.GSNewHttpString+"api/userDeliveryAddress/Insert";
        }

        // Inputs are read only at save time. Checks run in order name, phone, region, detail; the
        // first failure shows its message through handler and returns before any request.
        Address=detailEt.getText().toString();
        ContactNumber=phoneEt.getText().toString();
        Contacts=nameEt.getText().toString();

        params.put("StudentCode", Variables.INSTANCE.getGsStudentInfo().getCode());
        if(TextUtils.isEmpty(Contacts)){
            InMainUtil.showInMain(context, handler, "收货人姓名不能为空");
            return;
        }
        else{
            // Names must be 1 to 25 characters after the input filter has removed disallowed ones.
            if(Contacts.length()>25){
                InMainUtil.showInMain(context, handler, "收货人姓名长度25字以内");
                return;
            }
            params.put("Contacts", Contacts);
        }

        //手机号码校验
        if(!TextUtils.isEmpty(ContactNumber)
                && ContactNumber.startsWith("1")
                && ContactNumber.length()==11) {
            // Only length and first character are checked: "13800000000" passes, while a
            // 10-character number or one starting with "2" is rejected.
            params.put("ContactNumber", ContactNumber);
        } else {
            InMainUtil.showInMain(context, handler, "请填写正确格式的手机号码");
            return;
        }

        // All six region values are required, so a label without ids still fails.
        if(TextUtils.isEmpty(Area) || TextUtils.isEmpty(City)
                || TextUtils.isEmpty(Province) || TextUtils.isEmpty(AreaId)
                || TextUtils.isEmpty(CityId) || TextUtils.isEmpty(ProvinceId) ) {
            InMainUtil.showInMain(context, handler, "请选择所在的地区");
            return;
        }
        else {
            params.put("Area", Area);
            params.put("AreaId", AreaId);
            params.put("City", City);
            params.put("CityId", CityId);
            params.put("Province", Province);
            params.put("ProvinceId", ProvinceId);
        }

        if(TextUtils.isEmpty(Address)){
            InMainUtil.showInMain(context, handler, "详细地址不能为空");
            return;
        }
        else{
            // Detail address must be 1 to 50 characters; newlines cannot occur because of the
            // filter.
            if(Address.length()>50){
                InMainUtil.showInMain(context, handler, "详细地址长度50字以内");
                return;
            }
            params.put("Address", Address);
        }


        params.put("IsDefault", IsDefault+"");
        // For a new address this puts a null Id.
        params.put("Id", Id);

        // A failed request runs the empty onFailed, leaving the page open without a message.
        GSOkHttpUtil.INSTANCE.requestPOST(true,context,url, params, new GSOkHttpUtil.GSCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as a string and handed to dealSubmit for parsing.
                String result=response.body().string();

                dealSubmit(result);
            }

            @Override
            public void onFailed() {
            }
        });

    }


    private void dealSubmit(String result){

        try{

            // A non-null parse result counts as success; null shows the retry message and keeps
            // the page open.
            GSResultData item=(GSResultData) GSRemoteDataUtil.parse(result,Object.class);
            if(item!=null){
                // Insert answers with the new address, whose id is known only from here on.
                if(!isEdit && item.getGSData() instanceof JSONObject){
                    Id=((JSONObject) item.getGSData()).getString("id");
                }
                // Posted through handler so the keyboard, result and finish calls run on the
                // handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideAndFinish();
                    }
                });
            }
            else{
                InMainUtil.showInMain(context, handler, "保存失败，请稍后重试");
            }
        }
        catch (Exception e){
            // Parse or cast errors are only printed; the page stays open with no message.
            e.printStackTrace();
        }
    }


    //过滤非法字符：只保留字母、空格和汉字，其余字符替换为空字符
    private String clearLimitStr(String regStr, String inputSting){
        // Keeps ASCII letters, space and the range U+4E00 to U+9FA5; e.g. "Ann-2李" becomes "Ann李".
        String regEx = "[^a-zA-Z \u4E00-\u9FA5]";//字符表
        return inputSting.replaceAll(regEx,"");
    }



}
