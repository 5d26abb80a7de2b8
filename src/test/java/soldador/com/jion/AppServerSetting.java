package soldador.com.jion;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.solvadex.InitBaseLib;
import com.solvadex.base.GSBaseConfigManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.Store;

/**
 * The setting that points the app's server addresses at the stub server on this machine, for
 * tests and the start command. Call it once the Application has started, before the launcher.
 */
public final class AppServerSetting {

    private AppServerSetting() {
    }

    /**
     * The port of the first server in this JVM. Later servers take the same one, so that the
     * addresses that app singletons keep from their first use (repositories built once) stay
     * right from test to test.
     */
    private static int port;

    /** Starts a stub server with fresh data and points every server address of the app at it. */
    public static StubServer startServer() throws IOException {
        StubServer server = new StubServer(Store.load(), port).start();
        port = server.port();
        String base = server.baseUrl();
        Variables.INSTANCE.setServerUrl(base + "reg/");
        Variables.INSTANCE.setDomain(base);
        Variables.INSTANCE.setH5ServerUrl(base + "h5/");
        Constants.updateServerUrls();
        GSBaseConfigManager.Companion.setBASE_UPDATE_SERVER(base);
        GSBaseConfigManager config = InitBaseLib.getInstance().getConfigManager();
        config.setBaseUrl(base);
        config.setH5ServerUrl(base + "h5/");
        attachRouterToThisApplication();
        return server;
    }

    /**
     * ARouter keeps its Application and provider instances in statics, which outlive Robolectric's
     * Application of one test: hand it this test's Application and let providers be made anew.
     */
    private static void attachRouterToThisApplication() {
        try {
            Class<?> inner = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Field context = inner.getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            Field providers = warehouse.getDeclaredField("providers");
            providers.setAccessible(true);
            ((Map<?, ?>) providers.get(null)).clear();
            ARouter.getInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
