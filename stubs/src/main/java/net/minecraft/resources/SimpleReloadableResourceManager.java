// Stand-in for Minecraft's resource manager: reads assets/<namespace>/<path> from the classpath (the mods' jars and stubs).
package net.minecraft.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import net.minecraft.util.ResourceLocation;

public class SimpleReloadableResourceManager implements IResourceManager {
    @Override
    public IResource func_199002_a(ResourceLocation location) throws IOException {
        URL url = getClass().getClassLoader().getResource("assets/" + location.func_110624_b() + "/" + location.func_110623_a());
        if (url == null) {
            throw new FileNotFoundException(location.toString());
        }
        InputStream stream = url.openStream();
        return () -> stream;
    }
}
