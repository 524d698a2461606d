// Stand-in for GemRender's NodeTable: a model's nodes by palette slot, with their rest translations.
package com.wf.gemrender.gltf;

import java.util.List;

public record NodeTable(List<String> names, List<float[]> restTranslations) {

    /** The palette slot of the named node, or -1. */
    public int slotOfName(String name) {
        return names.indexOf(name);
    }

    public float restTranslation(int slot, int axis) {
        return restTranslations.get(slot)[axis];
    }
}
