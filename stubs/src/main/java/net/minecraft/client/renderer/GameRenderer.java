// Stand-in for Minecraft's GameRenderer: the camera, the projection, the post effect and the frame (one summary line each).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.shader.ShaderGroup;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;
import stubs.host.Log;

public class GameRenderer {
    private final ActiveRenderInfo mainCamera = new ActiveRenderInfo();
    private final WorldRenderer levelRenderer = new WorldRenderer();
    /** 70 degrees field of view on an 854 by 480 window. */
    final Matrix4f projection = Matrix4f.func_195876_a(70.0D, 854.0F / 480.0F, 0.05F, 1024.0F);
    private ShaderGroup postEffect;

    public ActiveRenderInfo func_215316_n() {
        return mainCamera;
    }

    public ShaderGroup func_147706_e() {
        return postEffect;
    }

    /** loadEffect: the post effect json at that location (through the resource manager); on failure there is none. */
    public void func_175069_a(ResourceLocation location) {
        func_181022_b();
        try {
            // Minecraft also passes the texture manager and main framebuffer and resizes the
            // effect to the window; here only the resource manager is passed.
            postEffect = new ShaderGroup(Minecraft.func_71410_x().func_195551_G(), location);
            Log.line("post load " + location);
        } catch (IOException | RuntimeException e) {
            Log.line("post failed " + location + ": " + e);
        }
    }

    /** shutdownEffect */
    public void func_181022_b() {
        if (postEffect != null) {
            Log.line("post stop " + postEffect.getName());
            postEffect.close();
            postEffect = null;
        }
    }

    /** One frame from the local player's eyes: the world, then the post effect, then the summary line. */
    public void renderFrame(float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            Log.line("frame: no world");
            return;
        }
        BufferBuilder.DRAWN.clear();
        mainCamera.setup(mc.field_71439_g, partialTicks);
        MatrixStack matrixStack = new MatrixStack();
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(mainCamera.xRot));
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(mainCamera.yRot + 180.0F));
        levelRenderer.renderLevel(matrixStack, partialTicks);
        if (postEffect != null) {
            postEffect.func_148018_a(partialTicks);
        }

        WorldRenderer w = levelRenderer;
        int vertices = 0;
        Map<String, Integer> byType = new LinkedHashMap<>();
        for (BufferBuilder.Drawn drawn : BufferBuilder.DRAWN) {
            vertices += drawn.vertexCount();
            byType.merge(drawn.type, drawn.vertexCount(), Integer::sum);
        }
        // Minecraft draws the frame to the window; this stub only writes a summary of what the
        // world pass recorded.
        Log.line(String.format(Locale.ROOT, "frame: sky %s clouds %s layers %d/5 fog %.2f %.2f %.2f%s entities %d%s vertices %d by render type %s post %s",
                w.sky, w.clouds ? "drawn" : "skipped", w.layers, w.fog[0], w.fog[1], w.fog[2],
                w.fogDensitySet ? String.format(Locale.ROOT, " density %.4f", w.fog[3]) : "", w.entities,
                w.withoutRenderer.isEmpty() ? "" : " (no renderer: " + String.join(", ", w.withoutRenderer) + ")",
                vertices, byType, postEffect == null ? "none" : postEffect.getName()));
    }
}
