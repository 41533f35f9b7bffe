// Stand-in for Minecraft 1.21.1's ItemStack: an item, a count and data components patched over the item's defaults.
package net.minecraft.world.item;

import com.google.gson.*;
import com.mojang.serialization.*;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    /** Marks a default component the stack has removed. */
    private static final Object REMOVED = new Object();
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    /** {"id": "ns:path", "count": n, "components": {"ns:type": value, "!ns:type": {}}}. */
    public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::decode, s -> DataResult.success(s.encode()));

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && BuiltInRegistries.ITEM.wrapAsHolder(item).is(tag);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int n) {
        count += n;
    }

    public void shrink(int n) {
        count -= n;
    }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) count = max;
    }

    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, n);
        out.patch.putAll(patch);
        return out;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        Object v = patch.containsKey(type) ? patch.get(type) : item.components().get(type);
        return v == REMOVED ? null : (T) v;
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v == null ? fallback : v;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /** Null removes; a value equal to the item's default leaves no patch entry. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (isEmpty()) return null;
        T old = (T) get(type);
        Object def = item.components().get(type);
        if (value == null ? def == null : value.equals(def)) patch.remove(type);
        else patch.put(type, value == null ? REMOVED : value);
        return old;
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return (T) set((DataComponentType<Object>) type, null);
    }

    @SuppressWarnings("unchecked")
    public DataComponentPatch getComponentsPatch() {
        DataComponentPatch.Builder b = DataComponentPatch.builder();
        patch.forEach((type, v) -> {
            if (v == REMOVED) b.remove(type);
            else b.set((DataComponentType<Object>) type, v);
        });
        return b.build();
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1 && !isDamaged();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.item == b.item && a.patch.equals(b.patch);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : item.getMaxDamage(this);
    }

    public int getDamageValue() {
        return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, Math.max(0, getMaxDamage()));
    }

    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.clamp(damage, 0, Math.max(0, getMaxDamage())));
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && !has(DataComponents.UNBREAKABLE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    /** The item may lower the wear; at the maximum the stack breaks (shrinks by one). */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        // Unlike the game, Unbreaking is not applied, creative players still wear the stack, the
        // client side wears it too and no break callback or effect is raised; the game applies
        // wear only on the server.
        if (!isDamageableItem() || (amount = item.damageItem(this, amount, entity, i -> {})) <= 0) return;
        int damage = getDamageValue() + amount;
        set(DataComponents.DAMAGE, damage);
        if (damage >= getMaxDamage()) {
            set(DataComponents.DAMAGE, 0);
            shrink(1);
        }
    }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        // An ITEM_NAME component is not consulted here, while the game checks it after CUSTOM_NAME
        // and before the item's own name.
        return name != null ? name : getItem().getName(this);
    }

    public List<Component> getTooltipLines(Item.TooltipContext ctx, Player player, TooltipFlag flag) {
        // Only the name and the item's own text are listed; the game also adds enchantments,
        // attribute modifiers, lore and, with advanced tooltips, durability and the item id.
        List<Component> lines = new ArrayList<>(List.of(getHoverName()));
        getItem().appendHoverText(this, ctx, lines, flag);
        return lines;
    }

    public int getBurnTime(RecipeType<?> type) {
        return isEmpty() ? 0 : item.getBurnTime(this, type);
    }

    public boolean hasCraftingRemainingItem() {
        return !isEmpty() && item.hasCraftingRemainingItem(this);
    }

    public ItemStack getCraftingRemainingItem() {
        return isEmpty() ? EMPTY : item.getCraftingRemainingItem(this);
    }

    public ItemEnchantments getTagEnchantments() {
        return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
    }

    public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
        return getItem().getEnchantmentLevel(this, enchantment);
    }

    public ItemAttributeModifiers getAttributeModifiers() {
        ItemAttributeModifiers own = get(DataComponents.ATTRIBUTE_MODIFIERS);
        return own != null ? own : getItem().getDefaultAttributeModifiers(this);
    }

    public boolean isCorrectToolForDrops(BlockState state) {
        return getItem().isCorrectToolForDrops(this, state);
    }

    public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
        // The item's result is dropped; the game awards the player an item-used statistic when it
        // is true.
        getItem().mineBlock(this, level, state, pos, player);
    }

    public boolean hurtEnemy(LivingEntity target, Player attacker) {
        // No statistic is awarded here; the game awards an item-used statistic when this returns
        // true.
        return getItem().hurtEnemy(this, target, attacker);
    }

    public void postHurtEnemy(LivingEntity target, Player attacker) {
        getItem().postHurtEnemy(this, target, attacker);
    }

    public boolean canBeHurtBy(DamageSource source) {
        return getItem().canBeHurtBy(this, source);
    }

    public InteractionResult useOn(UseOnContext ctx) {
        return getItem().useOn(ctx);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) item.inventoryTick(this, level, entity, slot, selected);
    }

    @SuppressWarnings("unchecked")
    private JsonObject encode() {
        JsonObject o = new JsonObject(), comps = new JsonObject();
        o.addProperty("id", BuiltInRegistries.ITEM.getKey(item).toString());
        o.addProperty("count", count);
        patch.forEach((type, v) -> {
            ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
            Codec<Object> codec = (Codec<Object>) type.codec();
            if (codec != null) comps.add(v == REMOVED ? "!" + id : id.toString(), v == REMOVED ? new JsonObject() : codec.encodeStart(v).getOrThrow());
        });
        if (!comps.isEmpty()) o.add("components", comps);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static DataResult<ItemStack> decode(JsonElement json) {
        try {
            JsonObject o = json.getAsJsonObject();
            Item item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(o.get("id").getAsString())).orElseThrow();
            ItemStack stack = new ItemStack(item, o.has("count") ? o.get("count").getAsInt() : 1);
            if (o.has("components")) for (var e : o.getAsJsonObject("components").entrySet()) {
                boolean removed = e.getKey().startsWith("!");
                var type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE
                        .getOptional(ResourceLocation.parse(e.getKey().substring(removed ? 1 : 0))).orElseThrow();
                stack.patch.put(type, removed ? REMOVED : type.codec().parse(e.getValue()).getOrThrow());
            }
            return DataResult.success(stack);
        } catch (RuntimeException bad) {
            return DataResult.error(() -> "Bad item stack " + json + ": " + bad);
        }
    }

    public Tag save(HolderLookup.Provider registries) {
        return Tag.fromJson(CODEC.encodeStart(this).getOrThrow());
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return CODEC.parse(tag.toJson()).result().orElse(EMPTY);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
