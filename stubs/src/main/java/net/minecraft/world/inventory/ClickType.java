// Stand-in for Minecraft 1.21.1's ClickType: the kinds of menu slot clicks the host performs.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
