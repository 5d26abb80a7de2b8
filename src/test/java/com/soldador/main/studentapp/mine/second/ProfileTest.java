/*
 * Reaches the student's profile the way a user does, from the Mine tab's head, and checks what the
 * profile shows and which edits it saves. It also covers how WeChat binding and unbinding behave.
 * profileOf returns the activity controller so that the WeChat test can pause and resume the page
 * around the WeChat callback page, while openProfile uses the first stub student. Saved changes
 * are checked in three places: the server store, the stored data entry and the first entry of the
 * stored list.
 */
package com.soldador.main.studentapp.mine.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.userPrefs;
import static soldador.com.jion.AppTests.waitFor;
import static soldador.com.jion.AppTests.wentTo;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldador.base.entity.GSStudentInfo;
import com.soldador.main.R;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.user.ui.AccountPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;
import stubserver.StubServer;

/** The student's profile, reached from the Mine tab's head. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends StubServerTest {

    /** The Mine tab's head opens the profile of the signed-in student. */
    static PersonalInfoActivity openProfile(StubServer server) throws Exception {
        return profileOf(server, "13800000001", "S1001").get();
    }

    /** The profile page of the student, as the Mine tab's head opens it, and its lifecycle. */
    static ActivityController<PersonalInfoActivity> profileOf(StubServer server, String phone, String student) throws Exception {
        // startSignedIn leaves a route intent to the main page in AppTests.lastRouteIntent, which
        // is opened here. After the head tap, the same field holds the profile route.
        AccountPages.startSignedIn(server, phone, student);
        MainActivity main = AppTests.open(AppTests.lastRouteIntent);
        main.findViewById(R.id.ll_tab_mine).performClick();
        // Lets the tab switch settle before the head is tapped.
        AppTests.idle(200);
        // the app takes a second tap on the same view only 1.2 s after the first (wall clock)
        Thread.sleep(1250);
        main.findViewById(R.id.login_linear).performClick();
        assertTrue(wentTo("/main/personalInfo"));
        // setup runs create, start and resume, so the profile has loaded the student before the
        // controller is returned.
        return Robolectric.buildActivity(PersonalInfoActivity.class, AppTests.lastRouteIntent).setup();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Picks a row of the page that the profile opened for a result, and hands the result back. */
    private static void pick(Activity profile, int list, int row) throws Exception {
        Activity picker = AccountPages.opened(profile);
        ListView rows = picker.findViewById(list);
        // Waits until the adapter exists and has more than row rows, so that the index is valid.
        waitFor("the rows to pick from", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > row);
        // A row view is built from the adapter to pass to performItemClick, along with the row's
        // position and id.
        View view = rows.getAdapter().getView(row, null, rows);
        rows.performItemClick(view, row, row);
        AccountPages.returnResult(picker, profile);
    }

    @Test
    public void profile_showsTheStudent_andANewGradeAndSchoolAreSaved() throws Exception {
        PersonalInfoActivity profile = openProfile(server);
        assertEquals("林小雨", ((EditText) profile.findViewById(R.id.student_name_et)).getText().toString());
        assertEquals("S1001", text(profile, R.id.soldador_num_tv));
        assertEquals("五年级", text(profile, R.id.grade_tv));
        // The phone number is masked in the middle: 13800000001 shows as 138****0001.
        assertEquals("138****0001", text(profile, R.id.phone_tv));
        assertEquals("女", text(profile, R.id.sex_tv));
        assertEquals("实验小学", text(profile, R.id.school_tv));

        profile.findViewById(R.id.grade_linear).performClick();
        // Row 6 of the grade list is 初一, which the server stores as grade 7 below.
        pick(profile, com.soldador.user.R.id.lv_grade, 6);
        assertEquals("初一", text(profile, R.id.grade_tv));
        // Changing the grade empties the school, so a school must be picked again before
        // submitting.
        assertEquals("the old grade's school is cleared", "", text(profile, R.id.school_tv));
        profile.findViewById(R.id.school_linear).performClick();
        pick(profile, com.soldador.user.R.id.lv_content, 0);
        assertEquals("第二中学", text(profile, R.id.school_tv));

        profile.findViewById(R.id.submit_btn).performClick();
        waitFor("the change saved", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(profile.isFinishing());
        // Saving finishes the profile and starts a page whose index extra is 3.
        assertEquals("back to the Mine tab", "3", shadowOf(profile).getNextStartedActivity().getStringExtra("index"));
        JSONObject student = server.store.student("S1001");
        assertEquals("7", student.getString("grade"));
        assertEquals("SC03", student.getString("schoolId"));
        // The stored data entry and the first entry of the stored list must both carry the new
        // grade and the new school.
        GSStudentInfo saved = JSON.parseObject(userPrefs().getString("data", ""), GSStudentInfo.class);
        assertEquals("初一", saved.getGradeName());
        assertEquals("第二中学", saved.getSchool());
        assertEquals("初一", JSON.parseArray(userPrefs().getString("list", ""), GSStudentInfo.class).get(0).getGradeName());
    }

    @Test
    public void aNameOnceGiven_isNotChanged() throws Exception {
        PersonalInfoActivity profile = openProfile(server);
        ((EditText) profile.findViewById(R.id.student_name_et)).setText("林大雨");
        // A changed name is refused on submit, and both the server record and the stored data keep
        // the old name.
        profile.findViewById(R.id.submit_btn).performClick();
        waitFor("the refusal", () -> "学员姓名不可修改，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("林小雨", server.store.student("S1001").getString("name"));
        assertEquals("林小雨", JSON.parseObject(userPrefs().getString("data", ""), GSStudentInfo.class).getName());
    }

    @Test
    public void theNameField_keepsOnlyLettersAndChineseCharacters() throws Exception {
        PersonalInfoActivity profile = openProfile(server);
        EditText name = profile.findViewById(R.id.student_name_et);
        name.setText("Li 李1!小华");
        // Digits and punctuation are dropped, while letters, Chinese characters and the space
        // stay: Li 李1!小华 becomes Li 李小华.
        assertEquals("Li 李小华", name.getText().toString());
    }

    @Test
    public void weChat_isBoundWithTheAnswerWeChatGives_toTheOpenProfile() throws Exception {
        // The second stub account starts without WeChat, so the entry reads 微信绑定.
        ActivityController<PersonalInfoActivity> page = profileOf(server, "13800000002", "S2001");
        PersonalInfoActivity profile = page.get();
        assertEquals("微信绑定", text(profile, R.id.wechat_title));
        profile.findViewById(R.id.wechat_linear).performClick();
        // Robolectric has no WeChat installed, so the tap only shows this toast, and the WeChat
        // answer is then delivered by hand.
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat signs the user in, answers the app's callback page, and the profile is back
        page.pause();
        // The answer carries the auth command type, error code 0 and a code that the stub store
        // issues for the union id UNION-CHEN, in the extras the WeChat SDK defines.
        android.content.Intent answer = new android.content.Intent(profile, soldador.com.jion.wxapi.WXEntryActivity.class)
                .putExtra(com.tencent.mm.sdk.openapi.WXAPIFactory.KEY_COMMAND_TYPE, com.tencent.mm.sdk.modelmsg.SendAuth.TYPE)
                .putExtra(com.tencent.mm.sdk.modelbase.BaseResp.KEY_ERR_CODE, 0)
                .putExtra(com.tencent.mm.sdk.modelmsg.SendAuth.Resp.KEY_CODE, server.store.issueWeChatCode("UNION-CHEN"));
        // The callback page runs through its whole lifecycle while the profile is paused, and the
        // profile is resumed only afterwards.
        Robolectric.buildActivity(soldador.com.jion.wxapi.WXEntryActivity.class, answer).setup().pause().stop().destroy();
        page.resume();

        waitFor("the binding", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("微信解绑", text(profile, R.id.wechat_title));
        assertEquals("陈爸爸", text(profile, R.id.wechat_tv));
        assertEquals("UNION-CHEN", server.store.account("13800000002").getString("unionId"));
        assertEquals("no login with the code, the profile bound it", false, server.requests().contains("GET /reg/api/30/Student/WebChatUserInfo"));
        assertTrue(userPrefs().getString("data", "").contains("UNION-CHEN"));
    }

    @Test
    public void weChat_unbound_fromTheProfile() throws Exception {
        PersonalInfoActivity profile = openProfile(server);
        assertEquals("微信解绑", text(profile, R.id.wechat_title));
        assertEquals("小雨妈妈", text(profile, R.id.wechat_tv));
        profile.findViewById(R.id.wechat_linear).performClick();
        // The tap asks for confirmation, and pressing the dialog's right button confirms the
        // unbinding.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();

        waitFor("the unbinding", () -> "微信绑定".equals(text(profile, R.id.wechat_title)));
        // Unbinding clears the union id on the server and removes it from the stored data.
        assertEquals(null, server.store.account("13800000001").getString("unionId"));
        assertFalse(userPrefs().getString("data", "").contains("UNION-LIN"));
    }
}
