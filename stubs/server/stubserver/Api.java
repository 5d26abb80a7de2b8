/*
 * The endpoints of the stub server (see StubServer), one class per area of the app.
 */
package stubserver;

final class Api {

    private Api() {
    }

    static void registerAll(StubServer server) {
        StartApi.register(server);
        WebApi.register(server);
        LoginApi.register(server);
        AccountApi.register(server);
        StudyApi.register(server);
        MainScreenApi.register(server);
        CourseApi.register(server);
        ServicesApi.register(server);
        OnlineClassApi.register(server);
    }
}
