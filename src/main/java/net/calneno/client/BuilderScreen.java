/*
 * Draws the Part Builder screen on the client and reads all of its state from PartBuilderMenu.
 * renderBg paints the frame, the panels, the slot sockets and, while a blank pattern is in, the
 * grid of part type buttons. renderLabels writes the labels, the outcome message from
 * menu.compute() and the right-hand preview. renderBg, mouseClicked and render each recompute the
 * same grid geometry, so the drawn buttons, the hit tests and the tooltips line up only while all
 * three stay in step.
 */
package net.calneno.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.calneno.Registration;
import net.calneno.builder.PartBuilderLogic;
import net.calneno.builder.PartBuilderMenu;
import net.calneno.material.MaterialRecipe;
import net.calneno.material.ToolMaterial;
import net.calneno.part.PartItem;
import net.calneno.part.PartType;
import net.calneno.part.PatternItem;

/**
 * The Part Builder page: two input slots and a result slot, with the current outcome (fail / carve / cast)
 * explained below them. Carving has no recipe slot, so its input is a grid of part type buttons on the
 * right panel instead — and once a pattern is in, the same panel shows the part and its stats.
 */
public class BuilderScreen extends AbstractContainerScreen<PartBuilderMenu> {

    /**
     * Grid offsets are relative to leftPos/topPos, and each 20-pixel cell holds an 18-pixel button
     * plus a 2-pixel gap. For example, index 7 falls in column 7 % 6 = 1 and row 7 / 6 = 1, so its
     * button sits at (188 + 20, 54 + 20) = (208, 74).
     */
    private static final int GRID_X = 188;
    private static final int GRID_Y = 54;
    private static final int CELL = 20;
    private static final int COLUMNS = 6;

    public BuilderScreen(PartBuilderMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // These sizes set the extent of the frame and panels; the inventory label at y 128 sits
        // just above the menu's first inventory row at y 140.
        this.imageWidth = 326;
        this.imageHeight = 224;
        this.inventoryLabelY = 128;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        Gui.frame(g, x, y, imageWidth, imageHeight);

        // Input panel on the left, preview panel on the right.
        Gui.box(g, x + 8, y + 28, 164, 87, Gui.PANEL, Gui.PANEL_LINE);
        Gui.box(g, x + 180, y + 28, 138, 188, Gui.PANEL_DARK, Gui.PANEL_LINE);
        // Slot positions come from the menu, so the sockets follow any change to the slot layout
        // there; only OUTPUT gets the highlighted border.
        for (Slot slot : menu.slots) {
            Gui.slot(g, x + slot.x, y + slot.y, slot.index == PartBuilderMenu.OUTPUT);
        }

        if (menu.carving()) {
            PartType[] types = PartType.values();
            for (int i = 0; i < types.length; i++) {
                int cx = x + GRID_X + (i % COLUMNS) * CELL;
                int cy = y + GRID_Y + (i / COLUMNS) * CELL;
                boolean hover = mouseX >= cx && mouseX < cx + 18 && mouseY >= cy && mouseY < cy + 18;
                // The selected button gets a light fill and the accent border, while hovering only
                // lightens the fill, so the selection stays visible under the cursor.
                Gui.box(g, cx, cy, 18, 18,
                        i == menu.selected() ? 0xFFD9BD83 : hover ? 0xFFEDDFB9 : 0xFFA4977E,
                        i == menu.selected() ? Gui.ACCENT : 0xFF6D604F);
                g.renderItem(new ItemStack(Registration.PATTERNS.get(types[i]).get()), cx + 1, cy + 1);
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        Gui.text(g, font, Component.translatable("block.wt_workshop.part_builder").getString().toUpperCase(Locale.ROOT),
                16, 10, Gui.ACCENT);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.builder.subtitle"),
                GRID_X + 4, 10, Gui.MUTED);

        Gui.text(g, font, Component.translatable("screen.wt_workshop.slot.pattern"), 15, 40, Gui.INK);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.slot.material"), 67, 40, Gui.INK);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.slot.part"), 139, 40, Gui.ACCENT);
        Gui.text(g, font, ">", 116, 61, Gui.ACCENT);
        Gui.text(g, font, playerInventoryTitle, 10, inventoryLabelY, Gui.INK);

        // The outcome, always — colour tells success or refusal.
        PartBuilderLogic.Outcome outcome = menu.compute();
        int color = outcome.success() ? Gui.GOOD : Gui.MUTED;
        // Checked because the Outcome record marks message as nullable.
        if (outcome.message() != null) {
            Gui.paragraph(g, font, outcome.message(), 15, 82, 150, color, 110);
        }

