// Stand-in for Minecraft 1.21.1's FeatureFlags: the default flag set menus are registered with.
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlagSet DEFAULT_FLAGS = new FeatureFlagSet();

    private FeatureFlags() {
    }
}
