// Stand-in for Minecraft's GameSettings: the options the mod reads (the camera type).
package net.minecraft.client;

import net.minecraft.client.settings.PointOfView;

public class GameSettings {
    private final PointOfView cameraType = PointOfView.FIRST_PERSON;

    public PointOfView func_243230_g() {
        return cameraType;
    }
}
