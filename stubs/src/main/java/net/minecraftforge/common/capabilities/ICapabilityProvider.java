// Stand-in for Forge's ICapabilityProvider: gives the object attached under a capability, if any.
package net.minecraftforge.common.capabilities;

public interface ICapabilityProvider {
    <T> LazyOptional<T> getCapability(Capability<T> cap);
}
