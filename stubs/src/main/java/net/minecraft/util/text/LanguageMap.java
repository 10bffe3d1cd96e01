// Stand-in for Minecraft's LanguageMap: en_us texts from every assets/*/lang/en_us.json on the classpath (read with Gson).
package net.minecraft.util.text;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class LanguageMap {
    private static LanguageMap instance;
    private final Map<String, String> texts = new HashMap<>();

    private LanguageMap() {
    }

    public static synchronized LanguageMap getInstance() {
        if (instance == null) {
            instance = new LanguageMap();
            // This stub always reads en_us, from every namespace on the classpath. Minecraft's
            // default map holds only the minecraft namespace's en_us texts, and the client
            // replaces it with the chosen language.
            instance.load();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        String text = texts.get(key);
        return text == null ? key : text;
    }

    private void load() {
        try {
            Enumeration<URL> roots = LanguageMap.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File[] namespaces = new File(root.toURI()).listFiles();
                    for (File ns : namespaces == null ? new File[0] : namespaces) {
                        File lang = new File(ns, "lang/en_us.json");
                        if (lang.isFile()) {
                            read(new FileInputStream(lang));
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry entry = entries.nextElement();
                            if (entry.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                read(jar.getInputStream(entry));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            // Minecraft logs a lang file it cannot read and goes on without it. This stub stops
            // instead.
            throw new IllegalStateException("cannot read the lang files", e);
        }
    }

    private void read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(reader).getAsJsonObject().entrySet()) {
                // Texts are stored exactly as written. Minecraft first rewrites each %d or %f
                // specifier (with any index or width) to %s.
                texts.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }
}
