package com.elvolix.mekapda.client;

import com.elvolix.mekapda.MekaPDA;
import com.elvolix.mekapda.client.ui.PdaSurface;
import com.elvolix.mekapda.item.MekaPdaItem;
import com.elvolix.mekapda.network.DeviceEntry;
import com.elvolix.mekapda.network.OpenDevicePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side interaction loop for holding, raising, and focusing the PDA.
 *
 * <h3>States</h3>
 * Pressing [use] toggles between <b>held</b> (PDA in the main hand) and
 * <b>focused</b> (PDA raised, mouse drives the surface cursor). Taking the
 * item out of the main hand, opening a screen, or death lowers it back to held.
 *
 * <h3>Input</h3>
 * While focused, mouse movement steers a virtual cursor on the surface, the
 * vanilla crosshair is hidden, and the left mouse button and wheel feed the
 * surface's pointer events. Opening the pause screen while focused only lowers
 * the PDA.
 */
@EventBusSubscriber(modid = MekaPDA.MODID, value = Dist.CLIENT)
public final class PdaClient {
    /**
     * At a quarter per tick, raising or lowering fully takes four ticks.
     */
    private static final float RAISE_STEP = 1.0F / 4.0F;

    /**
     * Scales raw mouse deltas down, so the cursor moves at about half the mouse speed.
     */
    private static final float CURSOR_GAIN = 0.55F;

    private static final PdaSurface SURFACE = new PdaSurface();

    private static boolean held;
    private static boolean focused;
    private static boolean useLatch;
    private static float raise;
    private static float raiseO;

    /**
     * The cursor starts near the middle of the 11 to 389 by 11 to 249 range that steer clamps it
     * to.
     */
    private static float cursorX = 200.0F;
    private static float cursorY = 130.0F;
    private static boolean pressed;
    /**
     * Records that a press happened since the last frame, so a click pressed and released between
     * frames is still seen once.
     */
    private static boolean pressLatch;
    private static float wheel;

    private static BlockPos highlightPos;
    private static ResourceLocation highlightDimension;
    private static long highlightUntil;

    private PdaClient() {}

    public static PdaSurface surface() {
        return SURFACE;
    }

    public static boolean held() {
        return held;
    }

    public static boolean focused() {
        return focused;
    }

    /** Raise in [0, 1], partial-tick interpolated for rendering. */
    public static float raise(float partialTick) {
        // Blends last tick's raise with this tick's. For example, raiseO 0.25, raise 0.5 and
        // partialTick 0.5 give 0.375.
        return raiseO + (raise - raiseO) * partialTick;
    }

    /** Left mouse button held while focused. */
    public static boolean pressed() {
        return pressed;
    }

    /** Accumulated wheel delta since the last frame update. */
    public static float wheel() {
        return wheel;
    }

    /**
     * Clears all pointer input along with focus, so no press or scroll carries over into the next
     * focus.
     */
    public static void lower() {
        focused = false;
        pressed = false;
        pressLatch = false;
        wheel = 0.0F;
    }

    public static void focus() {
        focused = true;
    }

