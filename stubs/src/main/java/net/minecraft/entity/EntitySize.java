// Stand-in for Minecraft's EntitySize: an entity's width and height.
package net.minecraft.entity;

public class EntitySize {
    public final float width;
    public final float height;

    public EntitySize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
