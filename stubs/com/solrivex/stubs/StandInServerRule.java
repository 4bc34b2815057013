// Part of the stand-in for the app's remote services (see StandInServer): a JUnit rule that starts a
// fresh server for each test and points the app at it through the system property solrivex.server.
package com.solrivex.stubs;

import org.junit.rules.ExternalResource;

public final class StandInServerRule extends ExternalResource {
    private StandInServer server;

    public StandInServer server() { return server; }

    @Override
    protected void before() {
        server = StandInServer.start();
        System.setProperty("solrivex.server", server.baseUrl());
    }

    @Override
    protected void after() {
        System.clearProperty("solrivex.server");
        server.stop();
    }
}
