// Stand-in for Minecraft's ServerLevel: a server world whose chunk map holds its loaded chunks.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ServerLevel extends Level {
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        server.levels.put(dimension, this);
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    /** The chunk holder of the chunk at pos, loading the chunk if needed. */
    public ChunkHolder chunkAt(BlockPos pos) {
        return chunkSource.chunkMap.holders.computeIfAbsent(((long) (pos.getX() >> 4) << 32) | ((pos.getZ() >> 4) & 0xFFFFFFFFL), k -> new ChunkHolder());
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        chunkAt(blockEntity.getBlockPos()).chunk.getBlockEntities().put(blockEntity.getBlockPos(), blockEntity);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        ChunkHolder holder = chunkAt(pos);
        return holder.getChunkToSend() == null ? null : holder.chunk.getBlockEntities().get(pos);
    }

    public static class ServerChunkCache {
        public final ChunkMap chunkMap = new ChunkMap();
    }

    public static class ChunkMap {
        final Map<Long, ChunkHolder> holders = new LinkedHashMap<>();

        /** Protected in the game; the mod's access transformer makes it public. */
        public Iterable<ChunkHolder> getChunks() {
            return holders.values();
        }
    }
}