    /** Ask the server to open the device's GUI. */
    public static void openDeviceGui(DeviceEntry device) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            return;
        }
        PacketDistributor.sendToServer(new OpenDevicePayload(device.dimension(), device.pos()));
    }

    /** Highlight a device's block in-world for ten seconds, or turn an existing highlight off. */
    public static void toggleHighlight(DeviceEntry device) {
        // Uses wall-clock time, so the ten seconds run on even while the game is paused.
        long now = System.currentTimeMillis();
        // A second toggle on the same block and dimension while its highlight is still live clears
        // it; anything else starts a new ten-second highlight.
        if (highlightPos != null
            && highlightPos.equals(device.pos())
            && highlightDimension != null
            && highlightDimension.equals(device.dimension())
            && now < highlightUntil) {
            highlightPos = null;
            highlightDimension = null;
            highlightUntil = 0L;
        } else {
            // Stored as an immutable copy, so a mutable position passed in cannot move the
            // highlight later.
            highlightPos = device.pos().immutable();
            highlightDimension = device.dimension();
            highlightUntil = now + 10000L;
        }
    }

    public static boolean highlightActive() {
        return highlightPos != null && System.currentTimeMillis() < highlightUntil;
    }

    public static BlockPos highlightPos() {
        return highlightPos;
    }

    public static ResourceLocation highlightDimension() {
        return highlightDimension;
    }

    /** Steer the surface cursor from raw mouse deltas; false when unused. */
    public static boolean steer(double dx, double dy) {
        // Returning false leaves the mouse delta to vanilla camera handling.
        if (!focused || Minecraft.getInstance().screen != null) {
            return false;
        }
        // An 11-unit margin on each side keeps the cursor inside the surface's edges.
        float margin = 11.0F;
        float maxX = 389.0F;
        float maxY = 249.0F;
        cursorX = Math.max(margin, Math.min(maxX, cursorX + (float) dx * CURSOR_GAIN));
        cursorY = Math.max(margin, Math.min(maxY, cursorY + (float) dy * CURSOR_GAIN));
        return true;
    }

    @SubscribeEvent
    static void onTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        var player = minecraft.player;
        // Saved before any early return, so the interpolation always starts from last tick's
        // value.
        raiseO = raise;
        if (player == null) {
            held = false;
            lower();
            // With no player both values reset at once, so there is no lowering animation.
            raiseO = 0.0F;
            raise = 0.0F;
            return;
        }

        // Only the main hand counts; a PDA in the off hand is not held.
        held = player.getMainHandItem().getItem() instanceof MekaPdaItem;
        if (!held || minecraft.screen != null || !player.isAlive()) {
            lower();
        }
        // The latch clears only when use is released, so a held key toggles focus once.
        if (!minecraft.options.keyUse.isDown()) {
            useLatch = false;
        }
        // Clamped to [0, 1] and moving one step per tick toward the focused or unfocused end.
        raise = focused ? Math.min(1.0F, raise + RAISE_STEP) : Math.max(0.0F, raise - RAISE_STEP);
    }

    /**
     * Focus on [use] and lower on [use] again, once per key press. While
     * focused, other interaction keys are swallowed.
     */
    @SubscribeEvent
    static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!held || minecraft.screen != null || minecraft.player == null) {
            return;
        }
        if (event.isUseItem()) {
            // Sneak-use while not focused passes through untouched.
            if (!focused && minecraft.player.isShiftKeyDown()) {
                return;
            }
            // The event is cancelled for either hand; only a main-hand press toggles focus.
            event.setCanceled(true);
            event.setSwingHand(false);
            if (event.getHand() != InteractionHand.MAIN_HAND || useLatch) {
                return;
            }
            useLatch = true;
            if (focused) {
                lower();
            } else {
                focus();
            }
        } else if (focused) {
            // Attack and pick-block are swallowed while focused, so clicks do not reach the world.
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    /** Feed left-button presses into the surface's pointer state. */
    @SubscribeEvent
    static void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (!focused || Minecraft.getInstance().screen != null) {
            return;
        }
        // Only the left button (button 0) drives the surface; other buttons pass through.
        if (event.getButton() != 0) {
            return;
        }
        // Action 0 is release; any other action counts as pressed.
        pressed = event.getAction() != 0;
        pressLatch |= pressed;
        event.setCanceled(true);
    }

    /** Accumulate wheel steps for the surface; swallow them so the hotbar stays put. */
    @SubscribeEvent
    static void onScroll(InputEvent.MouseScrollingEvent event) {
        if (!focused || Minecraft.getInstance().screen != null) {
            return;
        }
        // Scroll deltas add up until the next frame hands them to the surface.
        wheel += (float) event.getScrollDeltaY();
        event.setCanceled(true);
    }

    /** Hide the crosshair while focused. */
    @SubscribeEvent
    static void onGuiLayer(RenderGuiLayerEvent.Pre event) {
        if (focused && event.getName().equals(VanillaGuiLayers.CROSSHAIR)) {
            event.setCanceled(true);
        }
    }

    /** Opening a screen lowers the PDA; the pause screen is suppressed while focused. */
    @SubscribeEvent
    static void onScreen(ScreenEvent.Opening event) {
        if (focused) {
            // Pause is cancelled, so pressing escape while focused only lowers the PDA.
            if (event.getNewScreen() instanceof PauseScreen) {
                event.setCanceled(true);
            }
            lower();
        }
    }

    /**
     * Update the surface just before each frame's render; the press latch makes
     * sure a click released within one frame is still delivered once.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    static void onFrame(RenderFrameEvent.Pre event) {
        if (!held) {
            return;
        }
        // Runs even when not focused, so the surface keeps updating while the PDA is only held.
        SURFACE.update(cursorX, cursorY, focused, pressed || pressLatch, wheel);
        pressLatch = false;
        wheel = 0.0F;
    }
}
