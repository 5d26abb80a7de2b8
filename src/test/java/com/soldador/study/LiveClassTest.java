package com.soldador.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callerex.feibo.VCHelper;
import com.soldador.base.entity.LivingArgsEntity;
import com.soldador.base.inter.AiXueXiService;
import com.soldador.routerservice.AxxRouterManager;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
    public void enteringALiveLesson_handsTheRoomAndTheStudentToTheLiveEngine() {
        LivingArgsEntity args = new LivingArgsEntity();
        args.setLiveChannel("2");
        args.setRoomId("R-C2602-4");
        args.setUserId("1001");
        args.setUserSig("sig-1001");
        AiXueXiService service = AxxRouterManager.Companion.getInstance().getService(AiXueXiService.class);
        service.jumpLiving(args);

        Map<String, Object> room = VCHelper.getLastRoom();
        assertNotNull(room);
        assertEquals("R-C2602-4", room.get("roomId"));
        assertEquals("sig-1001", room.get("userSig"));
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
