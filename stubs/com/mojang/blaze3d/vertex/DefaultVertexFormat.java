// Stand-in for Mojang's DefaultVertexFormat: the layouts the mod draws with.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
    public static final VertexFormat POSITION_TEX = new VertexFormat("position_tex");

    private DefaultVertexFormat() {
    }
}
