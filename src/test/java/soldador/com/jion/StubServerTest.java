package soldador.com.jion;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

/** A test class whose every test runs the app in a new process against its own stub server. */
public abstract class StubServerTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTests.start();
    }

    @After
    public void stopServer() {
        server.close();
    }
}
