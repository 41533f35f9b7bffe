// Stand-in for JEI itself: finds the mod's @JeiPlugin, runs its hooks in JEI's order, keeps what
// they registered and paints a recipe's panel.
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

public final class JeiHost {
    public record Ingredient<V>(IIngredientType<V> type, List<V> entries, IIngredientHelper<V> helper,
            IIngredientRenderer<V> renderer, Codec<V> codec) {}

    public record ClickArea(Class<?> screen, int x, int y, int width, int height, List<RecipeType<?>> types) {}

    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<Item, ISubtypeInterpreter<ItemStack>> subtypes = new LinkedHashMap<>();
    public final List<Ingredient<?>> ingredients = new ArrayList<>();
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<ClickArea> clickAreas = new ArrayList<>();
    public IJeiRuntime runtime;

    /** Marks JEI present (or not) in ModList; call before load when EMI should see it too. */
    public static void present(boolean present) {
        ModList.setLoaded("jei", present);
    }

    /** Boots the game, marks JEI loaded and runs every plugin through each hook in turn. */
    public static JeiHost load() throws ReflectiveOperationException {
        standin.Host.boot();
        present(true);
        JeiHost host = new JeiHost();
        for (Class<?> type : standin.Host.modClasses()) {
            if (type.isAnnotationPresent(JeiPlugin.class)) {
                host.plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
            }
        }
        host.run();
        return host;
    }

    private void run() {
        IGuiHelper gui = new IGuiHelper() {
            @Override public IDrawable createDrawableItemStack(ItemStack stack) { return drawable(16, 16, stack); }
            @Override public IDrawable createBlankDrawable(int width, int height) { return drawable(width, height, ItemStack.EMPTY); }
        };
        IModIngredientRegistration ingredientReg = new IModIngredientRegistration() {
            @Override
            public <V> void register(IIngredientType<V> type, Collection<V> entries, IIngredientHelper<V> helper,
                    IIngredientRenderer<V> renderer, Codec<V> codec) {
                for (V entry : entries) {
                    // JEI refuses entries its helper calls invalid.
                    if (!helper.isValidIngredient(entry)) throw new IllegalArgumentException("Invalid ingredient " + helper.getErrorInfo(entry));
                }
                ingredients.add(new Ingredient<>(type, List.copyOf(entries), helper, renderer, codec));
            }
        };
        IRecipeCategoryRegistration categoryReg = new IRecipeCategoryRegistration() {
            @Override public void addRecipeCategories(IRecipeCategory<?>... added) { categories.addAll(Arrays.asList(added)); }
            @Override public mezz.jei.api.helpers.IJeiHelpers getJeiHelpers() { return () -> gui; }
        };
        IRecipeRegistration recipeReg = new IRecipeRegistration() {
            @Override
            public <T> void addRecipes(RecipeType<T> type, List<T> added) {
                category(type);
                recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
            }
        };
        for (IModPlugin plugin : plugins) plugin.registerItemSubtypes(subtypes::put);
        for (IModPlugin plugin : plugins) plugin.registerIngredients(ingredientReg);
        for (IModPlugin plugin : plugins) plugin.registerCategories(categoryReg);
        for (IModPlugin plugin : plugins) plugin.registerRecipes(recipeReg);
        for (IModPlugin plugin : plugins) plugin.registerRecipeCatalysts((stack, types) -> {
            for (RecipeType<?> type : types) {
                category(type);
                catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(stack);
            }
        });
        // Click areas are only recorded, after checking that each type has a category; nothing
        // here reacts to clicks on the screen as JEI does.
        for (IModPlugin plugin : plugins) plugin.registerGuiHandlers((screen, x, y, w, h, types) -> {
            for (RecipeType<?> type : types) category(type);
            clickAreas.add(new ClickArea(screen, x, y, w, h, List.of(types)));
        });
        // The runtime is an empty object, while JEI's gives access to its managers. This host
        // never calls onRuntimeUnavailable, which JEI calls when the runtime goes away.
        runtime = new IJeiRuntime() {};
        for (IModPlugin plugin : plugins) plugin.onRuntimeAvailable(runtime);
    }

    /** The category of a type; JEI rejects types no category has. */
    @SuppressWarnings("unchecked")
    public <T> IRecipeCategory<T> category(RecipeType<T> type) {
        for (IRecipeCategory<?> category : categories) {
            if (category.getRecipeType().equals(type)) return (IRecipeCategory<T>) category;
        }
        throw new IllegalArgumentException("No category for recipe type " + type);
    }

