package net.calneno.part;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.calneno.material.Materials;
import net.calneno.material.ToolMaterial;

/**
 * An old per-material part item (e.g. "iron_pickaxe_head"). In a player's inventory it turns into
 * the matching {@link PartItem}, as WorkshopTool.migrateLegacy converts old tools.
 */
public class LegacyPartItem extends Item {

  private final PartType type;
  private final String materialId;

  public LegacyPartItem(PartType type, String materialId) {
    super(new Properties());
    this.type = type;
    this.materialId = materialId;
  }

  /** The id of the material this item was made of. */
  public String materialId() {
    return materialId;
  }

  @Override
  public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    if (level.isClientSide || !(entity instanceof Player player)) return;
    // An unknown material id leaves the item as it is.
    ToolMaterial material = Materials.get(materialId);
    if (material == null) return;
    // The slot index given here counts within the armour and offhand lists too, so the stack is
    // found by identity instead.
    Inventory inventory = player.getInventory();
    for (int i = 0; i < inventory.getContainerSize(); i++) {
      if (inventory.getItem(i) == stack) {
        ItemStack part = PartItem.create(type, material);
        part.setCount(stack.getCount());
        inventory.setItem(i, part);
        return;
      }
    }
  }
}
