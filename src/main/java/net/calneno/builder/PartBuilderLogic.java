package net.calneno.builder;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.calneno.Registration;
import net.calneno.material.MaterialRecipe;
import net.calneno.material.ToolMaterial;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.calneno.part.PatternItem;

import org.jetbrains.annotations.Nullable;

/**
 * Pure pattern + material → outcome logic, shared by the live preview (screen) and the take validation
 * (menu) so they can never disagree. A blank pattern is carved against the selected part type
 * (consumes one blank, no material); a pattern is cast from its material (keeps the pattern,
 * consumes material). A castable material yields no tool part.
 */
public final class PartBuilderLogic {

    /**
     * Outcome computation shared by the menu and the screen; it reads the slots and never changes
     * them.
     */
    private PartBuilderLogic() {}

    /**
     * @param pattern  the pattern/blank slot contents
     * @param material the material slot contents
     * @param selected the selected part type index (ignored unless carving)
     */
    public static Outcome compute(ItemStack pattern, ItemStack material, int selected, Level level) {
        // An empty pattern slot fails before anything else is checked, whatever the material or
        // selection.
        if (pattern.isEmpty()) return Outcome.fail("need_pattern");

        if (pattern.is(Registration.BLANK_PATTERN.get())) {
            // The menu starts the selection at -1, so a blank with no part type chosen fails here
            // instead of indexing out of range.
            if (selected < 0 || selected >= PartType.values().length) return Outcome.fail("choose_pattern");
            PartType type = PartType.values()[selected];
            // Carving: 1 blank → 1 pattern, no material drawn.
            return new Outcome(new ItemStack(Registration.PATTERNS.get(type).get(), 1), 1, 0,
                    Component.translatable("builder.wt_workshop.carve", type.displayName()));
        }

        if (pattern.getItem() instanceof PatternItem pi) {
            if (material.isEmpty()) return Outcome.fail("need_material");
            Optional<MaterialRecipe> recipe = MaterialRecipe.find(level, material);
            // A recipe with no tool material is refused the same way as no recipe at all.
            if (recipe.isEmpty() || recipe.get().toolMaterial() == null) return Outcome.fail("not_a_material");
            MaterialRecipe r = recipe.get();
            ToolMaterial m = r.toolMaterial();
            // Castable materials are refused before the role check so the reason is clear.
            if (m.castable()) return Outcome.fail("castable", m.displayName());
            if (!m.supports(pi.type.role)) {
                return Outcome.fail("wrong_role", m.displayName(), pi.type.displayName());
            }
            // The part type's cost is turned into an item count by the recipe. The stack must hold
            // at least that many, and the failure message names the count needed.
            int items = r.itemsFor(pi.type.cost);
            if (material.getCount() < items) return Outcome.fail("not_enough", items, material.getHoverName());
            // Casting keeps the pattern and draws only the material's part-equivalent in items.
            return new Outcome(PartItem.create(pi.type, m), 0, items,
                    Component.translatable("builder.wt_workshop.make", items, material.getHoverName()));
        }

        // Anything in the pattern slot that is neither a blank nor a PatternItem ends up here.
        return Outcome.fail("need_pattern");
    }

    /**
     * The result of a build, or a failure. {@code patternCost} blanks + {@code materialCost} material
     * items are consumed when {@code result} is taken — casting keeps the pattern, so its cost is 0.
     */
    public record Outcome(ItemStack result, int patternCost, int materialCost, @Nullable Component message) {

        /**
         * A failure always has an empty result, so success() is false and both costs are 0.
         */
        static Outcome fail(String key, Object... args) {
            return new Outcome(ItemStack.EMPTY, 0, 0, Component.translatable("builder.wt_workshop.error." + key, args));
        }

        /**
         * Success depends only on the result stack. Successes and failures both carry a message.
         */
        public boolean success() {
            return !result.isEmpty();
        }

        /** The reason / description for the current state. */
        @Nullable
        public Component message() {
            return message;
        }
    }
}
