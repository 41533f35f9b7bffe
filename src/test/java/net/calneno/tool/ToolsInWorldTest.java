/*
 * Tests of workshop tools used in a live level. Each test builds a tool from head, handle and
 * binding materials plus modifiers, puts it in a fresh player's main hand, then breaks blocks,
 * uses the tool on them, attacks zombies or lets ticks pass. It then asserts on block states,
 * drops, damage, XP, health, messages and advancements. The helpers all act on the shared level
 * and default player from Play; other() adds a second player that each test discards in finally.
 * Tests that change server settings rewrite the TOML file and reload it, then restore the original
 * text in finally, so a failed assertion cannot leave a changed cap for later tests.
 */
package net.calneno.tool;

import static net.calneno.tool.Modifier.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import net.calneno.Play;
import net.calneno.Registration;
import net.calneno.material.Materials;
import net.calneno.part.LegacyPartItem;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Tools used in the world by the player: mining, areas, combat, levelling, modifiers, legacy items. */
class ToolsInWorldTest {
  /**
   * The server config file sits under the run directory named by a system property, or under the
   * working directory when that property is unset; config() rewrites this file.
   */
  private static final Path CONFIG = Path.of(System.getProperty("standin.runDir", "."))
      .resolve("serverconfig/wt_workshop-server.toml");

  /**
   * Modifiers are added one at a time, so passing the same one twice (LUCK, LUCK) raises it to
   * level 2, which virtualEnchantments reads back as Fortune 2.
   */
  private static ItemStack tool(ToolType type, String head, String handle, String binding, Modifier... mods) {
    var d = ToolData.of(head, handle, binding);
    for (var m : mods) d = d.withModifierAdded(m);
    return WorkshopTool.create(type, d);
  }

  /** A fresh player looking ahead (+Z), holding the stack; no item lying in the level. */
  private static ServerPlayer hold(ItemStack stack) {
    var p = Play.fresh();
    // Zero pitch and yaw make the hammer's area face the wall the hammer test builds; tests that
    // need to look down set the pitch after hold() returns.
    p.setXRot(0);
    p.setYRot(0);
    p.setItemInHand(InteractionHand.MAIN_HAND, stack);
    // Item entities left by earlier tests are discarded, so got() and lying() count only drops
    // made by the current test.
    Play.level().entities().forEach(e -> { if (e instanceof ItemEntity) e.discard(); });
    return p;
  }

  /** Another player, with its own inventory and advancements; discard it when done. */
  private static ServerPlayer other() {
    // It is built on the same server and level as the default player, so its breaks and hits
    // happen in the level the assertions inspect.
    return new ServerPlayer(Play.player().server, Play.level());
  }

  private static BlockPos at(int x, int y, int z) {
    return new BlockPos(x, y, z);
  }

  private static boolean is(BlockPos pos, Block block) {
    return Play.level().getBlockState(pos).is(block);
  }

  private static void breakAt(BlockPos pos, Block block) {
    Play.place(pos, block);
    // This always breaks as the default player, whose hand hold() has just set; a player made by
    // other() must call its own gameMode instead.
    Play.player().gameMode.destroyBlock(pos);
  }

  /** Items of a kind in the player's inventory plus those lying in the level. */
  private static int got(Item item) {
    // The inventory count comes from Play.count, and the count of every live item entity of that
    // item is added to it, e.g. 1 cobblestone picked up plus a lying stack of 1 gives 2.
    int n = Play.count(new ItemStack(item));
    for (Entity e : Play.level().entities())
      if (e instanceof ItemEntity ie && !e.isRemoved() && ie.getItem().is(item)) n += ie.getItem().getCount();
    return n;
  }

  private static int lying(Item item) {
    // Subtracting the inventory count from got() leaves only the items lying in the level.
    return got(item) - Play.count(new ItemStack(item));
  }

  private static int lvl(ItemStack stack, ResourceKey<Enchantment> e) {
    return Enchantments.level(stack, e);
  }

