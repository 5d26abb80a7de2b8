package soldador.com.jion;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The start command (README): starts the app as a phone does, the Application and then the
 * manifest's launcher activity, with the stub server running; prints the texts shown in the
 * window on top and saves a picture of the screen to target/start.png. Not a test: Surefire runs
 * it only when asked for by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTests.hostProcess();
        try (StubServer server = AppServerSetting.startServer()) {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Robolectric.buildActivity(launcher, launch).setup();
            for (int i = 0; i < 30; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            List<View> windows = windows();
            View top = windows.get(windows.size() - 1);
            System.out.println("---- texts on screen (" + top.getClass().getSimpleName() + " on top of " + windows.size() + " window(s)) ----");
            printTexts(top);
            System.out.println("---- server calls: " + server.requests());
            File png = new File("target/start.png");
            save(windows, png);
            System.out.println("---- screen saved to " + png.getAbsolutePath());
        }
    }

    /** The app's windows, bottom first: by window type (an activity below its dialogs), then by age. */
    @SuppressWarnings("unchecked")
    private static List<View> windows() throws ReflectiveOperationException {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> windows = new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        windows.sort(Comparator.comparingInt(w -> ((WindowManager.LayoutParams) w.getLayoutParams()).type));
        return windows;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    /** Draws every window where it stands on screen, the bottom one first. */
    private static void save(List<View> windows, File file) throws Exception {
        View bottom = windows.get(0);
        Bitmap screen = Bitmap.createBitmap(Math.max(1, bottom.getWidth()), Math.max(1, bottom.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.BLACK);
        for (int i = 0; i < windows.size(); i++) {
            View window = windows.get(i);
            if (i > 0) canvas.drawColor(0x66000000);
            // where the window manager would put it: by the window's gravity
            int gravity = ((WindowManager.LayoutParams) window.getLayoutParams()).gravity;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int top = vertical == Gravity.BOTTOM ? screen.getHeight() - window.getHeight()
                    : vertical == Gravity.CENTER_VERTICAL ? (screen.getHeight() - window.getHeight()) / 2 : 0;
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, top);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

}
