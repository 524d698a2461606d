// Stand-in for GemRender's glTF model: reads a binary glTF (.glb): node names and rest transforms,
// material names and skins. Meshes are the host renderer's and are not read.
package com.wf.gemrender.gltf;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Reads only the JSON chunk, plus inverse-bind matrices from the binary chunk. Nodes take the
 * first palette slots, with rest transforms built from translation, rotation and scale. Each skin
 * then appends one slot per joint, reading its inverse binds as consecutive 64-byte little-endian
 * matrices, or using the identity when the skin names none. The rest entries for skin slots are
 * identities. newPalette and restPalette return fresh matrices on every call. When there is no
 * materials array, the name list stays empty.
 */
public final class GemRenderGltfModel {
    private final GltfPaletteLayout layout;
    private final Matrix4f[] rest;
    private final List<String> materials = new ArrayList<>();

    public GemRenderGltfModel(byte[] glb) {
        ByteBuffer data = ByteBuffer.wrap(glb).order(ByteOrder.LITTLE_ENDIAN);
        if (data.getInt(0) != 0x46546C67) {
            throw new IllegalArgumentException("Not a binary glTF");
        }
        int jsonLength = data.getInt(12);
        JsonObject json = JsonParser.parseString(new String(glb, 20, jsonLength, StandardCharsets.UTF_8)).getAsJsonObject();
        int binStart = 20 + jsonLength + 8;

        JsonArray nodes = json.has("nodes") ? json.getAsJsonArray("nodes") : new JsonArray();
        List<String> names = new ArrayList<>();
        List<float[]> translations = new ArrayList<>();
        List<Matrix4f> rests = new ArrayList<>();
        for (JsonElement element : nodes) {
            JsonObject node = element.getAsJsonObject();
            names.add(node.has("name") ? node.get("name").getAsString() : "");
            float[] t = floats(node, "translation", 0, 0, 0);
            float[] r = floats(node, "rotation", 0, 0, 0, 1);
            float[] s = floats(node, "scale", 1, 1, 1);
            translations.add(t);
            rests.add(new Matrix4f().translationRotateScale(t[0], t[1], t[2], r[0], r[1], r[2], r[3], s[0], s[1], s[2]));
        }
        if (json.has("materials")) {
            for (JsonElement material : json.getAsJsonArray("materials")) {
                materials.add(material.getAsJsonObject().get("name").getAsString());
            }
        }
        List<GltfPaletteLayout.SkinBlock> skins = new ArrayList<>();
        int size = nodes.size();
        if (json.has("skins")) {
            for (JsonElement element : json.getAsJsonArray("skins")) {
                JsonObject skin = element.getAsJsonObject();
                int[] joints = new int[skin.getAsJsonArray("joints").size()];
                Matrix4f[] inverseBind = new Matrix4f[joints.length];
                int offset = -1;
                if (skin.has("inverseBindMatrices")) {
                    JsonObject accessor = json.getAsJsonArray("accessors").get(skin.get("inverseBindMatrices").getAsInt()).getAsJsonObject();
                    JsonObject view = json.getAsJsonArray("bufferViews").get(accessor.get("bufferView").getAsInt()).getAsJsonObject();
                    offset = binStart + offsetOf(view) + offsetOf(accessor);
                }
                for (int k = 0; k < joints.length; k++) {
                    joints[k] = skin.getAsJsonArray("joints").get(k).getAsInt();
                    inverseBind[k] = offset < 0 ? new Matrix4f() : new Matrix4f().set(data.position(offset + k * 64).slice().order(ByteOrder.LITTLE_ENDIAN));
                }
                skins.add(new GltfPaletteLayout.SkinBlock(size, joints, inverseBind));
                size += joints.length;
            }
        }
        layout = new GltfPaletteLayout(new NodeTable(names, translations), skins, size);
        rest = new Matrix4f[size];
        for (int i = 0; i < size; i++) {
            rest[i] = i < rests.size() ? rests.get(i) : new Matrix4f();
        }
    }

    private static int offsetOf(JsonObject object) {
        return object.has("byteOffset") ? object.get("byteOffset").getAsInt() : 0;
    }

    private static float[] floats(JsonObject node, String key, float... fallback) {
        if (!node.has(key)) {
            return fallback;
        }
        JsonArray array = node.getAsJsonArray(key);
        float[] values = new float[array.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.get(i).getAsFloat();
        }
        return values;
    }

    public GltfPaletteLayout layout() {
        return layout;
    }

    public List<String> materials() {
        return materials;
    }

    /** A fresh palette, every slot the identity. */
    public Matrix4f[] newPalette() {
        Matrix4f[] palette = new Matrix4f[layout.size()];
        for (int i = 0; i < palette.length; i++) {
            palette[i] = new Matrix4f();
        }
        return palette;
    }

    /** Each node's local rest transform, the identity for skin slots. */
    public Matrix4f[] restPalette() {
        Matrix4f[] palette = new Matrix4f[rest.length];
        for (int i = 0; i < palette.length; i++) {
            palette[i] = new Matrix4f(rest[i]);
        }
        return palette;
    }
}
