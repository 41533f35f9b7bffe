/*
 * Describes each molten material: id, ARGB color, optional tool-material id, ingot supplier,
 * optional block supplier, and the block's worth in millibuckets. Each constant registers itself
 * into a static list during class initialisation. Lookups by id, by material and by index scan
 * that list. index is the position in registration order, so the declaration order fixes every
 * index. Ingot and block are suppliers, so item objects are fetched only when asked for.
 */
package net.calneno.smeltery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.calneno.Registration;

import org.jetbrains.annotations.Nullable;

/** A molten material the smeltery handles, with its color, tool material, ingot and block. */
public record Molten(String id, int color, @Nullable String material, Supplier<Item> ingot,
                     @Nullable Supplier<Item> block, int blockAmount) {

  /** Millibuckets in one ingot. */
  public static final int INGOT = 90;

  /**
   * Declared above the constants, so the list already exists when the first register call runs.
   * Placed below them, register would hit a null list.
   */
  private static final List<Molten> REGISTRY = new ArrayList<>();

  // vanilla metals
  public static final Molten IRON = register(new Molten("iron", 0xFFE0A07A, "iron",
      () -> Items.IRON_INGOT, () -> Items.IRON_BLOCK, INGOT * 9));
  /**
   * Each vanilla metal block is worth nine ingots: 9 × 90 = 810 millibuckets.
   */
  public static final Molten GOLD = register(new Molten("gold", 0xFFFFC832, "gold",
      () -> Items.GOLD_INGOT, () -> Items.GOLD_BLOCK, INGOT * 9));
  public static final Molten COPPER = register(new Molten("copper", 0xFFF28A4B, "copper",
      () -> Items.COPPER_INGOT, () -> Items.COPPER_BLOCK, INGOT * 9));
  public static final Molten NETHERITE = register(new Molten("netherite", 0xFF5A4148, "netherite",
      () -> Items.NETHERITE_INGOT, () -> Items.NETHERITE_BLOCK, INGOT * 9));
  // no tool material and no block
  public static final Molten DEBRIS = register(new Molten("debris", 0xFF7A4F3A, null,
      () -> Items.NETHERITE_SCRAP, null, 0));

  // the mod's own alloys
  public static final Molten ROSE_GOLD = register(new Molten("rose_gold", 0xFFFF9C8A, "rose_gold",
      Registration.ROSE_GOLD_INGOT, null, 0));
  /**
   * The alloys have no block form, so block is null and blockAmount is 0.
   */
  public static final Molten AMETHYST_BRONZE = register(new Molten("amethyst_bronze", 0xFFC98AE8,
      "amethyst_bronze", Registration.AMETHYST_BRONZE_INGOT, null, 0));

  // no tool material; a block is worth four shards
  public static final Molten AMETHYST = register(new Molten("amethyst", 0xFFA77BEA, null,
      () -> Items.AMETHYST_SHARD, () -> Items.AMETHYST_BLOCK, INGOT * 4));

  public static Molten register(Molten molten) {
    // Ids must be unique. A repeated id throws, and for the constants that makes class
    // initialisation fail.
    if (get(molten.id) != null) {
      throw new IllegalStateException("Duplicate molten " + molten.id);
    }
    REGISTRY.add(molten);
    return molten;
  }

  @Nullable
  public static Molten get(String id) {
    for (var m : REGISTRY) {
      if (m.id.equals(id)) {
        return m;
      }
    }
    return null;
  }

  /** Position in registration order. */
  public int index() {
    // Returns -1 for a Molten that was never registered. Records compare by value, so an equal
    // copy finds the registered entry's index.
    return REGISTRY.indexOf(this);
  }

  @Nullable
  public static Molten byIndex(int index) {
    // Any index out of range, negatives included, yields null instead of throwing.
    return index >= 0 && index < REGISTRY.size() ? REGISTRY.get(index) : null;
  }

  public static List<Molten> all() {
    // A read-only view of the live list, so later registrations show through it.
    return Collections.unmodifiableList(REGISTRY);
  }

  /** The molten made of this material, if one exists. */
  @Nullable
  public static Molten forMaterial(String material) {
    for (var m : REGISTRY) {
      // equals is called on the argument, so entries with a null material, such as debris and
      // amethyst, never match.
      if (material.equals(m.material)) {
        return m;
      }
    }
    return null;
  }

  /** {@code molten.<namespace>.<path>} for namespaced ids, else {@code molten.wt_workshop.<id>}. */
  public Component displayName() {
    // Only the first colon splits the id: "iron" gives molten.wt_workshop.iron, and "mod:tin"
    // gives molten.mod.tin.
    var colon = this.id.indexOf(':');
    return Component.translatable(colon < 0 ? "molten.wt_workshop." + this.id
        : "molten." + this.id.substring(0, colon) + "." + this.id.substring(colon + 1));
  }

  @Nullable
  public String material() {
    return material;
  }

  @Nullable
  public Supplier<Item> block() {
    return block;
  }
}
