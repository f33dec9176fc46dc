package studio.quavatro;

import catalogue.CatalogueServer;

import org.junit.After;
import org.junit.Before;

/**
 * Runs each test beside the catalogue server stand-in, on a free port of this machine.
 */
abstract class WithServer {
    CatalogueServer server;

    @Before
    public void startServer() throws Exception {
        server = CatalogueServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
