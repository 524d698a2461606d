/*
 * Checks how the held PDA is drawn by posting render events and reading two recorded lists.
 * BufferUploader.DRAWS holds each uploaded mesh with its shader, texture and blend, and
 * DirectRenderer.SUBMISSIONS holds model submissions with their textures and bone palettes. The
 * tests cover the main hand replaced by the screen quad plus a voronoi pass, and the canvas width
 * following the window. They also cover the arms taking the player's skin, the two-bone arm solver
 * placing the elbow and shoulder, and the block highlight box drawn in world space.
 */
package com.elvolix.mekapda.client.render;

import static com.elvolix.mekapda.TestGame.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolix.mekapda.TestGame;
import com.elvolix.mekapda.client.PdaClient;
import com.elvolix.mekapda.network.DeviceEntry;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.wf.gemrender.direct.DirectRenderer;
import com.wf.gemrender.gltf.NodeTable;
import com.wf.gemrender.ui.CanvasTarget;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PdaRenderTest {
    private TestGame game;

    @BeforeEach
    void setUp() throws Exception {
        game = TestGame.start();
        game.holdPda();
        // Both lists are static and keep growing across tests and across holdPda, so they are
        // emptied after setup and every count below starts at zero.
        BufferUploader.DRAWS.clear();
        DirectRenderer.SUBMISSIONS.clear();
    }

    /**
     * Posts a hand render pass with a fresh pose stack and returns the event, so the caller can
     * see whether the PDA took that hand over.
     */
    private static RenderHandEvent hand(InteractionHand hand) {
        return post(new RenderHandEvent(hand, new PoseStack(), 0xF000F0, 1.0F));
    }

    @Test
    void whileHeldTheHandBecomesTheScreenWithItsVoronoiPass() {
        // The off hand is cancelled but draws nothing; everything is drawn on the main-hand pass.
        assertTrue(hand(InteractionHand.OFF_HAND).isCanceled());
        assertEquals(0, BufferUploader.DRAWS.size());

        assertTrue(hand(InteractionHand.MAIN_HAND).isCanceled());

        // The main hand gives exactly two draws, in order: the textured screen quad, then the
        // voronoi pass over it.
        assertEquals(2, BufferUploader.DRAWS.size());
        BufferUploader.Draw screen = BufferUploader.DRAWS.get(0);
        assertEquals(VertexFormat.Mode.QUADS, screen.mesh().mode());
        assertEquals(DefaultVertexFormat.POSITION_TEX, screen.mesh().format());
        assertSame(GameRenderer.getPositionTexShader(), screen.shader());
        // The quad samples the surface's own texture, so what the UI drew is what appears in the
        // hand.
        assertEquals(PdaClient.surface().texture(), screen.texture());
        BufferUploader.Draw voronoi = BufferUploader.DRAWS.get(1);
        assertSame(PdaShaders.voronoi(), voronoi.shader());
        assertEquals("mekapda:voronoi", voronoi.shader().getName());
        // A destination factor of ONE adds the voronoi pass onto the screen instead of replacing
        // it.
        assertEquals(GlStateManager.DestFactor.ONE, voronoi.blend());
        // The Panel uniform carries four values.
        assertEquals(4, voronoi.shader().safeGetUniform("Panel").values.length);
        // After the passes, blend is off and depth test, depth writes and culling are on, so later
        // world drawing starts from that state.
        assertFalse(RenderSystem.blend);
        assertTrue(RenderSystem.depthTest && RenderSystem.depthMask && RenderSystem.cull);

        // Once the main hand is empty and a tick has seen it, the hand pass is no longer taken
        // over.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, net.minecraft.world.item.ItemStack.EMPTY);
        TestGame.tick();
        assertFalse(hand(InteractionHand.MAIN_HAND).isCanceled());
    }

    @Test
    void theScreensPixelScaleFollowsTheWindow() {
        // An identity projection is set first, so only the window size differs between the two
        // passes.
        RenderSystem.setProjectionMatrix(new Matrix4f());
        Minecraft.Window window = Minecraft.getInstance().getWindow();
        int[] widths = new int[2];
        for (int i = 0; i < 2; i++) {
            // Both expected widths are five eighths of the window width: 1920 × 0.625 = 1200 and
            // 1280 × 0.625 = 800.
            window.width = i == 0 ? 1920 : 1280;
            window.height = i == 0 ? 1081 : 721;
            hand(InteractionHand.MAIN_HAND);
            post(new RenderFrameEvent.Pre());
            // The canvas is found through the surface's texture, so this reads the image the
            // screen quad samples.
            widths[i] = CanvasTarget.byTexture(PdaClient.surface().texture()).image().getWidth();
        }
        assertEquals("[1200, 800]", Arrays.toString(widths));
    }

    @Test
    void theArmsGripTheScreenInThePlayersSkin() {
        ResourceLocation skin = ResourceLocation.parse("minecraft:skins/test");
        game.player.skin = new PlayerSkin(skin, PlayerSkin.Model.WIDE);
        // Hiding the left sleeve should leave its texture slot empty in the wide pass below.
        game.player.shownParts.remove(PlayerModelPart.LEFT_SLEEVE);
        hand(InteractionHand.MAIN_HAND);
        game.player.skin = new PlayerSkin(skin, PlayerSkin.Model.SLIM);
        // Two passes give two submissions: index 0 with the wide model, index 1 with the slim one.
        hand(InteractionHand.MAIN_HAND);

        // Only the variant that matches the skin model gets the skin. The wide arm and right
        // sleeve are textured; the hidden left sleeve and every slim entry are null.
        Map<String, ResourceLocation> wide = new HashMap<>();
        wide.put("player_arm", skin);
        wide.put("player_sleeve_right", skin);
        wide.put("player_sleeve_left", null);
        wide.put("player_arm_slim", null);
        wide.put("player_sleeve_right_slim", null);
        wide.put("player_sleeve_left_slim", null);
        assertEquals(wide, DirectRenderer.SUBMISSIONS.get(0).textures());
        // In the slim pass the slim sleeve takes the skin and the wide arm is left empty.
        assertEquals(skin, DirectRenderer.SUBMISSIONS.get(1).textures().get("player_sleeve_right_slim"));
        assertNull(DirectRenderer.SUBMISSIONS.get(1).textures().get("player_arm"));

        DirectRenderer.Submission arms = DirectRenderer.SUBMISSIONS.get(0);
        NodeTable nodes = arms.model().layout().nodeTable();
        // Fist positions are read from the bone palette through the node table's slot for each
        // name.
        Vector3f right = arms.palette()[nodes.slotOfName("arm_right_fist")].getTranslation(new Vector3f());
        Vector3f left = arms.palette()[nodes.slotOfName("arm_left_fist")].getTranslation(new Vector3f());
        assertEquals(right.x, -left.x, 1e-5F, "the hands meet the screen's mirrored grips");
        assertEquals(right.y, left.y, 1e-5F);
        // The right fist sits at 0.145 × 1.15 = 0.16675 on x, and the left one mirrors it.
        assertEquals(0.145F * 1.15F, right.x, 1e-4F);
        // The first skin's joint block starts at its base, so the fist matrix at base + slot must
        // be the same one the node slot holds.
        assertEquals(arms.palette()[nodes.slotOfName("arm_right_fist")], arms.palette()[arms.model().layout().skins().getFirst().base() + nodes.slotOfName("arm_right_fist")]);
    }

    @Test
    void theElbowSitsAtTheBoneLengthsAndAnOutOfReachWristMovesTheShoulder() {
        // Upper arm 0.28 and forearm 0.26, so a straight arm reaches 0.54.
        PdaArms.Lengths lengths = new PdaArms.Lengths(0.28F, 0.26F);
        Vector3f elbow = new Vector3f();
        Vector3f shoulder = ArmViewPose.shoulder(false, new Vector3f());
        Vector3f wrist = new Vector3f(0.1F, -0.1F, -0.2F);
        ArmViewPose.solve(wrist, shoulder, ArmViewPose.RIGHT_POLE, lengths, new Matrix4f(), new Matrix4f(), elbow);
        // The wrist is about 0.354 from the shoulder, inside 0.54, so the shoulder stays where it
        // was and both bone lengths hold exactly.
        assertEquals(new Vector3f(0.18F, -0.2F, 0.13F), shoulder);
        assertEquals(0.28F, elbow.distance(shoulder), 1e-4F);
        assertEquals(0.26F, elbow.distance(wrist), 1e-4F);
        assertTrue(elbow.y < shoulder.y, "the elbow bends toward the pole");

        // This wrist is about 2.13 from the shoulder, far past 0.54. The solver pulls the shoulder
        // to 0.54 × MAX_REACH from the wrist, and the forearm still measures 0.26.
        Vector3f far = new Vector3f(0.2F, -0.2F, -2.0F);
        ArmViewPose.solve(far, shoulder, ArmViewPose.RIGHT_POLE, lengths, new Matrix4f(), new Matrix4f(), elbow);
        assertEquals(0.54F * ArmViewPose.MAX_REACH, shoulder.distance(far), 1e-4F);
        assertEquals(0.26F, elbow.distance(far), 1e-4F);
    }

    @Test
    void aHighlightBoxesTheBlockInItsOwnDimensionUntilToggledOff() {
        // The device sits in the overworld, the same dimension as the client level TestGame sets
        // up.
        DeviceEntry device = new DeviceEntry("Dashboard", TestGame.OVERWORLD.location(), new BlockPos(10, 64, -3), 0, 0, 0, 0, 0, 0);
        Camera camera = new Camera();
        camera.setPosition(new Vec3(8.5, 65, -1));
        PdaClient.toggleHighlight(device);

        // Nothing is drawn at the solid-blocks stage; the box waits for the translucent stage.
        post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, new PoseStack(), camera));
        assertEquals(0, BufferUploader.DRAWS.size());
        post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), camera));
        // Two draws: a filled box of 6 faces × 4 = 24 quad vertices, then an outline of 12 edges ×
        // 2 = 24 line vertices.
        assertEquals(2, BufferUploader.DRAWS.size());
        assertEquals(VertexFormat.Mode.QUADS, BufferUploader.DRAWS.get(0).mesh().mode());
        assertEquals(24, BufferUploader.DRAWS.get(0).mesh().vertices().size());
        // The box is drawn relative to the camera and grown slightly. The block corner (10, 64,
        // −3) minus the camera (8.5, 65, −1) is (1.5, −1, −2), and pushing out by 0.002 gives
        // (1.498, −1.002, −2.002).
        assertEquals(new Vector3f(1.498F, -1.002F, -2.002F), BufferUploader.DRAWS.get(0).mesh().vertices().getFirst().position);
        assertEquals(VertexFormat.Mode.DEBUG_LINES, BufferUploader.DRAWS.get(1).mesh().mode());
        assertEquals(24, BufferUploader.DRAWS.get(1).mesh().vertices().size());
        assertTrue(RenderSystem.depthTest && RenderSystem.lineWidth == 1.0F);

        // In the nether the overworld block is not drawn. Toggling the same device again switches
        // the highlight off, so the count stays at the first two draws.
        Minecraft.getInstance().level = new ClientLevel(TestGame.NETHER);
        post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), camera));
        Minecraft.getInstance().level = new ClientLevel(TestGame.OVERWORLD);
        PdaClient.toggleHighlight(device);
        post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, new PoseStack(), camera));
        assertEquals(2, BufferUploader.DRAWS.size());
    }
}
