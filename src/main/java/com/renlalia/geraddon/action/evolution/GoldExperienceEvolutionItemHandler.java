/*
 * Lets a stand entity hold a beetle arrow for a given number of ticks; Evolution passes 300, then
 * 0 at the swap.
 */
package com.renlalia.geraddon.action.evolution;

public interface GoldExperienceEvolutionItemHandler {
    void holdBeetleArrow(int durationTicks);

    boolean hasBeetleArrow();
}
