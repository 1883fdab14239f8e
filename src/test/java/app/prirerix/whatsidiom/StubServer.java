package app.prirerix.whatsidiom;

import stub.server.ApiServer;

import java.io.IOException;

/**
 * Starts the server stand-in (stubs/server) once and points the app's UrlUtil.resolve at it.
 */
public final class StubServer {

    private static ApiServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = ApiServer.start();
        }
        System.setProperty("whatsidiom.server", server.baseUrl());
    }
}
