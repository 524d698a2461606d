/*
 * Drives PdaClient with posted input, render and tick events and checks what it reports about
 * focus, the raise animation, mouse routing and the conditions that lower the device. Each test
 * starts from a fresh TestGame, runs five client ticks and then puts the PDA in the main hand. The
 * use and releaseUse helpers set the use key's down state around the posted event, which is how
 * the one-toggle-per-press rule is tested. The tests leave the key released so the next test
 * starts from a free key.
 */
package com.elvolix.mekapda.client;

import static com.elvolix.mekapda.TestGame.post;
import static com.elvolix.mekapda.TestGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolix.mekapda.MekaPDA;
import com.elvolix.mekapda.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PdaClientTest {
    private final Minecraft minecraft = Minecraft.getInstance();
    private TestGame game;

    @BeforeEach
    void setUp() throws Exception {
        game = TestGame.start();
        for (int i = 0; i < 5; i++) {
            tick();
        }
        game.holdPda();
    }

    /**
     * The key is marked down before posting, and only releaseUse clears it and ticks. A second use
     * while it stays down must not toggle again. The event is returned so callers can check
     * whether the PDA consumed it.
     */
    private InputEvent.InteractionKeyMappingTriggered use(InteractionHand hand) {
        minecraft.options.keyUse.setDown(true);
        return post(new InputEvent.InteractionKeyMappingTriggered(1, hand));
    }

    private void releaseUse() {
        minecraft.options.keyUse.setDown(false);
        tick();
    }

    @Test
    void useRaisesThePdaAndUseAgainLowersItOncePerPress() {
        InputEvent.InteractionKeyMappingTriggered press = use(InteractionHand.MAIN_HAND);
        // A consumed use is cancelled without a hand swing, so the press neither reaches the world
        // nor animates the arm.
        assertTrue(press.isCanceled());
        assertFalse(press.shouldSwingHand());
        assertTrue(PdaClient.focused());

        tick();
        // The expected values fit a step of 0.25 per tick. One tick after the press the previous
        // value is 0 and the current one is 0.25, so partial tick 0.5 reads 0.125.
        assertEquals(0.125F, PdaClient.raise(0.5F));
        use(InteractionHand.MAIN_HAND);
        assertTrue(PdaClient.focused(), "a held key toggles once");
        for (int i = 0; i < 4; i++) {
            tick();
        }
        // After five ticks at 0.25 per tick the value has reached 1 and stays there, so the middle
        // of the interpolation also reads 1.0.
        assertEquals(1.0F, PdaClient.raise(0.5F));

        releaseUse();
        use(InteractionHand.MAIN_HAND);
        assertFalse(PdaClient.focused());
        tick();
        // Lowering runs the same step down. One tick after the second press the value read at
        // partial tick 1.0 is 1 − 0.25 = 0.75.
        assertEquals(0.75F, PdaClient.raise(1.0F));
        releaseUse();
    }

    @Test
    void whileFocusedTheMouseDrivesTheSurfaceAndNotTheWorld() {
        use(InteractionHand.MAIN_HAND);
        releaseUse();

        // Focus hides only the crosshair layer; the hotbar is still drawn.
        assertTrue(post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.CROSSHAIR)).isCanceled());
        assertFalse(post(new RenderGuiLayerEvent.Pre(VanillaGuiLayers.HOTBAR)).isCanceled());
        // Interaction key 0 is cancelled as well, so no world interaction goes through while
        // focused.
        assertTrue(post(new InputEvent.InteractionKeyMappingTriggered(0, InteractionHand.MAIN_HAND)).isCanceled());
        // The scroll is consumed and summed into the wheel, 1.0 + 0.5 = 1.5, for the surface to
        // read.
        assertTrue(post(new InputEvent.MouseScrollingEvent(1.0)).isCanceled());
        post(new InputEvent.MouseScrollingEvent(0.5));
        assertEquals(1.5F, PdaClient.wheel());
        // A press of mouse button 1 is left to the game; only button 0 is checked as taken by the
        // surface.
        assertFalse(post(new InputEvent.MouseButton.Pre(1, 1)).isCanceled());

        // Into the top-left margin, then onto the close button at (370, 26).
        assertTrue(PdaClient.steer(-100_000, -100_000));
        // The first steer pins the cursor to the top-left margin, taken here as 11 on both axes.
        // Each mouse unit then moves it 0.55 pixels. x gets (370 − 11) / 0.55 ≈ 652.7 units, which
        // is 359 pixels and lands at 370, and y gets 15 / 0.55 ≈ 27.3 units, landing at 26.
        assertTrue(PdaClient.steer((370 - 11) / 0.55F, (26 - 11) / 0.55F));
        post(new RenderFrameEvent.Pre());
        // The press on the close button is cancelled so it never reaches the game. The close is
        // only seen after the release and a further frame.
        assertTrue(post(new InputEvent.MouseButton.Pre(0, 1)).isCanceled());
        post(new InputEvent.MouseButton.Pre(0, 0));
        post(new RenderFrameEvent.Pre());

        assertFalse(PdaClient.focused());
        // Once unfocused, steer returns false, and MouseHandlerMixin then lets the camera turn
        // with the gathered movement.
        assertFalse(PdaClient.steer(10, 10));
    }

    @Test
    void anOpeningScreenLowersThePdaAndThePauseScreenIsSuppressed() {
        PdaClient.focus();
        // The pause screen is swallowed entirely while focused: no screen remains and focus drops.
        minecraft.setScreen(new PauseScreen());
        assertNull(minecraft.screen);
        assertFalse(PdaClient.focused());

        PdaClient.focus();
        // Any other screen still opens, but it lowers the PDA all the same.
        minecraft.setScreen(new Screen());
        assertInstanceOf(Screen.class, minecraft.screen);
        assertFalse(PdaClient.focused());
        minecraft.screen = null;
    }

    @Test
    void sneakUsePassesThroughAndOffHandUseDoesNotRaise() {
        game.player.setShiftKeyDown(true);
        // Sneaking makes use pass through to the game instead of raising the PDA.
        assertFalse(use(InteractionHand.MAIN_HAND).isCanceled());
        game.player.setShiftKeyDown(false);
        releaseUse();

        // An off-hand use is cancelled, but it does not raise the PDA.
        assertTrue(use(InteractionHand.OFF_HAND).isCanceled());
        assertFalse(PdaClient.focused());
        releaseUse();
    }

    @Test
    void thePdaIsLoweredWhenItLeavesTheMainHandTheDeviceDiesOrThePlayerIsGone() {
        PdaClient.focus();
        // The PDA moves to the off hand, so only leaving the main hand is what lowers it here.
        game.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(MekaPDA.MEKA_PDA.get()));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        tick();
        assertFalse(PdaClient.held());
        assertFalse(PdaClient.focused());

        game.holdPda();
        PdaClient.focus();
        // Zero health counts as a dead player; one tick is enough to drop focus.
        game.player.setHealth(0.0F);
        tick();
        assertFalse(PdaClient.focused());

        game.player.setHealth(20.0F);
        PdaClient.focus();
        // This tick raises the PDA partway before the player goes away.
        tick();
        minecraft.player = null;
        tick();
        assertFalse(PdaClient.focused());
        // With no player, the animation is reset too: both ends of the interpolation read 0 even
        // though the PDA was raising a tick earlier.
        assertEquals(0.0F, PdaClient.raise(0.0F));
        assertEquals(0.0F, PdaClient.raise(1.0F));
    }
}
