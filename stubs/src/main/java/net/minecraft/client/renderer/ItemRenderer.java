// Stand-in for Minecraft's ItemRenderer: an item is recorded as one flat quad in the render type "item <id>".
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.vector.Matrix4f;

public class ItemRenderer {
    private final Map<String, RenderType> types = new HashMap<>();

    public void func_229110_a_(ItemStack stack, ItemCameraTransforms.TransformType transform, int packedLight, int packedOverlay,
                               MatrixStack matrixStack, IRenderTypeBuffer buffers) {
        if (stack.func_190926_b()) {
            return;
        }
        // Minecraft renders the item's baked model; this writes one white quad and ignores
        // transform, light and overlay.
        RenderType type = types.computeIfAbsent("item " + stack.func_77973_b().getRegistryName(), name -> RenderType.func_228633_a_(name,
                DefaultVertexFormats.field_181709_i, 7, 256, true, false, RenderType.State.func_228694_a_().func_228728_a_(false)));
        IVertexBuilder builder = buffers.getBuffer(type);
        Matrix4f pose = matrixStack.func_227866_c_().func_227870_a_();
        builder.func_227888_a_(pose, -0.5F, -0.5F, 0.0F).func_225586_a_(255, 255, 255, 255).func_181675_d();
        builder.func_227888_a_(pose, 0.5F, -0.5F, 0.0F).func_225586_a_(255, 255, 255, 255).func_181675_d();
        builder.func_227888_a_(pose, 0.5F, 0.5F, 0.0F).func_225586_a_(255, 255, 255, 255).func_181675_d();
        builder.func_227888_a_(pose, -0.5F, 0.5F, 0.0F).func_225586_a_(255, 255, 255, 255).func_181675_d();
    }
}
