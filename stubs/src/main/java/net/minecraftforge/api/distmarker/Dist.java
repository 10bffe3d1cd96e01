// Stand-in for Forge's Dist: the physical side; the host is a client.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
