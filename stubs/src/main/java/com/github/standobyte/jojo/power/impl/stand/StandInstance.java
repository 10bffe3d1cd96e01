// Stand-in for the stand mod's StandInstance: the stand a power holds.
package com.github.standobyte.jojo.power.impl.stand;

import com.github.standobyte.jojo.power.impl.stand.type.StandType;

public class StandInstance {
    private final StandType<?> type;

    public StandInstance(StandType<?> type) {
        this.type = type;
    }

    public StandType<?> getType() {
        return type;
    }

    public enum StandPart {
        MAIN_BODY, ARMS, LEGS
    }
}
