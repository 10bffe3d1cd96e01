// Stand-in for Minecraft's client main class: the start, a single-player host fed typed lines on standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import stubs.host.Host;

/**
 * Minecraft's main opens a game window; this one only reads --gameDir and runs stdin lines.
 */
public class Main {
    public static void main(String[] args) throws IOException {
        File gameDir = new File("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if ("--gameDir".equals(args[i])) {
                gameDir = new File(args[i + 1]);
            }
        }
        Host host = Host.start(gameDir);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!host.run(line)) {
                System.exit(0);
            }
        }
        host.quit();
        System.exit(0);
    }
}
