// Stand-in for Mojang's BufferBuilder: collects transformed vertices with colour and UV.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Keeps vertices as objects in a list and never reads the format, where Minecraft's BufferBuilder
 * packs them into bytes by format.
 */
public class BufferBuilder {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<MeshData.Vertex> vertices = new ArrayList<>();

    BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    public BufferBuilder addVertex(Matrix4f pose, float x, float y, float z) {
        vertices.add(new MeshData.Vertex(pose.transformPosition(x, y, z, new Vector3f())));
        return this;
    }

    public BufferBuilder setColor(int argb) {
        vertices.getLast().color = argb;
        return this;
    }

    public BufferBuilder setUv(float u, float v) {
        vertices.getLast().u = u;
        vertices.getLast().v = v;
        return this;
    }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        return new MeshData(mode, format, List.copyOf(vertices));
    }
}
