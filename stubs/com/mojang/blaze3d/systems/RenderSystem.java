// Stand-in for Mojang's RenderSystem: the render state a draw runs with, kept in fields a run can read.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

/**
 * Keeps every state change in public static fields and makes no OpenGL calls, unlike Minecraft's
 * RenderSystem, which passes them on to GlStateManager. getShader calls the stored supplier, which
 * gives null until setShader replaces it.
 */
public final class RenderSystem {
    public static boolean depthTest = true;
    public static boolean depthMask = true;
    public static boolean cull = true;
    public static boolean blend;
    public static GlStateManager.SourceFactor srcFactor = GlStateManager.SourceFactor.ONE;
    public static GlStateManager.DestFactor dstFactor = GlStateManager.DestFactor.ONE;
    public static float lineWidth = 1.0F;
    public static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
    public static final int[] SHADER_TEXTURES = new int[12];
    private static Supplier<ShaderInstance> shader = () -> null;
    private static final Matrix4f PROJECTION = new Matrix4f();

    private RenderSystem() {
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        srcFactor = src;
        dstFactor = dst;
    }

    public static void defaultBlendFunc() {
        blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }

    public static void lineWidth(float width) {
        lineWidth = width;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    public static ShaderInstance getShader() {
        return shader.get();
    }

    public static void setShaderTexture(int unit, int texture) {
        SHADER_TEXTURES[unit] = texture;
    }

    public static Matrix4f getProjectionMatrix() {
        return PROJECTION;
    }

    public static void setProjectionMatrix(Matrix4f projection) {
        PROJECTION.set(projection);
    }
}
