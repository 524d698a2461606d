/*
 * Draws a highlight box around a block in the world during one stage of level rendering.
 * onRenderLevelStage returns early unless every gate passes. It then shifts the pose stack so the
 * block sits at the camera-relative origin and switches the global RenderSystem state. Next it
 * calls faces and then edges. Each of these builds its own buffer through the quad or line helper
 * and draws it. Finally it restores the render state in reverse order and pops the pose.
 */
package com.elvolix.mekapda.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.elvolix.mekapda.client.PdaClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

// Draws a translucent block highlight (faces plus a wireframe outline) around the block
// at PdaClient's highlight position, as long as the highlight is active and the player is
// in the highlight's dimension.
@EventBusSubscriber(modid = "mekapda", value = Dist.CLIENT)
public final class PdaHighlightRenderer {

    // Faces at ~20% alpha, edges fully opaque; the same RGB for both.
    private static final int FACE = 0x3375FF89;
    private static final int EDGE = 0xFF75FF89;

    private PdaHighlightRenderer() {
    }

    @SubscribeEvent
    static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once for each render stage, so this check keeps the box to one draw per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
              || !PdaClient.highlightActive()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // The level's dimension is compared by its location against the one PdaClient holds.
        if (minecraft.level == null || !minecraft.level.dimension().location().equals(PdaClient.highlightDimension())) {
            return;
        }
        BlockPos pos = PdaClient.highlightPos();
        Vec3 camera = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        // The offset is the block origin minus the camera position, so the unit-cube coordinates
        // used by faces and edges land on the block. For example, block (10, 64, -3) seen from
        // camera (9.5, 65.62, -2) gives (0.5, -1.62, -1).
        poseStack.translate(pos.getX() - camera.x, pos.getY() - camera.y, pos.getZ() - camera.z);
        // Translucent blend with depth testing off, so the box shows through whatever is in front of it.
        RenderSystem.disableDepthTest();
        // Depth writes are turned off as well. Every state change here is undone after drawing, so
        // later stages see the defaults again.
        RenderSystem.depthMask(false);
        // Culling is off, so each face shows whatever its winding and even when the camera is
        // inside the block.
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The shader colour is reset to white, so the FACE and EDGE vertex colours pass through
        // untinted.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // One position-colour shader serves both passes, matching the POSITION_COLOR format of
        // both buffers.
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        faces(poseStack);
        // The width applies only to the line pass and is reset to 1 right after it.
        RenderSystem.lineWidth(2.0F);
        edges(poseStack);
        RenderSystem.lineWidth(1.0F);
        RenderSystem.disableBlend();
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        // This pairs with the pushPose above. Every early return happens before the push, so the
        // stack stays balanced.
        poseStack.popPose();
    }

    private static void faces(PoseStack poseStack) {
        Matrix4f pose = poseStack.last().pose();
        // The box spans -0.002 to 1.002, which is 1.004 blocks across and just larger than the
        // block itself.
        float lo = -0.002F;
        float hi = 1.002F;
        // All six faces go into one QUADS buffer (24 vertices) and are drawn in a single call.
        BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        quad(buf, pose, lo, lo, lo, hi, lo, lo, hi, lo, hi, lo, lo, hi);   // bottom
        quad(buf, pose, lo, hi, lo, hi, hi, lo, hi, hi, hi, lo, hi, hi);   // top
        quad(buf, pose, lo, lo, lo, hi, lo, lo, hi, hi, lo, lo, hi, lo);   // north (-z)
        quad(buf, pose, lo, lo, hi, hi, lo, hi, hi, hi, hi, lo, hi, hi);   // south (+z)
        quad(buf, pose, lo, lo, lo, lo, lo, hi, lo, hi, hi, lo, hi, lo);   // west (-x)
        quad(buf, pose, hi, lo, lo, hi, lo, hi, hi, hi, hi, hi, hi, lo);   // east (+x)
        BufferUploader.drawWithShader(buf.buildOrThrow());
    }

    /**
     * QUADS mode groups every four consecutive vertices into one quad, so callers must list a, b,
     * c and d in order around the face's edge, not across its diagonal.
     */
    private static void quad(BufferBuilder buf, Matrix4f pose,
          float ax, float ay, float az, float bx, float by, float bz,
          float cx, float cy, float cz, float dx, float dy, float dz) {
        buf.addVertex(pose, ax, ay, az).setColor(FACE);
        buf.addVertex(pose, bx, by, bz).setColor(FACE);
        buf.addVertex(pose, cx, cy, cz).setColor(FACE);
        buf.addVertex(pose, dx, dy, dz).setColor(FACE);
    }

    private static void edges(PoseStack poseStack) {
        Matrix4f pose = poseStack.last().pose();
        float lo = -0.002F;
        float hi = 1.002F;
        // DEBUG_LINES pairs each two consecutive vertices into a segment, so the twelve line calls
        // below give the cube's 12 edges from 24 vertices.
        BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.POSITION_COLOR);
        line(buf, pose, lo, lo, lo, hi, lo, lo);  // bottom ring
        line(buf, pose, hi, lo, lo, hi, lo, hi);
        line(buf, pose, hi, lo, hi, lo, lo, hi);
        line(buf, pose, lo, lo, hi, lo, lo, lo);
        line(buf, pose, lo, hi, lo, hi, hi, lo);  // top ring
        line(buf, pose, hi, hi, lo, hi, hi, hi);
        line(buf, pose, hi, hi, hi, lo, hi, hi);
        line(buf, pose, lo, hi, hi, lo, hi, lo);
        line(buf, pose, lo, lo, lo, lo, hi, lo);  // corner posts
        line(buf, pose, hi, lo, lo, hi, hi, lo);
        line(buf, pose, hi, lo, hi, hi, hi, hi);
        line(buf, pose, lo, lo, hi, lo, hi, hi);
        BufferUploader.drawWithShader(buf.buildOrThrow());
    }

    /**
     * Each call adds exactly two endpoints. An odd vertex count would shift the pairing of every
     * later segment.
     */
    private static void line(BufferBuilder buf, Matrix4f pose,
          float ax, float ay, float az, float bx, float by, float bz) {
        buf.addVertex(pose, ax, ay, az).setColor(EDGE);
        buf.addVertex(pose, bx, by, bz).setColor(EDGE);
    }
}
