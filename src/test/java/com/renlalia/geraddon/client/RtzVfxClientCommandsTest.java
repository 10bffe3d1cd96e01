/*
 * Tests the client command /gerrtzvfx, which shows, sets and resets the normal and time-erase RTZ
 * VFX modes. It also covers the modes' tab completion and their persistence in
 * config/geraddon-rtz-vfx.properties. shown() runs one line and returns the log after its first
 * entry, and file() reads the properties file back from the game dir. The restart test launches
 * the client main class in separate JVMs on the same game dir, so saved modes must come back from
 * the file. @AfterEach resets the settings, because RtzVfxClientSettings is read through static
 * calls and would carry modes into the next test.
 */
package com.renlalia.geraddon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class RtzVfxClientCommandsTest {
    /**
     * Every bad input must produce exactly this line and nothing else.
     */
    private static final String USAGE = "chat Usage: /gerrtzvfx <normal|timeerase> <normal|time_erase|off> or /gerrtzvfx reset";

    @TempDir
    File gameDir;
    Host host;

    @BeforeEach
    void start() {
        host = Host.start(gameDir);
        host.tick(1);
    }

    @AfterEach
    void defaults() {
        RtzVfxClientSettings.reset();
    }

    private List<String> shown(String line) {
        Log.clear();
        host.run(line);
        List<String> lines = Log.lines();
        // Drops the first logged line, so index 0 is the first line after it; an empty log would
        // make remove(0) throw IndexOutOfBoundsException.
        lines.remove(0);
        return lines;
    }

    private Properties file() throws IOException {
        Properties properties = new Properties();
        // Throws FileNotFoundException if no command has written the file yet.
        try (InputStream in = new FileInputStream(new File(gameDir, "config/geraddon-rtz-vfx.properties"))) {
            properties.load(in);
        }
        return properties;
    }

    @Test
    void gerrtzvfxShowsSetsKeepsAndResetsTheModes() throws IOException {
        // Starting with reset puts both modes at their defaults, normal and time_erase, whatever
        // state came before.
        assertEquals("chat RTZ VFX settings reset. normal=normal, timeerase=time_erase", shown("chat /gerrtzvfx reset").get(0));
        List<String> status = shown("chat /gerrtzvfx");
        assertEquals("chat normal=normal, timeerase=time_erase", status.get(0));
        assertEquals(USAGE, status.get(1));

        assertEquals("chat Normal RTZ VFX set to off. normal=off, timeerase=time_erase", shown("chat /gerrtzvfx normal off").get(0));
        assertEquals(RtzVfxMode.OFF, RtzVfxClientSettings.getMode(false));
        assertEquals("off", file().getProperty("normal"));
        // Each pair sets the time-erase mode. The subcommand can be spelt timeerase, time_erase or
        // time_erasing, and the mode id is case-insensitive. For example, time_erase NORMAL is
        // stored as timeErase=normal in lower case.
        String[][] spellings = {{"timeerase", "off"}, {"time_erase", "NORMAL"}, {"time_erasing", "time_erase"}};
        for (String[] s : spellings) {
            shown("chat /gerrtzvfx " + s[0] + " " + s[1]);
            assertEquals(RtzVfxMode.fromString(s[1]), RtzVfxClientSettings.getMode(true), s[0]);
            assertEquals(s[1].toLowerCase(), file().getProperty("timeErase"));
        }
        assertEquals("off", file().getProperty("normal"));

        // In order: an unknown subcommand, a missing mode, an unknown mode, and an extra argument.
        for (String bad : new String[] {"chat /gerrtzvfx bogus off", "chat /gerrtzvfx normal", "chat /gerrtzvfx normal blah",
                "chat /gerrtzvfx normal off extra"}) {
            List<String> shown = shown(bad);
            assertEquals(1, shown.size(), bad);
            assertEquals(USAGE, shown.get(0), bad);
        }
        // None of the rejected lines changed the normal mode that was set to off earlier.
        assertEquals(RtzVfxMode.OFF, RtzVfxClientSettings.getNormalMode());
        // The command name must match whole, so a longer word is not taken as /gerrtzvfx.
        assertEquals("unknown command", shown("chat /gerrtzvfxabc").get(0));

        assertEquals("chat RTZ VFX settings reset. normal=normal, timeerase=time_erase", shown("chat /gerrtzvfx reset").get(0));
        assertEquals("normal", file().getProperty("normal"));
        assertEquals("time_erase", file().getProperty("timeErase"));
    }

    @Test
    void tabCompletionOffersTheSubcommandsAndModeIds() {
        // Suggestions come in sorted order; after a mode subcommand the mode ids are offered, and
        // the t prefix filters them down to time_erase.
        assertEquals("suggestions: normal reset timeerase", shown("complete /gerrtzvfx ").get(0));
        assertEquals("suggestions: normal off time_erase", shown("complete /gerrtzvfx timeerase ").get(0));
        assertEquals("suggestions: time_erase", shown("complete /gerrtzvfx normal t").get(0));
    }

    @Test
    void theChosenModesSurviveARestart() throws Exception {
        // Both runs use the same gameDir, so the second run reads the file the first wrote; quit
        // ends each run.
        start("chat /gerrtzvfx normal off\nchat /gerrtzvfx timeerase normal\nquit\n");
        String second = start("chat /gerrtzvfx\nquit\n");
        assertTrue(second.contains("chat normal=off, timeerase=normal"), second);
    }

    /** The start in a new JVM on this game dir, fed the lines; returns what it prints. */
    private String start(String input) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        // Of this JVM's options, only the -javaagent ones are passed to the child.
        for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (arg.startsWith("-javaagent:")) {
                command.add(arg);
            }
        }
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("net.minecraft.client.main.Main");
        command.add("--gameDir");
        command.add(gameDir.getPath());
        // stderr is merged into stdout so one stream holds everything printed, and the working
        // directory is the game dir.
        Process process = new ProcessBuilder(command).directory(gameDir).redirectErrorStream(true).start();
        // Closing stdin after writing gives the child end-of-input after the last line.
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream printed = process.getInputStream()) {
            // The loop ends when read returns -1 at end of stream.
            for (int n; (n = printed.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // All output is read before waiting, so the child cannot block on a full pipe; it must
        // exit with code 0.
        assertEquals(0, process.waitFor());
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
