// Stand-in for Minecraft's ShaderGroup: a post effect read from its json, a list of passes whose uniforms are kept and shown.
package net.minecraft.client.shader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;
import stubs.host.Log;

public class ShaderGroup {
    private final String name;
    private final List<Shader> passes = new ArrayList<>();

    /** Each entry of "passes": program "name", "intarget", "outtarget" and "uniforms" [{name, values}] over the program's own. */
    public ShaderGroup(IResourceManager resources, ResourceLocation location) throws IOException {
        this.name = location.toString();
        try {
            for (JsonElement element : ShaderInstance.readJson(resources, location).getAsJsonArray("passes")) {
                JsonObject pass = element.getAsJsonObject();
                Shader shader = new Shader(resources, pass.get("name").getAsString(), pass.get("intarget").getAsString(),
                        pass.get("outtarget").getAsString());
                passes.add(shader);
                if (pass.has("uniforms")) {
                    for (JsonElement uniform : pass.getAsJsonArray("uniforms")) {
                        shader.func_217624_b().override(uniform.getAsJsonObject());
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            close();
            throw e;
        }
    }

    public String getName() {
        return name;
    }

    /** process: applies the passes; the stand-in draws nothing and shows each pass with its uniform values. */
    public void func_148018_a(float partialTicks) {
        StringBuilder line = new StringBuilder("post ").append(name);
        for (Shader pass : passes) {
            line.append(" | ").append(pass);
        }
        Log.line(line.toString());
    }

    public void close() {
        passes.forEach(Shader::close);
    }
}
