// Stand-in for the part ModLauncher plays for Forge: a Java agent that boots Mixin and passes every class through it.
package stubs.launch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.ISyntheticClassInfo;
import org.spongepowered.asm.service.ISyntheticClassRegistry;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent implements ClassFileTransformer {
    private static final Logger LOGGER = LogManager.getLogger("MixinAgent");
    private static final String CONFIG = "geraddon.mixins.json";
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/objectweb/asm/",
            "org/spongepowered/", "org/apache/logging/", "stubs/launch/"};
    private final Instrumentation inst;
    private final IMixinTransformer transformer;

    private MixinAgent(Instrumentation inst, IMixinTransformer transformer) {
        this.inst = inst;
        this.transformer = transformer;
    }

    public static void premain(String args, Instrumentation inst) {
        try {
            MixinBootstrap.init();
            if (MixinAgent.class.getClassLoader().getResource(CONFIG) != null) {
                Mixins.addConfiguration(CONFIG);
            }
            // Mixin leaves the phase change to its launchers (the method is package-private).
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            // The phase jumps straight to DEFAULT at start-up and changes no further, where
            // ModLauncher's service moves through the phases as the launch goes on.
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            AgentMixinService service = (AgentMixinService) MixinService.getService();
            inst.addTransformer(new MixinAgent(inst, service.transformerFactory.createTransformer()));
        } catch (Throwable t) {
            LOGGER.error("Mixin could not start", t);
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null || redefined != null) {
            return null;
        }
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return null;
            }
        }
        String className = name.replace('/', '.');
        try {
            byte[] result = transformer.transformClassBytes(className, className, bytes);
            if (result == bytes) {
                return null;
            }
            addSyntheticClasses(result);
            return result;
        } catch (Throwable t) {
            LOGGER.error("Mixin failed on {}", className);
            t.printStackTrace();
            return null;
        }
    }

    // Classes Mixin makes up for a target (a mixin's anonymous classes, renamed) have no file; a launcher's class loader
    // serves them, here they go to a jar added to the class path before the target can use them.
    private void addSyntheticClasses(byte[] bytes) throws IOException {
        Map<String, byte[]> generated = new LinkedHashMap<>();
        findSyntheticClasses(bytes, generated);
        if (generated.isEmpty()) {
            return;
        }
        File file = File.createTempFile("mixin-synthetic", ".jar");
        file.deleteOnExit();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(file))) {
            for (Map.Entry<String, byte[]> entry : generated.entrySet()) {
                jar.putNextEntry(new JarEntry(entry.getKey() + ".class"));
                jar.write(entry.getValue());
            }
        }
        inst.appendToSystemClassLoaderSearch(new JarFile(file));
    }

    private void findSyntheticClasses(byte[] bytes, Map<String, byte[]> generated) {
        ISyntheticClassRegistry registry = transformer.getExtensions().getSyntheticClassRegistry();
        ClassReader reader = new ClassReader(bytes);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            int offset = reader.getItem(i);
            if (offset == 0 || reader.readByte(offset - 1) != 7) { // CONSTANT_Class entries only
                continue;
            }
            String name = reader.readUTF8(offset, buffer);
            ISyntheticClassInfo info = registry.findSyntheticClass(name);
            if (info != null && !info.isLoaded()) {
                byte[] synthetic = transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
                generated.put(name, synthetic);
                findSyntheticClasses(synthetic, generated);
            }
        }
    }
}
