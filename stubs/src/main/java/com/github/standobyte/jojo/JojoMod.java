// Stand-in for the stand mod's main class: puts its registers on its mod event bus.
package com.github.standobyte.jojo;

import com.github.standobyte.jojo.init.ModEntityTypes;
import com.github.standobyte.jojo.init.ModItems;
import com.github.standobyte.jojo.init.ModSounds;
import com.github.standobyte.jojo.init.ModStatusEffects;
import com.github.standobyte.jojo.init.power.stand.ModStandsInit;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("jojo")
public class JojoMod {

    public JojoMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModSounds.SOUNDS.register(modEventBus);
        ModEntityTypes.ENTITIES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModStatusEffects.EFFECTS.register(modEventBus);
        ModStandsInit.ACTIONS.register(modEventBus);
        ModStandsInit.STANDS.register(modEventBus);
    }
}
