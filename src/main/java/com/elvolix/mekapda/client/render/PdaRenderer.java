package com.elvolix.mekapda.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.elvolix.mekapda.client.PdaClient;
import com.elvolix.mekapda.client.ui.PdaSurface;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.InteractionHand;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;

// The first-person display: while the PDA is held, the hand render is canceled and replaced
// by a screen quad showing the PDA surface texture, with both arms posed so the hands grip
// its edges.
@EventBusSubscriber(modid = "mekapda", value = Dist.CLIENT)
public final class PdaRenderer {

    // Half extents of the screen quad, before PDA_SCALE.
    private static final float HALF_W = 0.155F;
    private static final float HALF_H = 0.1008F;

    // Uniform scale of the whole display frame.
    private static final float PDA_SCALE = 1.15F;

    // Viewing distance of the raised screen; also used to estimate its on-screen size.
    private static final float RAISED_Z = 0.29F;

    // Screen position when lowered.
    private static final Vector3f REST = new Vector3f(0.0F, -0.31F, -0.42F);

    // Tilt (degrees about X) when lowered.
    private static final float REST_TILT = -50.0F;

    private static final float RAISED_TILT = -4.0F;        // nearly flat, facing the player

    /** Screen position when raised. */
    private static final Vector3f RAISED = new Vector3f(0.0F, -0.03F, -RAISED_Z);

    /** Grip points in the display frame, one per hand. */
    private static final Vector3f[] GRIP_LOCAL = {
        new Vector3f(0.145F, -0.086F, -0.012F),   // right hand
        new Vector3f(-0.145F, -0.086F, -0.012F)   // left hand
    };

    /**
     * Scratch buffers are reused for both hands on every frame, so this renderer must only ever
     * run on the render thread.
     */
    private static final Vector3f WRIST = new Vector3f();
    private static final Vector3f SHOULDER = new Vector3f();
    private static final Vector3f ELBOW = new Vector3f();
    private static final Matrix4f UPPER = new Matrix4f();
    private static final Matrix4f LOWER = new Matrix4f();

    private PdaRenderer() {
    }

    @SubscribeEvent
    static void onRenderHand(RenderHandEvent event) {
        if (!PdaClient.held()) {
            return;
        }
        // Canceled BEFORE any early-out so the held item never draws while the PDA is in hand.
        event.setCanceled(true);
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        int texture = PdaClient.surface().texture();
        // A texture id of 0 means the surface has nothing to show yet, so neither the screen nor
        // the arms are drawn.
        if (texture == 0) {
            return;
        }

        // The raise amount is expected in 0..1; smoothstep maps 0 to 0, 0.5 to 0.5 and 1 to 1,
        // with a flat slope at both ends.
        float t = PdaClient.raise(event.getPartialTick());
        // smoothstep
        t = t * t * (3.0F - 2.0F * t);

        // The display frame: screen quad and grip points are both placed through this matrix.
        Vector3f at = new Vector3f(REST).lerp(RAISED, t);
        float tilt = REST_TILT + (RAISED_TILT - REST_TILT) * t;
        PoseStack poseStack = event.getPoseStack();
        // Snapshot the view matrix BEFORE swapping in the quad frame — the arms render in this frame.
        Matrix4f view = new Matrix4f(poseStack.last().pose());
        // Order is translate, then tilt, then scale, so the scale never moves the pivot: the
        // screen turns about its own centre at the point `at`.
        Matrix4f local = new Matrix4f().translation(at).rotateX((float) Math.toRadians(tilt)).scale(PDA_SCALE);

        poseStack.pushPose();
        // mul, not set: whatever the event's stack already carries stays in the chain.
        poseStack.last().pose().mul(local);
        // Measured while the quad frame is on the stack, before the depth and blend state changes
        // below.
        PdaClient.surface().pixelScale(measurePixelScale());
        RenderSystem.disableDepthTest();   // on top of the world, like viewmodels
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();        // draw both faces
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, texture);
        screenQuad(poseStack);
        // Drawn after the screen texture because the additive pass brightens what is already in
        // the framebuffer.
        drawVoronoi(poseStack);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        poseStack.popPose();

