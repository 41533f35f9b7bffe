/*
 * One item class serves every tool type, and all behaviour reads the ToolData component. data()
 * treats invalid data as absent, and stats() derives ToolStats from the type and that data.
 * damageItem caps wear one point below the maximum, so a tool wears out without breaking. usable()
 * turns false at that point, which disables mining speed, drops, abilities, attack attributes and
 * virtual enchantments. Mining and melee hits add tool xp through ToolLeveling. On the server,
 * inventoryTick converts legacy custom-data stacks and keeps fire resistance and ecological
 * self-repair up to date.
 */
package net.calneno.tool;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbility;
import net.calneno.Registration;
import net.calneno.WorkshopConfig;
import net.calneno.api.AddonModifiers;
import net.calneno.material.PartRole;
import net.calneno.material.ToolMaterial;
import net.calneno.material.Trait;
import net.calneno.part.PartItem;
import net.calneno.util.Text;

import org.jetbrains.annotations.Nullable;

/**
 * The one tool item class for all tool types. Stripping, path creation and tilling are delegated
 * to the matching vanilla item. Fortune, looting, silk touch, fire aspect and knockback are virtual:
 * computed from modifiers, never stored in the item's enchantments.
 */
public class WorkshopTool extends Item {
    /**
     * Fixed per registered item; create() finds the registered item for a type in
     * Registration.TOOLS.
     */
    public final ToolType type;

    public WorkshopTool(ToolType type) {
        // Durability 1 only makes stacks damageable; the real maximum comes from the getMaxDamage
        // override.
        super(new Properties().durability(1));
        this.type = type;
    }

    /* data access */

    public static ItemStack create(ToolType type, ToolData data) {
        ItemStack stack = new ItemStack(Registration.TOOLS.get(type).get());
        stack.set(Registration.TOOL_DATA.get(), data);
        return stack;
    }

    @Nullable
    public static ToolData data(ItemStack stack) {
        ToolData d = stack.get(Registration.TOOL_DATA.get());
        return d != null && d.valid() ? d : null;
    }

    @Nullable
    public static ToolStats stats(ItemStack stack) {
        ToolData d = data(stack);
        // Null when the stack has no valid data or its item is not a WorkshopTool.
        return d != null && stack.getItem() instanceof WorkshopTool wt ? ToolStats.of(wt.type, d) : null;
    }

    /** Whether the tool can be used at all - false once worn down to its last point. */
    public static boolean usable(ItemStack stack) {
        // With a maximum of 100, damage 98 is still usable and 99 is not. Because damageItem never
        // goes past maximum minus one, 99 is the resting worn state.
        return data(stack) != null && stack.getDamageValue() < stack.getMaxDamage() - 1;
    }

    /** Sets new data while preserving the wear fraction as closely as possible. */
    public static void setDataKeepWear(ItemStack stack, ToolData data) {
        // The fraction is taken before the new data changes the maximum, and the maximum is read
        // again after the data is set. For example, 30/100 gives 0.3; with a new maximum of 250,
        // ceil(75) gives damage 75. The min keeps the result at or below maximum minus one.
        double frac = stack.getMaxDamage() > 0 ? (double) stack.getDamageValue() / stack.getMaxDamage() : 0;
        stack.set(Registration.TOOL_DATA.get(), data);
        int max = stack.getMaxDamage();
        stack.setDamageValue(Math.min(max - 1, (int) Math.ceil(frac * max)));
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        ToolStats s = stats(stack);
        // 1 matches the durability(1) default for stacks with no valid data.
        return s == null ? 1 : s.durability();
    }

    @Override
    public <T extends LivingEntity> int damageItem(ItemStack stack, int amount, @Nullable T entity,
                                                   Consumer<Item> onBroken) {
        ToolData d = data(stack);
        // Without valid data the tool takes no wear.
        if (d == null) return 0;
        if (entity != null && amount > 0) {
            // Each point is rolled separately against the spare chance, and only when an entity
            // caused it. For 2 points at a chance of 0.25, on average half a point is spared.
            float spare = ToolStats.of(type, d).spareChance(d);
            int spared = 0;
            for (int i = 0; i < amount; i++)
                if (entity.getRandom().nextFloat() < spare) spared++;
            amount -= spared;
        }
        // cap at max-1: the tool never breaks, it becomes unusable instead
        return Math.max(0, Math.min(amount, stack.getMaxDamage() - 1 - stack.getDamageValue()));
    }

