// Stand-in for Minecraft's ItemCameraTransforms: the transform kinds an item is drawn with.
package net.minecraft.client.renderer.model;

public class ItemCameraTransforms {
    public enum TransformType { NONE }
}
