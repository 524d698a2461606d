// Stand-in for Minecraft's GameRenderer: the built-in shaders.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

public final class GameRenderer {
    /**
     * These are never null here, while the game loads its shaders with resources.
     */
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color", DefaultVertexFormat.POSITION_COLOR);
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex", DefaultVertexFormat.POSITION_TEX);

    private GameRenderer() {
    }

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR;
    }

    public static ShaderInstance getPositionTexShader() {
        return POSITION_TEX;
    }
}
