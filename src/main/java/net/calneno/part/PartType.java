package net.calneno.part;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.calneno.material.PartRole;
import net.calneno.smeltery.Molten;

/** A tool part. The item id is registered; the material id rides in {@code PART_MATERIAL}. */
public enum PartType {
  /**
   * The number is the cost in ingots. A hammer head at 8 costs 8 × 90 = 720 mB.
   */
  PICKAXE_HEAD(PartRole.HEAD, 3),
  AXE_HEAD(PartRole.HEAD, 3),
  SHOVEL_HEAD(PartRole.HEAD, 1),
  HOE_HEAD(PartRole.HEAD, 2),
  SWORD_BLADE(PartRole.HEAD, 2),
  HAMMER_HEAD(PartRole.HEAD, 8),
  EXCAVATOR_HEAD(PartRole.HEAD, 8),
  BROAD_AXE_HEAD(PartRole.HEAD, 8),
  HANDLE(PartRole.HANDLE, 1),
  TOUGH_HANDLE(PartRole.HANDLE, 3),
  BINDING(PartRole.BINDING, 1),
  GUARD(PartRole.BINDING, 1),
  TOUGH_BINDING(PartRole.BINDING, 3);

  /** Which set of material stats this part uses. */
  public final PartRole role;
  /** Material cost in ingots: a cast is {@code cost × 90} millibuckets. */
  public final int cost;

  PartType(PartRole role, int cost) {
    this.role = role;
    this.cost = cost;
  }

  /**
   * The lowercase constant name, for example "tough_handle", used for translation keys and byId.
   */
  public String id() {
    return this.name().toLowerCase(Locale.ROOT);
  }

  public Component displayName() {
    return Component.translatable("item.wt_workshop." + this.id());
  }

  /** Millibuckets of molten material a cast of this part takes. */
  public int castAmount() {
    return this.cost * Molten.INGOT;
  }

  /**
   * Returns null for an unknown id. Matching is exact, so "PICKAXE_HEAD" finds nothing.
   */
  public static PartType byId(String id) {
    for (var type : values()) {
      if (type.id().equals(id)) {
        return type;
      }
    }
    return null;
  }
}
