// Stand-in for the aura mod's API: a renderer, so it only records each aura it is asked to draw.
package com.renlalia.standaurafx.api;

import net.minecraft.entity.Entity;
import stubs.host.Log;

public final class StandAuraFxApi {
    private StandAuraFxApi() {
    }

    public static void renderAura(Entity entity) {
        Log.line("aura " + entity.func_145782_y());
    }

    public static void renderAura(Entity entity, int color) {
        Log.line(String.format("aura %d color #%06x", entity.func_145782_y(), color & 0xFFFFFF));
    }
}
