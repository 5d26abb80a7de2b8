/*
 * Robolectric tests of the Home tab that start the app signed in as student S1001 through
 * MainScreens.signedIn against the stub server, then drive the tab's views and read what they
 * show. Each part of the home screen fills in from its own request, so every test first waits with
 * waitFor on a view condition and only asserts after that wait passes. subjectPage finds a
 * subject's page among HomeFragment's child fragments by its "subject" argument. The version test
 * changes the stub server's module data before the app starts, so the offer depends on that edit.
 */
package com.soldador.main.studentapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.main.R;
import com.soldador.main.studentapp.dialog.SelectGradeDialog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The Home tab: its pages, the grade choice, the ad pop-up, search and the version check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends StubServerTest {

    @Test
    public void home_showsTheGradesSubjectsAndRecommendPage_theAdPopUp_andSearch() throws Exception {
        MainActivity main = MainScreens.signedIn(server, "13800000001", "S1001");
        TabLayout subjects = main.findViewById(R.id.tl_subject);
        // The tab count is the signal that the grade's subjects have arrived; reading tab texts
        // earlier could see an empty or partial bar.
        waitFor("the subjects of grade 5", () -> subjects.getTabCount() == 6);
        assertEquals("五年级", ((TextView) main.findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("推荐", subjects.getTabAt(0).getText().toString());
        assertEquals("编程", subjects.getTabAt(5).getText().toString());
        assertEquals("more than five: the all-subjects button", View.VISIBLE, main.findViewById(R.id.iv_all_subject).getVisibility());

        // the page's parts come from their own requests
        waitFor("the recommend page", () -> MainScreens.texts(main.findViewById(R.id.vp_subject_fragments)).containsAll(
                java.util.Arrays.asList("为你推荐", "面授 秋 五年级数学秋季尖端班", "寒假七天集中提升", "面授 秋 五年级数学秋季尖端班（周六上午）", "假期阅读书单")));
        // MainScreens.texts reads only visible views at the moment of the call, so the snapshot is
        // taken after the wait has seen the whole page.
        List<String> recommend = MainScreens.texts(main.findViewById(R.id.vp_subject_fragments));
        assertTrue("short courses", recommend.contains("寒假七天集中提升"));
        assertTrue("recommended classes", recommend.contains("面授 秋 五年级数学秋季尖端班（周六上午）"));
        // One article that is shown and one that is not together show the limit on articles.
        assertTrue("two articles at most", recommend.contains("假期阅读书单") && !recommend.contains("英语启蒙"));

        // the ad guide that the start fetched pops up over home; closing it is for good
        waitFor("the ad pop-up", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is kept in a local so the checks below look at the same dialog even if
        // another one opens later.
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.findViewById(R.id.cancel_iv).performClick();
        // Gives the main looper time to run the dismiss before isShowing is read.
        AppTests.idle(100);
        assertFalse(ad.isShowing());
        // The ad data is cleared from a static field that lives for the whole process, which is
        // why the pop-up does not come back.
        assertNull(Constants.ADVJson);

        main.findViewById(R.id.header_edit).performClick();
        // wentTo checks the route the tap asked for; the search page itself is not started here.
        assertTrue(wentTo("/main/search"));
    }

    @Test
    public void aRecommendedClass_opensItsDetail() throws Exception {
        MainActivity main = MainScreens.signedIn(server, "13800000001", "S1001");
        // A one-element array lets the waitFor lambda store the list, because a lambda cannot
        // assign to a local variable.
        ListView[] recommended = new ListView[1];
        // findViewById returns null until the recommend page has inflated its list, so the null
        // check must come before the adapter checks.
        waitFor("the recommended classes", () -> (recommended[0] = main.findViewById(R.id.lv_recom)) != null
                && recommended[0].getAdapter() != null && recommended[0].getAdapter().getCount() == 2);
        // Building row 1 straight from the adapter reads the second class without laying out or
        // scrolling the list.
        View english = recommended[0].getAdapter().getView(1, null, recommended[0]);
        assertTrue(MainScreens.texts(english).contains("直播 秋 五年级英语秋季班（周日下午）"));
        english.findViewById(R.id.list_main).performClick();
        assertTrue(wentTo("/main/chooseCourseDetail"));
        // The detail page is started from the intent the route produced, as the system would start
        // it.
        Activity detail = AppTests.open(AppTests.lastRouteIntent);
        // The detail page hides loading_rl once the class has loaded, so its visibility is the
        // readiness test.
        waitFor("the class", () -> detail.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        assertTrue(MainScreens.texts(detail.getWindow().getDecorView()).toString().contains("五年级英语秋季班（周日下午）"));
    }

    @Test
    public void aSubjectPage_listsItsClassTypes_offersDiagnosis_andNarrowsByTerm() throws Exception {
        MainActivity main = MainScreens.signedIn(server, "13800000001", "S1001");
        TabLayout tabs = main.findViewById(R.id.tl_subject);
        waitFor("the subjects", () -> tabs.getTabCount() == 6);
        tabs.getTabAt(1).select();
        // Tab 1 was selected above; the page is looked up by its subject argument "2", not by its
        // position in the pager.
        SubjectFragment math = subjectPage(main, "2");
        RecyclerView list = math.requireView().findViewById(R.id.rv_subject_class);
        // Waits for both the three class types and the diagnosis flag, because they can arrive at
        // different times.
        waitFor("the math class types", () -> list.getAdapter().getItemCount() == 3 && math.isShowZD());
        List<String> shown = MainScreens.texts(list);
        assertTrue(shown.toString(), shown.contains("面授 秋 五年级数学秋季尖端班"));
        assertTrue("the first row offers the subject's diagnosis", shown.contains("不知道选哪个班？先做个诊断测试吧 >"));

        math.requireView().findViewById(R.id.ll_term).performClick();
        GridView terms = math.requireView().findViewById(R.id.gv_term);
        assertEquals("the terms that math classes have", 2, terms.getAdapter().getCount());
        int winter = -1;
        // Looks for the winter term by its label rather than a fixed position, so the order of the
        // terms does not matter.
        for (int i = 0; i < terms.getAdapter().getCount(); i++) {
            if (terms.getAdapter().getView(i, null, terms).findViewById(R.id.tv_item_user) instanceof TextView
                    && "2027寒假".equals(((TextView) terms.getAdapter().getView(i, null, terms).findViewById(R.id.tv_item_user)).getText().toString())) {
                winter = i;
            }
        }
        // performItemClick with a null view still reaches the grid's item listener with that
        // position.
        terms.performItemClick(null, winter, winter);
        waitFor("the winter class type alone", () -> list.getAdapter().getItemCount() == 1
                && MainScreens.texts(list).contains("面授 寒 五年级数学寒假提升班"));
        assertEquals("2027寒假", ((TextView) math.requireView().findViewById(R.id.tv_term_title)).getText().toString());
    }

    @Test
    public void choosingAGrade_reloadsTheSubjectsOfThatGrade_andIsKept() throws Exception {
        MainActivity main = MainScreens.signedIn(server, "13800000001", "S1001");
        TabLayout tabs = main.findViewById(R.id.tl_subject);
        waitFor("the subjects of grade 5", () -> tabs.getTabCount() == 6);

        // Tapping the grade before the options have loaded would give the dialog nothing to list.
        waitFor("the app's options", () -> Variables.INSTANCE.getGsOption() != null);
        main.findViewById(R.id.tv_grade).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectGradeDialog);
        GridView primary = dialog.findViewById(R.id.gv_pre);
        assertEquals("grades 1 to 6", 6, primary.getAdapter().getCount());
        View third = primary.getAdapter().getView(2, null, primary);
        assertEquals("三年级", ((TextView) third.findViewById(R.id.tv_item_name)).getText().toString());
        // Tapping the grade's name both closes the dialog and applies the grade, which the three
        // checks below confirm.
        third.findViewById(R.id.tv_item_name).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("三年级", ((TextView) main.findViewById(R.id.tv_grade)).getText().toString());
        waitFor("the subjects of grade 3", () -> tabs.getTabCount() == 4);
        // "Is kept" means the choice is saved in the user prefs as JSON under "chooseGrade", with
        // value "3".
        assertEquals("3", JSONObject.parseObject(userPrefs().getString("chooseGrade", "{}")).getString("value"));
    }

    @Test
    public void aNewerVersion_isOfferedWhenTheMainScreenOpens() throws Exception {
        // Raises the version of the "student-android" module before the start, so the main
        // screen's check finds a newer version.
        for (Object module : server.store.data.getJSONArray("modules")) {
            if ("student-android".equals(((JSONObject) module).getString("appId"))) ((JSONObject) module).put("version", "9.9.9");
        }
        MainScreens.signedIn(server, "13800000001", "S1001");
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && MainScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("v9.9.9"));
        // Besides the dialog, the check leaves a process-wide flag that says a newer version
        // exists.
        assertTrue(Variables.INSTANCE.getHasNew());
    }

    /** The page of a subject in the home pager. */
    private static SubjectFragment subjectPage(MainActivity main, String subject) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (!(tab instanceof HomeFragment)) continue;
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof SubjectFragment && subject.equals(page.requireArguments().getSerializable("subject"))) {
                    return (SubjectFragment) page;
                }
            }
        }
        // Failing with an AssertionError names the subject that is missing, instead of failing
        // later on a null page.
        throw new AssertionError("no page for subject " + subject);
    }
}
