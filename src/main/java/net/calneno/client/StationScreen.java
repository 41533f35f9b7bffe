/*
 * Renders the tool station's container screen: the left panel holds the part, refit and result
 * slots plus a rename box, and the right panel shows either a now/after stat table with detail
 * lines or a comparison list, toggled by a button. Each tick syncName copies the tool's custom
 * name into the edit box when the tool stack changes, and enables renaming only for a tool with
 * tool data while the other inputs are empty. Renaming is sent to the server as a
 * RenameToolPayload with the menu's container id. The StationLogic outcome is recomputed both when
 * drawing labels and when building hover tooltips.
 */
package net.calneno.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.calneno.WorkshopConfig;
import net.calneno.network.RenameToolPayload;
import net.calneno.station.StationComparison;
import net.calneno.station.StationDetails;
import net.calneno.station.StationLogic;
import net.calneno.station.StationMenu;
import net.calneno.tool.ToolData;
import net.calneno.tool.ToolLeveling;
import net.calneno.tool.ToolStats;
import net.calneno.tool.WorkshopTool;
import net.calneno.util.Text;

public class StationScreen extends AbstractContainerScreen<StationMenu> {
    private EditBox nameField;
    private Button renameButton;
    /**
     * Copy of the tool stack last synced into the name field. Comparing against it keeps typed
     * text from being overwritten every tick while the same tool stays in place.
     */
    private ItemStack lastTool = ItemStack.EMPTY;
    /**
     * When true, both the right panel and its hover tooltip show StationComparison lines instead
     * of the stat table and detail lines.
     */
    private boolean comparison;

    public StationScreen(StationMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The panel boxes and text positions in the render methods assume this 402 by 266 size.
        imageWidth = 402;
        imageHeight = 266;
        inventoryLabelY = 170;
    }

    @Override
    protected void init() {
        super.init();
        // Widgets are placed relative to leftPos and topPos, which super.init has just computed
        // for the current window size.
        nameField = addRenderableWidget(new EditBox(font, leftPos + 12, topPos + 140, 116, 18,
                Component.translatable("screen.wt_workshop.rename")));
        nameField.setMaxLength(100);
        nameField.setHint(Component.translatable("screen.wt_workshop.rename.hint"));
        renameButton = addRenderableWidget(Button.builder(Component.translatable("screen.wt_workshop.rename.apply"),
                b -> rename()).bounds(leftPos + 132, topPos + 139, 42, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.wt_workshop.compare"),
                b -> comparison = !comparison).bounds(leftPos + 323, topPos + 32, 63, 18).build());
        addRenderableWidget(Button.builder(Component.translatable("screen.wt_workshop.guide"),
                b -> ClientHooks.openGuide(this)).bounds(leftPos + 318, topPos + 240, 68, 20).build());
        // init runs again when the screen is rebuilt, which creates a new, empty edit box, so
        // clearing lastTool makes syncName reload the tool's name into it.
        lastTool = ItemStack.EMPTY;
        syncName();
    }

    private void rename() {
        // The active flag carries the syncName conditions, so Enter in a disabled field sends
        // nothing. The raw field text is sent, and it may be empty.
        if (renameButton.active) PacketDistributor.sendToServer(new RenameToolPayload(menu.containerId, nameField.getValue()));
    }

    private void syncName() {
        ItemStack tool = menu.tool();
        // Item and components are both compared, so any component change, including the new name
        // after a rename, counts as a new tool and resets the field to the stored name.
        if (!ItemStack.isSameItemSameComponents(lastTool, tool)) {
            Component name = tool.get(DataComponents.CUSTOM_NAME);
            // A tool without a custom name leaves the field empty, so the hint text shows.
            nameField.setValue(name == null ? "" : name.getString());
            lastTool = tool.copy();
        }
        boolean empty = true;
        // Every input except the tool must be empty.
        for (int i = 0; i < StationLogic.SIZE; i++) if (i != StationLogic.TOOL && !menu.inputList().get(i).isEmpty()) empty = false;
        // Requires tool data on the tool stack as well as empty other inputs. For example, a tool
        // with a head part beside it leaves both the button and the field disabled.
        renameButton.active = WorkshopTool.data(tool) != null && empty;
        nameField.setEditable(renameButton.active);
    }

