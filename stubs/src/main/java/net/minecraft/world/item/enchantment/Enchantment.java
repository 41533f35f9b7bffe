// Stand-in for Minecraft 1.21.1's Enchantment: a registered enchantment (only its key matters here).
package net.minecraft.world.item.enchantment;

public record Enchantment() {
}
