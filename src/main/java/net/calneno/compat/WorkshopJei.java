/*
 * Registers the same workshop displays with JEI, but each registration hook returns early when the
 * "emi" mod is loaded. Molten stacks become a custom ingredient type, MOLTEN, handled by
 * MoltenHelper and MoltenRenderer. registerCategories fills the static TYPES map with one recipe
 * type per kind, which registerRecipes, registerRecipeCatalysts and registerGuiHandlers then read,
 * so they rely on it having run first. runtime holds the JEI runtime between the available and
 * unavailable callbacks. Category lays out a display's slots and draws its background and notes.
 */
package net.calneno.compat;

import com.mojang.serialization.Codec;

import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredItem;
import net.calneno.Registration;
import net.calneno.client.BuilderScreen;
import net.calneno.client.StationScreen;
import net.calneno.part.PartItem;
import net.calneno.smeltery.Molten;
import net.calneno.smeltery.MoltenStack;

import org.slf4j.LoggerFactory;

@JeiPlugin
public final class WorkshopJei implements IModPlugin {
    /**
     * The ingredient type is identified solely by the MoltenStack class.
     */
    public static final IIngredientType<MoltenStack> MOLTEN = () -> MoltenStack.class;
    /**
     * Left empty when EMI is loaded, because registerCategories clears it before its early return.
     */
    public static final Map<ViewerRecipes.Kind, RecipeType<ViewerRecipes.Display>> TYPES = new EnumMap<>(ViewerRecipes.Kind.class);
    public static int registeredCount;
    /**
     * Null before onRuntimeAvailable and after onRuntimeUnavailable.
     */
    public static IJeiRuntime runtime;

    /**
     * The JEI integration stays inactive when EMI is loaded, since the EMI plugin registers the
     * workshop recipes itself.
     */
    private static boolean nativeEmi() {
        return ModList.get().isLoaded("emi");
    }
    @Override
    public ResourceLocation getPluginUid() { return ResourceLocation.fromNamespaceAndPath("wt_workshop", "jei"); }

    @Override
    public void registerIngredients(IModIngredientRegistration registration) {
        if (nativeEmi()) {
            return;
        }
        // One ingredient per known molten, at the Molten.INGOT amount.
        var values = Molten.all().stream().map(molten -> new MoltenStack(molten.id(), Molten.INGOT)).toList();
        try {
            // Prefer the overload taking a codec; fall back to the four-argument one when it is absent.
            var register = IModIngredientRegistration.class.getMethod(
                    "register", IIngredientType.class, Collection.class, IIngredientHelper.class,
                    IIngredientRenderer.class, Codec.class);
            // Called through reflection so the same class works whether or not the API has the
            // codec overload; MoltenStack.CODEC is passed along with the helper and renderer.
            register.invoke(registration, MOLTEN, values, new MoltenHelper(),
                    new MoltenRenderer(), MoltenStack.CODEC);
        } catch (NoSuchMethodException olderJei) {
            // Without the overload, the molten ingredients are registered without a codec.
            registration.register(MOLTEN, values, new MoltenHelper(), new MoltenRenderer());
        } catch (ReflectiveOperationException failure) {
            // Any other reflective failure, including an exception thrown inside register itself,
            // aborts plugin loading with this message.
            throw new IllegalStateException("Could not register molten workshop ingredients", failure);
        }
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        if (nativeEmi()) return;
        for (DeferredItem<PartItem> part : Registration.PARTS.values()) {
            // The subtype key is the material string, or "" when the component is absent, so each
            // material gets its own entry and parts with no material share one.
            registration.registerSubtypeInterpreter(part.get(), (stack, context) ->
                    stack.getOrDefault(Registration.PART_MATERIAL.get(), ""));
        }
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Cleared before the EMI check so stale types from an earlier run never survive.
        TYPES.clear();
        if (nativeEmi()) return;
        for (ViewerRecipes.Kind kind : ViewerRecipes.Kind.values()) {
            var type = RecipeType.create("wt_workshop", kind.id(), ViewerRecipes.Display.class);
            TYPES.put(kind, type);
            registration.addRecipeCategories(new Category(kind, type, registration.getJeiHelpers().getGuiHelper()));
        }
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        if (nativeEmi()) return;
        // All displays are built once, then split by kind so each goes only to its own recipe
        // type.
        var recipes = ViewerRecipes.build(Minecraft.getInstance().level);
        registeredCount = recipes.size();
        for (ViewerRecipes.Kind kind : ViewerRecipes.Kind.values()) {
            registration.addRecipes(TYPES.get(kind), recipes.stream().filter(recipe -> recipe.kind() == kind).toList());
        }
        LoggerFactory.getLogger("WT Workshop").info("Registered {} native JEI workshop recipes", registeredCount);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        if (nativeEmi()) return;
        for (ViewerRecipes.Kind kind : ViewerRecipes.Kind.values()) {
            registration.addRecipeCatalyst(kind.icon(), TYPES.get(kind));
        }
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        if (nativeEmi()) return;
        // Clicking these screen regions opens the listed categories: parts and patterns from the
        // builder, assembly and modifiers from the station.
        registration.addRecipeClickArea(BuilderScreen.class, 112, 52, 24, 22,
                TYPES.get(ViewerRecipes.Kind.PARTS), TYPES.get(ViewerRecipes.Kind.PATTERNS));
        registration.addRecipeClickArea(StationScreen.class, 112, 95, 24, 24,
                TYPES.get(ViewerRecipes.Kind.ASSEMBLY), TYPES.get(ViewerRecipes.Kind.MODIFIERS));
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) { runtime = jeiRuntime; }

