// Stand-in for Minecraft 1.21.1's FeatureFlagSet: the enabled feature flags (only the default set exists).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {
    }
}
