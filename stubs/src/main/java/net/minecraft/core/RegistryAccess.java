// Stand-in for Minecraft 1.21.1's RegistryAccess: what Level.registryAccess() returns (all registries).
package net.minecraft.core;


public class RegistryAccess implements HolderLookup.Provider {
    /** The one set of registries of this process. */
    public static final RegistryAccess INSTANCE = new RegistryAccess();
}
