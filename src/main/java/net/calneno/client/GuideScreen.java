/*
 * Shows a paged guide beside a column of topic buttons. Choosing a topic sets topic and resets
 * page. Then rebuild turns that chapter's translated text, or the material, modifier or addon
 * registries, into Leaf pages through add, which wraps and splits each section. refresh clamps
 * page and enables the arrows, and render draws only the current leaf. The arrow buttons must
 * exist before the first rebuild, because refresh writes to them, and the guide closes itself once
 * a parent StationScreen's menu is no longer open.
 */
package net.calneno.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.calneno.api.AddonModifier;
import net.calneno.api.AddonModifiers;
import net.calneno.material.Materials;
import net.calneno.material.PartRole;
import net.calneno.material.ToolMaterial;
import net.calneno.material.Trait;
import net.calneno.tool.Modifier;

/**
 * The in-game guide: a topic list on the left, the page beside it. Every word is a
 * translation key; the material and modifier chapters are generated from the registries.
 */
public final class GuideScreen extends Screen {

    /** The screen that opened the guide, restored on close. */
    private final Screen parent;

    /**
     * Index into TOPICS of the shown chapter; like page, it is not reset by init, so re-running
     * init keeps the reader's place.
     */
    private int topic;
    /**
     * Index into leaves of the shown page, kept between 0 and leaves.size() - 1 by refresh.
     */
    private int page;
    /**
     * Top-left corner of the 390 by 300 panel, centred by init; every widget and drawing position
     * is an offset from it.
     */
    private int x;
    private int y;

    /**
     * Kept as fields so refresh can enable or disable the arrows for the first and last page.
     */
    private Button previous;
    private Button next;

    /** The current chapter as pages, laid out by rebuild. */
    private List<Leaf> leaves = List.of();

    /** Topic keys in the order they are listed; they also name their translations. */
    private static final String[] TOPICS = {
            "start", "materials", "modifiers", "leveling", "care", "bee"
    };

    /**
     * One page: the section heading, repeated on every page the section spans, and at most
     * LINES_PER_PAGE wrapped lines.
     */
    private record Leaf(Component title, List<FormattedCharSequence> lines) {
    }

