/*
 * Mod entry point: the constructor hooks the entity, sound, action and stand deferred registers
 * onto the mod event bus, then registers every packet on the network channel.
 */
package com.renlalia.geraddon;

import com.renlalia.geraddon.init.InitEntities;
import com.renlalia.geraddon.init.InitSounds;
import com.renlalia.geraddon.init.InitStands;
import com.renlalia.geraddon.network.NetworkHandler;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("geraddon")
public class AddonMain {
    public static final Logger LOGGER = LogManager.getLogger();

    public AddonMain() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        InitEntities.ENTITIES.register(modEventBus);
        InitSounds.SOUNDS.register(modEventBus);
        InitStands.ACTIONS.register(modEventBus);
        InitStands.STANDS.register(modEventBus);
        // Runs once per construction of the mod, fixing each packet's id on the channel.
        NetworkHandler.register();
    }
}
