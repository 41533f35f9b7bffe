// Stand-in for Minecraft's GuiGraphics: paints into a java.awt BufferedImage through the pose stack. Items are
// squares in their tints (one per layer of each render pass of their baked model); no texture is read.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);
    private final BufferedImage image;
    private final Graphics2D g2;
    private final PoseStack pose = new PoseStack();
    private final int guiWidth;
    private final int guiHeight;
    /** Every text drawn, in order, so a test can read what the screen shows. */
    public final List<String> texts = new ArrayList<>();
    /** The lines of the last tooltip drawn. */
    public List<String> tooltip = List.of();

    /** A canvas of width x height GUI units at scale pixels per unit. */
    public GuiGraphics(int width, int height, int scale) {
        guiWidth = width;
        guiHeight = height;
        image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB);
        g2 = image.createGraphics();
        g2.setFont(GLYPHS);
        pose.scale(scale, scale, 1);
    }

    public BufferedImage image() {
        return image;
    }

    public void save(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }

    public PoseStack pose() {
        return pose;
    }

    /** Fills the rectangle between the corners with an ARGB colour, blending by its alpha. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        g2.setTransform(pose.transform());
        g2.setColor(new Color(color, true));
        g2.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return drawString(font, font.sequence(Component.literal(text)), x, y, color, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return drawString(font, font.sequence(text), x, y, color, shadow);
    }

    /** Draws styled text (a style's colour overrides the given one); returns the x after it. */
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        // As vanilla, a colour with (almost) no alpha draws opaque.
        int base = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        StringBuilder plain = new StringBuilder();
        int[] at = {x};
        g2.setTransform(pose.transform());
        text.accept((index, style, cp) -> {
            var own = style.getColor();
            int c = own == null ? base : base & 0xFF000000 | own.getValue() & 0xFFFFFF;
            String glyph = Character.toString(cp);
            if (shadow) glyph(glyph, at[0] + 1, y + 1, c & 0xFF000000 | (c & 0xFCFCFC) >> 2);
            glyph(glyph, at[0], y, c);
            at[0] += font.width(glyph);
            plain.appendCodePoint(cp);
            return true;
        });
        texts.add(plain.toString());
        return at[0] + (shadow ? 1 : 0);
    }

    private void glyph(String glyph, int x, int y, int color) {
        g2.setColor(new Color(color, true));
        g2.drawString(glyph, x, y + 8);
    }

    /**
     * An item as its baked model's render passes: pass 0 draws one nested square per model layer in that
     * layer's tint, each further pass (an overlay) a dot along the bottom.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        BakedModel model = mc.getModelManager().getModel(
                ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(stack.getItem())));
        pose.pushPose();
        List<BakedModel> passes = model == null ? List.of()
                : model.applyTransform(ItemDisplayContext.GUI, pose, false).getRenderPasses(stack, true);
        int untinted = 0xFF404040 | BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode() & 0x7F7F7F;
        int layers = !passes.isEmpty() && passes.get(0) instanceof ModelManager.Placeholder ph ? ph.layers() : 1;
        for (int l = 0; l < Math.min(layers, 4); l++) {
            int tint = mc.getItemColors().getColor(stack, l);
            fill(x + 1 + 2 * l, y + 1 + 2 * l, x + 15 - 2 * l, y + 15 - 2 * l, tint == -1 ? untinted : 0xFF000000 | tint);
        }
        for (int p = 1; p < passes.size(); p++) {
            int dot = 0xFF000000 | passes.get(p).hashCode() & 0xFFFFFF;
            fill(x + 1 + (p - 1) % 4 * 4, y + 12, x + 4 + (p - 1) % 4 * 4, y + 15, dot);
        }
        pose.popPose();
    }

    /** The stack's count in its bottom right corner when above one. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() <= 1) return;
        String count = String.valueOf(stack.getCount());
        drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
    }

    public void renderTooltip(Font font, Component text, int x, int y) {
        renderComponentTooltip(font, List.of(text), x, y);
    }

    /** A dark box of lines beside the mouse, kept inside the screen. */
    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int w = 0;
        for (Component line : lines) w = Math.max(w, font.width(line.getString()));
        int h = lines.size() * 10 - 2;
        int x = mouseX + 12 + w + 4 > guiWidth ? Math.max(4, mouseX - 16 - w) : mouseX + 12;
        int y = Math.max(4, Math.min(mouseY - 12, guiHeight - h - 4));
        fill(x - 3, y - 4, x + w + 3, y + h + 4, 0xF0100010);
        fill(x - 3, y - 3, x + w + 3, y + h + 3, 0x505000FF);
        fill(x - 2, y - 2, x + w + 2, y + h + 2, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i), x, y + i * 10, 0xFFFFFFFF, true);
        tooltip = lines.stream().map(Component::getString).toList();
    }
}
