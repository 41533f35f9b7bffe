// Stand-in for Minecraft's client: the level and player are the server's own; screens open at a 480x320 GUI
// size and paint into an image (2 pixels per GUI unit). Also the driver tests use to act as the player.
package net.minecraft.client;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class Minecraft {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 320;
    public static final int SCALE = 2;
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public Player player;
    public MultiPlayerGameMode gameMode;
    @Nullable public Screen screen;
    public final Font font = new Font();
    private final ItemColors itemColors = new ItemColors();
    private final ModelManager modelManager = new ModelManager();
    /** Whether the player holds Shift (the host's input state). */
    private boolean shiftDown;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Fires the four client events on the mod bus and keeps what they registered; counts for the summary. */
    public static Map<String, Integer> startClient(IEventBus modBus, Level level, Player player) {
        Minecraft mc = INSTANCE;
        mc.level = level;
        mc.player = player;
        mc.gameMode = new MultiPlayerGameMode(player);
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterColorHandlersEvent.Item(mc.itemColors));
        Set<ModelResourceLocation> extra = new LinkedHashSet<>();
        modBus.post(new ModelEvent.RegisterAdditional(extra));
        Map<ModelResourceLocation, BakedModel> models = mc.modelManager.bake(extra);
        modBus.post(new ModelEvent.ModifyBakingResult(models));
        return Map.of("screens", MenuScreens.count(), "colour handlers", mc.itemColors.size(),
                "baked models", models.size());
    }

    public ItemColors getItemColors() {
        return itemColors;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    /** Closes the open screen (if any) and initialises the new one at the window size. */
    public void setScreen(@Nullable Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null) old.removed();
        if (next != null) next.init(this, WIDTH, HEIGHT);
    }

    /** One client tick, run with the world tick. */
    public void tick() {
        if (screen != null) screen.tick();
    }

    /** Paints the open screen with the mouse at (x, y) in GUI units; save it with GuiGraphics.save. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics(WIDTH, HEIGHT, SCALE);
        if (screen != null) screen.render(g, mouseX, mouseY, 0f);
        return g;
    }

    /** A mouse click (button 0 left, 1 right) at (x, y) in GUI units. */
    public boolean click(double x, double y, int button) {
        return screen != null && screen.mouseClicked(x, y, button);
    }

    /** A key press by GLFW key code (256 Escape, 257 Enter, 259 Backspace, ...). */
    public boolean pressKey(int key) {
        return screen != null && screen.keyPressed(key, 0, shiftDown ? 1 : 0);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) if (screen != null) screen.charTyped(c, 0);
    }

    public void setShiftDown(boolean down) {
        shiftDown = down;
    }

    public boolean isShiftDown() {
        return shiftDown;
    }
}
