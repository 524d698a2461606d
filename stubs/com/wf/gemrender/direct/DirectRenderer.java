// Stand-in for GemRender's DirectRenderer: takes a posed model for drawing this frame. Drawing is the
// host's; this keeps a record of each submission (palette, base matrix, light, and the texture each
// material resolved to) that a run can read.
package com.wf.gemrender.direct;

import com.wf.gemrender.gltf.GemRenderGltfModel;
import com.wf.gemrender.texture.Paint;
import com.wf.gemrender.texture.VariantUv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public final class DirectRenderer {
    public static final List<Submission> SUBMISSIONS = new ArrayList<>();

    private DirectRenderer() {
    }

    public static void submit(GemRenderGltfModel model, Matrix4f[] palette, float[] morphWeights, Matrix4f base, int light,
                              int overlay, int argb, DirectPass pass, VariantUv variant, Paint paint, int flags,
                              Matrix4f[] rest, TextureSlots slots) {
        Matrix4f[] posed = new Matrix4f[palette.length];
        for (int i = 0; i < palette.length; i++) {
            posed[i] = new Matrix4f(palette[i]);
        }
        Map<String, ResourceLocation> textures = new HashMap<>();
        for (String material : model.materials()) {
            textures.put(material, slots.resolve(material));
        }
        SUBMISSIONS.add(new Submission(model, posed, new Matrix4f(base), light, pass, textures));
    }

    public record Submission(GemRenderGltfModel model, Matrix4f[] palette, Matrix4f base, int light, DirectPass pass,
                             Map<String, ResourceLocation> textures) {
    }
}
