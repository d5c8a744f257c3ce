package backend;

import java.io.IOException;

import org.junit.rules.ExternalResource;

/** For one test: the backend stand-in on a free loopback port, with the app pointed at it. */
public class StandIn extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws IOException {
        server = StandInServer.start(0);
        System.setProperty("api.host", server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("api.host");
    }
}
