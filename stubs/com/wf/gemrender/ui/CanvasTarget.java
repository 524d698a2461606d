// Stand-in for GemRender's CanvasTarget: an offscreen pixel buffer with a texture id; its image can
// be read by a run.
package com.wf.gemrender.ui;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CanvasTarget {
    private static final AtomicInteger NEXT_TEXTURE = new AtomicInteger(1);
    private static final Map<Integer, CanvasTarget> BY_TEXTURE = new HashMap<>();
    private BufferedImage image;
    private int texture = NEXT_TEXTURE.getAndIncrement();

    public CanvasTarget(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        BY_TEXTURE.put(texture, this);
    }

    /** The target behind a texture id, as the host's texture manager finds it. */
    public static CanvasTarget byTexture(int texture) {
        return BY_TEXTURE.get(texture);
    }

    public int texture() {
        return texture;
    }

    public BufferedImage image() {
        return image;
    }

    public void resize(int width, int height) {
        if (width != image.getWidth() || height != image.getHeight()) {
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }
    }

    public void close() {
        BY_TEXTURE.remove(texture);
        texture = 0;
    }
}
