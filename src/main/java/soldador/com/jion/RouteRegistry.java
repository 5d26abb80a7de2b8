package soldador.com.jion;

import com.alibaba.android.arouter.core.LogisticsCenter;
import java.lang.reflect.Method;

/**
 * ARouter finds the generated ARouter$$Root$$... classes either by scanning the APK's dex files
 * (impossible on a plain JVM) or through its Gradle auto-register plugin, which injects calls to
 * LogisticsCenter.register(className). Without Gradle we make those calls ourselves.
 */
final class RouteRegistry {
    /** AROUTER_MODULE_NAME of every module whose routes should be found; "arouterapi" is arouter-api's own. */
    private static final String[] MODULES = { "arouterapi", "app" };
    private RouteRegistry() {}

    /** Call before ARouter.init(app): init's afterInit() already looks up arouter-api's interceptor service. */
    static void registerGenerated() {
        String base = "com.alibaba.android.arouter.routes.ARouter$$";
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : MODULES) for (String kind : new String[] {"Root", "Providers", "Interceptors"}) {
                String n = base + kind + "$$" + module;
                try {
                    Class.forName(n);
                } catch (ClassNotFoundException e) {
                    continue; // e.g. no interceptors in this module
                }
                register.invoke(null, n);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
