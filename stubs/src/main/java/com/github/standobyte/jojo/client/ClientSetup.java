// Stand-in for the stand mod's client setup: registers its stands' renderers.
package com.github.standobyte.jojo.client;

import com.github.standobyte.jojo.client.render.entity.renderer.stand.GoldExperienceRenderer;
import com.github.standobyte.jojo.init.power.stand.ModStandsInit;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "jojo", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Registers only Gold Experience's renderer; the mod registers one for each of its
        // entities.
        event.enqueueWork(() -> RenderingRegistry.registerEntityRenderingHandler(
                ModStandsInit.STAND_GOLD_EXPERIENCE.getEntityType(), GoldExperienceRenderer::new));
    }
}
