/*
 * Draws the smeltery's container screen and lets the player select or dump molten fluids from its
 * tank. Everything shown is read from the menu's synced data slots. segments decodes the fluid
 * list into stacked pixel bands, which renderBg paints, renderLabels totals and hovered hit-tests
 * for tooltips and clicks. A left click on a band sends that fluid's index, or BUTTON_DUMP plus
 * the index when Shift is held, to the server as a menu button click.
 */
package net.calneno.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.calneno.smeltery.Molten;
import net.calneno.smeltery.SmelteryBlockEntity;
import net.calneno.smeltery.SmelteryMenu;
import net.calneno.util.Text;

public class SmelteryScreen extends AbstractContainerScreen<SmelteryMenu> {

    /**
     * The tank's rectangle relative to the screen's corner; the coloured bands fill the one-pixel
     * inset inside it.
     */
    private static final int TANK_X = 50;
    private static final int TANK_Y = 28;
    private static final int TANK_W = 78;
    private static final int TANK_H = 96;

    public SmelteryScreen(SmelteryMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Taller than the 166-pixel vanilla default to fit the tank; inventoryLabelY moves the
        // inventory heading down to match.
        imageWidth = 176;
        imageHeight = 222;
        inventoryLabelY = 129;
    }

    /** Non-empty segments decoded from the data slots, bottom-to-top. */
    private List<Segment> segments() {
        List<Segment> out = new ArrayList<>();
        // The synced count is capped at MAX_FLUIDS so the reads stay within the fluid slots, and
        // capacity is at least 1 so the height division cannot divide by zero.
        int count = Math.min(menu.data(SmelteryBlockEntity.DATA_COUNT), SmelteryBlockEntity.MAX_FLUIDS);
        int capacity = Math.max(1, menu.data(SmelteryBlockEntity.DATA_CAPACITY));
        // Bands use absolute screen rows; the first starts at the tank's last inner row, and each
        // later band stacks on top of the one before.
        int bottom = topPos + TANK_Y + TANK_H - 1;
        for (int i = 0; i < count; i++) {
            // Each fluid takes two slots: first its Molten index, then its amount.
            Molten m = Molten.byIndex(menu.data(SmelteryBlockEntity.DATA_FLUIDS + i * 2));
            int amount = menu.data(SmelteryBlockEntity.DATA_FLUIDS + i * 2 + 1);
            // Unknown or empty entries are skipped, but i still advances, so a band's index stays
            // the server's fluid position.
            if (m == null || amount <= 0) continue;
            // Scales the amount to the 94 inner rows, with a floor of 2 so tiny amounts stay
            // visible; e.g. 250 of 1000 capacity gives round(23.5) = 24 rows.
            int h = Math.max(2, Math.round((float) amount / capacity * (TANK_H - 2)));
            // Stops a band at the tank's top inner row when amounts exceed capacity or the 2-row
            // floors add up.
            int top = Math.max(topPos + TANK_Y + 1, bottom - h);
            out.add(new Segment(i, m, amount, top, bottom));
            bottom = top;
        }
        return out;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        Gui.frame(g, x, y, imageWidth, imageHeight);
        // The OUTPUT slot is drawn in its highlighted style.
        for (Slot slot : menu.slots) Gui.slot(g, x + slot.x, y + slot.y, slot.index == SmelteryBlockEntity.OUTPUT);

        // Progress bars beside the three input slots.
        for (int i = 0; i < SmelteryBlockEntity.INPUTS; i++) {
            int max = menu.data(SmelteryBlockEntity.DATA_MELT_MAX + i);
            // A zero maximum shows an empty bar instead of dividing by zero.
            float fraction = max > 0 ? (float) menu.data(SmelteryBlockEntity.DATA_MELT + i) / max : 0;
            int[] pos = SmelteryMenu.POSITIONS[i];
            verticalBar(g, x + pos[0] + 19, y + pos[1], 5, 16, fraction, 0xFFE8A040);
        }
        // Fuel bar.
        int burnMax = menu.data(SmelteryBlockEntity.DATA_BURN_MAX);
        int[] fuel = SmelteryMenu.POSITIONS[SmelteryBlockEntity.FUEL];
        verticalBar(g, x + fuel[0] + 19, y + fuel[1], 5, 16, burnMax > 0 ? (float) menu.data(SmelteryBlockEntity.DATA_BURN) / burnMax : 0, 0xFFFF6A2A);
        // Cast progress bar.
        int[] cast = SmelteryMenu.POSITIONS[SmelteryBlockEntity.CAST];
        // Cast progress is measured against the fixed CAST_TIME; verticalBar clamps the fraction
        // to 0..1.
        verticalBar(g, x + cast[0] + 5, y + cast[1] + 20, 6, 18, (float) menu.data(SmelteryBlockEntity.DATA_CAST) / SmelteryBlockEntity.CAST_TIME, 0xFFFFC832);

        // The tank and its stacked molten layers.
        Gui.box(g, x + TANK_X, y + TANK_Y, TANK_W, TANK_H, 0xFF1A1C1E, Gui.PANEL_LINE);
        for (Segment s : segments()) {
            int color = s.molten.color();
            g.fill(x + TANK_X + 1, s.top, x + TANK_X + TANK_W - 1, s.bottom, color);
            // A brighter one-pixel line marks the top edge of each band.
            g.fill(x + TANK_X + 1, s.top, x + TANK_X + TANK_W - 1, s.top + 1, brighten(color));
            if (s.index == 0) {
                // Marker on the layer that pours.
                g.fill(x + TANK_X + 1, s.top, x + TANK_X + 3, s.bottom, 0xFFFFFFFF);
            }
        }
        // Fill-level tick marks.
        for (int gy = y + TANK_Y + 12; gy < y + TANK_Y + TANK_H - 2; gy += 12) {
            // Steps of 12 from TANK_Y+12 while below TANK_Y+94 give seven 6-pixel ticks along the
            // tank's right side.
            g.fill(x + TANK_X + TANK_W - 7, gy, x + TANK_X + TANK_W - 1, gy + 1, 0x80FFFFFF);
        }
    }