    @Override
    public void onRuntimeUnavailable() { runtime = null; }

    /**
     * Identity ignores the amount: the unique id and resource location depend only on the molten
     * id, so every amount of one molten is the same ingredient.
     */
    public static final class MoltenHelper implements IIngredientHelper<MoltenStack> {
        @Override public IIngredientType<MoltenStack> getIngredientType() { return MOLTEN; }
        @Override public String getDisplayName(MoltenStack stack) { return Molten.get(stack.molten()).displayName().getString(); }
        @Override public String getUniqueId(MoltenStack stack, UidContext context) { return "wt_workshop:molten/" + stack.molten(); }
        @Override public ResourceLocation getResourceLocation(MoltenStack stack) {
            return ResourceLocation.fromNamespaceAndPath("wt_workshop", "molten/" + stack.molten());
        }
        @Override public MoltenStack copyIngredient(MoltenStack stack) { return stack; }
        /**
         * Normalising resets the amount to Molten.INGOT, matching the registered ingredient list.
         */
        @Override public MoltenStack normalizeIngredient(MoltenStack stack) { return new MoltenStack(stack.molten(), Molten.INGOT); }
        @Override public long getAmount(MoltenStack stack) { return stack.amount(); }
        @Override public MoltenStack copyWithAmount(MoltenStack stack, long amount) {
            // The amount is clamped to 1..1,000,000 before the int cast, e.g. 0 becomes 1 and
            // 5,000,000 becomes 1,000,000.
            return new MoltenStack(stack.molten(), (int) Math.min(1000000L, Math.max(1L, amount)));
        }
        /**
         * Null, non-positive amounts and unknown ids are rejected.
         */
        @Override public boolean isValidIngredient(MoltenStack stack) { return stack != null && stack.amount() > 0 && Molten.get(stack.molten()) != null; }
        @Override public String getErrorInfo(MoltenStack stack) { return String.valueOf(stack); }
    }

    public static final class MoltenRenderer implements IIngredientRenderer<MoltenStack> {
        /**
         * Draws at the origin.
         */
        @Override public void render(GuiGraphics graphics, MoltenStack stack) { ViewerDrawing.molten(graphics, 0, 0, stack); }
        @Override public List<Component> getTooltip(MoltenStack stack, TooltipFlag flag) { return ViewerDrawing.tooltip(stack); }
    }

    /**
     * The background is only a blank drawable sized WIDTH by height(kind); the actual drawing
     * happens in draw.
     */
    public static final class Category implements IRecipeCategory<ViewerRecipes.Display> {
        private final ViewerRecipes.Kind kind;
        private final RecipeType<ViewerRecipes.Display> type;
        private final IDrawable icon;
        private final IDrawable background;

        public Category(ViewerRecipes.Kind kind, RecipeType<ViewerRecipes.Display> type, IGuiHelper helper) {
            this.kind = kind;
            this.type = type;
            icon = helper.createDrawableItemStack(kind.icon());
            background = helper.createBlankDrawable(ViewerDrawing.WIDTH, ViewerDrawing.height(kind));
        }

        @Override public RecipeType<ViewerRecipes.Display> getRecipeType() { return type; }
        @Override public Component getTitle() { return kind.title(); }
        @Override public IDrawable getIcon() { return icon; }
        @Override public IDrawable getBackground() { return background; }
        @Override public ResourceLocation getRegistryName(ViewerRecipes.Display recipe) { return recipe.id(); }
        @Override public List<ResourceLocation> getSourceRecipeIds(ViewerRecipes.Display recipe) { return List.of(); }

        /**
         * A molten source takes precedence; item stacks are added with their counts, unlike the
         * EMI path, which copies items at count 1.
         */
        private static void fill(IRecipeSlotBuilder slot, ViewerRecipes.Slot source) {
            if (source.molten() != null) slot.addIngredient(MOLTEN, source.molten());
            else slot.addItemStacks(source.items());
        }

        @Override
        public void setRecipe(IRecipeLayoutBuilder builder, ViewerRecipes.Display recipe, IFocusGroup focuses) {
            // slot is shared by both loops so catalysts follow the inputs in a four-column grid,
            // 23 px apart from (4,4); e.g. slot 5 sits at x=27, y=27.
            int slot = 0;
            for (var input : recipe.inputs()) {
                fill(builder.addSlot(RecipeIngredientRole.INPUT, 4 + slot % 4 * 23, 4 + slot++ / 4 * 23).setStandardSlotBackground(), input);
            }
            for (var catalyst : recipe.catalysts()) {
                fill(builder.addSlot(RecipeIngredientRole.CATALYST, 4 + slot % 4 * 23, 4 + slot++ / 4 * 23).setStandardSlotBackground()
                        .addTooltipCallback((view, tooltip) -> tooltip.add(Component.translatable("viewer.wt_workshop.reusable"))), catalyst);
            }
            // The output goes in a fixed slot to the right of the grid.
            fill(builder.addSlot(RecipeIngredientRole.OUTPUT, 152, 4).setOutputSlotBackground(), recipe.output());
        }

        @Override
        public void draw(ViewerRecipes.Display recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
            // The height comes from the same kind as the blank background, so the drawing matches
            // the category's size.
            ViewerDrawing.background(graphics, ViewerDrawing.height(kind));
            ViewerDrawing.notes(graphics, recipe);
        }
    }
}
