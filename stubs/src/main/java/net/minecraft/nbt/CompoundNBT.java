// Stand-in for Minecraft's CompoundNBT: a keyed tag map (persistent data) with the typed accessors the callers use.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Unlike the game, getBoolean is true only for a key put as true, not for a nonzero number.
 */
public class CompoundNBT {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public void putLong(String key, long value) {
        tags.put(key, value);
    }

    public long getLong(String key) {
        Object v = tags.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public void putBoolean(String key, boolean value) {
        tags.put(key, value);
    }

    public boolean func_74767_n(String key) {
        return Boolean.TRUE.equals(tags.get(key));
    }

    public void func_186854_a(String key, UUID value) {
        tags.put(key, value);
    }

    public boolean func_186855_b(String key) {
        return tags.get(key) instanceof UUID;
    }

    public UUID func_186857_a(String key) {
        return (UUID) tags.get(key);
    }
}
