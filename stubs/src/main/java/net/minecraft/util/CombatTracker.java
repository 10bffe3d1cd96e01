// Stand-in for Minecraft's CombatTracker: the hits a living entity took while in combat.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;

public class CombatTracker {
    private static final int COMBAT_TIMEOUT_TICKS = 100;

    private final LivingEntity mob;
    private final List<DamageSource> entries = new ArrayList<>();
    private int lastDamageTime;

    public CombatTracker(LivingEntity mob) {
        this.mob = mob;
    }

    public void recordDamage(DamageSource source) {
        entries.add(source);
        lastDamageTime = mob.field_70173_aa;
    }

    /** getKiller: the living entity behind the latest hit that had one, or null. */
    public LivingEntity func_94550_c() {
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).getEntity() instanceof LivingEntity) {
                return (LivingEntity) entries.get(i).getEntity();
            }
        }
        return null;
    }

    /** recheckStatus: the combat ends once the mob is dead or has not been hit for a while. */
    public void func_94549_h() {
        if (!mob.func_70089_S() || mob.field_70173_aa - lastDamageTime > COMBAT_TIMEOUT_TICKS) {
            entries.clear();
        }
    }
}
