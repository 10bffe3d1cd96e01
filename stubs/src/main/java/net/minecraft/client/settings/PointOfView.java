// Stand-in for Minecraft's PointOfView: the camera type (the stand-in client stays in first person).
package net.minecraft.client.settings;

public enum PointOfView {
    FIRST_PERSON
}