    private static int brighten(int argb) {
        // Adds 50 to each colour channel, capped at 255, and forces full opacity; e.g. a red of
        // 128 becomes 178 and a red of 230 becomes 255.
        int r = Math.min(255, ((argb >> 16) & 0xFF) + 50);
        int green = Math.min(255, ((argb >> 8) & 0xFF) + 50);
        int b = Math.min(255, (argb & 0xFF) + 50);
        return 0xFF000000 | (r << 16) | (green << 8) | b;
    }

    private static void verticalBar(GuiGraphics g, int x, int y, int w, int h, float fraction, int color) {
        Gui.box(g, x, y, w, h, 0xFFC5B58F, Gui.PANEL_LINE);
        // The fill grows up from the inner bottom edge; e.g. h 16 and fraction 0.5 give round(14 *
        // 0.5) = 7 rows.
        int fill = Math.round((h - 2) * Math.max(0, Math.min(1, fraction)));
        if (fill > 0) g.fill(x + 1, y + h - 1 - fill, x + w - 1, y + h - 1, color);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to the screen's corner, not absolute like the tank bands.
        Gui.text(g, font, title.getString().toUpperCase(Locale.ROOT), 14, 10, Gui.ACCENT);
        int capacity = Math.max(1, menu.data(SmelteryBlockEntity.DATA_CAPACITY));
        int stored = 0;
        // Only decoded bands are summed, so skipped entries do not count toward the total.
        for (Segment s : segments()) stored += s.amount;
        // Both numbers are shown in ingots by dividing by Molten.INGOT, and the text is
        // right-aligned 12 pixels from the right edge.
        String fill = Text.number((double) stored / Molten.INGOT) + " / " + Text.number((double) capacity / Molten.INGOT);
        Gui.text(g, font, fill, imageWidth - 12 - font.width(fill), 10, Gui.MUTED);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.slot.cast"), 136, 40, Gui.INK);
        Gui.text(g, font, playerInventoryTitle, 8, inventoryLabelY, Gui.INK);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        // Slot tooltips are drawn first; the fluid tooltip comes after them.
        renderTooltip(g, mouseX, mouseY);
        Segment hovered = hovered(mouseX, mouseY);
        if (hovered != null) {
            var lines = new ArrayList<Component>();
            lines.add(hovered.molten.displayName().copy().withStyle(ChatFormatting.WHITE));
            // The amount is passed both in ingots and in raw units.
            lines.add(Component.translatable("screen.wt_workshop.smeltery.amount",
                    Text.number((double) hovered.amount / Molten.INGOT), hovered.amount).withStyle(ChatFormatting.GRAY));
            // Index 0, the fluid that pours, is labelled in gold; any other fluid hints that a
            // click selects it.
            lines.add(Component.translatable(hovered.index == 0
                    ? "screen.wt_workshop.smeltery.pouring" : "screen.wt_workshop.smeltery.click_select")
                    .withStyle(hovered.index == 0 ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY));
            lines.add(Component.translatable("screen.wt_workshop.smeltery.shift_dump")
                    .withStyle(ChatFormatting.DARK_GRAY));
            g.renderComponentTooltip(font, lines, mouseX, mouseY);
        } else if (mouseX >= leftPos + TANK_X && mouseX < leftPos + TANK_X + TANK_W
                && mouseY >= topPos + TANK_Y && mouseY < topPos + TANK_Y + TANK_H) {
            // Inside the tank but on no band, including an empty tank, the empty hint is shown.
            g.renderTooltip(font, Component.translatable("screen.wt_workshop.smeltery.empty"), mouseX, mouseY);
        }
    }

    private Segment hovered(double mouseX, double mouseY) {
        // Rejects points outside the tank's width, then returns the band whose rows from top up to
        // bottom (exclusive) hold mouseY.
        if (mouseX < leftPos + TANK_X || mouseX >= leftPos + TANK_X + TANK_W) return null;
        for (Segment s : segments()) {
            if (mouseY >= s.top && mouseY < s.bottom) return s;
        }
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        Segment s = hovered(mouseX, mouseY);
        if (s != null && button == 0) {
            // Click selects, Shift+click dumps (>= 100).
            int id = Screen.hasShiftDown() ? SmelteryMenu.BUTTON_DUMP + s.index : s.index;
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
            // Consuming the click keeps it from reaching the default slot handling.
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * index is the fluid's data-slot position, not its place in the list; top and bottom are
     * absolute screen rows.
     */
    private record Segment(int index, Molten molten, int amount, int top, int bottom) {
    }
}
