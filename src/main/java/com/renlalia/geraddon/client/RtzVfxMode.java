package com.renlalia.geraddon.client;

/**
 * What a client plays for a Return to Zero, chosen per kind (normal or time erase) in
 * RtzVfxClientSettings.
 */
public enum RtzVfxMode {
    NORMAL("normal"),
    TIME_ERASE("time_erase"),
    OFF("off");

    private final String id;

    RtzVfxMode(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Null for null or an unknown id; case is ignored.
     */
    public static RtzVfxMode fromString(String id) {
        if (id == null) {
            return null;
        }
        for (RtzVfxMode mode : values()) {
            if (mode.id.equalsIgnoreCase(id)) {
                return mode;
            }
        }
        return null;
    }
}
