// Stand-in for Minecraft 1.21.1's MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor COLOR_RED = new MapColor(0x993333);

    public final int col;

    public MapColor(int col) {
        this.col = col;
    }
}