        int px = GRID_X;
        if (menu.carving()) {
            Gui.text(g, font, Component.translatable("screen.wt_workshop.builder.choose"),
                    px, 37, Gui.ACCENT);
            // Ceiling division, so a partial last row still counts. For example, 7 types in 6
            // columns give (7 + 5) / 6 = 2 rows, and the details then start at 54 + 40 + 6 = 100.
            int rows = (PartType.values().length + COLUMNS - 1) / COLUMNS;
            int y = GRID_Y + rows * CELL + 6;
            // The menu starts selected at -1 until a button is clicked, and this guard keeps that
            // value from indexing the array.
            if (menu.selected() >= 0) {
                PartType type = PartType.values()[menu.selected()];
                Gui.text(g, font, type.displayName(), px, y, Gui.INK);
                Gui.text(g, font, Component.translatable("tooltip.wt_workshop.pattern.cost", type.cost),
                        px, y + 12, Gui.MUTED);
            }
            // Returning here keeps the carving view from falling through to the cast preview
            // below.
            return;
        }

        Gui.text(g, font, Component.translatable("screen.wt_workshop.builder.preview"), px, 37, Gui.ACCENT);
        ItemStack pattern = menu.pattern();
        // The recipe is looked up directly instead of read from the outcome, so stats still show
        // when the outcome fails, for example when there are too few material items.
        Optional<MaterialRecipe> recipe = MaterialRecipe.find(menu.player().level(), menu.material());

        if (pattern.getItem() instanceof PatternItem pi) {
            int textY = GRID_Y;
            Gui.text(g, font, pi.type.displayName(), px, textY, Gui.INK);
            textY += 12;
            // m is null when the material has no recipe or its recipe has no tool material; that
            // case and a role mismatch both fall through to the need-material hint.
            ToolMaterial m = recipe.map(MaterialRecipe::toolMaterial).orElse(null);
            if (m != null && m.supports(pi.type.role)) {
                Gui.text(g, font, m.displayName(), px, textY, Gui.readable(m.color()));
                textY += 14;
                List<Component> lines = new ArrayList<>();
                PartItem.statLines(m, pi.type, lines);
                m.traits(pi.type.role).forEach((trait, value) -> lines.add(trait.displayName(value)));
                for (Component line : lines) {
                    // paragraph returns the y below its last drawn line, so each stat line starts
                    // under the previous one, and any line starting past GRID_Y + 156 is dropped.
                    textY = Gui.paragraph(g, font, line, px, textY, 124, Gui.INK, GRID_Y + 156);
                }
            } else {
                Gui.paragraph(g, font,
                        Component.translatable("screen.wt_workshop.builder.need_material", pi.type.cost),
                        px, textY, 124, Gui.MUTED, GRID_Y + 156);
            }
        } else {
            Gui.paragraph(g, font, Component.translatable("screen.wt_workshop.builder.hint"),
                    px, GRID_Y, 124, Gui.MUTED, GRID_Y + 156);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Buttons are hit-tested only while carving, which matches when the grid is drawn; every
        // other click goes to the superclass for slot handling.
        if (menu.carving()) {
            for (int i = 0; i < PartType.values().length; i++) {
                int cx = leftPos + GRID_X + (i % COLUMNS) * CELL;
                int cy = topPos + GRID_Y + (i / COLUMNS) * CELL;
                if (mouseX >= cx && mouseX < cx + 18 && mouseY >= cy && mouseY < cy + 18) {
                    // Select locally, then send the click to the server.
                    if (menu.clickMenuButton(menu.player(), i)) {
                        // The local call only updates the client's selection for the preview,
                        // because slotsChanged does nothing on the client; the server's menu
                        // receives the same id through its own clickMenuButton and recomputes the
                        // result slot.
                        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, i);
                        return true;
                    }
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Tooltips are drawn after super.render so they sit above the slots and items, and the
        // grid tooltip comes after the slot tooltip.
        super.render(g, mouseX, mouseY, partial);
        renderTooltip(g, mouseX, mouseY);
        if (menu.carving()) {
            for (int i = 0; i < PartType.values().length; i++) {
                int cx = leftPos + GRID_X + (i % COLUMNS) * CELL;
                int cy = topPos + GRID_Y + (i / COLUMNS) * CELL;
                if (mouseX >= cx && mouseX < cx + 18 && mouseY >= cy && mouseY < cy + 18) {
                    g.renderTooltip(font, PartType.values()[i].displayName(), mouseX, mouseY);
                }
            }
        }
    }
}
