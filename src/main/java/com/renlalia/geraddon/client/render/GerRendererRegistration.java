/*
 * Client-only mod-bus listener that binds GerRenderer to the GER stand's entity type during client
 * setup.
 */
package com.renlalia.geraddon.client.render;

import com.renlalia.geraddon.init.InitStands;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "geraddon", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class GerRendererRegistration {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // Queued with enqueueWork so the registry call runs on the main thread after parallel
        // setup, not on a loader worker thread.
        event.enqueueWork(() -> RenderingRegistry.registerEntityRenderingHandler(
                InitStands.STAND_GER_STAND.getEntityType(), GerRenderer::new));
    }
}
