package soldador.com.jion;

import com.alibaba.android.arouter.launcher.ARouter;
import com.soldador.base.global.Constants;
import com.soldador.base.global.Variables;
import com.soldador.studycenter.StudyCenterApi;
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
        pointStudyCenterAt(base);
        attachRouterToThisApplication();
        return server;
    }

    /** The study centre's endpoints, made once from its base address: the same paths on the stub server. */
    private static void pointStudyCenterAt(String base) {
        StudyCenterApi api = StudyCenterApi.INSTANCE;
        String old = api.getSDK_AXX_BASE_URL();
        api.setSDK_AXX_BASE_URL(base);
        api.setCourse_list(api.getCourse_list().replace(old, base));
        api.setCourse_detailed(api.getCourse_detailed().replace(old, base));
        api.setPreload_url(api.getPreload_url().replace(old, base));
        api.setStudy_res_list(api.getStudy_res_list().replace(old, base));
        api.setAdd_teacher_wechat(api.getAdd_teacher_wechat().replace(old, base));
        api.setGame_preload_url(api.getGame_preload_url().replace(old, base));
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
