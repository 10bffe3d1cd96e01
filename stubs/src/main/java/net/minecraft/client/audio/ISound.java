// Stand-in for Minecraft's ISound: a sound the client plays.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public interface ISound {
    ResourceLocation getLocation();

    float getVolume();
}
