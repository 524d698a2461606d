// Stand-in for Minecraft's BlockPos: an immutable block position.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {

    public BlockPos immutable() {
        return this;
    }
}
