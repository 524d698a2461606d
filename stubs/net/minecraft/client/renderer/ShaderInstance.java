// Stand-in for Minecraft's ShaderInstance: a core shader program read from
// assets/<namespace>/shaders/core/<name>.json and the stages it names, with its uniforms' values.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;
    private final Map<String, Uniform> uniforms = new HashMap<>();

    ShaderInstance(String name, VertexFormat format) {
        this.name = name;
    }

    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        this(location.toString(), format);
        JsonObject json;
        try (InputStream in = provider.open(ResourceLocation.fromNamespaceAndPath(location.getNamespace(), "shaders/core/" + location.getPath() + ".json"))) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (String stage : new String[]{"vertex", "fragment"}) {
            ResourceLocation program = ResourceLocation.parse(json.get(stage).getAsString());
            String extension = stage.equals("vertex") ? ".vsh" : ".fsh";
            // Each stage file is only opened and closed in this stub; Minecraft's ShaderInstance
            // compiles the stages and links them into a GL program.
            provider.open(ResourceLocation.fromNamespaceAndPath(program.getNamespace(), "shaders/core/" + program.getPath() + extension)).close();
        }
        for (JsonElement uniform : json.getAsJsonArray("uniforms")) {
            uniforms.put(uniform.getAsJsonObject().get("name").getAsString(), new Uniform());
        }
    }

    public String getName() {
        return name;
    }

    /** The named uniform, or a detached one that no draw reads when the program has none by that name. */
    public Uniform safeGetUniform(String name) {
        return uniforms.getOrDefault(name, new Uniform());
    }

    public static class Uniform {
        public float[] values = new float[0];

        public void set(float... values) {
            this.values = values.clone();
        }
    }
}