    /**
     * The translated title is drawn in the panel corner and is also the heading of the fallback
     * leaf in rebuild.
     */
    public GuideScreen(Screen parent) {
        super(Component.translatable("item.wt_workshop.workshop_guide"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        x = (width - 390) / 2;
        y = (height - 300) / 2;
        // One button per TOPICS entry, stacked 25 pixels apart; index is a copy because the lambda
        // cannot capture the changing loop variable.
        for (int i = 0; i < TOPICS.length; i++) {
            int index = i;
            addRenderableWidget(Button.builder(Component.translatable("guide.wt_workshop.topic." + TOPICS[i]), button -> {
                topic = index;
                page = 0;
                rebuild();
            }).bounds(x + 9, y + 36 + i * 25, 104, 20).build());
        }
        previous = addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            page--;
            refresh();
        }).bounds(x + 123, y + 270, 28, 20).build());
        next = addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            page++;
            refresh();
        }).bounds(x + 258, y + 270, 28, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(x + 297, y + 270, 82, 20).build());
        // Runs last so previous and next already exist when rebuild calls refresh.
        rebuild();
    }

    /** The number of body lines one page holds between its heading and the page number. */
    private static final int LINES_PER_PAGE = 20;

    /** Wraps one section to the panel width and appends it as one or more leaves. */
    private void add(Component title, Component body) {
        // getString flattens the component to plain text, so styling is dropped before wrapping to
        // 250 pixels.
        List<FormattedCharSequence> wrapped = font.split(Component.literal(body.getString()), 250);
        // An empty body still yields one blank leaf, so its heading gets a page.
        if (wrapped.isEmpty()) wrapped = List.of(FormattedCharSequence.EMPTY);
        // Example: 45 wrapped lines give leaves of 20, 20 and 5 lines, all with the same title.
        for (int start = 0; start < wrapped.size(); start += LINES_PER_PAGE) {
            leaves.add(new Leaf(title, List.copyOf(wrapped.subList(start,
                    Math.min(wrapped.size(), start + LINES_PER_PAGE)))));
        }
    }

    private void rebuild() {
        leaves = new ArrayList<>();
        switch (topic) {
            case 1 -> {
                add(Component.translatable("guide.wt_workshop.topic.materials"),
                        Component.translatable("guide.wt_workshop.materials"));
                // After the intro, each material is its own section: for every role it supports,
                // the role name and a colon, then each trait's leveled name and description on
                // separate lines (or the no-trait line), then a blank line.
                for (ToolMaterial m : Materials.all()) {
                    MutableComponent body = Component.empty();
                    for (PartRole role : PartRole.values()) {
                        if (!m.supports(role)) continue;
                        body.append(Component.translatable("role.wt_workshop."
                                        + role.name().toLowerCase(Locale.ROOT)))
                                .append(": ");
                        Map<Trait, Integer> traits = m.traits(role);
                        if (traits.isEmpty()) {
                            body.append(Component.translatable("guide.wt_workshop.no_trait")).append("\n");
                        }
                        for (Map.Entry<Trait, Integer> e : traits.entrySet()) {
                            body.append(e.getKey().displayName(e.getValue()))
                                    .append("\n")
                                    .append(e.getKey().description())
                                    .append("\n");
                        }
                        body.append("\n");
                    }
                    add(m.displayName(), body);
                }
            }
            case 2 -> {
                add(Component.translatable("guide.wt_workshop.topic.modifiers"),
                        Component.translatable("guide.wt_workshop.modifiers"));
                for (Modifier m : Modifier.values()) {
                    // The entry line gets the slot's category (upgrades or abilities), the points
                    // per level and the maximum level; the description follows after a blank line.
                    add(m.displayName(1), Component.translatable("guide.wt_workshop.modifier_entry",
                            Component.translatable("stat.wt_workshop."
                                    + (m.slot == Modifier.Slot.UPGRADE ? "upgrades" : "abilities")),
                            m.perLevel, m.maximumLevel())
                            .append("\n\n").append(m.description()));
                }
            }
            case 5 -> {
                // Without registered addon modifiers the chapter only says so.
                if (AddonModifiers.values().isEmpty()) {
                    add(Component.translatable("guide.wt_workshop.topic.bee"),
                            Component.translatable("guide.wt_workshop.no_addon"));
                } else {
                    for (AddonModifier m : AddonModifiers.values()) {
                        add(m.displayName(1), Component.translatable("guide.wt_workshop.modifier_entry",
                                Component.translatable("stat.wt_workshop."
                                        + (m.slot() == Modifier.Slot.UPGRADE ? "upgrades" : "abilities")),
                                m.pointsPerLevel(), m.maxLevel())
                                .append("\n\n").append(m.description().get()));
                    }
                }
            }
            // Topics 0, 3 and 4 are one translated text each, with both the heading key and the
            // body key built from TOPICS.
            default -> add(
                    Component.translatable("guide.wt_workshop.topic." + TOPICS[topic]),
                    Component.translatable("guide.wt_workshop." + TOPICS[topic]));
        }
        // Guarantees at least one leaf, since render and the clamping in refresh both index into
        // leaves.
        if (leaves.isEmpty()) add(title, Component.translatable("guide.wt_workshop.no_addon"));
        page = Math.min(page, leaves.size() - 1);
        refresh();
    }

    private void refresh() {
        // Example: with 3 leaves and page 5, page becomes 2, so previous is active and next is
        // inactive.
        page = Math.max(0, Math.min(page, leaves.size() - 1));
        previous.active = page > 0;
        next.active = page < leaves.size() - 1;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Dims the whole screen with translucent black in place of the skipped vanilla background.
        g.fill(0, 0, width, height, 0x88000000);
        Gui.frame(g, x, y, 390, 300);
        Gui.text(g, font, title, x + 14, y + 10, Gui.INK);
        Gui.box(g, x + 119, y + 30, 263, 234, Gui.PANEL, Gui.PANEL_LINE);

        Leaf leaf = leaves.get(page);
        // Headings are cut to 248 pixels so long names stay inside the page box.
        Gui.text(g, font, font.plainSubstrByWidth(leaf.title.getString(), 248), x + 126, y + 39, Gui.ACCENT);
        // 20 lines at 10 pixels each, starting at y+56, end at y+256, inside the box that ends at
        // y+264.
        int ty = y + 56;
        for (FormattedCharSequence line : leaf.lines) {
            g.drawString(font, line, x + 126, ty, Gui.INK, false);
            ty += 10;
        }
        g.drawString(font, (page + 1) + " / " + leaves.size(), x + 188, y + 277, Gui.INK, false);
        // Widgets are drawn after the page so the buttons sit on top of it.
        super.render(g, mouseX, mouseY, partial);
    }

    /** Skips the vanilla background; render draws its own dimming. */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partial) {
    }

    /** Whether the screen that opened the guide is still up (it can close underneath us). */
    private boolean parentValid() {
        // Any parent other than a StationScreen counts as valid; a station counts only while its
        // menu is still the player's open container.
        return !(parent instanceof StationScreen station)
                || (minecraft.player != null && minecraft.player.containerMenu == station.getMenu());
    }

    /** Also closes when the parent station's menu is gone. */
    @Override
    public void tick() {
        super.tick();
        if (!parentValid()) minecraft.setScreen(null);
    }

    @Override
    public void onClose() {
        // Returns to the parent only while it is valid; otherwise all screens are closed.
        minecraft.setScreen(parentValid() ? parent : null);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the guide is open.
        return false;
    }
}
