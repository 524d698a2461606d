// Stand-in for Minecraft's MouseHandler: mouse movement gathered between frames and handed to the
// camera; the mod's mixin applies at the head of turnPlayer in the game.
package net.minecraft.client;

public class MouseHandler {
    private double accumulatedDX;
    private double accumulatedDY;

    /** Turns the camera by the gathered movement; the camera itself is the host's. */
    public void turnPlayer(double movementTime) {
        // Drops the gathered movement, unlike Minecraft, which turns the player by it.
        accumulatedDX = 0.0;
        accumulatedDY = 0.0;
    }
}