  private static void wear(ItemStack stack) {
    // One point below the maximum is the worn-out state: the mining test shows a tool at this
    // value stays in hand but is no longer usable.
    stack.setDamageValue(stack.getMaxDamage() - 1);
  }

  /** Ticks until the swing is fully charged (and any Siphoning cooldown has passed). */
  private static void charge() {
    // The combat tests check exact health only after charge(); hits made without it are checked
    // only for fire, knockback or wear.
    for (int i = 0; i < 25; i++) Host.tick();
  }

  private static boolean done(ServerPlayer p, String name) {
    // For example, name level_1 looks up wt_workshop:workshop/level_1, and progress is read for
    // the given player only.
    var adv = p.server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath("wt_workshop", "workshop/" + name));
    return p.getAdvancements().getOrStartProgress(adv).isDone();
  }

  private static void config(String toml) throws Exception {
    Files.writeString(CONFIG, toml);
    // The new values take effect only after the reload; each caller saves the original text first
    // and passes it back in finally.
    Host.reloadConfig();
  }

  @Test
  void miningWearsGivesXpAndWearsOut() {
    var s = tool(ToolType.PICKAXE, "iron", "iron", "string");
    var p = hold(s);
    var item = s.getItem();
    // Any speed above 1 shows the tool suits stone; 1 is the speed reported for blocks it cannot
    // harvest, as the obsidian and worn checks below show.
    assertTrue(item.getDestroySpeed(s, Blocks.STONE.defaultBlockState()) > 1);
    breakAt(at(100, 64, 0), Blocks.STONE);
    assertTrue(is(at(100, 64, 0), Blocks.AIR));
    // One stone costs the pickaxe one durability point and earns it one XP.
    assertEquals(1, s.getDamageValue());
    assertEquals(1, WorkshopTool.data(s).xp());
    assertEquals(1, got(Items.COBBLESTONE));
    // Too weak for obsidian: slow, no drop, no XP.
    assertEquals(1f, item.getDestroySpeed(s, Blocks.OBSIDIAN.defaultBlockState()));
    breakAt(at(101, 64, 0), Blocks.OBSIDIAN);
    assertEquals(0, got(Items.OBSIDIAN));
    assertEquals(1, WorkshopTool.data(s).xp());
    // The last point wears it out without breaking it; worn, it is slow and harvests nothing.
    s.setDamageValue(s.getMaxDamage() - 2);
    breakAt(at(102, 64, 0), Blocks.STONE);
    assertEquals(s.getMaxDamage() - 1, s.getDamageValue());
    // The very same stack object is still in hand, so wearing out neither removed nor replaced it.
    assertSame(s, p.getMainHandItem());
    assertFalse(WorkshopTool.usable(s));
    assertEquals(1f, item.getDestroySpeed(s, Blocks.STONE.defaultBlockState()));
    breakAt(at(103, 64, 0), Blocks.STONE);
    // The count rises from 1 to 2 only through the stone at 102, broken while one point was left;
    // the stone at 103 drops nothing and adds no damage.
    assertEquals(2, got(Items.COBBLESTONE));
    assertEquals(s.getMaxDamage() - 1, s.getDamageValue());
    // Swords wear 2 per block.
    var sword = tool(ToolType.SWORD, "iron", "iron", "string");
    hold(sword);
    breakAt(at(104, 64, 0), Blocks.STONE);
    // A sword pays 2 per block where the pickaxe above paid 1.
    assertEquals(2, sword.getDamageValue());
  }

  @Test
  void levellingRaisesLevelAndDurability() {
    // A separate player keeps the message and advancement checks apart from the default player's.
    var q = other();
    try {
      var s = tool(ToolType.PICKAXE, "iron", "iron", "string");
      // Level 0 with 127 XP: the single XP point from one stone reaches the threshold, so the tool
      // moves to level 1 with XP back at 0.
      s.set(Registration.TOOL_DATA.get(), WorkshopTool.data(s).withXp(0, 127));
      s.setDamageValue(100);
      int max = s.getMaxDamage();
      q.setItemInHand(InteractionHand.MAIN_HAND, s);
      // Clearing the sounds first means the level-up check sees only sounds from this break.
      Play.level().sounds.clear();
      Play.place(at(110, 64, 0), Blocks.STONE);
      q.gameMode.destroyBlock(at(110, 64, 0));
      assertEquals(1, WorkshopTool.data(s).level());
      assertEquals(0, WorkshopTool.data(s).xp());
      assertTrue(s.getMaxDamage() > max);
      // The wear fraction carries over: 100 damage plus 1 for the break gives 101/max, and the new
      // damage must match that fraction of the larger maximum within one point of rounding.
      assertEquals(101.0 / max, (double) s.getDamageValue() / s.getMaxDamage(), 1.0 / s.getMaxDamage());
      // Exactly two messages, in this order: the player reached the level, then the tool is now
      // that level.
      assertEquals(2, q.messages.size());
      assertTrue(q.messages.get(0).getString().contains("reached level 1"), q.messages.get(0).getString());
      assertTrue(q.messages.get(1).getString().contains("is now level 1"), q.messages.get(1).getString());
      assertTrue(Play.level().sounds.contains(SoundEvents.PLAYER_LEVELUP));
      assertTrue(done(q, "level_1"));
      // Lustrous (gold head) doubles the XP of a block.
      var gold = tool(ToolType.PICKAXE, "gold", "iron", "string");
      q.setItemInHand(InteractionHand.MAIN_HAND, gold);
      Play.place(at(111, 64, 0), Blocks.STONE);
      q.gameMode.destroyBlock(at(111, 64, 0));
      // Stone gives a gold-headed tool 2 XP instead of 1.
      assertEquals(2, WorkshopTool.data(gold).xp());
    } finally {
      q.discard();
    }
  }

  @Test
  void hammerBreaksSquaresAcrossTheView() {
    hold(tool(ToolType.HAMMER, "iron", "iron", "leather"));
    // A wall across the view (+Z); an obsidian block inside the square is too hard for iron.
    for (int a = -2; a <= 2; a++)
      for (int b = -2; b <= 2; b++) Play.place(at(200 + a, 64 + b, 0), a == 1 && b == 1 ? Blocks.OBSIDIAN : Blocks.STONE);
    Play.player().gameMode.destroyBlock(at(200, 64, 0));
    for (int a = -2; a <= 2; a++)
      for (int b = -2; b <= 2; b++) {
        // Only the 3x3 around the target goes, minus the obsidian; the outer ring of the 5x5
        // stays, which proves the area is no larger than 3x3.
        boolean gone = Math.abs(a) <= 1 && Math.abs(b) <= 1 && !(a == 1 && b == 1);
        assertEquals(gone, is(at(200 + a, 64 + b, 0), Blocks.AIR), a + "," + b);
      }
    // Expanded, looking down: a 5x5 floor.
    hold(tool(ToolType.HAMMER, "iron", "iron", "leather", EXPANDED)).setXRot(90);
    // A 7x7 floor leaves a ring outside the expected 5x5, so an area that is too large would show.
    for (int a = -3; a <= 3; a++)
      for (int b = -3; b <= 3; b++) Play.place(at(210 + a, 64, b), Blocks.STONE);
    Play.player().gameMode.destroyBlock(at(210, 64, 0));
    for (int a = -3; a <= 3; a++)
      for (int b = -3; b <= 3; b++)
        assertEquals(Math.abs(a) <= 2 && Math.abs(b) <= 2, is(at(210 + a, 64, b), Blocks.AIR), a + "," + b);
  }

  @Test
  void broadAxeFellsTreeUpToCap() throws Exception {
    hold(tool(ToolType.BROAD_AXE, "iron", "iron", "leather"));
    // A column of six logs from y = 64 to 69 plus the diagonal branch makes 7 logs in all.
    for (int y = 64; y < 70; y++) Play.place(at(220, y, 0), Blocks.OAK_LOG);
    Play.place(at(221, 68, 1), Blocks.OAK_LOG); // a diagonal branch
    String orig = Files.readString(CONFIG);
    try {
      // The regex sets the cap to 4 whatever value the file holds.
      config(orig.replaceAll("maxTreeLogs = \\d+", "maxTreeLogs = 4"));
      Play.player().gameMode.destroyBlock(at(220, 64, 0));
      int left = 0;
      for (int y = 64; y < 70; y++) if (is(at(220, y, 0), Blocks.OAK_LOG)) left++;
      if (is(at(221, 68, 1), Blocks.OAK_LOG)) left++;
      // Four of the seven logs are gone, counting the one broken directly.
      assertEquals(3, left); // 4 of 7 felled
    } finally {
      config(orig);
    }
    // With the original cap back, one more break at y = 68, next to the branch, must clear the
    // rest of the column and the branch.
    Play.player().gameMode.destroyBlock(at(220, 68, 0));
    for (int y = 64; y < 70; y++) assertTrue(is(at(220, y, 0), Blocks.AIR));
    assertTrue(is(at(221, 68, 1), Blocks.AIR));
  }

  @Test
  void rightClickActions() {
    BlockPos log = at(230, 64, 0), grass = at(232, 64, 0), dirt = at(234, 64, 0);
    Play.place(log, Blocks.OAK_LOG);
    Play.place(grass, Blocks.GRASS_BLOCK);
    Play.place(dirt, Blocks.DIRT);
    var worn = tool(ToolType.AXE, "iron", "iron", "string");
    wear(worn);
    var p = hold(worn);
    // This calls gameMode directly with a hit on the log so the InteractionResult can be checked;
    // the Play.use calls below check only the block that results.
    var r = p.gameMode.useItemOn(p, Play.level(), worn, InteractionHand.MAIN_HAND, BlockHitResult.on(log));
    assertEquals(InteractionResult.PASS, r);
    assertTrue(is(log, Blocks.OAK_LOG));
    // Stripping, path-making and tilling are each checked with a new, unworn tool of the matching
    // type.
    hold(tool(ToolType.AXE, "iron", "iron", "string"));
    Play.use(log);
    assertTrue(is(log, Blocks.STRIPPED_OAK_LOG));
    hold(tool(ToolType.SHOVEL, "iron", "iron", "string"));
    Play.use(grass);
    assertTrue(is(grass, Blocks.DIRT_PATH));
    hold(tool(ToolType.HOE, "iron", "iron", "string"));
    Play.use(dirt);
    assertTrue(is(dirt, Blocks.FARMLAND));
  }

  @Test
  void combatDamageWearFireAndXp() {
    var s = tool(ToolType.PICKAXE, "iron", "iron", "string");
    var p = hold(s);
    // Iron pickaxe: attack (1 + 2) * 1.05, speed -2.8 + 0.15 (Balanced) on the base 1 and 4.
    assertEquals(1.35, p.getAttributeValue(Attributes.ATTACK_SPEED), 1e-4);
    var z = new Zombie(Play.level());
    charge();
    p.attack(z);
    assertEquals(20 - 4.15f, z.getHealth(), 1e-4);
    // A pickaxe used as a weapon wears 2 and earns no XP, the reverse of the sword below, which
    // wears 1 and earns 1.
    assertEquals(2, s.getDamageValue());
    assertEquals(0, WorkshopTool.data(s).xp());
    assertFalse(z.isOnFire());
    // Blazing handle: 3 s of fire per level.
    hold(tool(ToolType.PICKAXE, "iron", "blaze", "string"));
    var z2 = new Zombie(Play.level());
    p.attack(z2);
    // 60 ticks at 20 ticks per second is 3 s, which matches Blazing at level 1 from the blaze
    // handle.
    assertEquals(60, z2.getRemainingFireTicks());
    // A melee tool wears 1 and earns XP.
    var sword = tool(ToolType.SWORD, "iron", "iron", "string");
    hold(sword);
    p.attack(new Zombie(Play.level()));
    assertEquals(1, sword.getDamageValue());
    assertEquals(1, WorkshopTool.data(sword).xp());
  }

  @Test
  void virtualEnchantments() {
    var luck = tool(ToolType.PICKAXE, "stone", "iron", "string", LUCK, LUCK);
    assertEquals(2, lvl(luck, Enchantments.FORTUNE));
    assertEquals(2, lvl(luck, Enchantments.LOOTING));
    var luckySword = tool(ToolType.SWORD, "iron", "iron", "string", LUCK);
    // On a sword, Luck counts only as Looting, and Fortune stays at 0.
    assertEquals(0, lvl(luckySword, Enchantments.FORTUNE));
    assertEquals(1, lvl(luckySword, Enchantments.LOOTING));
    wear(luck);
    // A worn tool reports enchantment level 0, so it loses its luck bonus.
    assertEquals(0, lvl(luck, Enchantments.FORTUNE));
    // Silky: stone drops itself.
    hold(tool(ToolType.PICKAXE, "stone", "iron", "string", SILKY));
    breakAt(at(240, 64, 0), Blocks.STONE);
    assertEquals(1, got(Items.STONE));
    assertEquals(0, got(Items.COBBLESTONE));
    // Fiery and Knockback on a hit; worn, neither.
    var fk = tool(ToolType.SWORD, "iron", "iron", "string", FIERY, KNOCKBACK);
    var p = hold(fk);
    var z = new Zombie(Play.level());
    p.attack(z);
    // 80 ticks is 4 s of fire from Fiery.
    assertEquals(80, z.getRemainingFireTicks());
    assertTrue(z.getDeltaMovement().x != 0 || z.getDeltaMovement().z != 0);
    wear(fk);
    var z2 = new Zombie(Play.level());
    p.attack(z2);
    assertFalse(z2.isOnFire());
    // Only z is checked in the worn case because the player faces +Z, so any knockback would push
    // along z.
    assertEquals(0, z2.getDeltaMovement().z);
  }

  @Test
  void siphoningHealsCappedWithCooldownNotFromPlayers() throws Exception {
    // Level 2 at 5% per level: a tenth of the damage dealt.
    var p = hold(tool(ToolType.SWORD, "iron", "iron", "string", SIPHONING, SIPHONING));
    p.setHealth(10);
    var z = new Zombie(Play.level());
    charge();
    p.attack(z);
    // The damage is read from the zombie's health rather than worked out, so the expected heal of
    // a tenth follows whatever the hit dealt, e.g. 4.15 dealt heals 0.415.
    float dealt = 20 - z.getHealth();
    assertTrue(dealt > 0);
    assertEquals(10 + dealt * 0.1f, p.getHealth(), 1e-4);
    float h = p.getHealth();
    p.attack(z); // within the cooldown
    assertEquals(h, p.getHealth());
    String orig = Files.readString(CONFIG);
    var victim = other();
    try {
      // These replacements expect the file to contain healingCap = 2.0 and affectsPlayers = false
      // written exactly this way.
      String capped = orig.replace("healingCap = 2.0", "healingCap = 0.5");
      config(capped);
      charge();
      // While affectsPlayers is false, hitting a player damages it but heals nothing.
      p.attack(victim);
      assertTrue(victim.getHealth() < 20);
      assertEquals(h, p.getHealth());
      config(capped.replace("affectsPlayers = false", "affectsPlayers = true"));
      charge();
      p.attack(victim);
      // With players allowed, the 0.5 cap applies, so health rises by exactly 0.5.
      assertEquals(h + 0.5f, p.getHealth(), 1e-4);
    } finally {
      victim.discard();
      config(orig);
    }
  }

  @Test
  void fireproofToolsIgnoreFire() {
    Play.fresh();
    BlockPos lava = at(250, 64, 0), fire = at(252, 64, 0);
    Play.place(lava, Blocks.LAVA);
    Play.place(fire, Blocks.FIRE);
    // Netherite head and handle make the tool survive both lava and fire; the iron tool in the
    // same lava is the control and is gone within 10 ticks.
    var inLava = drop(lava, tool(ToolType.PICKAXE, "netherite", "netherite", "string"));
    var inFire = drop(fire, tool(ToolType.PICKAXE, "netherite", "netherite", "string"));
    var plain = drop(lava, tool(ToolType.PICKAXE, "iron", "iron", "string"));
    for (int i = 0; i < 10; i++) Host.tick();
    assertTrue(inLava.isAlive());
    assertTrue(inFire.isAlive());
    assertFalse(plain.isAlive());
  }

  private static ItemEntity drop(BlockPos pos, ItemStack stack) {
    // The entity is placed at the block's centre, just above its floor, so it sits inside the lava
    // or fire.
    var e = new ItemEntity(Play.level(), pos.getX() + 0.5, pos.getY() + 0.1, pos.getZ() + 0.5, stack);
    Play.level().addFreshEntity(e);
    return e;
  }

  @Test
  void ecologicalToolsMendOverTime() {
    // Wood parts give the Ecological trait; the iron tool held in inventory slot 1 is the control,
    // and its damage must stay at 20.
    var eco = tool(ToolType.PICKAXE, "wood", "wood", "string");
    var plain = tool(ToolType.PICKAXE, "iron", "iron", "string");
    eco.setDamageValue(20);
    plain.setDamageValue(20);
    var p = hold(eco);
    p.getInventory().setItem(1, plain);
    // A fixed seed makes the random repair repeatable, so 1000 ticks reliably mend at least one
    // point.
    Play.level().random.setSeed(7);
    for (int i = 0; i < 1000; i++) Host.tick();
    assertTrue(eco.getDamageValue() < 20);
    assertEquals(20, plain.getDamageValue());
  }

  @Test
  void autosmeltAndMagneticDrops() {
    // Stone head: no Magnetic, so drops lie in the level.
    hold(tool(ToolType.PICKAXE, "stone", "iron", "string", AUTOSMELT));
    breakAt(at(260, 64, 0), Blocks.IRON_ORE);
    // The raw iron is smelted into one ingot as it drops, and no raw iron appears anywhere.
    assertEquals(1, lying(Items.IRON_INGOT));
    assertEquals(0, got(Items.RAW_IRON));
    hold(tool(ToolType.PICKAXE, "stone", "iron", "string"));
    breakAt(at(261, 64, 0), Blocks.STONE);
    assertEquals(1, lying(Items.COBBLESTONE));
    // The Magnetic modifier (as the iron head's trait) sends drops to the inventory...
    var p = hold(tool(ToolType.PICKAXE, "stone", "iron", "string", MAGNETIC));
    breakAt(at(262, 64, 0), Blocks.STONE);
    assertEquals(1, Play.count(new ItemStack(Items.COBBLESTONE)));
    assertEquals(0, lying(Items.COBBLESTONE));
    // ...but what does not fit stays where it fell.
    for (int i = 0; i < p.getInventory().items.size(); i++)
      if (p.getInventory().getItem(i).isEmpty()) p.getInventory().setItem(i, new ItemStack(Items.DIRT, 64));
    p.getInventory().setItem(1, new ItemStack(Items.COBBLESTONE, 64));
    breakAt(at(263, 64, 0), Blocks.STONE);
    assertEquals(1, lying(Items.COBBLESTONE));
  }

  @Test
  void mendingRepairsFromOrbs() {
    var s = tool(ToolType.PICKAXE, "iron", "iron", "string", MENDING);
    s.setDamageValue(5);
    var p = hold(s);
    int xp = p.totalExperience;
    // 5 points cost 3 XP (rounded up); the other 7 reach the player.
    new ExperienceOrb(Play.level(), 0, 64, 0, 10).playerTouch(p);
    assertEquals(0, s.getDamageValue());
    assertEquals(xp + 7, p.totalExperience);
    var plain = tool(ToolType.PICKAXE, "iron", "iron", "string");
    plain.setDamageValue(5);
    hold(plain);
    // The plain tool keeps its 5 damage and the player gets all 10 XP: 7 + 10 = 17 above the
    // starting total.
    new ExperienceOrb(Play.level(), 0, 64, 0, 10).playerTouch(p);
    assertEquals(5, plain.getDamageValue());
    assertEquals(xp + 17, p.totalExperience);
  }

  @Test
  void legacyToolAndPartsConvertInInventory() {
    var p = Play.fresh();
    // The legacy tool keeps its build in custom data: material strings, a redstone count, level
    // and XP; note is unrelated data that the conversion must keep.
    var tag = new CompoundTag();
    tag.putBoolean("assembled", true);
    tag.putString("head", "iron");
    tag.putString("handle", "iron");
    tag.putString("binding", "string");
    tag.putInt("redstone", 7); // capped at 5 Haste
    tag.putInt("level", 2);
    tag.putLong("xp", 10);
    tag.putString("note", "kept");
    var old = new ItemStack(Registration.TOOLS.get(ToolType.PICKAXE).get());
    old.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    // A legacy maximum of 400 with 100 damage means a quarter worn, and the converted tool keeps
    // that quarter of its new maximum.
    old.set(DataComponents.MAX_DAMAGE, 400);
    old.set(DataComponents.DAMAGE, 100);
    p.getInventory().setItem(3, old);
    p.getInventory().setItem(4, new ItemStack(Registration.LEGACY_PARTS.get("iron_pickaxe_head").get(), 2));
    // A legacy part with an unknown material id is left alone: slot 5 still holds the same stack
    // object after the tick.
    var unknown = new ItemStack(new LegacyPartItem(PartType.HANDLE, "nope"));
    p.getInventory().setItem(5, unknown);
    Host.tick();
    var d = WorkshopTool.data(p.getInventory().getItem(3));
    assertNotNull(d);
    assertEquals(5, d.modifierLevel(HASTE));
    assertEquals(2, d.level());
    assertEquals(10, d.xp());
    var left = p.getInventory().getItem(3).get(DataComponents.CUSTOM_DATA).copyTag();
    assertEquals("kept", left.getString("note"));
    // The conversion strips its own keys such as assembled from custom data and keeps the rest.
    assertFalse(left.contains("assembled"));
    var part = p.getInventory().getItem(4);
    assertTrue(ItemStack.isSameItemSameComponents(part, PartItem.create(PartType.PICKAXE_HEAD, Materials.IRON)));
    assertEquals(2, part.getCount());
    assertSame(unknown, p.getInventory().getItem(5));
    // The legacy maximum no longer applies, the wear keeps its fraction, and the tool still wears.
    var converted = p.getInventory().getItem(3);
    int worn = converted.getDamageValue();
    // The quarter is rounded up, e.g. a new maximum of 322 gives 80.5, which becomes 81.
    assertEquals((int) Math.ceil(converted.getMaxDamage() / 4.0), worn);
    hold(converted);
    breakAt(at(270, 64, 0), Blocks.STONE);
    assertTrue(converted.getDamageValue() > worn);
  }

  @Test
  void milestonesPolledOncePerSecond() {
    var q = other();
    try {
      // The tool lies in inventory slot 5, not in the main hand.
      q.getInventory().setItem(5, tool(ToolType.PICKAXE, "iron", "iron", "string", HASTE));
      // 19 ticks are too few and the 20th completes the milestones, which fits a poll every 20
      // ticks, once per second.
      for (int i = 0; i < 19; i++) Host.tick();
      assertFalse(done(q, "haste"));
      Host.tick();
      assertTrue(done(q, "haste"));
      assertTrue(done(q, "pickaxe"));
      // A pickaxe does not count towards the heavy_tool milestone.
      assertFalse(done(q, "heavy_tool"));
    } finally {
      q.discard();
    }
  }
}
