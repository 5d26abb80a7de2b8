package com.soldador.main.studentapp;

import static soldador.com.jion.AppTests.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.soldador.base.utils.ClickUtils;
import com.soldador.main.R;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.main.studentapp.main.MainScreens;
import com.soldador.main.studentapp.main.Views;
import com.soldador.main.studentapp.mine.order.NewNormalOrderDetailActivity;

import org.robolectric.shadows.ShadowDialog;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

/** What a user does on the service pages (refunds, transfers, adjustments ...), for their tests. */
public final class ServiceSteps {

    private ServiceSteps() {
    }

    /** The app started with 林小雨 (S1001) signed in, on the Mine tab of the main screen. */
    public static MainActivity mineTab(StubServer server) throws Exception {
        MainActivity main = MainScreens.signedIn(server, "13800000001", "S1001");
        press(main.findViewById(R.id.ll_tab_mine));
        AppTests.idle(200);
        return main;
    }

    /**
     * From the Mine tab's 已付款 (paid orders) entry, the newest paid order's detail, once it
     * shows its classes.
     */
    public static NewNormalOrderDetailActivity paidOrder(StubServer server) throws Exception {
        tap(paidOrders(server).getChildAt(0));
        NewNormalOrderDetailActivity detail = page(NewNormalOrderDetailActivity.class);
        ListView classes = detail.findViewById(R.id.lv_class_info);
        waitFor("the order's classes", () -> classes.getAdapter() != null && classes.getAdapter().getCount() > 0);
        return detail;
    }

    /** The rows of the paid orders, newest first, from the Mine tab's 已付款 (paid orders) entry. */
    public static RecyclerView paidOrders(StubServer server) throws Exception {
        View root = mineTab(server).getWindow().getDecorView();
        waitFor("the order entries", () -> Views.withText(root, "已付款") != null);
        tap((View) Views.withText(root, "已付款").getParent());
        waitFor("the order list", () -> AppTests.wentTo("/main/orderList"));
        Activity orders = AppTests.open(AppTests.lastRouteIntent);
        RecyclerView[] rows = new RecyclerView[1];
        waitFor("the paid orders", () -> (rows[0] = shownRows(orders.getWindow().getDecorView(), R.id.rv_list)) != null);
        return rows[0];
    }

    /** The first list with this id in a view tree that shows rows (each page of a pager has its own). */
    public static RecyclerView shownRows(View view, int id) {
        if (view.getId() == id && view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = shownRows(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the app starts the page by its class, and opens it as the system would. */
    public static <A extends Activity> A page(Class<A> page) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(page.getSimpleName(), () -> {
            for (Intent started; (started = AppTests.nextStartedActivity()) != null; ) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(page.getName())) {
                    found[0] = started;
                    return true;
                }
            }
            return false;
        });
        return AppTests.open(found[0]);
    }

    /** The adapter of a pull-to-refresh list's inner list, once it holds rows. */
    public static ListAdapter rows(ListView list, int atLeast) {
        waitFor("rows in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= atLeast);
        return list.getAdapter();
    }

    /** A row of a list, as the list shows it (its buttons work). */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A row of a RecyclerView, bound as the list binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Taps a view whose page ignores a second tap on the same view within 1.2 s of wall clock
     * (ClickUtils, whose memory outlives a test): another view's tap comes between.
     */
    public static void tap(View view) {
        ClickUtils.isNotRepeatClick(View.NO_ID);
        press(view);
    }

    /**
     * Taps a view as a user does, after what the screen had to do before it (ButterKnife's click
     * listeners take no second tap until the main thread has run once; the flag that says so
     * outlives a test whose main thread is cleared before it runs again).
     */
    public static void press(View view) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /**
     * Waits for a showing dialog other than the given one and the pages' loading dialogs
     * (WaitDialog), and returns the newest.
     */
    public static Dialog nextDialog(Dialog before) {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog", () -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog each = shown.get(i);
                if (each != before && each.isShowing() && !(each instanceof com.soldador.base.loading.WaitDialog)) {
                    found[0] = each;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for a showing dialog, other than the given one, with this view, and returns the newest. */
    public static Dialog dialog(int viewId, Dialog before) {
        Dialog[] found = new Dialog[1];
        waitFor("a dialog with " + viewId, () -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog each = shown.get(i);
                if (each != before && each.isShowing() && each.findViewById(viewId) != null) {
                    found[0] = each;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The message of a dialog of the app's two-button kind (CustomDialogZX). */
    public static String message(Dialog dialog) {
        return text(dialog.findViewById(R.id.dialog_content));
    }

    /** Taps the right button of a two-button dialog. */
    public static void right(Dialog dialog) {
        press(dialog.findViewById(R.id.dialog_right_btn));
    }

    /** Taps the left button of a two-button dialog. */
    public static void left(Dialog dialog) {
        press(dialog.findViewById(R.id.dialog_left_btn));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static String text(Activity page, int id) {
        return text(page.findViewById(id));
    }

    /** The services data of a student on the stub server. */
    public static JSONObject data(StubServer server, String student) {
        return server.store.data.getJSONObject("services").getJSONObject("students").getJSONObject(student);
    }

    /** A card (a class the student bought) in the stub server's data. */
    public static JSONObject card(StubServer server, String cardCode) {
        for (Object each : data(server, "S1001").getJSONArray("cards")) {
            JSONObject card = (JSONObject) each;
            if (card.getString("cardCode").equals(cardCode)) return card;
        }
        throw new AssertionError("no card " + cardCode);
    }
}
