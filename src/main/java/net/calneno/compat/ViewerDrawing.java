/*
 * Draws the parts of a recipe-viewer panel that every display kind shares: the background with its
 * divider and arrow, a small vessel icon with a scaled amount label for molten slots, tooltips for
 * molten slots, and the notes text. The panel is always WIDTH pixels wide, and its height comes
 * from height(kind). notes() uses that same height as the bottom limit for wrapped text, so the
 * two must be changed together.
 */
package net.calneno.compat;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.calneno.client.Gui;
import net.calneno.smeltery.Molten;
import net.calneno.smeltery.MoltenStack;

/**
 * Shared drawing for {@link ViewerRecipes.Display} in the recipe viewers.
 */
public final class ViewerDrawing {
    public static final int WIDTH = 180;
    public static final int HEIGHT = 180;

    /**
     * The tooltip has two lines: the molten's name, then its amount in units and in ingots. The
     * ingot figure is the amount divided by Molten.INGOT and formatted with two decimals using
     * Locale.ROOT, so an amount of one and a half ingots always reads "1.50", with a dot whatever
     * the player's locale.
     */
    public static List<Component> tooltip(MoltenStack stack) {
        Molten molten = Molten.get(stack.molten());
        return List.of(molten.displayName(), Component.translatable("viewer.wt_workshop.molten_amount",
                stack.amount(), String.format(Locale.ROOT, "%.2f", (double) stack.amount() / Molten.INGOT)));
    }

    /**
     * The vessel is built from four fills: a dark outline, a body in the molten's own colour, a
     * translucent white highlight and a lighter rim across the top. Nothing is drawn for a molten
     * id that Molten.get does not know.
     */
    public static void molten(GuiGraphics g, int x, int y, MoltenStack stack) {
        Molten molten = Molten.get(stack.molten());
        if (molten == null) return;
        g.fill(x + 2, y + 1, x + 14, y + 15, 0xFF332B24);
        g.fill(x + 3, y + 3, x + 13, y + 14, molten.color());
        g.fill(x + 4, y + 3, x + 6, y + 12, 0x70FFFFFF);
        g.fill(x + 3, y + 1, x + 13, y + 3, 0xFFB9A88A);
        Font font = Minecraft.getInstance().font;
        String text = stack.amount() + "u";
        // The scale is at most 0.65 and shrinks further so the label fits 16 pixels; for a label
        // 30 pixels wide the scale is 16/30, about 0.53. The translate then right-aligns the
        // scaled text at x + 16, and a z of 200 keeps it in front of the fills.
        float scale = Math.min(0.65f, 16f / font.width(text));
        g.pose().pushPose();
        g.pose().translate(x + 16 - font.width(text) * scale, y + 11, 200);
        g.pose().scale(scale, scale, 1f);
        g.drawString(font, text, 0, 0, 0xFFFFFFFF, true);
        g.pose().popPose();
    }

    /**
     * The switch has no default, so a new Kind will not compile until it is given a height here.
     */
    public static int height(ViewerRecipes.Kind kind) {
        return switch (kind) {
            case MELTING, CASTING -> 116;
            case ALLOYING -> 108;
            case MODIFIERS -> 180;
            case EXPANSIONS -> 144;
            case ASSEMBLY -> 96;
            case PARTS -> 92;
            case PATTERNS -> 80;
        };
    }

    /** Panel background with a divider line and the progress arrow. */
    public static void background(GuiGraphics g, int height) {
        g.fill(0, 0, WIDTH, height, Gui.PANEL);
        g.fill(0, 48, WIDTH, 49, 0xFFA58B66);
        g.fill(110, 13, 124, 15, Gui.ACCENT);
        // The arrowhead is five one-pixel columns starting at x 120, and each one is two pixels
        // shorter than the last: column 0 covers y 9 to 19, and column 4 covers y 13 to 15.
        for (int i = 0; i < 5; i++) g.fill(120 + i, 9 + i, 121 + i, 19 - i, Gui.ACCENT);
    }

    /** Draws the recipe notes, stacked below the divider and wrapped to the panel width. */
    public static void notes(GuiGraphics g, ViewerRecipes.Display recipe) {
        var font = Minecraft.getInstance().font;
        int y = 55;
        for (var note : recipe.notes()) {
            // Notes start at y 55, just under the divider at y 48. Each note starts 2 pixels below
            // the y returned for the previous paragraph, and all text is limited to 11 pixels
            // above the panel height for this kind.
            y = Gui.paragraph(g, font, note, 4, y, WIDTH - 8, 0xFF4D3C2A, height(recipe.kind()) - 11) + 2;
        }
    }
}
