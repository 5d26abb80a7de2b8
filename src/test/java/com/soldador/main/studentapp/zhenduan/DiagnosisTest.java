/*
 * Covers the diagnosis list reached by route, with a start tab and a flag to return to the main
 * page. The activity's pager holds a tab of papers, with its own subject tabs and pager of subject
 * pages, and a tab of the student's results. tab finds either fragment by type, and papers counts
 * the rows of one subject page. Grade changes go through a dialog whose grid items are pressed,
 * after which the subject tabs and paper counts are polled. The second test empties the results in
 * the server's store and rebuilds the activity to check that the empty state survives.
 */
package com.soldador.main.studentapp.zhenduan;

import static org.junit.Assert.assertEquals;
import static com.soldador.main.studentapp.ServiceSteps.nextDialog;
import static com.soldador.main.studentapp.ServiceSteps.text;
import static com.soldador.main.studentapp.ServiceSteps.press;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.google.android.material.tabs.TabLayout;
import com.soldador.base.global.Constants;
import com.soldador.main.R;
import com.soldador.main.studentapp.ServiceSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * Entrance diagnoses, as a web page's link opens them (/main/diagnosisList): the papers of the
 * student's grade by subject, another grade's, and the student's own results.
 */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest extends StubServerTest {

    @Test
    public void theGradesPapersBySubject_anotherGrade_andMyResults() throws Exception {
        DiagnosisListActivity page = open(0);
        AllZDFragment all = tab(page, AllZDFragment.class);
        TabLayout subjects = all.requireView().findViewById(R.id.tl_subject);
        // Grade 5 gives three subject tabs, with 全部 first.
        waitFor("the subjects of grade 5", () -> subjects.getTabCount() == 3);
        assertEquals("全部", subjects.getTabAt(0).getText().toString());
        assertEquals("数学", subjects.getTabAt(1).getText().toString());
        // Page 0, the 全部 page, lists all three papers.
        waitFor("the papers of grade 5", () -> papers(all, 0) == 3);

        // another grade: 三年级 has only a maths paper
        press(all.requireView().findViewById(R.id.tv_grade));
        Dialog grades = nextDialog(null);
        GridView primary = grades.findViewById(R.id.gv_pre);
        // The grid's adapter builds the view at position 2 and its name view is pressed. That item
        // is 三年级, as the label check shows.
        press(primary.getAdapter().getView(2, null, primary).findViewById(R.id.tv_item_name));
        assertEquals("三年级", text(all.requireView().findViewById(R.id.tv_grade)));
        waitFor("the subjects of grade 3", () -> subjects.getTabCount() == 2);
        waitFor("the papers of grade 3", () -> papers(all, 0) == 1);

        // 四年级 has no papers nor a text of its own: the 全部 page alone
        press(all.requireView().findViewById(R.id.tv_grade));
        Dialog again = nextDialog(null);
        GridView primaryAgain = again.findViewById(R.id.gv_pre);
        // Position 3 of the same grid is 四年级.
        press(primaryAgain.getAdapter().getView(3, null, primaryAgain).findViewById(R.id.tv_item_name));
        assertEquals("四年级", text(all.requireView().findViewById(R.id.tv_grade)));
        waitFor("the 全部 page of grade 4", () -> subjects.getTabCount() == 1);

        ((ViewPager) page.findViewById(R.id.list_vp)).setCurrentItem(1);
        MyZDFragment mine = tab(page, MyZDFragment.class);
        RecyclerView results = mine.requireView().findViewById(R.id.rv_list);
        waitFor("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertEquals("正确率：86%", text(ServiceSteps.row(results, 0).findViewById(R.id.zd_fen_tv)));
    }

    @Test
    public void withNoResults_chooseAClass_leadsToThePapers_evenAfterTheSystemRebuildsThePage() throws Exception {
        server.store.data.getJSONObject("services").getJSONObject("students").getJSONObject("S1001")
                .put("diagnosisResults", new JSONArray());
        // open(1) routes to the results tab. Its intent is reused below to build a second instance
        // under a controller, so that instance can be recreated.
        open(1);
        ActivityController<DiagnosisListActivity> controller =
                Robolectric.buildActivity(DiagnosisListActivity.class, AppTests.lastRouteIntent).setup();
        // recreate destroys and rebuilds the activity and its fragments, so the page and its
        // fragment must be fetched again through controller.get().
        controller.recreate();
        DiagnosisListActivity page = controller.get();
        MyZDFragment mine = tab(page, MyZDFragment.class);
        // getView is null until the rebuilt fragment has its view, so it is checked before
        // requireView.
        waitFor("the way to the papers", () -> mine.getView() != null
                && mine.requireView().findViewById(R.id.tv_choose_class).getVisibility() == View.VISIBLE);

        press(mine.requireView().findViewById(R.id.tv_choose_class));
        // The choose-a-class link turns the pager back to tab 0, the papers.
        assertEquals(0, ((ViewPager) page.findViewById(R.id.list_vp)).getCurrentItem());
    }

    /** As the diagnosis link of a web page opens it: at a tab, going back to the main page. */
    private DiagnosisListActivity open(int tab) throws Exception {
        ServiceSteps.mineTab(server);
        // The tab index travels under EXTR_ORDER_ITEM_COUNT and GOTO_MAIN is set true, as the web
        // link passes them.
        ARouter.getInstance().build("/main/diagnosisList")
                .withInt(Constants.EXTR_ORDER_ITEM_COUNT, tab)
                .withBoolean(Constants.GOTO_MAIN, true).navigation();
        waitFor("the diagnosis page", () -> wentTo("/main/diagnosisList"));
        return AppTests.open(AppTests.lastRouteIntent);
    }

    /** How many papers the subject page at this position lists. */
    private static int papers(AllZDFragment all, int position) {
        ViewPager pager = all.requireView().findViewById(R.id.vp_subject_fragments);
        // A return of -1 means not ready: no adapter, too few pages, no view yet or no list
        // adapter. A waitFor comparing against a count therefore keeps polling instead of
        // throwing.
        if (pager.getAdapter() == null || pager.getAdapter().getCount() <= position) return -1;
        // The cast expects a FragmentPagerAdapter, and its getItem gives the fragment whose view
        // is read.
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        if (page.getView() == null) return -1;
        RecyclerView list = page.requireView().findViewById(R.id.rv_list);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static <F extends Fragment> F tab(DiagnosisListActivity page, Class<F> type) {
        // The first fragment of the asked type is cast to it, so callers get the concrete tab
        // without casting.
        for (Fragment each : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(each)) return type.cast(each);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
