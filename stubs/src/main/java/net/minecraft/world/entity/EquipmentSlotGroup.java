// Stand-in for Minecraft 1.21.1's EquipmentSlotGroup: the slots an attribute modifier applies in.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND, FEET, LEGS, CHEST, HEAD, ARMOR;

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case HAND -> slot.ordinal() < 2;
            case ARMOR -> slot.ordinal() >= 2;
            default -> name().equals(slot.name());
        };
    }
}