    @Override
    public boolean isRepairable(ItemStack stack) {
        return false; // Repair at a Workshop station only
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repair) {
        return false;
    }

    /* mining behavior */

    private boolean effectiveOn(BlockState state) {
        // type.mineable is a block tag.
        if (state.is(type.mineable)) return true;
        // swords are also effective on cobwebs
        return type == ToolType.SWORD && state.is(Blocks.COBWEB);
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        ToolStats s = stats(stack);
        // 1.0 is bare-hand speed.
        if (s == null || !usable(stack) || !effectiveOn(state)) return 1.0F;
        if (state.is(s.tier().getIncorrectBlocksForDrops())) return 1.0F; // too weak: slow, no loot
        // Swords ignore their stats speed: 15 on cobweb, 1.5 on anything else in their tag.
        if (type == ToolType.SWORD) return state.is(Blocks.COBWEB) ? 15.0F : 1.5F;
        return Math.max(1.0F, s.speed()); // never slower than bare hands
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        ToolStats s = stats(stack);
        // Drops need all three: a usable tool, an effective block, and a tier strong enough for
        // that block.
        return s != null && usable(stack) && effectiveOn(state)
                && !state.is(s.tier().getIncorrectBlocksForDrops());
    }

    @Override
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entity) {
        // Only on the server, and only for blocks with a non-zero hardness, so instant-break
        // blocks cost no wear.
        if (!level.isClientSide && state.getDestroySpeed(level, pos) != 0.0F && data(stack) != null) {
            // Evaluated before the wear is applied, so the block that wears the tool out still
            // earns xp.
            boolean effective = isCorrectToolForDrops(stack, state);
            // Swords lose 2 points for mining blocks.
            stack.hurtAndBreak(type == ToolType.SWORD ? 2 : 1, entity, EquipmentSlot.MAINHAND);
            if (effective && entity instanceof Player player) {
                ToolLeveling.addXp(stack, player, 1);
                if (player instanceof ServerPlayer sp) ToolEvents.afterBlockBreak(sp, pos, state);
            }
        }
        return true;
    }

    /** Abilities come from the tool type and are available only while the tool is usable. */
    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility action) {
        return usable(stack) && type.abilities.contains(action);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        // Worn tools pass, so no vanilla conversion happens.
        if (!usable(ctx.getItemInHand())) return InteractionResult.PASS;
        return switch (type) {
            // The vanilla handlers act on the stack in hand, so any wear they apply goes through
            // this tool's damageItem.
            case AXE, BROAD_AXE -> Items.IRON_AXE.useOn(ctx);
            case SHOVEL, EXCAVATOR -> Items.IRON_SHOVEL.useOn(ctx);
            case HOE -> Items.IRON_HOE.useOn(ctx);
            default -> InteractionResult.PASS;
        };
    }

    /* combat */

    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
        ToolStats s = stats(stack);
        // Empty modifiers leave a worn tool hitting with bare-hand values.
        if (s == null || !usable(stack)) return ItemAttributeModifiers.EMPTY;
        float damage = s.attack();
        int jagged = s.trait(Trait.JAGGED);
        // The Jagged bonus grows with wear. At level 2 and damage 50 of 100, it adds 2 × 1.5 × 0.5
        // = 1.5.
        if (jagged > 0 && stack.getMaxDamage() > 0)
            damage += (jagged * 1.5F) * stack.getDamageValue() / stack.getMaxDamage();
        // Reuses the base attack ids inherited from Item, applied to the main hand only.
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, damage,
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, s.attackSpeed(),
                        AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return true; // wear handled in postHurtEnemy
    }

    @Override
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        ToolStats s = stats(stack);
        // Stops on the client and when the stack has no valid data.
        if (s == null || attacker.level().isClientSide) return;
        // Captured before wear, so the hit that wears the tool out still ignites the target and
        // earns xp.
        boolean wasUsable = usable(stack);
        // Non-melee types lose 2 points per hit.
        stack.hurtAndBreak(type.isMelee() ? 1 : 2, attacker, EquipmentSlot.MAINHAND);
        if (wasUsable) {
            int blazing = s.trait(Trait.BLAZING);
            // The burn lasts 3 seconds per Blazing level; level 2 burns for 6 seconds.
            if (blazing > 0) target.igniteForSeconds(3 * blazing);
            if (type.isMelee() && attacker instanceof Player player) ToolLeveling.addXp(stack, player, 1);
        }
    }

    /** Axes disable shields on hit while usable. */
    @Override
    public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity target, LivingEntity attacker) {
        return (type == ToolType.AXE || type == ToolType.BROAD_AXE) && usable(stack);
    }

    /* enchantment integration - the tool is not enchantable the normal way, but reports virtual levels */

    @Override
    public boolean isEnchantable(ItemStack stack) {
        // This override and the next three refuse the enchanting table, books, enchantment support
        // and primary-item status.
        return false;
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return false;
    }

    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        return false;
    }

    @Override
    public boolean isPrimaryItemFor(ItemStack stack, Holder<Enchantment> enchantment) {
        return false;
    }

    /**
     * Only these five enchantments are ever reported, and their values come from modifiers.
     */
    private static final List<ResourceKey<Enchantment>> VIRTUAL = List.of(
            Enchantments.FORTUNE, Enchantments.LOOTING, Enchantments.SILK_TOUCH,
            Enchantments.FIRE_ASPECT, Enchantments.KNOCKBACK);

    private int virtualLevel(ToolData d, ResourceKey<Enchantment> e) {
        // Luck counts as fortune only on non-melee types. Looting reads Luck on every type, so a
        // Luck pickaxe reports both fortune and looting.
        if (e == Enchantments.FORTUNE) return type.isMelee() ? 0 : d.modifierLevel(Modifier.LUCK);
        if (e == Enchantments.LOOTING) return d.modifierLevel(Modifier.LUCK);
        if (e == Enchantments.SILK_TOUCH) return d.modifierLevel(Modifier.SILKY);
        if (e == Enchantments.FIRE_ASPECT) return d.modifierLevel(Modifier.FIERY);
        if (e == Enchantments.KNOCKBACK) return d.modifierLevel(Modifier.KNOCKBACK);
        return 0;
    }

    @Override
    public int getEnchantmentLevel(ItemStack stack, Holder<Enchantment> enchantment) {
        ToolData d = data(stack);
        // A worn tool reports no enchantments.
        if (d == null || !usable(stack)) return 0;
        for (ResourceKey<Enchantment> e : VIRTUAL)
            if (enchantment.is(e)) return virtualLevel(d, e);
        return 0;
    }

    @Override
    public ItemEnchantments getAllEnchantments(ItemStack stack, HolderLookup.RegistryLookup<Enchantment> lookup) {
        ToolData d = data(stack);
        if (d == null || !usable(stack)) return ItemEnchantments.EMPTY;
        // Built fresh, so the stack's stored enchantment component does not contribute.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (ResourceKey<Enchantment> e : VIRTUAL) {
            int level = virtualLevel(d, e);
            // Levels of 0 and keys missing from the lookup are left out.
            if (level > 0) lookup.get(e).ifPresent(h -> mutable.set(h, level));
        }
        return mutable.toImmutable();
    }

    /* burn resistance */

    @Override
    public boolean canBeHurtBy(ItemStack stack, DamageSource source) {
        ToolData d = data(stack);
        // Fire damage is refused when the stats mark the tool fireproof; all other damage follows
        // the default rules.
        if (d != null && source.is(DamageTypeTags.IS_FIRE) && ToolStats.of(type, d).fireproof(d))
            return false;
        return super.canBeHurtBy(stack, source);
    }

    /* visuals and maintenance */

    /** Re-equip only on slot or item changes, not on data or wear changes. */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Changes in wear or xp keep the same item and slot, so they do not replay the equip
        // animation.
        return slotChanged || !oldStack.is(newStack.getItem());
    }

    @Override
    public boolean shouldCauseBlockBreakReset(ItemStack oldStack, ItemStack newStack) {
        // Mining progress resets only when the held item changes, not when wear is applied
        // mid-break.
        return !newStack.is(oldStack.getItem());
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Migration and the upkeep below run only on the server.
        if (level.isClientSide) return;
        // stacks without tool data may still use the legacy format: convert on first tick
        if (!stack.has(Registration.TOOL_DATA.get())) { migrateLegacy(stack); return; }
        // Null when the component is present but its data is invalid; fireproof and ecological
        // then stay off.
        ToolStats s = stats(stack);
        // maintain fire immunity componentized (fire and lava otherwise destroy dropped items)
        boolean fireproof = s != null && s.fireproof(data(stack));
        // The component is written only when it disagrees with the stats, so most ticks leave the
        // stack unchanged.
        if (fireproof != stack.has(DataComponents.FIRE_RESISTANT)) {
            if (fireproof) stack.set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE);
            else stack.remove(DataComponents.FIRE_RESISTANT);
        }
        // Ecological ability - tools repair themselves over time
        if (s != null && s.trait(Trait.ECOLOGICAL) > 0 && stack.isDamaged()
                && level.getGameTime() % 200 == (slot * 7) % 200
                && level.random.nextInt(3) < s.trait(Trait.ECOLOGICAL)) {
            // A slot qualifies once every 200 ticks, offset by slot × 7; slot 5 fires when the
            // game time modulo 200 equals 35. nextInt(3) yields 0 to 2, so level 1 repairs with
            // chance 1 in 3, level 2 with 2 in 3, and level 3 or more every time.
            stack.setDamageValue(stack.getDamageValue() - 1);
        }
    }

    /** Converts legacy tool items stored in custom data into the component system. */
    public void migrateLegacy(ItemStack stack) {
        // Stacks without custom data, or without the assembled flag, are left as they are.
        CustomData custom = stack.get(DataComponents.CUSTOM_DATA);
        if (custom == null) return;
        CompoundTag tag = custom.copyTag();
        if (!tag.getBoolean("assembled")) return;
        // Read before MAX_DAMAGE is reset to the item's default below; the floor of 1 prevents
        // division by zero.
        int oldMax = stack.has(DataComponents.MAX_DAMAGE) ? Math.max(1, stack.getOrDefault(DataComponents.MAX_DAMAGE, 1)) : 1;
        // For example, damage 120 of an old maximum of 300 gives 0.4.
        double frac = (double) stack.getOrDefault(DataComponents.DAMAGE, 0) / oldMax;
        ToolData d = ToolData.of(tag.getString("head"), tag.getString("handle"), tag.getString("binding"));
        // Legacy counts are clamped: at most 5 Haste from redstone and 3 Luck from lapis. Diamond
        // and silk each add one level when present.
        for (int i = 0; i < Math.min(5, tag.getInt("redstone")); i++) d = d.withModifierAdded(Modifier.HASTE);
        if (tag.getInt("diamond") > 0) d = d.withModifierAdded(Modifier.DIAMOND);
        for (int i = 0; i < Math.min(3, tag.getInt("lapis")); i++) d = d.withModifierAdded(Modifier.LUCK);
        if (tag.getInt("silk") > 0) d = d.withModifierAdded(Modifier.SILKY);
        // Level and xp carry over unchanged.
        d = d.withXp(tag.getInt("level"), tag.getLong("xp"));
        // Only the legacy keys are removed; other custom data survives, and an empty tag removes
        // the component.
        for (String k : new String[]{"assembled", "head", "handle", "binding", "redstone", "diamond", "lapis", "silk", "level", "xp"})
            tag.remove(k);
        if (tag.isEmpty()) stack.remove(DataComponents.CUSTOM_DATA);
        else stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        stack.remove(DataComponents.ENCHANTMENTS); // stored vanilla enchantments no longer "apply"
        // Back to the default from durability(1): still damageable, with the maximum from the stats.
        stack.set(DataComponents.MAX_DAMAGE, 1);
        // The data must be set before the maximum is read, because the maximum comes from the new
        // stats.
        stack.set(Registration.TOOL_DATA.get(), d);
        int max = stack.getMaxDamage();
        // Rounds and clamps exactly like setDataKeepWear.
        stack.setDamageValue(Math.min(max - 1, (int) Math.ceil(frac * max)));
    }

    /* tooltip */

    @Override
    public Component getName(ItemStack stack) {
        ToolData d = data(stack);
        ToolMaterial head = d == null ? null : d.material(PartRole.HEAD);
        // The name is prefixed with the head material when it has one; otherwise the plain item
        // name is used.
        return head == null ? super.getName(stack)
                : Component.translatable("item.wt_workshop.tool_with_material",
                head.displayName(), super.getName(stack));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        ToolData d = data(stack);
        // Stacks without valid data show only the unassembled line.
        if (d == null) {
            tooltip.add(Component.translatable("tooltip.wt_workshop.tool.unassembled")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        ToolStats s = ToolStats.of(type, d);
        if (!usable(stack)) tooltip.add(Component.translatable("tooltip.wt_workshop.tool.worn")
                .withStyle(ChatFormatting.RED));

        int cap = WorkshopConfig.maxLevel();
        // At the configured cap, the xp fraction is replaced by a max-level note.
        Component xp = d.level() >= cap ? Component.translatable("tooltip.wt_workshop.tool.max_level")
                : Component.literal(d.xp() + " / " + ToolLeveling.xpNeeded(d.level()));
        tooltip.add(Component.translatable("tooltip.wt_workshop.tool.level", d.level(), xp)
                .withStyle(ChatFormatting.AQUA));
        // Shows the remaining points; damage 40 of 250 shows 210 / 250.
        tooltip.add(Text.stat("durability", (stack.getMaxDamage() - stack.getDamageValue()) + " / "
                + stack.getMaxDamage()));
        // Swords skip mining speed because getDestroySpeed ignores it for them.
        if (type != ToolType.SWORD) tooltip.add(Text.stat("mining_speed", Text.number(s.speed())));
        tooltip.add(Text.stat("tier", PartItem.tierName(s.tier())));
        tooltip.add(Component.translatable("tooltip.wt_workshop.tool.slots",
                s.freeUpgrades(), s.upgradeSlots(), s.freeAbilities(), s.abilitySlots())
                .withStyle(ChatFormatting.GOLD));
        tooltip.add(Component.translatable("tooltip.wt_workshop.expansion_count", d.expansionTier())
                .withStyle(ChatFormatting.GOLD));

        boolean shift = Text.shiftDown();
        for (Modifier m : Modifier.values()) {
            // A modifier can show progress without having a level yet. The progress line names the
            // next level and shows the count against perLevel.
            int level = d.modifierLevel(m), prog = d.progressOf(m);
            if (level > 0) {
                tooltip.add(m.displayName(level));
                if (shift) tooltip.add(Text.indent(m.description()));
            }
            if (prog > 0) tooltip.add(Component.translatable("tooltip.wt_workshop.tool.progress",
                            m.displayName(level + 1), prog, m.perLevel).withStyle(ChatFormatting.DARK_GRAY));
        }
        // Addon modifiers follow the built-in ones.
        tooltip.addAll(AddonModifiers.tooltip(d, shift));
        s.traits().forEach((trait, l) -> {
            tooltip.add(trait.displayName(l));
            if (shift) tooltip.add(Text.indent(trait.description()));
        });
        if (shift) {
            // Parts are looked up by role ordinal, so type.parts() must list them in PartRole
            // order.
            for (PartRole role : PartRole.values()) {
                ToolMaterial m = d.material(role);
                if (m != null) tooltip.add(Component.translatable("tooltip.wt_workshop.tool.part",
                        type.parts().get(role.ordinal()).displayName(), m.displayName())
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
        } else {
            // Without shift, a single hint replaces the descriptions and part list.
            tooltip.add(Text.holdShift());
        }
    }
}
