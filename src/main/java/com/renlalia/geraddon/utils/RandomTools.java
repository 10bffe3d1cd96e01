/*
 * Thin wrappers over ThreadLocalRandom that return ints and floats. The ranged overloads accept
 * their bounds in either order and return the bound itself when both are equal.
 */
package com.renlalia.geraddon.utils;

import java.util.concurrent.ThreadLocalRandom;

public final class RandomTools {

    private RandomTools() {
    }

    public static int randomInt() {
        return ThreadLocalRandom.current().nextInt();
    }

    public static int randomInt(int minInclusive, int maxInclusive) {
        // Swapping the bounds lets randomInt(5, 2) behave like randomInt(2, 5).
        int min = Math.min(minInclusive, maxInclusive);
        int max = Math.max(minInclusive, maxInclusive);
        if (min == max) {
            return min;
        }
        // The bound is widened to long before adding 1, so max = Integer.MAX_VALUE does not
        // overflow. The result always fits back into an int.
        return (int) ThreadLocalRandom.current().nextLong(min, (long) max + 1L);
    }

    public static float randomFloat() {
        return ThreadLocalRandom.current().nextFloat();
    }

    public static float randomFloat(float minInclusive, float maxInclusive) {
        float min = Math.min(minInclusive, maxInclusive);
        float max = Math.max(minInclusive, maxInclusive);
        if (min == max) {
            return min;
        }
        // nextFloat lies in [0, 1), and the expression scales that onto the span starting at min.
        return min + (max - min) * ThreadLocalRandom.current().nextFloat();
    }
}
