// Stand-in for Forge's RenderingRegistry: renderer factories per entity type, used by the client's EntityRendererManager.
package net.minecraftforge.fml.client.registry;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;

public final class RenderingRegistry {
    private static final Map<EntityType<?>, IRenderFactory<?>> FACTORIES = new HashMap<>();

    private RenderingRegistry() {
    }

    public static synchronized <T extends Entity> void registerEntityRenderingHandler(EntityType<T> type, IRenderFactory<? super T> factory) {
        FACTORIES.put(type, factory);
    }

    /** A new renderer for that type, or null when none is registered. */
    public static synchronized EntityRenderer<?> createRenderer(EntityType<?> type, EntityRendererManager manager) {
        IRenderFactory<?> factory = FACTORIES.get(type);
        return factory == null ? null : factory.createRenderFor(manager);
    }
}
