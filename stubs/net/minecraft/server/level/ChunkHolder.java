// Stand-in for Minecraft's ChunkHolder: a chunk and how far it is loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkHolder {
    final LevelChunk chunk = new LevelChunk();
    /** Whether the chunk ticks, and whether it is full enough to be sent to clients. */
    public boolean ticking = true;
    public boolean sent = true;

    public LevelChunk getTickingChunk() {
        return ticking ? chunk : null;
    }

    public LevelChunk getChunkToSend() {
        return ticking || sent ? chunk : null;
    }
}
