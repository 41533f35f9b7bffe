// Stand-in for Minecraft's EditBox: a one-line text field with a maximum length and a hint; while focused and
// editable it takes typed characters and Backspace.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    /** Sets the text, cut to the maximum length. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String getValue() {
        return value;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean canConsumeInput() {
        return visible && isFocused() && editable;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Control characters and the formatting sign are not text.
        if (!canConsumeInput() || c < ' ' || c == 127 || c == '\u00a7') return false;
        if (value.length() < maxLength) value += c;
        return true;
    }

    /** Backspace deletes the last character. */
    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (!canConsumeInput() || key != 259) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partial) {
        g.fill(x, y, x + width, y + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        int ty = y + (height - 8) / 2;
        if (value.isEmpty() && !isFocused() && hint != null) {
            g.drawString(font, hint, x + 4, ty, 0xFF707070, false);
        } else {
            String shown = font.plainSubstrByWidth(value, width - 8) + (isFocused() && editable ? "_" : "");
            g.drawString(font, shown, x + 4, ty, editable ? 0xFFE0E0E0 : 0xFF707070, true);
        }
    }
}
