// Stand-in for Forge's RenderWorldLastEvent: posted after the world of a frame is drawn, for extra drawing.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraftforge.eventbus.api.Event;

public class RenderWorldLastEvent extends Event {
    private final WorldRenderer context;
    private final MatrixStack matrixStack;
    private final float partialTicks;
    private final Matrix4f projectionMatrix;

    /**
     * finishTimeNano is dropped here, unlike Forge, whose event keeps it and gives it back through
     * getFinishTimeNano.
     */
    public RenderWorldLastEvent(WorldRenderer context, MatrixStack matrixStack, float partialTicks, Matrix4f projectionMatrix,
            long finishTimeNano) {
        this.context = context;
        this.matrixStack = matrixStack;
        this.partialTicks = partialTicks;
        this.projectionMatrix = projectionMatrix;
    }

    public WorldRenderer getContext() {
        return context;
    }

    public MatrixStack getMatrixStack() {
        return matrixStack;
    }

    public float getPartialTicks() {
        return partialTicks;
    }

    public Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }
}