    /** A stack's JEI id: its item id, then what the item's subtype interpreter says, if any. */
    public String uid(ItemStack stack) {
        String id = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem()));
        ISubtypeInterpreter<ItemStack> interpreter = subtypes.get(stack.getItem());
        return interpreter == null ? id : id + ":" + interpreter.apply(stack, UidContext.Ingredient);
    }

    /** One slot a category laid out, with what it holds. */
    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final List<Object> contents = new ArrayList<>();
        public final List<TooltipCallback> tooltips = new ArrayList<>();
        public boolean background, output;

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override public <T> IRecipeSlotBuilder addIngredient(IIngredientType<T> type, T ingredient) { contents.add(ingredient); return this; }
        @Override public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) { contents.addAll(stacks); return this; }
        @Override public IRecipeSlotBuilder setStandardSlotBackground() { background = true; return this; }
        @Override public IRecipeSlotBuilder setOutputSlotBackground() { output = true; return this; }
        @Override public IRecipeSlotBuilder addTooltipCallback(TooltipCallback callback) { tooltips.add(callback); return this; }

        /** The lines the tooltip callbacks add. */
        public List<Component> tooltip(IRecipeSlotsView view) {
            List<Component> lines = new ArrayList<>();
            for (TooltipCallback callback : tooltips) callback.onTooltip(view, lines);
            return lines;
        }
    }

    /** Lays a recipe out and paints its panel at (x, y): background, the category's drawing, then the slots. */
    public <T> List<Slot> draw(IRecipeCategory<T> category, T recipe, GuiGraphics g, int x, int y) {
        List<Slot> slots = new ArrayList<>();
        // Focuses are always IFocusGroup.EMPTY here. JEI instead passes the ingredient the user is
        // looking up, so setRecipe never sees a focus in this host.
        category.setRecipe((role, sx, sy) -> {
            Slot slot = new Slot(role, sx, sy);
            slots.add(slot);
            return slot;
        }, recipe, IFocusGroup.EMPTY);
        IRecipeSlotsView view = () -> slots;
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        category.getBackground().draw(g, 0, 0);
        // The mouse is passed as (-1, -1), unlike JEI, which passes the cursor position relative
        // to the recipe, so drawing that depends on hovering sees no cursor.
        category.draw(recipe, view, g, -1, -1);
        for (Slot slot : slots) {
            int pad = slot.output ? 5 : 1;
            if (slot.background || slot.output) {
                g.fill(slot.x - pad, slot.y - pad, slot.x + 16 + pad, slot.y + 16 + pad, 0xFF373737);
                g.fill(slot.x - pad + 1, slot.y - pad + 1, slot.x + 16 + pad, slot.y + 16 + pad, 0xFFFFFFFF);
                g.fill(slot.x - pad + 1, slot.y - pad + 1, slot.x + 15 + pad, slot.y + 15 + pad, 0xFF8B8B8B);
            }
            // Only a slot's first ingredient is painted, whereas JEI cycles through all of a
            // slot's ingredients over time.
            if (!slot.contents.isEmpty()) render(g, slot.contents.getFirst(), slot.x, slot.y);
        }
        g.pose().popPose();
        return slots;
    }

    /** Paints a category's tab: its icon and title. */
    /** Items through the item renderer, other ingredients through the renderer registered for their class. */
    @SuppressWarnings("unchecked")
    private void render(GuiGraphics g, Object ingredient, int x, int y) {
        if (ingredient instanceof ItemStack stack) {
            g.renderItem(stack, x, y);
            return;
        }
        for (Ingredient<?> kind : ingredients) {
            if (kind.type().getIngredientClass().isInstance(ingredient)) {
                g.pose().pushPose();
                g.pose().translate(x, y, 0);
                ((IIngredientRenderer<Object>) kind.renderer()).render(g, ingredient);
                g.pose().popPose();
                return;
            }
        }
        throw new IllegalStateException("No renderer for ingredient " + ingredient);
    }

    private static IDrawable drawable(int width, int height, ItemStack item) {
        return new IDrawable() {
            @Override public int getWidth() { return width; }
            @Override public int getHeight() { return height; }
            @Override public void draw(GuiGraphics g, int x, int y) { if (!item.isEmpty()) g.renderItem(item, x, y); }
        };
    }
}
