// Stand-in for Minecraft's IResource: one opened resource.
package net.minecraft.resources;

import java.io.InputStream;

public interface IResource {
    InputStream func_199027_b();
}
