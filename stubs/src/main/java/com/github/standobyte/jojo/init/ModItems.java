// Stand-in for the stand mod's ModItems: its items (the beetle arrow).
package com.github.standobyte.jojo.init;

import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "jojo");

    public static final RegistryObject<Item> STAND_ARROW_BEETLE = ITEMS.register("stand_arrow_beetle", Item::new);
}
