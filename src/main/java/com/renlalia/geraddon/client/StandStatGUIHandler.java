/*
 * Registers on the client-side mod event bus and, during client setup, replaces the stat values
 * the stand stats renderer shows for the stand geraddon:ger_stand. The override is handed to
 * enqueueWork, so it runs as deferred setup work rather than inside the event handler call itself.
 */
package com.renlalia.geraddon.client;

import com.github.standobyte.jojo.client.ui.standstats.StandStatsRenderer;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(
        bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT,
        modid = "geraddon"
)
public class StandStatGUIHandler {
    private static final ResourceLocation STAND_ID = new ResourceLocation(
            "geraddon",
            "ger_stand"
    );

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(
                () -> StandStatsRenderer.overrideCosmeticStats(
                        STAND_ID,
                        new StandStatsRenderer.ICosmeticStandStats() {
                            @Override
                            public double statConvertedValue(
                                    StandStatsRenderer.StandStat statType,
                                    IStandPower stand,
                                    StandStats baseStats,
                                    float originalValue
                            ) {
                                // Every stat of this stand converts to 0, whatever the stat type,
                                // power, base stats or original value, so each displayed cosmetic
                                // stat is zero.
                                return 0D;
                            }
                        }
                )
        );
    }
}
