// Stand-in for Minecraft 1.21.1's EquipmentSlot: the hands and armour slots of a living entity.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    /** Index within the armour row (feet 0 .. head 3); hands have index 0. */
    public int getIndex() {
        return ordinal() < 2 ? 0 : ordinal() - 2;
    }
}
