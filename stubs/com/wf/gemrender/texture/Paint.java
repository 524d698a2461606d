// Stand-in for GemRender's Paint: a paint layer over a model's textures; NONE draws them as they are.
package com.wf.gemrender.texture;

public record Paint(int color) {
    public static final Paint NONE = new Paint(-1);
}
