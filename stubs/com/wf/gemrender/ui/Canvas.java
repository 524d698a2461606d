// Stand-in for GemRender's Canvas: immediate 2D drawing in logical units, drawn here with Java2D into
// the target's image, scaled from w x h units to its pixels. Colours are ARGB; text is drawn from its top.
package com.wf.gemrender.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

/**
 * Draws straight into the target's image through one Graphics2D made by begin. begin clears the
 * image to the clear colour and scales it so width by height units fill it. Drawing before begin
 * or after end fails on the null graphics. push and pop save and restore the transform, pushClip
 * and popClip do the same for the clip, and end empties both stacks. sprite caches each texture
 * after its first load and throws if the texture is absent. It multiplies every channel, alpha
 * included, by the colour. text records each string and, when shadow is set, first draws a copy at
 * a quarter of the colour's brightness, one unit down and right.
 */
public final class Canvas {
    private static final Canvas SHARED = new Canvas();
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 8);
    private static final FontRenderContext METRICS = new FontRenderContext(null, false, false);
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    private final Deque<AffineTransform> transforms = new ArrayDeque<>();
    private final Deque<Shape> clips = new ArrayDeque<>();
    /** The texts drawn since the last begin, in order, as a run can read them. */
    public final List<String> texts = new ArrayList<>();
    private Graphics2D g;

    public static Canvas shared() {
        return SHARED;
    }

    public Canvas begin(CanvasTarget target, float width, float height, int clear) {
        BufferedImage image = target.image();
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setBackground(new Color(clear, true));
        g.clearRect(0, 0, image.getWidth(), image.getHeight());
        g.scale(image.getWidth() / width, image.getHeight() / height);
        g.setFont(FONT);
        texts.clear();
        return this;
    }

    public void end() {
        g.dispose();
        g = null;
        transforms.clear();
        clips.clear();
    }

    public void fill(float x0, float y0, float x1, float y1, int color) {
        paint(new Rectangle2D.Float(x0, y0, x1 - x0, y1 - y0), color);
    }

    public void gradient(float x0, float y0, float x1, float y1, int top, int bottom) {
        g.setPaint(new GradientPaint(x0, y0, new Color(top, true), x0, y1, new Color(bottom, true)));
        g.fill(new Rectangle2D.Float(x0, y0, x1 - x0, y1 - y0));
    }

    public void frame(float x0, float y0, float x1, float y1, float thickness, int color) {
        stroke(new Rectangle2D.Float(x0 + thickness / 2, y0 + thickness / 2, x1 - x0 - thickness, y1 - y0 - thickness), thickness, color);
    }

    public void roundRect(float x0, float y0, float x1, float y1, float radius, int color) {
        paint(new RoundRectangle2D.Float(x0, y0, x1 - x0, y1 - y0, radius * 2, radius * 2), color);
    }

    public void roundFrame(float x0, float y0, float x1, float y1, float radius, float thickness, int color) {
        float h = thickness / 2;
        stroke(new RoundRectangle2D.Float(x0 + h, y0 + h, x1 - x0 - thickness, y1 - y0 - thickness, radius * 2, radius * 2), thickness, color);
    }

    public void line(float x0, float y0, float x1, float y1, float width, int color) {
        stroke(new Line2D.Float(x0, y0, x1, y1), width, color);
    }

    public void triangle(float x0, float y0, float x1, float y1, float x2, float y2, int color) {
        Path2D.Float path = new Path2D.Float();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.closePath();
        paint(path, color);
    }

    public void text(String text, float x, float y, int color, boolean shadow) {
        texts.add(text);
        float baseline = y + FONT.getLineMetrics(text, METRICS).getAscent();
        if (shadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, x + 1, baseline + 1);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, baseline);
    }

    public float width(String text) {
        return (float) FONT.getStringBounds(text, METRICS).getWidth();
    }

    /** Draws the region u0..u1, v0..v1 of a texture at assets/namespace/path, multiplied by the colour. */
    public void sprite(ResourceLocation texture, float x0, float y0, float x1, float y1, float u0, float v0, float u1, float v1, int color) {
        BufferedImage image = TEXTURES.computeIfAbsent(texture, Canvas::load);
        int w = image.getWidth();
        int h = image.getHeight();
        BufferedImage tinted = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int py = 0; py < h; py++) {
            for (int px = 0; px < w; px++) {
                int argb = image.getRGB(px, py);
                int out = 0;
                for (int shift = 0; shift < 32; shift += 8) {
                    out |= ((argb >>> shift & 0xFF) * (color >>> shift & 0xFF) / 255) << shift;
                }
                tinted.setRGB(px, py, out);
            }
        }
        AffineTransform at = new AffineTransform(g.getTransform());
        g.translate(x0, y0);
        g.scale((x1 - x0) / ((u1 - u0) * w), (y1 - y0) / ((v1 - v0) * h));
        g.drawImage(tinted, Math.round(-u0 * w), Math.round(-v0 * h), null);
        g.setTransform(at);
    }

    private static BufferedImage load(ResourceLocation texture) {
        try (InputStream in = Canvas.class.getClassLoader().getResourceAsStream("assets/" + texture.getNamespace() + "/" + texture.getPath())) {
            if (in == null) {
                throw new IllegalStateException("Missing texture " + texture);
            }
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Canvas push() {
        transforms.push(g.getTransform());
        return this;
    }

    public void pop() {
        g.setTransform(transforms.pop());
    }

    public Canvas translate(float x, float y) {
        g.translate(x, y);
        return this;
    }

    public Canvas scale(float s) {
        g.scale(s, s);
        return this;
    }

    public Canvas rotate(float radians) {
        g.rotate(radians);
        return this;
    }

    public void pushClip(float x0, float y0, float x1, float y1) {
        clips.push(g.getClip() == null ? new Rectangle2D.Float(-1e6f, -1e6f, 2e6f, 2e6f) : g.getClip());
        g.clip(new Rectangle2D.Float(x0, y0, x1 - x0, y1 - y0));
    }

    public void popClip() {
        g.setClip(clips.pop());
    }

    private void paint(Shape shape, int color) {
        g.setColor(new Color(color, true));
        g.fill(shape);
    }

    private void stroke(Shape shape, float width, int color) {
        g.setColor(new Color(color, true));
        g.setStroke(new BasicStroke(width));
        g.draw(shape);
    }
}
