// Stand-in for Blaze3D's PoseStack: a stack of 2D transforms (z is ignored) that GuiGraphics draws through.
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;

public class PoseStack {
    private final ArrayDeque<AffineTransform> saved = new ArrayDeque<>();
    private AffineTransform current = new AffineTransform();

    public void pushPose() {
        saved.push(new AffineTransform(current));
    }

    public void popPose() {
        current = saved.pop();
    }

    public void translate(float x, float y, float z) {
        current.translate(x, y);
    }

    public void scale(float x, float y, float z) {
        current.scale(x, y);
    }

    /** The current transform; GuiGraphics applies it to every fill and glyph. */
    public AffineTransform transform() {
        return current;
    }
}
