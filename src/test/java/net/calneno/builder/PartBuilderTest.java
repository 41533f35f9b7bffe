/*
 * Exercises the part builder through Play the way one player would. The test right-clicks to open
 * it, clicks stacks into the PATTERN and MATERIAL slots, presses buttons, and takes or
 * shift-clicks OUTPUT. It checks that a blank becomes the chosen pattern and that planks become a
 * wooden head with its cost paid. It also checks that compute() reports each refusal in a fixed
 * order while OUTPUT stays empty.
 */
package net.calneno.builder;

import static net.calneno.builder.PartBuilderMenu.*;
import static org.junit.jupiter.api.Assertions.*;

import net.calneno.Play;
import net.calneno.Registration;
import net.calneno.material.Materials;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class PartBuilderTest {
  /** A fresh player right-clicks a new part builder at pos; returns its menu. */
  private static PartBuilderMenu open(int x) {
    // Each test passes its own x, so every builder stands at a new position, with the player one
    // block away at z 41.
    var p = Play.fresh();
    var pos = new BlockPos(x, 0, 40);
    p.setPos(x, 0, 41);
    Play.place(pos, Registration.PART_BUILDER.get());
    return assertInstanceOf(PartBuilderMenu.class, Play.use(pos));
  }

  private static ItemStack pattern(PartType type) {
    return new ItemStack(Registration.PATTERNS.get(type).get());
  }

  @Test
  void rightClickOpensTheBuilder() {
    var menu = open(0);
    assertSame(Registration.PART_BUILDER_MENU.get(), menu.getType());
    assertTrue(menu.stillValid(Play.player()));
  }

  @Test
  void carvesABlankIntoAPickaxeHeadPattern() {
    open(2);
    Play.put(PATTERN, new ItemStack(Registration.BLANK_PATTERN.get(), 2));
    // Button ids are PartType ordinals, so this picks the pickaxe head for the blank.
    Play.button(PartType.PICKAXE_HEAD.ordinal());
    var got = Play.take(OUTPUT);
    assertTrue(got.is(Registration.PATTERNS.get(PartType.PICKAXE_HEAD).get()));
    // Two blanks went in and one remains, so carving one pattern spends one blank.
    assertEquals(1, ((PartBuilderMenu) Play.player().containerMenu).pattern().getCount());
  }

  @Test
  void shapesAWoodenPickaxeHeadFromPlanks() {
    var menu = open(4);
    Play.put(PATTERN, pattern(PartType.PICKAXE_HEAD));
    Play.put(MATERIAL, new ItemStack(Items.OAK_PLANKS, 5));
    var got = Play.take(OUTPUT);
    assertTrue(ItemStack.isSameItemSameComponents(PartItem.create(PartType.PICKAXE_HEAD, Materials.WOOD), got));
    // Five planks went in and two remain, so the head cost three. The pattern stays in its slot
    // for the next part.
    assertEquals(2, menu.material().getCount());
    assertTrue(menu.pattern().is(Registration.PATTERNS.get(PartType.PICKAXE_HEAD).get()));
  }

  @Test
  void shiftClickingTheResultPaysTheSame() {
    var menu = open(6);
    Play.put(PATTERN, pattern(PartType.PICKAXE_HEAD));
    Play.put(MATERIAL, new ItemStack(Items.OAK_PLANKS, 3));
    // Three planks are exactly one head's cost. After the shift-click the material slot is empty
    // and OUTPUT offers nothing more.
    Play.shiftClick(OUTPUT);
    assertEquals(1, Play.count(PartItem.create(PartType.PICKAXE_HEAD, Materials.WOOD)));
    assertTrue(menu.material().isEmpty());
    assertFalse(menu.pattern().isEmpty());
    assertTrue(menu.slots.get(OUTPUT).getItem().isEmpty());
  }

  @Test
  void refusals() {
    var menu = open(8);
    // The checks run in order. With no pattern the message stays need_pattern even once material
    // is present, and a blank asks for a pattern to be chosen.
    refused(menu, "need_pattern");
    Play.put(MATERIAL, new ItemStack(Items.COBBLESTONE, 2));
    refused(menu, "need_pattern");
    Play.put(PATTERN, new ItemStack(Registration.BLANK_PATTERN.get()));
    refused(menu, "choose_pattern");

    menu = open(10);
    Play.put(PATTERN, pattern(PartType.PICKAXE_HEAD));
    refused(menu, "need_material");
    Play.put(MATERIAL, new ItemStack(Items.DIRT));
    refused(menu, "not_a_material");
    // Play.take clears the cursor, so each removed material is thrown away before the next one
    // goes in.
    Play.take(MATERIAL);
    Play.put(MATERIAL, new ItemStack(Items.IRON_INGOT, 9));
    refused(menu, "castable", Materials.IRON.displayName());
    Play.take(MATERIAL);
    Play.put(MATERIAL, new ItemStack(Items.BAMBOO, 9));
    refused(menu, "wrong_role", Materials.BAMBOO.displayName(), PartType.PICKAXE_HEAD.displayName());
    Play.take(MATERIAL);
    Play.put(MATERIAL, new ItemStack(Items.COBBLESTONE, 2));
    // Two cobblestone are held against a cost of three. The message carries the amount needed and
    // the item's name.
    refused(menu, "not_enough", 3, new ItemStack(Items.COBBLESTONE).getHoverName());
    // Nothing can be taken while refused.
    assertTrue(Play.take(OUTPUT).isEmpty());
    assertEquals(2, menu.material().getCount());
  }

  private static void refused(PartBuilderMenu menu, String key, Object... args) {
    var out = menu.compute();
    assertFalse(out.success());
    assertEquals(Component.translatable("builder.wt_workshop.error." + key, args).getString(), out.message().getString());
    assertTrue(menu.slots.get(OUTPUT).getItem().isEmpty());
  }
}
