/*
 * Fills in and hands in the bank account a refund is paid to, starting from the Mine tab and
 * routing to the account page. Provinces and cities are picked from bottom sheets, while the bank
 * and the refunds are picked on pages started for a result. Robolectric only records started
 * activities, so the test opens those pages by hand and feeds their results back with
 * receiveResult. The handed-in account is then read from the stub server's data for S1001.
 */
package com.soldador.main.studentapp.mine.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.soldador.main.studentapp.ServiceSteps.data;
import static com.soldador.main.studentapp.ServiceSteps.row;
import static com.soldador.main.studentapp.ServiceSteps.text;
import static com.soldador.main.studentapp.ServiceSteps.dialog;
import static com.soldador.main.studentapp.ServiceSteps.press;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.soldador.main.R;
import com.soldador.main.studentapp.ServiceSteps;
import com.soldador.main.studentapp.mine.second.quit.RefundAccountInformationActivity;
import com.soldador.main.studentapp.mine.second.quit.ReturnPriceOpenBankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * The account a refund of the finance department is paid to, as a web page opens it
 * (/main/refundAccountInfo): the payee, the card, the bank by province and city, the refunds it
 * is for.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundAccountTest extends StubServerTest {

    @Test
    public void theAccountOfARefund_isHandedIn() throws Exception {
        ServiceSteps.mineTab(server);
        // The page is reached by route, as a web page would open it, rather than by tapping a
        // view.
        ARouter.getInstance().build("/main/refundAccountInfo").navigation();
        waitFor("the account page", () -> wentTo("/main/refundAccountInfo"));
        RefundAccountInformationActivity account = AppTests.open(AppTests.lastRouteIntent);

        ((EditText) account.findViewById(R.id.refundName)).setText("林小雨");
        ((EditText) account.findViewById(R.id.refundBankNo)).setText("6222020200112233445");
        press(account.findViewById(R.id.ll_province));
        Dialog provinces = dialog(R.id.recyclerView, null);
        // Row 1 of the province list is 河北省, and the cities then offered belong to that province,
        // with row 1 being 石家庄市.
        pick(provinces, 1);
        assertEquals("河北省", text(account, R.id.provinceLayoutTv));
        press(account.findViewById(R.id.ll_city));
        pick(dialog(R.id.recyclerView, provinces), 1);
        assertEquals("石家庄市", text(account, R.id.selectCityTv));
        // the bank's prompt is no bank
        press(account.findViewById(R.id.completeBtn));
        // Without a bank, the page refuses to complete and only shows a toast. String.valueOf
        // turns a missing toast into "null", so the comparison never throws.
        waitFor("the bank asked for", () -> "开户银行为必填项".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));

        press(account.findViewById(R.id.ll_bank));
        // The bank page was only recorded as started for a result, so its intent is opened here.
        // The single bank listed for 石家庄市 shows that the chosen city reached it.
        Intent askBank = shadowOf(account).getNextStartedActivityForResult().intent;
        ReturnPriceOpenBankActivity banks = AppTests.open(askBank);
        RecyclerView list = banks.findViewById(R.id.rv_banks);
        waitFor("the banks of 石家庄市", () -> list.getAdapter().getItemCount() == 1);
        press(row(list, 0).findViewById(R.id.province_text));
        // The bank page's result code and intent are handed back to the account page, which then
        // fills in the bank name.
        shadowOf(account).receiveResult(askBank, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国银行石家庄分行", text(account, R.id.selectBankTv));

        press(account.findViewById(R.id.tvActionSelect));
        Intent askOrders = shadowOf(account).getNextStartedActivityForResult().intent;
        Activity orders = AppTests.open(askOrders);
        RecyclerView refunds = orders.findViewById(R.id.rv_orders);
        waitFor("the refunds", () -> refunds.getAdapter().getItemCount() == 1);
        // The one refund is ticked before confirming, and the confirmed selection comes back the
        // same way as the bank did.
        press(row(refunds, 0).findViewById(R.id.cbSelect));
        press(orders.findViewById(R.id.btn_confirm));
        shadowOf(account).receiveResult(askOrders, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());

        press(account.findViewById(R.id.completeBtn));
        waitFor("the completion page", () -> wentTo("/main/refundComplete"));
        // The account is read from the first finance refund in S1001's data.
        JSONObject handedIn = data(server, "S1001").getJSONArray("financeRefunds").getJSONObject(0).getJSONObject("account");
        assertNotNull(handedIn);
        assertEquals("6222020200112233445", handedIn.getString("cardNo"));
        assertEquals("中国银行石家庄分行", handedIn.getString("bank"));
    }

    /** Picks a row of a bottom sheet list of provinces or cities. */
    private static void pick(Dialog sheet, int position) {
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // Waits until the sheet's adapter exists and holds more than position rows.
        waitFor("the choices", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        press(row(list, position));
    }
}
