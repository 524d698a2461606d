// Stand-in for GemRender's TextureSlots: resolves a model material's name to the texture it draws
// with; null hides that material's geometry.
package com.wf.gemrender.direct;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface TextureSlots {
    ResourceLocation resolve(String slot);
}
