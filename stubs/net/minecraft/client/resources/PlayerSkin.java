// Stand-in for Minecraft's PlayerSkin: the skin texture and its arm proportions.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture, Model model) {

    public enum Model {
        SLIM, WIDE
    }
}