    @Override protected void containerTick() { super.containerTick(); syncName(); }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // Escape still closes the screen; Enter and keypad Enter apply the name
        if (nameField.isFocused() && key != 256) {
            if (key == 257 || key == 335) { rename(); return true; }
            // While the field is focused, keys it handles or could type are consumed here, so they
            // don't reach the container's own bindings, such as the inventory key closing the
            // screen.
            if (nameField.keyPressed(key, scan, modifiers) || nameField.canConsumeInput()) return true;
        }
        // Escape and any key pressed while the field is unfocused get the normal container
        // handling.
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        Gui.frame(g, x, y, imageWidth, imageHeight);
        Gui.box(g, x + 8, y + 28, 166, 136, Gui.PANEL, Gui.PANEL_LINE);
        Gui.box(g, x + 184, y + 28, 210, 232, Gui.PANEL_DARK, Gui.PANEL_LINE);
        // The third argument is true only for the output slot, so it alone gets the highlighted
        // slot style.
        for (Slot slot : menu.slots) Gui.slot(g, x + slot.x, y + slot.y, slot.index == StationMenu.OUTPUT);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        Gui.text(g, font, Component.translatable("block.wt_workshop.tool_station").getString().toUpperCase(Locale.ROOT), 16, 10, Gui.ACCENT);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.station.subtitle"), 286, 10, Gui.MUTED);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.slot.head"), 21, 38, Gui.INK);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.slot.handle"), 68, 38, Gui.INK);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.slot.binding"), 116, 38, Gui.INK);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.station.refit"), 14, 75, Gui.MUTED);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.slot.tool"), 23, 90, Gui.INK);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.slot.material"), 64, 90, Gui.INK);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.slot.result"), 138, 90, Gui.ACCENT);
        Gui.text(g, font, ">", 116, 106, Gui.ACCENT);
        Gui.text(g, font, playerInventoryTitle, 10, inventoryLabelY, Gui.INK);
        Gui.text(g, font, Component.translatable("screen.wt_workshop.rename"), 12, 128, Gui.MUTED);

        ItemStack before = menu.tool(), after = menu.preview();
        // Falls back to the current tool when the preview has no tool data, so the name, stats and
        // details still appear when only a tool is inserted.
        ItemStack shown = WorkshopTool.data(after) != null ? after : before;
        StationLogic.Outcome outcome = StationLogic.compute(menu.inputList(), menu.player().level());
        int px = 192;
        if (comparison) {
            Gui.text(g, font, Component.translatable("screen.wt_workshop.compare.title"), px, 37, Gui.ACCENT);
            int cy = 55;
            for (Component line : StationComparison.lines(before, after)) {
                // Gui.paragraph returns the next free y, and 3 pixels of spacing are added to it.
                // Drawing stops once that passes 199, which keeps wrapped lines above the hover
                // hint at y 216.
                if (cy > 199) break;
                cy = Gui.paragraph(g, font, line, px, cy, 194, Gui.INK, 212) + 3;
            }
            Gui.text(g, font, Component.translatable("screen.wt_workshop.preview.hover"), px, 216, Gui.MUTED);
            // Returning here skips the preview section entirely while comparison mode is on.
            return;
        }
        Gui.text(g, font, Component.translatable("screen.wt_workshop.station.preview"), px, 37, Gui.ACCENT);
        if (WorkshopTool.data(shown) != null) {
            // The name is cut to 194 pixels, the width of the right-hand text column.
            Gui.text(g, font, font.plainSubstrByWidth(shown.getHoverName().getString(), 194), px, 51, Gui.INK);
            Gui.text(g, font, Component.translatable("screen.wt_workshop.now"), 300, 64, Gui.MUTED);
            Gui.text(g, font, Component.translatable("screen.wt_workshop.after"), 350, 64, Gui.ACCENT);
            int y = 76;
            for (Row row : rows(before, after)) {
                Gui.text(g, font, row.label, px, y, Gui.MUTED);
                Gui.text(g, font, row.before, 300, y, Gui.INK);
                Gui.text(g, font, row.after, 350, y, row.changed ? Gui.GOOD : Gui.INK);
                y += 11;
            }
            // Draws a one-pixel divider under the table, from px to the panel's right edge at 394
            // (184 + 210).
            g.fill(px, y + 2, 394, y + 3, 0xFF515A57);
            y += 8;
            List<Component> details = StationDetails.lines(menu.inputList(), outcome);
            // With no detail lines, a fallback shows the maximum-level note or the current XP
            // against what the current level needs, plus an insert prompt. data is non-null here
            // because the enclosing check passed for shown.
            if (details.isEmpty()) {
                ToolData data = WorkshopTool.data(shown);
                details = List.of(data.level() >= WorkshopConfig.maxLevel()
                        ? Component.translatable("screen.wt_workshop.preview.maximum")
                        : Component.translatable("screen.wt_workshop.preview.xp", data.xp(), ToolLeveling.xpNeeded(data.level())),
                        Component.translatable("screen.wt_workshop.preview.insert"));
            }
            for (Component line : details) {
                if (y > 202) break;
                // Every line, including the fallback, takes the good colour when the outcome
                // succeeds and the muted colour otherwise.
                y = Gui.paragraph(g, font, line, px, y, 194, outcome.success() ? Gui.GOOD : Gui.MUTED, 202) + 3;
            }
            Gui.text(g, font, Component.translatable("screen.wt_workshop.preview.hover"), px, 216, Gui.MUTED);
        } else {
            // Without a tool to show, an outcome message is drawn in the error colour. Otherwise
            // the generic hint is drawn muted, and the tip is wrapped below it.
            Component hint = outcome.message() != null ? outcome.message() : Component.translatable("screen.wt_workshop.station.hint");
            int y = Gui.paragraph(g, font, hint, px, 55, 194, outcome.message() != null ? Gui.BAD : Gui.MUTED, 210);
            Gui.paragraph(g, font, Component.translatable("screen.wt_workshop.station.tip"), px, y + 10, 150, Gui.MUTED, 220);
        }
    }

    /**
     * Builds six rows in a fixed order. A side shows -- when its stack has no stats or data, as in
     * the after column when the preview is not a tool. Durability is remaining uses: 250 max
     * damage with 40 damage shows 210. Attack is shown as the stat plus one, so a stored 3 appears
     * as 4.
     */
    private List<Row> rows(ItemStack before, ItemStack after) {
        ToolStats b = WorkshopTool.stats(before), a = WorkshopTool.stats(after);
        ToolData bd = WorkshopTool.data(before), ad = WorkshopTool.data(after);
        List<Row> rows = new ArrayList<>();
        rows.add(row("durability", b == null ? "--" : "" + (before.getMaxDamage() - before.getDamageValue()),
                a == null ? "--" : "" + (after.getMaxDamage() - after.getDamageValue())));
        rows.add(row("mining_speed", b == null ? "--" : Text.number(b.speed()), a == null ? "--" : Text.number(a.speed())));
        rows.add(row("attack", b == null ? "--" : Text.number(b.attack() + 1f), a == null ? "--" : Text.number(a.attack() + 1f)));
        rows.add(row("upgrades", b == null ? "--" : b.usedUpgrades() + "/" + b.upgradeSlots(),
                a == null ? "--" : a.usedUpgrades() + "/" + a.upgradeSlots()));
        rows.add(row("abilities", b == null ? "--" : b.usedAbilities() + "/" + b.abilitySlots(),
                a == null ? "--" : a.usedAbilities() + "/" + a.abilitySlots()));
        rows.add(row("level", bd == null ? "--" : Integer.toString(bd.level()), ad == null ? "--" : Integer.toString(ad.level())));
        return rows;
    }

    /**
     * changed compares the formatted strings and is false whenever the after side is --, so a row
     * losing its value is never highlighted.
     */
    private Row row(String key, String before, String after) {
        return new Row(Component.translatable("stat.wt_workshop." + key), before, after,
                !after.equals("--") && !before.equals(after));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        renderTooltip(g, mouseX, mouseY);
        // Detail tooltips appear only over the right panel's text area: x from leftPos + 184 up to
        // + 393, and y from topPos + 55 up to + 232. Elsewhere only the slot tooltip is drawn.
        if (mouseX < leftPos + 184 || mouseX >= leftPos + 394 || mouseY < topPos + 55 || mouseY >= topPos + 233) return;
        StationLogic.Outcome outcome = StationLogic.compute(menu.inputList(), menu.player().level());
        // The tooltip follows the current mode, so it repeats the panel's content in full,
        // including lines that were cut off when drawn.
        List<Component> details = comparison
                ? StationComparison.lines(menu.tool(), menu.preview())
                : StationDetails.lines(menu.inputList(), outcome);
        if (!details.isEmpty()) g.renderComponentTooltip(font, details, mouseX, mouseY);
    }

    /**
     * One table row: the translated stat label, the two formatted values, and whether the after
     * value should be highlighted.
     */
    private record Row(Component label, String before, String after, boolean changed) {}
}
