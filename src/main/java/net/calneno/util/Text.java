package net.calneno.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.calneno.client.ClientHooks;

/** Shared tooltip lines and number formats. */
public final class Text {
    private Text() {}

    /** True only on the physical client while Shift is held; a dedicated server never loads ClientHooks' targets. */
    public static boolean shiftDown() {
        return FMLEnvironment.dist == Dist.CLIENT && ClientHooks.shiftDown();
    }

    /** The grey "Hold Shift for details" line. */
    public static Component holdShift() {
        return Component.translatable("tooltip.wt_workshop.hold_shift").withStyle(ChatFormatting.GRAY);
    }

    /** The component as an indented sub-line; its own style is kept. */
    public static Component indent(Component line) {
        return Component.literal("  ").append(line);
    }

    /** "<stat name>: value", named by the same stat.wt_workshop.* keys as the station screen's rows. */
    public static Component stat(String key, String value) {
        return stat(key, Component.literal(value));
    }

    public static Component stat(String key, Component value) {
        return Component.translatable("stat.wt_workshop." + key).append(Component.literal(": ")).append(value);
    }

    /** At most two decimals, trailing zeros dropped, always a dot: 2.0 → "2", 0.333 → "0.33". */
    public static String number(double value) {
        if (!Double.isFinite(value)) return Double.toString(value);
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A multiplier, e.g. 1.35 → "×1.35". */
    public static String multiplier(float value) {
        return "×" + number(value);
    }

    /** A signed percentage, e.g. 0.15 → "+15%", 0 → "+0%". */
    public static String percent(float value) {
        String n = number(value * 100.0);
        return (n.startsWith("-") ? "" : "+") + n + "%";
    }
}
