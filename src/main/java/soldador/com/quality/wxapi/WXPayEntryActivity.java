/*
 * Receives the result of a WeChat payment. onCreate and onNewIntent both pass the intent to the
 * SDK, which calls onResp. A successful payment opens a success screen chosen by
 * Constants.IsTransPay and sets Constants.isWXOver to true. Failures set it to false.
 */
package soldador.com.quality.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soldador.base.BXConfig;
import com.soldador.base.global.Constants;
import com.soldador.base.global.GSLog;
import com.soldador.base.utils.ToastUtil;
import com.soldador.main.R;
import com.soldador.main.studentapp.service.transclass.TransSuccessActivity;
import com.soldador.main.studentapp.shopping.ShoppingSuccessActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);

        api = WXAPIFactory.createWXAPI(this, BXConfig.INSTANCE.getWX_AppID());

        api.handleIntent(getIntent(), this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest result when this activity is reused
		// rather than recreated.
		setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        GSLog.e(TAG, resp.errStr + resp.transaction + resp.getType() + resp.errCode);
		// 5: WeChat pay response
		if (resp.getType() == 5) {
		    GSLog.i("aa========", resp.errStr + "::" + resp.errCode);
		    // Codes 0, -1 and -2 finish the activity. Any other pay code leaves it open and
		    // isWXOver unchanged.
		    Integer errCode = Integer.valueOf(resp.errCode);
		    switch (errCode) {
                case 0:
					// A class-transfer payment passes Constants.payOrder as the order id; other
					// purchases open the shopping success screen.
					if (Constants.IsTransPay) {
						Intent mIntent = new Intent();
						mIntent.setClass(WXPayEntryActivity.this, TransSuccessActivity.class);
						mIntent.putExtra(Constants.EXTR_ORDER_ID, Constants.payOrder);
						startActivity(mIntent);
					} else {
						Intent nIntent = new Intent(WXPayEntryActivity.this, ShoppingSuccessActivity.class);
						startActivity(nIntent);
					}

                    Constants.isWXOver = true;
                    finish();
                    break;
                case -1:
                    Constants.isWXOver = false;
                    finish();
                    break;
                case -2:
                    Constants.isWXOver = false;
                    finish();
                    break;
		    }

		} else {
			// A non-pay response counts as a failure, but the activity is not finished.
			Constants.isWXOver = false;
			ToastUtil.show(WXPayEntryActivity.this,"支付失败,请重新支付!");
		}

    }
}
