/*
 * These tests drive the English evaluation presenter with a hand-written view and check the two
 * outcomes it can report, a score or an error. Each test first signs a student in against the stub
 * server and attaches the panel, then submits a speech-engine result string and a recording
 * address. The panel only records what the presenter calls on it, and the tests wait on that
 * record, because the presenter answers asynchronously. The stub server's request log also checks
 * the order of the store and score calls.
 */
package com.soldador.newgrouplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static soldador.com.jion.AppTests.waitFor;

import com.soldador.newgrouplive.contract.IEnglishEvaluateContract;
import com.soldador.newgrouplive.service.entity.EnglishEvaluateEntity;
import com.soldador.newgrouplive.ui.interaction.evaluate.EnglishEvaluatePresent;
import com.soldador.study.SignedInStudent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import soldador.com.jion.AppTests;
import soldador.com.jion.StubServerTest;

/**
 * The live class's English evaluation: the panel hands the speech engine's result and the
 * recording to its presenter, which has the recording stored and then gets the AI score.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishEvaluateTest extends StubServerTest {

    /**
     * Each test gets a new instance of this class, so the panel's score and errors start empty
     * every time.
     */
    private final Panel panel = new Panel();
    private final EnglishEvaluatePresent presenter = new EnglishEvaluatePresent();

    @Before
    public void signIn() throws Exception {
        SignedInStudent.start(server, "13800000001", "S1001");
        // Attached only after sign-in, so every callback from the presenter in a test lands in
        // this panel.
        presenter.attachView(panel);
    }

    @Test
    public void aReading_isStoredThenScored() {
        presenter.submitEvaluateData("{\"result\":{\"overall\":86}}", "https://rec.example/r/rec1.mp3");
        // Waiting for either a score or an error lets a failure show up as the error text in the
        // next assertion instead of as a timeout.
        waitFor("the score", () -> panel.score != null || !panel.errors.isEmpty());
        assertTrue(panel.errors.toString(), panel.errors.isEmpty());
        assertEquals(86, panel.score.getScore());
        // For an overall of 86 in the engine result, the assertion expects two diamonds back in
        // the same entity as the score.
        assertEquals(2, panel.score.getDiamond());
        List<String> requests = server.requests();
        // The request log is in arrival order, so a smaller index means the recording was stored
        // before the score was asked for.
        assertTrue(requests.indexOf("POST /newgrouplive/api/voice/store") < requests.indexOf("POST /newgrouplive/api/evaluate/score"));
    }

    @Test
    public void aReadingWithoutRecording_isRefused() {
        // An empty recording address is the case under test; the result itself is well formed.
        presenter.submitEvaluateData("{\"result\":{\"overall\":70}}", "");
        waitFor("the refusal", () -> !panel.errors.isEmpty());
        // Errors are recorded as code, colon, message, so this expects code 3 with the
        // missing-recording message.
        assertEquals("3:缺少录音", panel.errors.get(0));
        assertEquals(null, panel.score);
    }

    /** The evaluation panel of the live room (not in this app): it shows what the presenter gives it. */
    private static final class Panel implements IEnglishEvaluateContract.IView {
        EnglishEvaluateEntity score;
        final List<String> errors = new ArrayList<>();

        @Override
        public boolean checkFragmentIsHide() {
            // Answers false on every call, so the presenter never finds the panel hidden.
            return false;
        }

        @Override
        public void onError(int code, String msg) {
            // The joined form, such as "3:缺少录音", lets one string assertion check both code and
            // message.
            errors.add(code + ":" + msg);
        }

        @Override
        public void setAiScoreAndDiamond(EnglishEvaluateEntity entity) {
            // A null entity fails the test at once, inside the callback.
            assertNotNull(entity);
            score = entity;
        }
    }
}
