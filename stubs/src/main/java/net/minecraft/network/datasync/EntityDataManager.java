// Stand-in for Minecraft's EntityDataManager: an entity's synched data, ids numbered per class.
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class EntityDataManager {
    private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();

    private final Map<Integer, Object> values = new HashMap<>();

    /** defineId: the next id after the last one of this class or of its nearest superclass with ids. */
    public static synchronized <T> DataParameter<T> func_187226_a(Class<? extends Entity> clazz, IDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Integer last = LAST_ID_BY_CLASS.get(c);
            if (last != null) {
                id = last + 1;
                break;
            }
        }
        LAST_ID_BY_CLASS.put(clazz, id);
        return new DataParameter<>(id, serializer);
    }

    /** define */
    public <T> void func_187214_a(DataParameter<T> key, T value) {
        if (values.containsKey(key.getId())) {
            throw new IllegalArgumentException("Duplicate id value for " + key.getId());
        }
        values.put(key.getId(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key) {
        return (T) entry(key);
    }

    /** set */
    public <T> void func_187227_b(DataParameter<T> key, T value) {
        entry(key);
        values.put(key.getId(), value);
    }

    private Object entry(DataParameter<?> key) {
        if (!values.containsKey(key.getId())) {
            throw new IllegalArgumentException("Unknown data id " + key.getId());
        }
        return values.get(key.getId());
    }
}
