// Stand-in for Minecraft's ItemOverrides: only the empty set of model overrides is used.
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
    public static final ItemOverrides EMPTY = new ItemOverrides();
}
