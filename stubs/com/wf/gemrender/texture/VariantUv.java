// Stand-in for GemRender's VariantUv: a UV offset selecting a texture variant; NONE keeps the model's UVs.
package com.wf.gemrender.texture;

public record VariantUv(float u, float v) {
    public static final VariantUv NONE = new VariantUv(0.0F, 0.0F);
}
