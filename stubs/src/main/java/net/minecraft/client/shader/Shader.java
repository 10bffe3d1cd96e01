// Stand-in for Minecraft's Shader: one post pass, a program from one target to another.
package net.minecraft.client.shader;

import java.io.IOException;
import net.minecraft.resources.IResourceManager;

public class Shader {
    private final ShaderInstance effect;
    private final String inTarget;
    private final String outTarget;

    /**
     * Targets are given as names, where Minecraft takes framebuffers, and serve only toString.
     */
    public Shader(IResourceManager resources, String programName, String inTarget, String outTarget) throws IOException {
        this.effect = new ShaderInstance(resources, programName);
        this.inTarget = inTarget;
        this.outTarget = outTarget;
    }

    /** getEffect */
    public ShaderInstance func_217624_b() {
        return effect;
    }

    public void close() {
        effect.close();
    }

    @Override
    public String toString() {
        return effect + " " + inTarget + "->" + outTarget;
    }
}
