/*
 * Robolectric tests of the main screen's bottom bar and of the tab that intent extras select. Each
 * test starts the app signed in through MainScreens.signedIn. The checks then rely on shown, which
 * scans the activity's fragments for the tab pages that are added and not hidden, and asserts that
 * no more than one of them is shown.
 */
package com.soldador.main.studentapp.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.soldador.base.global.Constants;
import com.soldador.main.R;
import com.soldador.main.studentapp.mine.UserCenterFragment;
import com.soldador.main.studentapp.study.StudyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/** The main screen: its tabs, and the tab that callers ask for. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends StubServerTest {

    @Test
    public void signedIn_opensOnHome_andTheBarSwitchesBetweenHomeStudyAndMine() throws Exception {
        MainActivity main = MainScreens.signedIn(server, "13800000001", "S1001");
        // The home page instance is kept so the last check can compare by identity.
        Fragment home = shown(main);
        assertTrue(home instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.ll_tab_home).isSelected());

        main.findViewById(R.id.ll_tab_study).performClick();
        assertTrue(shown(main) instanceof StudyFragment);
        assertTrue(main.findViewById(R.id.ll_tab_study).isSelected());
        assertFalse(main.findViewById(R.id.ll_tab_home).isSelected());

        main.findViewById(R.id.ll_tab_mine).performClick();
        assertTrue(shown(main) instanceof UserCenterFragment);

        main.findViewById(R.id.ll_tab_home).performClick();
        // assertSame holds only if the bar shows the same fragment again instead of creating a new
        // one.
        assertSame("the home page is kept, not made again", home, shown(main));
    }

    @Test
    public void theCallersExtras_pickTheTab_atOpeningAndLater() throws Exception {
        MainScreens.signedIn(server, "13800000001", "S1001");
        // back from the student-card pages (ReviewActivity and the others): Mine
        Intent back = new Intent(AppTests.lastRouteIntent).putExtra(Constants.EXTR_MAIN_FOR, true);
        // setup() runs the activity through create, start and resume, so the tab is picked while
        // the screen opens.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, back).setup();
        assertTrue(shown(controller.get()) instanceof UserCenterFragment);

        // cancelling a class transfer: index "2", Study
        controller.newIntent(new Intent().putExtra("index", "2"));
        assertTrue(shown(controller.get()) instanceof StudyFragment);
        // unbinding WeChat on the personal page: index "3", Mine
        controller.newIntent(new Intent().putExtra("index", "3"));
        assertTrue(shown(controller.get()) instanceof UserCenterFragment);
        // an in-app "home" link
        controller.newIntent(new Intent().putExtra("extr_main_fir", true));
        assertTrue(shown(controller.get()) instanceof HomeFragment);
        // an intent that names no tab leaves the shown one
        controller.get().findViewById(R.id.ll_tab_mine).performClick();
        controller.newIntent(new Intent());
        assertTrue(shown(controller.get()) instanceof UserCenterFragment);
    }

    /** The tab page on screen. */
    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            boolean tab = page instanceof HomeFragment || page instanceof StudyFragment || page instanceof UserCenterFragment;
            if (tab && page.isAdded() && !page.isHidden()) {
                assertTrue("one page at a time", shown == null);
                shown = page;
            }
        }
        return shown;
    }
}
