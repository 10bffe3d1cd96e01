// Stand-in for Forge's mod loader: finds the mods by reading the classes of every classpath root with a META-INF/mods.toml
// through ASM (no class is loaded, no mixin touched), builds each mod with its own event bus, registers its event
// subscribers, fills the registries and runs the setup events.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;
import net.minecraftforge.registries.RegistryManager;
import stubs.host.Log;

public class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String SELF = ModLoader.class.getName().replace('.', '/');
    private static boolean loaded;

    /** Loads every mod once; later calls do nothing. */
    public static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            load();
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("mod loading failed", e);
        }
    }

    private static void load() throws IOException, URISyntaxException, ReflectiveOperationException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        List<Root> roots = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            roots.add(scan(url));
        }
        roots.sort(Comparator.comparing(r -> !r.host)); // the host's own mod (the stand mod) before the mods built on it

        Map<String, IEventBus> buses = new LinkedHashMap<>();
        for (Root root : roots) {
            for (Map.Entry<String, String> mod : root.mods.entrySet()) {
                if (buses.containsKey(mod.getKey())) {
                    continue; // the same mod reached twice (e.g. the agent jar is also on the classpath)
                }
                IEventBus bus = new EventBus();
                buses.put(mod.getKey(), bus);
                FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
                Class.forName(mod.getValue(), true, loader).getDeclaredConstructor().newInstance();
                FMLJavaModLoadingContext.set(null);
                String defaultId = root.mods.keySet().iterator().next();
                for (String[] sub : root.subscribers) {
                    if (mod.getKey().equals(sub[1].isEmpty() ? defaultId : sub[1])) {
                        (sub[2].equals("MOD") ? bus : MinecraftForge.EVENT_BUS).register(Class.forName(sub[0], false, loader));
                    }
                }
                Log.line("mod " + mod.getKey() + " loaded");
            }
        }

        addVanilla("net.minecraft.block.Blocks", ForgeRegistries.BLOCKS);
        addVanilla("net.minecraft.item.Items", ForgeRegistries.ITEMS);
        addVanilla("net.minecraft.entity.EntityType", ForgeRegistries.ENTITIES);
        addVanilla("net.minecraft.potion.Effects", ForgeRegistries.POTIONS);
        // RegistryEvent.Register is posted here only for these five registries and the custom
        // ones, unlike Forge, which posts it for every registry it has, fluids, tile entity types
        // and containers among them.
        List<IForgeRegistry<?>> order = new ArrayList<>(Arrays.asList(ForgeRegistries.BLOCKS, ForgeRegistries.SOUND_EVENTS,
                ForgeRegistries.ENTITIES, ForgeRegistries.ITEMS, ForgeRegistries.POTIONS));
        order.addAll(RegistryManager.ACTIVE.getCustomRegistries());
        for (IForgeRegistry<?> registry : order) {
            buses.values().forEach(bus -> bus.post(new RegistryEvent.Register<>(registry)));
        }
        buses.values().forEach(bus -> bus.post(new FMLCommonSetupEvent()));
        // Only common and client setup are posted here, unlike Forge's loader, which also posts
        // later lifecycle events such as InterModEnqueueEvent, InterModProcessEvent and
        // FMLLoadCompleteEvent.
        buses.values().forEach(bus -> bus.post(new FMLClientSetupEvent()));
    }

    @SuppressWarnings("unchecked")
    private static void addVanilla(String holder, IForgeRegistry<?> registry) throws ReflectiveOperationException {
        for (Field f : Class.forName(holder).getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof IForgeRegistryEntry) {
                ((ForgeRegistry<Object>) registry).add(f.get(null));
            }
        }
    }

    private static Root scan(URL modsToml) throws IOException, URISyntaxException {
        Root root = new Root();
        if (modsToml.getProtocol().equals("jar")) {
            try (JarFile jar = new JarFile(new File(((JarURLConnection) modsToml.openConnection()).getJarFileURL().toURI()))) {
                for (JarEntry e : Collections.list(jar.entries())) {
                    if (e.getName().endsWith(".class")) {
                        try (InputStream in = jar.getInputStream(e)) {
                            read(in, root);
                        }
                    }
                }
            }
        } else {
            Path dir = Paths.get(modsToml.toURI()).getParent().getParent();
            List<Path> classes;
            try (Stream<Path> walk = Files.walk(dir)) {
                classes = walk.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList());
            }
            for (Path p : classes) {
                try (InputStream in = Files.newInputStream(p)) {
                    read(in, root);
                }
            }
        }
        return root;
    }

    private static void read(InputStream in, Root root) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(in).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        root.host |= node.name.equals(SELF);
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.visibleAnnotations != null) {
            annotations.addAll(node.visibleAnnotations);
        }
        if (node.invisibleAnnotations != null) {
            annotations.addAll(node.invisibleAnnotations);
        }
        if (("/" + node.name).contains("/mixin/") || annotations.stream().anyMatch(a -> a.desc.equals(MIXIN))) {
            return;
        }
        String name = node.name.replace('/', '.');
        for (AnnotationNode a : annotations) {
            if (a.desc.equals(MOD)) {
                root.mods.put((String) value(a, "value", null), name);
            } else if (a.desc.equals(SUBSCRIBER)) {
                // The subscriber's value, its list of Dist sides, is never read, so every
                // subscriber is registered whatever sides it names, unlike Forge, which skips one
                // that does not list the running dist.
                root.subscribers.add(new String[] {name, (String) value(a, "modid", ""),
                        ((String[]) value(a, "bus", new String[] {null, "FORGE"}))[1]});
            }
        }
    }

    private static Object value(AnnotationNode a, String key, Object otherwise) {
        for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
            if (a.values.get(i).equals(key)) {
                return a.values.get(i + 1);
            }
        }
        return otherwise;
    }

    private static final class Root {
        final Map<String, String> mods = new LinkedHashMap<>();
        final List<String[]> subscribers = new ArrayList<>();
        boolean host;
    }
}
