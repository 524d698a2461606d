// Stand-in for GemRender's GltfPaletteLayout: where each node and each skin's joints sit in a model's
// matrix palette. Nodes take the first slots; each skin follows with one slot per joint.
package com.wf.gemrender.gltf;

import java.util.List;

import org.joml.Matrix4f;

public record GltfPaletteLayout(NodeTable nodeTable, List<SkinBlock> skins, int size) {

    public record SkinBlock(int base, int[] jointSlots, Matrix4f[] inverseBind) {
    }
}