        // Runs after popPose with the view matrix saved earlier, so the arms are not drawn in the
        // tilted, scaled screen frame.
        renderArms(event, view, local);
    }

    private static void renderArms(RenderHandEvent event, Matrix4f view, Matrix4f local) {
        PdaArms arms = PdaArms.get();
        LocalPlayer player = Minecraft.getInstance().player;
        if (arms == null || player == null) {
            return;
        }
        // Hand 0 is the right arm, hand 1 the left; each reaches its grip point with its own elbow pole.
        for (int hand = 0; hand < 2; hand++) {
            // WRIST comes from the same local matrix as the quad, so the hands follow the screen
            // as it rises and tilts.
            local.transformPosition(GRIP_LOCAL[hand], WRIST);
            ArmViewPose.shoulder(hand == 1, SHOULDER);
            ArmViewPose.solve(WRIST, SHOULDER, hand == 0 ? ArmViewPose.RIGHT_POLE : ArmViewPose.LEFT_POLE,
                  arms.lengths, UPPER, LOWER, ELBOW);
            arms.pose(hand, UPPER, LOWER);
        }
        // -1 is passed through to submit unchanged, together with the event's packed light.
        arms.submit(view, event.getPackedLight(), -1, player);
    }

    private static void screenQuad(PoseStack poseStack) {
        Matrix4f pose = poseStack.last().pose();
        BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        buf.addVertex(pose, -HALF_W, -HALF_H, 0.0F).setUv(0.0F, 1.0F);
        buf.addVertex(pose, HALF_W, -HALF_H, 0.0F).setUv(1.0F, 1.0F);
        buf.addVertex(pose, HALF_W, HALF_H, 0.0F).setUv(1.0F, 0.0F);
        buf.addVertex(pose, -HALF_W, HALF_H, 0.0F).setUv(0.0F, 0.0F);
        BufferUploader.drawWithShader(buf.buildOrThrow());
    }

    // Animated voronoi layer over the screen texture, blended additively (ONE, ONE) so it
    // only brightens what is already there.
    private static void drawVoronoi(PoseStack poseStack) {
        ShaderInstance shader = PdaShaders.voronoi();
        if (shader == null) {
            return;
        }
        RenderSystem.setShader(() -> shader);
        // mod 1h keeps the float's decimals meaningful, then wraps around
        shader.safeGetUniform("Time").set((System.currentTimeMillis() % 3_600_000L) / 1000.0F);
        shader.safeGetUniform("Panel").set(0.025F, 0.0385F, 0.975F, 0.9615F); // panel rect in UV space
        // With ONE, ONE the voronoi colour is simply added to what is underneath, so black output
        // leaves the screen as it was.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
        screenQuad(poseStack);
        // defaultBlendFunc must be restored here, or the blend state after the draw would stay
        // additive.
        RenderSystem.defaultBlendFunc();   // back to the alpha blend
    }

    // Pixel scale for the screen surface, estimated from the projection matrix and the window
    // width. Recomputed only when the window height changes, so it doesn't flicker frame to frame.
    private static int cachedHeight = -1;
    private static int cachedScale = 2;

    private static int measurePixelScale() {
        Minecraft minecraft = Minecraft.getInstance();
        int height = minecraft.getWindow().getHeight();
        // Only a change in height causes a new measurement; a width or FOV change alone keeps the
        // old scale.
        if (height == cachedHeight) {
            return cachedScale;
        }
        cachedHeight = height;
        float projection = RenderSystem.getProjectionMatrix().m00();
        // The scaled half-width of the screen, 0.155 × 1.15 = 0.17825.
        float halfWidth = HALF_W * PDA_SCALE;
        // m00 times half-width over distance gives the half-width in NDC; with m00 = 1.0 that is
        // about 0.615.
        float ndc = projection * halfWidth / RAISED_Z;
        float pixels = ndc * minecraft.getWindow().getWidth();
        // Example: with a 1920-pixel-wide window, 0.615 × 1920 ≈ 1180 px, and 1180 / 400 rounds to
        // a scale of 3.
        cachedScale = Math.round(pixels / PdaSurface.WIDTH);
        return cachedScale;
    }
}
