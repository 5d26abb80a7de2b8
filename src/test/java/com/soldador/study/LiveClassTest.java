package com.soldador.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static soldador.com.jion.AppTests.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import android.Manifest;
import android.view.View;

import com.callerex.feibo.VCHelper;
import com.soldador.base.inter.AiXueXiService;
import com.soldador.main.R;
import com.soldador.main.studentapp.main.MainActivity;
import com.soldador.routerservice.AxxRouterManager;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import soldador.com.jion.AppTests;
import stubserver.StubServer;

/** The study tab's doors into the live classroom and the study pages, through its service. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTests.start();
        SignedInStudent.start(server, "13800000001", "S1001");
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void enteringTodaysLesson_handsItsRoomAndTheStudentToTheLiveEngine() throws Exception {
        MainActivity main = AppTests.open(AppTests.lastRouteIntent);
        main.findViewById(R.id.ll_tab_study).performClick();
        View live = main.findViewById(R.id.cl_livingWindow);
        waitFor("today's lesson", () -> live.getVisibility() == View.VISIBLE);
        // the student allowed camera, microphone, storage and Bluetooth before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_CONNECT);
        main.findViewById(R.id.btn_enterLiving).performClick();

        waitFor("the live room", () -> VCHelper.getLastRoom() != null && "K5M01-4".equals(VCHelper.getLastRoom().get("roomId")));
        Map<String, Object> room = VCHelper.getLastRoom();
        assertEquals("1001", room.get("userId"));
        assertTrue(String.valueOf(room.get("userSig")).matches("[0-9a-f]{64}"));
        assertEquals("分数的意义", room.get("lessonName"));
        assertEquals("林小雨", room.get("nickname"));
        assertEquals("2", room.get("clientType"));
        assertEquals("直播课堂暂不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongQuestionBook_opensItsPageForTheStudent() {
        AiXueXiService service = AxxRouterManager.Companion.getInstance().getService(AiXueXiService.class);
        service.jumpToWrongBook("StudyFragment");

        Intent page = AppTests.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri uri = page.getData();
        assertEquals("axx", uri.getScheme());
        assertEquals("wrongBook", uri.getQueryParameter("url"));
        JSONObject param = JSON.parseObject(uri.getQueryParameter("param"));
        assertEquals("1001", param.getString("studentId"));
        assertEquals("StudyFragment", param.getString("from"));
        assertTrue(page.getPackage() != null);
    }
}
