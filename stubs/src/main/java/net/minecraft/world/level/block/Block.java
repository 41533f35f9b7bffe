// Stand-in for Minecraft 1.21.1's Block: a kind of block with its states and its drops.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    /** Vanilla loot, set by Blocks: the item id it drops instead of itself (null: itself) and how. */
    String drop;
    boolean silkTouchOnly, fortuneBonus;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(values -> new BlockState(this, values));
        registerDefaultState(stateDefinition.any());
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return simpleCodec(Block::new);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultBlockState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    /** The translation key, "block.<ns>.<path>". */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    /** The registry's holder for this block; tags are read through it. */
    public Holder<Block> builtInRegistryHolder() {
        return BuiltInRegistries.BLOCK.wrapAsHolder(this);
    }

    /** The item of the same id (vanilla and the mod name block items after their block), else air. */
    @Override
    public Item asItem() {
        Item item = BuiltInRegistries.ITEM.get(BuiltInRegistries.BLOCK.getKey(this));
        return item == null ? Items.AIR : item;
    }

    /**
     * What the block drops when broken with the tool (empty for none): itself with Silk Touch,
     * else its vanilla drop; ores add Fortune's bonus.
     */
    public static List<ItemStack> getDrops(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity be,
                                           @Nullable Entity breaker, ItemStack tool) {
        Block block = state.getBlock();
        List<ItemStack> out = new ArrayList<>();
        boolean silk = Enchantments.level(tool, Enchantments.SILK_TOUCH) > 0;
        ItemLike what = silk ? block : block.silkTouchOnly ? null : block.drop == null ? block
                : BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(block.drop));
        if (what == null || what.asItem() == Items.AIR) return out;
        int count = 1;
        int fortune = Enchantments.level(tool, Enchantments.FORTUNE);
        // Ores: the count is multiplied by 1 to fortune+1, as vanilla's ore formula does.
        if (!silk && block.fortuneBonus && fortune > 0) count *= Math.max(0, level.random.nextInt(fortune + 2) - 1) + 1;
        out.add(new ItemStack(what, count));
        return out;
    }

    /** Drops as a block broken by nothing (an explosion, a command) would. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity be) {
        dropResources(state, level, pos, be, null, ItemStack.EMPTY);
    }

    /** The drops for this breaker and tool, through NeoForge's BlockDropsEvent, into the level. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity be,
                                     @Nullable Entity breaker, ItemStack tool) {
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : getDrops(state, level, pos, be, breaker, tool))
            drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        if (level instanceof ServerLevel server
                && NeoForge.EVENT_BUS.post(new BlockDropsEvent(server, pos, state, be, drops, breaker, tool)).isCanceled())
            return;
        for (ItemEntity drop : drops)
            if (!drop.getItem().isEmpty()) level.addFreshEntity(drop);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
