// Stand-in for GemRender's model registry: hands out a handle per model location; the .glb loads
// from assets/<namespace>/<path> on the classpath.
package com.wf.gemrender.asset;

import com.wf.gemrender.gltf.GemRenderGltfModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Caches one lazy handle per location. A missing asset loads as null, so the handle tries again on
 * its next get, and read failures are rethrown unchecked.
 */
public final class GemRenderModels {
    private static final Map<ResourceLocation, ModelCache.Handle<GemRenderGltfModel>> HANDLES = new HashMap<>();

    private GemRenderModels() {
    }

    public static ModelCache.Handle<GemRenderGltfModel> handle(ResourceLocation location) {
        return HANDLES.computeIfAbsent(location, key -> new ModelCache.Handle<>(() -> load(key)));
    }

    private static GemRenderGltfModel load(ResourceLocation location) {
        try (InputStream in = GemRenderModels.class.getClassLoader().getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath())) {
            return in == null ? null : new GemRenderGltfModel(in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
