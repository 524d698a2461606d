package com.elvolix.mekapda.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

// The mod's own shader programs. The instance is replaced whenever shaders are registered
// again on a resource reload, so always fetch it at draw time.
@EventBusSubscriber(modid = "mekapda", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PdaShaders {

    private static ShaderInstance voronoi;

    private PdaShaders() {
    }

    /** null until the shader registration event has fired. */
    public static ShaderInstance voronoi() {
        // Returns whatever the last registration set; a reload swaps this, so callers should not
        // hold on to the returned value.
        return voronoi;
    }

    @SubscribeEvent
    static void onRegisterShaders(RegisterShadersEvent event) throws IOException {
        // Construction may throw IOException if the resource can't be read; it is passed on to the
        // event bus, and the field keeps its old value.
        event.registerShader(
              new ShaderInstance(event.getResourceProvider(),
                    ResourceLocation.fromNamespaceAndPath("mekapda", "voronoi"),
                    DefaultVertexFormat.POSITION_TEX),
              shader -> voronoi = shader);
    }
}
