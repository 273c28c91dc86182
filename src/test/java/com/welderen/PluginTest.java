package com.welderen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import standin.server.StandInServer;

/**
 * Runs the plugin in the stand-in server, loaded from the test class path as the server loads it
 * from its jar, with a fresh server folder for each test.
 */
abstract class PluginTest {

    @TempDir
    File root;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    StandInServer server;
    WeldeRen plugin;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(root, new PrintStream(out, true, StandardCharsets.UTF_8));
        plugin = (WeldeRen) server.load(getClass().getClassLoader());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /** Types the lines into the server and returns what it printed for them. */
    String type(String... lines) {
        out.reset();
        for (String line : lines) server.line(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The uuid an offline-mode server gives the name. */
    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
