package soldador.com.jion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.soldador.base.BXConfig;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.base.utils.ActivityCollector;
import com.solvadex.update.UpdateResUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * What tests need to run the app as a phone does: a fresh process, the stub server, the launcher,
 * and time passing on the main thread while the network answers.
 */
public final class AppTests {

    private AppTests() {
    }

    /**
     * A new process: the app's statics, which outlive one test's Application in this JVM, are set
     * back, and the stub server is started with fresh data and the app pointed at it. Lost routes
     * are shown as ARouter's debug toast, so a test sees navigation to a route with no page.
     */
    public static StubServer start() throws IOException {
        Variables.setGsStudentInfo(null);
        Variables.setPTOKEN("");
        Variables.setPREFRESHTOKEN("");
        Variables.setUserInfo("");
        Variables.setUserInfoList(null);
        Variables.setUserListString("");
        Constants.GS_ID = "";
        com.soldador.base.global.StudyVariables.INSTANCE.setNEED_RELOGIN_PASSPORT(false);
        com.soldador.base.global.StudyVariables.INSTANCE.setPASSPORT_NET_IS_OPEN(false);
        Constants.ADVJson = "";
        ActivityCollector.activityStack.clear();
        ActivityCollector.getAppManager().setAppStatus(-1);
        // no resource update under way, as in a new process (an earlier test's may have been cut off)
        try {
            Field netUpdate = UpdateResUtil.class.getDeclaredField("isNetUpdate");
            netUpdate.setAccessible(true);
            netUpdate.setBoolean(UpdateResUtil.Companion.getInstance(), false);
            // ButterKnife's tap guard up, as in a new process (a static flag, set back by a message
            // on the main thread: an earlier test whose main thread was dropped may leave it down)
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // no tap remembered by the app's own tap guard, as in a new process (a tap on the same
            // button in the test before would be dropped as a repeat within 1.2 s)
            Field lastViewId = com.soldador.base.utils.ClickUtils.class.getDeclaredField("lastViewId");
            lastViewId.setAccessible(true);
            lastViewId.setInt(null, -1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.openDebug();
        hostProcess();
        return AppServerSetting.startServer();
    }

    /** The host's part: the app runs in a process named after its package, as on a phone. */
    static void hostProcess() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<A> launcher = (Class<A>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Starts the activity of an intent that the app fired (as the system would), and returns it. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
        Class<A> target = (Class<A>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(target, intent).setup().get();
    }

    /** The next activity that the app asked to start, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the main thread run for the given app time. */
    public static void idle(long millis) {
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs the main thread (app time moving on) until the condition holds, while other threads,
     * the network among them, do their work; fails after ten seconds of real time.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("waited in vain for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Whether the app went to the route: the page that the route names was started, or, for a
     * route whose page is not in the build yet, ARouter reported it lost.
     */
    public static boolean wentTo(String path) {
        Class<?> page;
        try {
            Postcard postcard = ARouter.getInstance().build(path);
            LogisticsCenter.completion(postcard);
            page = postcard.getDestination();
        } catch (NoRouteFoundException e) {
            String toast = ShadowToast.getTextOfLatestToast();
            return toast != null && toast.contains("Path = [" + path + "]");
        }
        for (Intent started; (started = nextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(page.getName())) {
                lastRouteIntent = started;
                return true;
            }
        }
        return false;
    }

    /** The intent that the last successful wentTo found. */
    public static Intent lastRouteIntent;

    /** The preferences in which the app keeps the user, tokens and consent. */
    public static SharedPreferences userPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(BXConfig.INSTANCE.getFLAVOR() + "_userInfo", Context.MODE_PRIVATE);
    }
}
