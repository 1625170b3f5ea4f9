package com.aldevel.android;

import com.aldevel.stub.gif.GifServer;
import com.aldevel.stub.log.LogServer;
import com.aldevel.stub.party.PartyServer;
import com.aldevel.stub.service.ServiceServer;
import com.aldevel.stub.telemetry.TelemetryServer;

/**
 * Starts the stand-in servers once per test JVM, on free ports of this machine, and points the
 * app's settings at them; call it before the app's classes read their settings.
 */
public final class StandIns {
    /**
     * Every server is null until start() runs; party doubles as the started flag, so only assign
     * it here.
     */
    public static PartyServer party;
    public static LogServer log;
    public static TelemetryServer telemetry;
    public static GifServer gif;
    public static ServiceServer services;

    public static synchronized void start() throws Exception {
        // Each test class calls this from @BeforeClass; later calls in the same JVM return early
        // and share the same servers and items.
        if (party != null) {
            return;
        }
        // Port 0 lets the system pick a free port at start, so the URLs can be read only after
        // each start().
        party = new PartyServer(0, 0);
        party.start();
        log = new LogServer(0);
        log.start();
        telemetry = new TelemetryServer(0);
        telemetry.start();
        gif = new GifServer(0);
        gif.start();
        services = new ServiceServer(0);
        services.start();
        System.setProperty("aldevel.party.url", party.getPartyUrl());
        System.setProperty("aldevel.session.url", party.getSessionUrl());
        System.setProperty("aldevel.log.url", log.getLogUrl());
        System.setProperty("aldevel.telemetry.url", telemetry.getTelemetryUrl());
        System.setProperty("aldevel.gif.url", gif.getGifUrl());
        for (String service : new String[]{"crunchyroll", "crunchyroll.play", "amazon", "max", "max.markers", "disney"}) {
            System.setProperty("aldevel." + service + ".url", services.getUrl());
        }
        // the stand-in's certificate is trusted, as a service's is on a device
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(services.getSslContext().getSocketFactory());
    }
}
