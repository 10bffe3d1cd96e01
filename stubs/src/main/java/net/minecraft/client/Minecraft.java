// Stand-in for Minecraft's client (Minecraft class): the client world and local player, the game renderer, options, resources,
// sounds, item renderer, buffers, entity renderers, connection, screens and the client-thread task queue. Made on the first
// getInstance(); its constructor opens a hidden GLFW window with a GL context on the calling thread, the render thread.
package net.minecraft.client;

import com.mojang.blaze3d.systems.RenderSystem;
import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderTypeBuffers;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.resources.IResourceManager;
import net.minecraft.resources.SimpleReloadableResourceManager;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import stubs.host.Log;

public class Minecraft {
    private static Minecraft instance;
    private static String glfwError = "no GLFW error given";

    public ClientWorld field_71441_e;
    public ClientWorld level;
    public ClientPlayerEntity field_71439_g;
    public ClientPlayerEntity player;
    public final GameRenderer field_71460_t;
    public Screen field_71462_r;
    public final GameSettings field_71474_y = new GameSettings();
    /** The game directory (the host sets it). */
    public File field_71412_D = new File(".");
    private final IResourceManager resourceManager = new SimpleReloadableResourceManager();
    private final SoundHandler soundManager = new SoundHandler();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final RenderTypeBuffers renderBuffers = new RenderTypeBuffers();
    private final EntityRendererManager entityRenderDispatcher = new EntityRendererManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private ClientPlayNetHandler connection;

    private Minecraft() {
        RenderSystem.initRenderThread(initGl());
        this.field_71460_t = new GameRenderer();
    }

    /** A hidden 854x480 window whose GL context is made current here; without a display it says so and goes on. */
    private static boolean initGl() {
        try {
            GLFW.glfwSetErrorCallback((code, description) -> glfwError = GLFWErrorCallback.getDescription(description));
            if (GLFW.glfwInit()) {
                GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
                long window = GLFW.glfwCreateWindow(854, 480, "Minecraft", 0L, 0L);
                if (window != 0L) {
                    GLFW.glfwMakeContextCurrent(window);
                    GL.createCapabilities();
                    Log.line("gl context " + GL11.glGetString(GL11.GL_VERSION));
                    return true;
                }
            }
        } catch (Throwable t) {
            glfwError = t.toString();
        }
        Log.line("gl unavailable: " + glfwError);
        return false;
    }

    public static synchronized Minecraft func_71410_x() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public static Minecraft getInstance() {
        return func_71410_x();
    }

    /** Enters a world (with a connection) or, with null, leaves it (its post effect ends, its queued work is dropped). */
    public void setLevel(ClientWorld world) {
        if (world == null) {
            field_71460_t.func_181022_b();
            tasks.clear();
        }
        field_71441_e = world;
        level = world;
        connection = world == null ? null : connection != null ? connection : new ClientPlayNetHandler();
    }

    public void setPlayer(ClientPlayerEntity localPlayer) {
        field_71439_g = localPlayer;
        player = localPlayer;
    }

    /** setScreen */
    public void func_147108_a(Screen screen) {
        field_71462_r = screen;
        Log.line("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    /** Queues work for the client thread; runTasks runs it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    public IResourceManager func_195551_G() {
        return resourceManager;
    }

    public SoundHandler func_147118_V() {
        return soundManager;
    }

    public ItemRenderer func_175599_af() {
        return itemRenderer;
    }

    public RenderTypeBuffers func_228019_au_() {
        return renderBuffers;
    }

    public EntityRendererManager func_175598_ae() {
        return entityRenderDispatcher;
    }

    /** getConnection: null outside a world. */
    public ClientPlayNetHandler func_147114_u() {
        return connection;
    }
}
