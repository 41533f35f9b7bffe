// Stand-in for Minecraft 1.21.1's RenderShape: how a block is drawn (by its model or not at all).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
