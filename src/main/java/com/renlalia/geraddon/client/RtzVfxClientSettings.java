/*
 * Keeps two client-side RTZ VFX mode preferences in static fields: one for the time-erasing case
 * and one for the normal case. They are backed by a properties file under the game's config
 * folder. Every getter and setter first calls loadIfNeeded, which reads the file once per run and
 * replaces a default only when the stored value parses. Each set or reset writes both values back
 * through save. The loaded flag is the shared state that orders these calls: once it is true the
 * file is never reread, so the in-memory values win from then on.
 */
package com.renlalia.geraddon.client;

import com.renlalia.geraddon.AddonMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import net.minecraft.client.Minecraft;

public final class RtzVfxClientSettings {
    private static final String FILE_NAME = "geraddon-rtz-vfx.properties";
    private static final String NORMAL_KEY = "normal";
    private static final String TIME_ERASE_KEY = "timeErase";

    /**
     * These defaults are used until a stored value parses, and they stay in force when the file is
     * missing or unreadable.
     */
    private static RtzVfxMode normalMode = RtzVfxMode.NORMAL;
    private static RtzVfxMode timeEraseMode = RtzVfxMode.TIME_ERASE;
    private static boolean loaded = false;

    private RtzVfxClientSettings() {
    }

    public static RtzVfxMode getMode(boolean wasTimeErasing) {
        loadIfNeeded();
        return wasTimeErasing ? timeEraseMode : normalMode;
    }

    public static RtzVfxMode getNormalMode() {
        loadIfNeeded();
        return normalMode;
    }

    public static RtzVfxMode getTimeEraseMode() {
        loadIfNeeded();
        return timeEraseMode;
    }

    public static void setNormalMode(RtzVfxMode mode) {
        if (mode == null) return;
        // Loading before assigning matters because save writes both keys: without it, the first
        // set in a run would overwrite the other stored mode with its default.
        loadIfNeeded();
        normalMode = mode;
        save();
    }

    public static void setTimeEraseMode(RtzVfxMode mode) {
        if (mode == null) return;
        loadIfNeeded();
        timeEraseMode = mode;
        save();
    }

    public static void reset() {
        normalMode = RtzVfxMode.NORMAL;
        timeEraseMode = RtzVfxMode.TIME_ERASE;
        // Marking the settings as loaded stops a later getter from reading the file and bringing
        // old values back, which would happen if save returned before writing.
        loaded = true;
        save();
    }

    private static void loadIfNeeded() {
        if (loaded) return;
        // The flag is set before any reading, so a missing or failing file is not retried on each
        // later call.
        loaded = true;
        File file = settingsFile();
        if (!file.isFile()) return;

        Properties properties = new Properties();
        try (FileInputStream input = new FileInputStream(file)) {
            properties.load(input);
            RtzVfxMode loadedNormal = RtzVfxMode.fromString(properties.getProperty(NORMAL_KEY));
            RtzVfxMode loadedTimeErase = RtzVfxMode.fromString(properties.getProperty(TIME_ERASE_KEY));
            // A key that is absent, or whose value fromString turns into null, leaves that mode at
            // its current value.
            if (loadedNormal != null) normalMode = loadedNormal;
            if (loadedTimeErase != null) timeEraseMode = loadedTimeErase;
        } catch (IOException e) {
            AddonMain.LOGGER.warn("Failed to load RTZ VFX client settings", e);
        }
    }

    private static void save() {
        File file = settingsFile();
        File parent = file.getParentFile();
        // If the config directory neither exists nor can be created, saving is skipped silently
        // and the values live only in memory for this run.
        if ((parent != null) && !parent.isDirectory() && !parent.mkdirs()) return;

        Properties properties = new Properties();
        properties.setProperty(NORMAL_KEY, normalMode.getId());
        properties.setProperty(TIME_ERASE_KEY, timeEraseMode.getId());
        try (FileOutputStream output = new FileOutputStream(file)) {
            properties.store(output, "GER addon client-side RTZ VFX preferences");
        } catch (IOException e) {
            AddonMain.LOGGER.warn("Failed to save RTZ VFX client settings", e);
        }
    }

    private static File settingsFile() {
        return new File(new File(Minecraft.func_71410_x().field_71412_D, "config"), FILE_NAME);
    }
}
