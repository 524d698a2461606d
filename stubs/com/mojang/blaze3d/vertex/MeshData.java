// Stand-in for Mojang's MeshData: one built draw.
package com.mojang.blaze3d.vertex;

import java.util.List;

import org.joml.Vector3f;

/**
 * Holds vertex objects with colour and UV as fields, not packed byte buffers.
 */
public record MeshData(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {

    public static final class Vertex {
        public final Vector3f position;
        public int color = -1;
        public float u;
        public float v;

        Vertex(Vector3f position) {
            this.position = position;
        }
    }
}
