// Stand-in for Minecraft's ShaderInstance: a post program from shaders/program/<name>.json, compiled and linked with GL20 when
// a GL context exists, with the uniforms it declares (an undeclared name gets a dummy that keeps nothing shown).
package net.minecraft.client.shader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.mojang.blaze3d.systems.RenderSystem;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;
import org.lwjgl.opengl.GL20;

public class ShaderInstance {
    private final String name;
    private final Map<String, ShaderUniform> uniforms = new LinkedHashMap<>();
    /**
     * Every undeclared name gets this one dummy, which keeps whatever is set on it but is never
     * shown; Minecraft's dummy uniform discards each set.
     */
    private final ShaderUniform dummy = new ShaderUniform("dummy", new float[4]);
    private int program;

    ShaderInstance(IResourceManager resources, String name) throws IOException {
        this.name = name;
        ResourceLocation location = new ResourceLocation(name);
        JsonObject json = readJson(resources, new ResourceLocation(location.func_110624_b(), "shaders/program/" + location.func_110623_a() + ".json"));
        if (json.has("uniforms")) {
            for (JsonElement element : json.getAsJsonArray("uniforms")) {
                JsonObject uniform = element.getAsJsonObject();
                String uniformName = uniform.get("name").getAsString();
                uniforms.put(uniformName, new ShaderUniform(uniformName, floats(uniform)));
            }
        }
        // Without a GL context nothing is compiled and program stays 0, so close does nothing;
        // Minecraft always compiles and links here.
        if (RenderSystem.isGlReady()) {
            int vertex = compile(resources, GL20.GL_VERTEX_SHADER, json.get("vertex").getAsString(), ".vsh");
            int fragment = compile(resources, GL20.GL_FRAGMENT_SHADER, json.get("fragment").getAsString(), ".fsh");
            program = GL20.glCreateProgram();
            GL20.glAttachShader(program, vertex);
            GL20.glAttachShader(program, fragment);
            GL20.glLinkProgram(program);
            GL20.glDeleteShader(vertex);
            GL20.glDeleteShader(fragment);
            if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == 0) {
                String log = GL20.glGetProgramInfoLog(program, 4096);
                close();
                throw new IOException("program " + name + " does not link: " + log.trim());
            }
        }
    }

    /** safeGetUniform */
    public ShaderUniform func_216538_b(String uniformName) {
        return uniforms.getOrDefault(uniformName, dummy);
    }

    /** A pass's {name, values} over a uniform the program declares. */
    void override(JsonObject uniform) {
        String uniformName = uniform.get("name").getAsString();
        if (!uniforms.containsKey(uniformName)) {
            // Minecraft throws its own JSONException for an unknown uniform, from its ShaderGroup,
            // not a JsonSyntaxException.
            throw new JsonSyntaxException("uniform " + uniformName + " does not exist in program " + name);
        }
        uniforms.get(uniformName).values = floats(uniform);
    }

    void close() {
        if (program > 0) {
            GL20.glDeleteProgram(program);
            program = 0;
        }
    }

    /** The program and its uniform values (matrices left out). */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name);
        uniforms.values().stream().filter(uniform -> uniform.values.length <= 4).forEach(uniform -> text.append(' ').append(uniform));
        return text.toString();
    }

    private static float[] floats(JsonObject uniform) {
        float[] values = new float[uniform.getAsJsonArray("values").size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = uniform.getAsJsonArray("values").get(i).getAsFloat();
        }
        return values;
    }

    private static int compile(IResourceManager resources, int type, String stageName, String extension) throws IOException {
        ResourceLocation stage = new ResourceLocation(stageName);
        ResourceLocation file = new ResourceLocation(stage.func_110624_b(), "shaders/program/" + stage.func_110623_a() + extension);
        String source;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(resources.func_199002_a(file).func_199027_b(), StandardCharsets.UTF_8))) {
            source = reader.lines().collect(Collectors.joining("\n"));
        }
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
            String log = GL20.glGetShaderInfoLog(shader, 4096);
            GL20.glDeleteShader(shader);
            throw new IOException(file + " does not compile: " + log.trim());
        }
        return shader;
    }

    static JsonObject readJson(IResourceManager resources, ResourceLocation location) throws IOException {
        try (Reader reader = new InputStreamReader(resources.func_199002_a(location).func_199027_b(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
