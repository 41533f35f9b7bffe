package net.calneno.smeltery;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;
import net.calneno.Registration;
import net.calneno.WorkshopConfig;
import net.calneno.material.Materials;
import net.calneno.material.ToolMaterial;
import net.calneno.part.CastItem;
import net.calneno.part.PartItem;
import net.calneno.part.PatternItem;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side heart of the smeltery: fuel burning, item melting into a tank of molten-metal fluids,
 * alloying, casting molten metal into items/blocks, and the synced {@link ContainerData}.
 */
public class SmelteryBlockEntity extends BlockEntity implements MenuProvider {
    /** Number of input slots, which come first. Anything a recipe or a part can melt goes there. */
    public static final int INPUTS = 3;
    /** The fuel slot. */
    public static final int FUEL = 3;
    /** The casting slot: a cast, a pattern, or an ingot to press into a gold cast. */
    public static final int CAST = 4;
    /** The output slot. */
    public static final int OUTPUT = CAST + 1;

    public static final int SLOTS = OUTPUT + 1;
    /** How many distinct metals the tank can carry at once. */
    public static final int MAX_FLUIDS = 8;
    /** Ticks one cast takes. */
    public static final int CAST_TIME = 40;

    // ContainerData layout — one entry per property the screen reads.
    public static final int DATA_BURN = 0;
    public static final int DATA_BURN_MAX = 1;
    public static final int DATA_CAST = 2;
    public static final int DATA_MELT = 3;
    public static final int DATA_MELT_MAX = DATA_MELT + INPUTS;
    public static final int DATA_COUNT = DATA_MELT_MAX + INPUTS;
    /** Fluid slots start here: {@code [molten index, amount]} pairs. */
    public static final int DATA_FLUIDS = DATA_COUNT + 1;
    public static final int DATA_CAPACITY = DATA_FLUIDS + MAX_FLUIDS * 2;
    public static final int DATA_SIZE = DATA_CAPACITY + 1;

