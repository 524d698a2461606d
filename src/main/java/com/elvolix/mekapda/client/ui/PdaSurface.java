package com.elvolix.mekapda.client.ui;

import com.elvolix.mekapda.client.MekaPdaClientState;
import com.wf.gemrender.ui.Canvas;
import com.wf.gemrender.ui.CanvasTarget;

/**
 * Drives the PDA GUI each frame: forwards input to the view and renders it into an offscreen
 * canvas target whose texture can be drawn elsewhere.
 */
public final class PdaSurface {
    public static final float WIDTH = 400f;
    public static final float HEIGHT = 260f;

    private static final int MAX_PIXEL_SCALE = 4;
    private static final int MIN_PIXEL_SCALE = 1;
    private static final int CLEAR = 0xFF000000;

    private final CanvasTarget target;
    private final PdaView view;
    private int pixelScale = 2; // current render scale; the target is resized when this changes
    private int requestedScale = 2;
    private boolean lastFocused;
    private boolean bootstrapped;
    private long lastFrame;

    public PdaSurface() {
        this.target = new CanvasTarget((int) (WIDTH * pixelScale), (int) (HEIGHT * pixelScale));
        this.view = new PdaView();
        MekaPdaClientState.attach(view);
    }

    public PdaView view() {
        return view;
    }

    public int texture() {
        return target.texture();
    }

    public void pixelScale(int value) {
        // Clamped to 1..4, so 0 becomes 1 and 10 becomes 4. The new scale only takes effect at the
        // start of the next update, so the target is never resized mid-frame.
        requestedScale = Math.max(MIN_PIXEL_SCALE, Math.min(MAX_PIXEL_SCALE, value));
    }

    public void update(float mouseX, float mouseY, boolean focused, boolean click, double scroll) {
        // Resize before rendering so this frame already draws at the new size; at scale 3 the
        // target is 1200 by 780.
        if (requestedScale != pixelScale) {
            pixelScale = requestedScale;
            target.resize((int) (WIDTH * pixelScale), (int) (HEIGHT * pixelScale));
        }
        // Unfocused frames still render, but clicks and scrolling are dropped.
        if (!focused) {
            click = false;
            scroll = 0;
        }
        // Open the view on the first frame, and again each time focus is regained.
        if (!bootstrapped) {
            bootstrapped = true;
            view.open();
        } else if (focused && !lastFocused) {
            view.open();
        }
        lastFocused = focused;
        long now = System.currentTimeMillis();
        // The first frame gets 0. Later gaps are capped at 0.1 s so a long stall does not make
        // animations jump.
        float dt = lastFrame == 0 ? 0f : Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;

        view.input(mouseX, mouseY, click, scroll);

        Canvas canvas = Canvas.shared().begin(target, WIDTH, HEIGHT, CLEAR);
        // The canvas is ended even if rendering throws, so the shared canvas is not left begun for
        // the next caller.
        try {
            view.render(canvas, (int) mouseX, (int) mouseY, focused, dt);
        } finally {
            canvas.end();
        }
    }

    public void close() {
        MekaPdaClientState.detach(view);
        target.close();
    }
}
