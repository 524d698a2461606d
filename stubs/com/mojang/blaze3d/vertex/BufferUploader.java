// Stand-in for Mojang's BufferUploader: keeps a record of each draw with the render state it ran under.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ShaderInstance;

public final class BufferUploader {
    public static final List<Draw> DRAWS = new ArrayList<>();

    private BufferUploader() {
    }

    /**
     * Only records the draw; the real one uploads and draws it.
     */
    public static void drawWithShader(MeshData mesh) {
        DRAWS.add(new Draw(mesh, RenderSystem.getShader(), RenderSystem.SHADER_TEXTURES[0],
                RenderSystem.blend ? RenderSystem.dstFactor : null, RenderSystem.depthTest));
    }

    public record Draw(MeshData mesh, ShaderInstance shader, int texture, GlStateManager.DestFactor blend, boolean depthTest) {
    }
}
