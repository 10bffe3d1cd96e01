// Stand-in for the stand mod's Action: a registry entry (jojo's action registry) that a power uses.
package com.github.standobyte.jojo.action;

import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class Action<P> extends ForgeRegistryEntry<Action<?>> {

    /** A refusal whose message is the lang entry "jojo.message.action_condition.<name>". */
    protected ActionConditionResult conditionMessage(String name) {
        return ActionConditionResult.createNegative(new TranslationTextComponent("jojo.message.action_condition." + name));
    }
}