    /**
     * Every change to an input slot restarts that slot's melt, including topping up a stack with
     * more of the same item.
     */
    private final ItemStackHandler items = new ItemStackHandler(SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            // Swapping an input's contents invalidates that input's partial melt, and swapping the cast
            // invalidates the cast in progress.
            if (slot < INPUTS) {
                meltProgress[slot] = 0;
            }
            if (slot == CAST) {
                castProgress = 0;
            }
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Without a level there are no recipes to check, so anything is accepted, such as
            // while loading saved contents.
            return level == null || validFor(slot, stack, level);
        }
    };

    /** The molten metals currently in the tank; the first one is what casts. Never contains duplicates. */
    private final List<Fluid> tank = new ArrayList<>();
    private final int[] meltProgress = new int[INPUTS];
    private final int[] meltTime = new int[INPUTS];
    private int burn;
    private int burnMax;
    private int castProgress;

    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            // Layout with 3 inputs and 8 fluids: 0 burn, 1 burnMax, 2 cast, 3..5 melt progress,
            // 6..8 melt time, 9 fluid count, 10..25 fluid pairs, 26 capacity, 27 entries in all.
            if (index == DATA_BURN) {
                return burn;
            }
            if (index == DATA_BURN_MAX) {
                return burnMax;
            }
            if (index == DATA_CAST) {
                return castProgress;
            }
            if (index >= DATA_MELT && index < DATA_MELT_MAX) {
                return meltProgress[index - DATA_MELT];
            }
            if (index >= DATA_MELT_MAX && index < DATA_COUNT) {
                return meltTime[index - DATA_MELT_MAX];
            }
            if (index == DATA_COUNT) {
                return tank.size();
            }
            if (index == DATA_CAPACITY) {
                return WorkshopConfig.tankCapacity();
            }
            // Even offsets hold the molten index and odd offsets the amount. For example, index 13
            // is fluid 1's amount. Pairs past the tank's current size read as 0.
            int slot = (index - DATA_FLUIDS) / 2;
            if (slot < 0 || slot >= tank.size()) {
                return 0;
            }
            return (index - DATA_FLUIDS) % 2 == 0 ? tank.get(slot).molten.index() : tank.get(slot).amount;
        }

        @Override
        public void set(int index, int value) {
            // Read-only: everything is server-authoritative.
        }

        @Override
        public int getCount() {
            return DATA_SIZE;
        }
    };

    public SmelteryBlockEntity(BlockPos pos, BlockState state) {
        super(Registration.SMELTERY_BE.get(), pos, state);
    }

    /** Whether {@code stack} may sit in {@code slot} at all. */
    public static boolean validFor(int slot, ItemStack stack, Level level) {
        if (slot < INPUTS) {
            return melt(stack, level).isPresent();
        }
        if (slot == FUEL) {
            return stack.getBurnTime(RecipeType.SMELTING) > 0;
        }
        if (slot == CAST) {
            return stack.getItem() instanceof CastItem
                    || stack.getItem() instanceof PatternItem
                    || stack.is(Tags.Items.INGOTS);
        }
        return false;
    }

    /** What melting {@code stack} would produce: a molten metal, an amount, and ticks. */
    public static Optional<Melt> melt(ItemStack stack, Level level) {
        // A finished part melts straight back to the material it's made of.
        if (stack.getItem() instanceof PartItem part) {
            // A part with no material, or one with no molten form, cannot go in an input slot.
            ToolMaterial m = PartItem.material(stack);
            Molten molten = m == null ? null : Molten.forMaterial(m.id());
            return molten == null
                    ? Optional.empty()
                    : Optional.of(new Melt(molten, part.type.castAmount(), 60 + 20 * part.type.cost));
        }
        return MeltingRecipe.find(level, stack)
                .flatMap(r -> {
                    Molten molten = Molten.get(r.molten());
                    return molten == null
                            ? Optional.empty()
                            : Optional.of(new Melt(molten, r.outputAmount(), r.time()));
                });
    }

    /**
     * What casting {@code molten} from cast-slot contents {@code cast} would produce, or {@code null}.
     */
    @Nullable
    public static CastPlan castPlan(ItemStack cast, @Nullable Molten molten) {
        if (molten == null) {
            return null;
        }
        // An empty cast slot casts a whole block, but only for metals that have one.
        if (cast.isEmpty()) {
            return molten.block() == null
                    ? null
                    : new CastPlan(new ItemStack(molten.block().get()), molten.blockAmount(), false);
        }
        // Casts are checked before the gold-only rule, so a finished cast accepts any metal.
        if (cast.getItem() instanceof CastItem c) {
            if (c.type == null) {
                // A cast with no part type is the ingot cast and takes 90 units.
                return new CastPlan(new ItemStack(molten.ingot().get()), Molten.INGOT, false);
            }
            // Only a material that supports the cast's part role can be cast into it.
            ToolMaterial m =
                    molten.material() == null ? null : Materials.get(molten.material());
            if (m == null || !m.supports(c.type.role)) {
                return null;
            }
            return new CastPlan(PartItem.create(c.type, m), c.amount(), false);
        }
        // Only gold can be poured around a pattern or an ingot to make a new cast, using it up.
        if (molten != Molten.GOLD) {
            return null;
        }
        if (cast.getItem() instanceof PatternItem p) {
            return new CastPlan(new ItemStack(Registration.CASTS.get(p.type).get()), 180, true);
        }
        if (cast.is(Tags.Items.INGOTS)) {
            return new CastPlan(
                    new ItemStack(Registration.INGOT_CAST.get()), 180, true);
        }
        return null;
    }

    // -- Tank ------------------------------------------------------------------------------------

    public List<Fluid> tank() {
        return tank;
    }

    public int stored() {
        int total = 0;
        for (Fluid f : tank) {
            total += f.amount;
        }
        return total;
    }

    /** Whether {@code amount} could be added for {@code molten} without overflowing the tank. */
    private boolean canFill(Molten molten, int amount) {
        // With a capacity of 1000 and 950 stored, a 90-unit melt is refused even though 50 units
        // would fit.
        if (stored() + amount > WorkshopConfig.tankCapacity()) {
            return false;
        }
        // A metal already in the tank can always be topped up; anything new needs a free slot.
        return tank.size() < MAX_FLUIDS || tank.stream().anyMatch(f -> f.molten == molten);
    }

    private void fill(Molten molten, int amount) {
        for (Fluid f : tank) {
            if (f.molten == molten) {
                f.amount += amount;
                return;
            }
        }
        // New metals go to the back, so filling never changes which metal casts.
        tank.add(new Fluid(molten, amount));
    }

    private int amountOf(Molten molten) {
        for (Fluid f : tank) {
            if (f.molten == molten) {
                return f.amount;
            }
        }
        return 0;
    }

    private void drain(Molten molten, int amount) {
        for (int i = 0; i < tank.size(); i++) {
            Fluid f = tank.get(i);
            if (f.molten == molten) {
                f.amount -= amount;
                // An emptied fluid leaves the list, and the next one moves up; if it was the
                // front, that next metal becomes the one that casts.
                if (f.amount <= 0) {
                    tank.remove(i);
                }
                return;
            }
        }
    }

    /** Promote the fluid at {@code index} to the front of the tank, so it is the one that casts. */
    public void select(int index) {
        // Index 0 is already selected, so it returns without resetting the cast.
        if (index <= 0 || index >= tank.size()) {
            return;
        }
        tank.add(0, tank.remove(index));
        // Casting restarts with the newly selected metal.
        castProgress = 0;
        setChanged();
    }

    /** Discard the fluid at {@code index}. */
    public void dump(int index) {
        if (index < 0 || index >= tank.size()) {
            return;
        }
        tank.remove(index);
        castProgress = 0;
        setChanged();
    }

    // -- Tick ------------------------------------------------------------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, SmelteryBlockEntity be) {
        be.tick(level, pos, state);
    }

    private void tick(Level level, BlockPos pos, BlockState state) {
        boolean changed = false;
        boolean wasLit = burn > 0;

        // Work out what each input melts into, if anything, and how long. This is what drives fuel
        // decisions — running with nothing melting would just waste fuel.
        Melt[] melts = new Melt[INPUTS];
        boolean wantsHeat = false;
        for (int i = 0; i < INPUTS; i++) {
            ItemStack in = items.getStackInSlot(i);
            melts[i] = in.isEmpty() ? null : melt(in, level).orElse(null);
            meltTime[i] = melts[i] == null ? 0 : melts[i].time();
            if (melts[i] == null) {
                // Progress stays put while the tank is full and resumes once it drains.
                meltProgress[i] = 0;
            } else if (canFill(melts[i].molten(), melts[i].amount())) {
                wantsHeat = true;
            }
        }

        // Alloying only happens while the fire is lit, but still creates demand for fuel.
        List<AlloyRecipe> alloys = possibleAlloys(level);
        if (!alloys.isEmpty()) {
            wantsHeat = true;
        }

        // Fuel is only taken when something can use the heat, but once lit it burns down even if
        // the work stops.
        if (burn <= 0 && wantsHeat) {
            ItemStack fuel = items.getStackInSlot(FUEL);
            int time = fuel.getBurnTime(RecipeType.SMELTING);
            if (time > 0) {
                // Clamp the burn time of very long-burning fuels.
                burn = burnMax = Math.min(time, 30000);
                // Read the remainder before shrinking, since an emptied stack no longer reports
                // one.
                ItemStack remainder =
                        fuel.hasCraftingRemainingItem() ? fuel.getCraftingRemainingItem() : ItemStack.EMPTY;
                fuel.shrink(1);
                // The remainder replaces an emptied fuel stack; otherwise it drops above the block.
                if (fuel.isEmpty()) {
                    items.setStackInSlot(FUEL, remainder);
                } else if (!remainder.isEmpty()) {
                    Containers.dropItemStack(
                            level, pos.getX() + 0.5D, pos.getY() + 1D, pos.getZ() + 0.5D, remainder);
                }
                changed = true;
            }
        }

        if (burn > 0) {
            burn--;
            for (int i = 0; i < INPUTS; i++) {
                Melt m = melts[i];
                // Check again per input, because earlier inputs may have filled the tank this
                // tick.
                if (m == null || !canFill(m.molten(), m.amount())) {
                    continue;
                }
                if (++meltProgress[i] >= m.time()) {
                    meltProgress[i] = 0;
                    fill(m.molten(), m.amount());
                    items.extractItem(i, 1, false);
                }
                // Progress made this tick still needs saving even when nothing finished.
                changed = true;
            }

            for (AlloyRecipe r : alloys) {
                // Draining comes first so an input used up completely frees its tank entry before
                // the result is added. possibleAlloys has already confirmed every id resolves.
                for (MoltenStack in : r.inputs()) {
                    drain(Molten.get(in.molten()), in.amount());
                }
                fill(Molten.get(r.result().molten()), r.result().amount());
                changed = true;
            }
        }

        // Casting runs whether or not the fire is lit.
        changed |= tickCasting();

        boolean lit = burn > 0;
        if (lit != wasLit && state.hasProperty(SmelteryBlock.LIT)) {
            level.setBlock(pos, state.setValue(SmelteryBlock.LIT, lit), Block.UPDATE_ALL);
        }
        if (changed) {
            setChanged();
        }
    }

    /** The first alloy the tank can currently make, if any. */
    private List<AlloyRecipe> possibleAlloys(Level level) {
        List<AlloyRecipe> out = new ArrayList<>();
        // No alloy is tried with fewer than two metals in the tank.
        if (tank.size() < 2) {
            return out;
        }
        for (RecipeHolder<AlloyRecipe> holder :
                level.getRecipeManager().getAllRecipesFor(Registration.ALLOY_RECIPE.get())) {
            AlloyRecipe r = holder.value();
            Molten result = Molten.get(r.result().molten());
            if (result == null) {
                continue;
            }
            boolean ok = true;
            int used = 0;
            for (MoltenStack in : r.inputs()) {
                Molten m = Molten.get(in.molten());
                if (m == null || amountOf(m) < in.amount()) {
                    ok = false;
                    break;
                }
                used += in.amount();
            }
            if (!ok) {
                continue;
            }
            // Producing the result must not overflow the tank either.
            int after = stored() - used + r.result().amount();
            boolean slot = tank.size() < MAX_FLUIDS || amountOf(result) > 0;
            if (after <= WorkshopConfig.tankCapacity() && slot) {
                out.add(r);
                break; // at most one alloy per tick
            }
        }
        return out;
    }

    private boolean tickCasting() {
        Molten selected = tank.isEmpty() ? null : tank.get(0).molten;
        CastPlan plan = castPlan(items.getStackInSlot(CAST), selected);
        // With an empty tank the plan is null, so amountOf is never called with null.
        if (plan == null || amountOf(selected) < plan.amount() || !outputFits(plan.result())) {
            if (castProgress != 0) {
                castProgress = 0;
                return true;
            }
            return false;
        }
        // Returning true while in progress keeps the block marked changed.
        if (++castProgress < CAST_TIME) {
            return true;
        }
        // Output is only produced once the plan has passed outputFits. The metal is drained only
        // when the cast completes.
        castProgress = 0;
        drain(selected, plan.amount());
        insertOutput(plan.result());
        if (plan.consumesCast()) {
            items.extractItem(CAST, 1, false);
        }
        return true;
    }

    private boolean outputFits(ItemStack stack) {
        // Output merges only with an identical item and components, within its stack limit.
        ItemStack current = items.getStackInSlot(OUTPUT);
        return current.isEmpty()
                || (ItemStack.isSameItemSameComponents(current, stack)
                        && current.getCount() + stack.getCount() <= current.getMaxStackSize());
    }

    private void insertOutput(ItemStack stack) {
        ItemStack current = items.getStackInSlot(OUTPUT);
        if (current.isEmpty()) {
            items.setStackInSlot(OUTPUT, stack.copy());
        } else {
            current.grow(stack.getCount());
        }
        setChanged();
    }

    // -- Access ----------------------------------------------------------------------------------

    /** The item handler capability: inputs from above, fuel from the sides, the output from below. */
    public static IItemHandler itemHandler(SmelteryBlockEntity be, @Nullable Direction side) {
        if (side == null) {
            return be.items;
        }
        // The sides expose only the fuel slot, so automation can never insert into the cast slot.
        return switch (side) {
            case UP -> new RangedWrapper(be.items, 0, INPUTS);
            // Only the output slot is exposed from below.
            case DOWN -> new RangedWrapper(be.items, OUTPUT, SLOTS);
            default -> new RangedWrapper(be.items, FUEL, FUEL + 1);
        };
    }

    public ItemStackHandler items() {
        return items;
    }

    /** Drops every item in the slots at {@code pos}. */
    public void dropContents(Level level, BlockPos pos) {
        for (int i = 0; i < SLOTS; i++) {
            Containers.dropItemStack(
                    level, pos.getX(), pos.getY(), pos.getZ(), items.getStackInSlot(i));
        }
    }

    // -- Menu ------------------------------------------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.wt_workshop.smeltery");
    }

    @Override
    public AbstractContainerMenu createMenu(
            int id, Inventory inventory, Player player) {
        return new SmelteryMenu(id, inventory, this, data);
    }

    // -- Persistence -----------------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("items", items.serializeNBT(registries));
        ListTag fluids = new ListTag();
        for (Fluid f : tank) {
            CompoundTag t = new CompoundTag();
            t.putString("molten", f.molten.id());
            t.putInt("amount", f.amount);
            fluids.add(t);
        }
        tag.put("tank", fluids);
        tag.putInt("burn", burn);
        tag.putInt("burnMax", burnMax);
        tag.putIntArray("melt", meltProgress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        items.deserializeNBT(registries, tag.getCompound("items"));
        tank.clear();
        for (Tag t : tag.getList("tank", Tag.TAG_COMPOUND)) {
            CompoundTag c = (CompoundTag) t;
            // Unknown metal ids and non-positive amounts are dropped, so the tank never holds an
            // empty or unresolvable fluid.
            Molten m = Molten.get(c.getString("molten"));
            if (m != null && c.getInt("amount") > 0) {
                tank.add(new Fluid(m, c.getInt("amount")));
            }
        }
        burn = tag.getInt("burn");
        burnMax = tag.getInt("burnMax");
        int[] melt = tag.getIntArray("melt");
        // Copies at most INPUTS entries, so a shorter or longer saved array is tolerated; missing
        // entries stay 0.
        System.arraycopy(melt, 0, meltProgress, 0, Math.min(melt.length, INPUTS));
    }

    // -- Value types -----------------------------------------------------------------------------

    /** One metal in the tank. Identity is the {@link Molten}, not this. */
    public static final class Fluid {
        public final Molten molten;
        public int amount;

        Fluid(Molten molten, int amount) {
            this.molten = molten;
            this.amount = amount;
        }
    }

    /** What dropping something in the melt slot would produce. */
    public record Melt(Molten molten, int amount, int time) {}

    /**
     * What one cast produces and how much metal it takes.
     *
     * @param consumesCast true when the cast slot's item is used up, as when pressing a new gold cast.
     */
    public record CastPlan(ItemStack result, int amount, boolean consumesCast) {}
}
