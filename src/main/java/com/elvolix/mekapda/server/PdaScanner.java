/*
 * Visits every block entity in each level's loaded chunks, keeps Mekanism tiles that are not
 * removed, and reads each tile's selected frequency per type. countDevices tallies tiles per
 * FrequencyKey for the list view. findDevices keeps the tiles whose selection matches one target
 * and turns each into a DeviceEntryData. The source of the contents depends on the target's type:
 * QIO drive slots, the inventory frequency's storage, or the tile's own slots and tanks.
 */
package com.elvolix.mekapda.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mekanism.api.inventory.IInventorySlot;
import mekanism.common.content.entangloporter.InventoryFrequency;
import mekanism.common.content.qio.IQIODriveHolder;
import mekanism.common.content.qio.QIOFrequency;
import mekanism.common.inventory.slot.QIODriveSlot;
import mekanism.common.lib.frequency.Frequency;
import mekanism.common.lib.frequency.FrequencyType;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Server-side scan of tagged devices across all loaded chunks.
 *
 * <p>We walk the {@link TileEntityMekanism}s, read each one's selected frequency, and either count it
 * or describe it. For QIO the drives are read from the {@link IQIODriveHolder}; inventory frequencies
 * are read from the frequency itself, anything else from the tile's own contents.
 */
public final class PdaScanner {

    private PdaScanner() {
    }

    /** Tally how many devices reference each loaded frequency. */
    public static Map<FrequencyKey, Integer> countDevices(MinecraftServer server) {
        // A tile that selects several live frequency types is counted once under each. merge
        // starts a key at 1 and adds 1 for each later hit.
        Map<FrequencyKey, Integer> counts = new HashMap<>();
        forEachTile(server, tile -> {
            for (FrequencyType<?> type : MekaPdaServer.FREQUENCY_TYPES) {
                Frequency f = selected(tile, type);
                if (isLive(f)) {
                    counts.merge(FrequencyKey.of(f), 1, Integer::sum);
                }
            }
        });
        return counts;
    }

    /** The live, matching devices of one frequency, with whatever contents they expose. */
    public static List<DeviceEntryData> findDevices(MinecraftServer server, Frequency target) {
        List<DeviceEntryData> out = new ArrayList<>();
        forEachTile(server, tile -> {
            // Only the target's own type is queried, so a tile's other frequency selections are
            // ignored here.
            Frequency f = selected(tile, target.getType());
            // Matching is by value rather than by instance, using the same fields as FrequencyKey
            // apart from type, which the lookup already fixes.
            if (isLive(f) && sameFrequency(f, target)) {
                out.add(describe(tile, target));
            }
        });
        return out;
    }

    private static boolean isLive(Frequency f) {
        return f != null && f.isValid() && !f.isRemoved();
    }

    /**
     * Type is not compared because callers only pass frequencies read through the target's type.
     */
    private static boolean sameFrequency(Frequency a, Frequency b) {
        return a.getName().equals(b.getName())
                && a.getSecurity() == b.getSecurity()
                && Objects.equals(a.getOwner(), b.getOwner());
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static Frequency selected(TileEntityMekanism tile, FrequencyType<?> type) {
        // The raw cast lets one method serve any wildcard FrequencyType. Callers treat the result
        // as possibly null and check it with isLive.
        return tile.getFrequencyComponent().getFrequency((FrequencyType) type);
    }

    private static DeviceEntryData describe(TileEntityMekanism tile, Frequency target) {
        int drives = 0;
        int driveSlots = 0;
        Contents contents;
        // For QIO, items holds the number of filled drive slots. For example, 3 filled out of 6
        // gives drives=3, driveSlots=6 and items=3. A tile with no drive slots reports EMPTY.
        if (target instanceof QIOFrequency) {
            if (tile instanceof IQIODriveHolder holder) {
                List<QIODriveSlot> slots = holder.getDriveSlots();
                if (slots != null) {
                    driveSlots = slots.size();
                    for (QIODriveSlot slot : slots) {
                        if (!slot.isEmpty()) drives++;
                    }
                }
            }
            contents = driveSlots > 0 ? new Contents(drives, 0, 0, 0) : Contents.EMPTY;
        } else if (target instanceof InventoryFrequency inv) {
            contents = contentsOf(inv);
        } else {
            contents = contentsOf(tile);
        }
        return new DeviceEntryData(tile.getDisplayName().getString(), tile.getLevel().dimension().location(),
                tile.getBlockPos(), drives, driveSlots, contents);
    }

    private static Contents contentsOf(TileEntityMekanism tile) {
        long items = 0;
        // The item total sums stack sizes rather than counting stacks. For example, slots holding
        // 64 and 10 give 74.
        for (IInventorySlot slot : tile.getInventorySlots(null)) {
            ItemStack st = slot.getStack();
            if (!st.isEmpty()) items += slot.getCount();
        }
        long energy = 0;
        // Each total is a plain long sum across the tile's containers, in whatever units the
        // containers report.
        for (var c : tile.getEnergyContainers(null)) {
            energy += c.getEnergy();
        }
        long fluid = 0;
        for (var t : tile.getFluidTanks(null)) {
            fluid += t.getFluidAmount();
        }
        long chemical = 0;
        for (var t : tile.getChemicalTanks(null)) {
            chemical += t.getStored();
        }
        return new Contents(items, energy, fluid, chemical);
    }

    /**
     * Same summation as the tile version, but over the frequency's own storage. It is public
     * because MekaPdaServer.entry uses it for the list view's totals.
     */
    public static Contents contentsOf(InventoryFrequency f) {
        long items = 0;
        for (IInventorySlot slot : f.getInventorySlots(null)) {
            ItemStack st = slot.getStack();
            if (!st.isEmpty()) items += slot.getCount();
        }
        long energy = 0;
        for (var c : f.getEnergyContainers(null)) {
            energy += c.getEnergy();
        }
        long fluid = 0;
        for (var t : f.getFluidTanks(null)) {
            fluid += t.getFluidAmount();
        }
        long chemical = 0;
        for (var t : f.getChemicalTanks(null)) {
            chemical += t.getStored();
        }
        return new Contents(items, energy, fluid, chemical);
    }

    private static void forEachTile(MinecraftServer server, TileConsumer consumer) {
        for (ServerLevel level : server.getAllLevels()) {
            for (ChunkHolder holder : level.getChunkSource().chunkMap.getChunks()) {
                // Uses the ticking chunk if present, otherwise the chunk being sent to clients.
                // Holders with neither are skipped, so only loaded chunks are visited.
                LevelChunk chunk = holder.getTickingChunk();
                if (chunk == null) {
                    chunk = holder.getChunkToSend();
                }
                if (chunk == null) {
                    continue;
                }
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    // Removed tiles are skipped so they are neither counted nor described.
                    if (be instanceof TileEntityMekanism tile && !tile.isRemoved()) {
                        consumer.accept(tile);
                    }
                }
            }
        }
    }

    /** Per-device contents. For QIO only the item field is used, holding the drive count. */
    public record Contents(long items, long energy, long fluid, long chemical) {
        /**
         * Shared all-zero value, used for QIO tiles without drive slots.
         */
        public static final Contents EMPTY = new Contents(0, 0, 0, 0);
    }

    /** Server-side device description (converted to {@code DeviceEntry} for the wire). */
    public record DeviceEntryData(String name, ResourceLocation dimension, BlockPos pos,
                                  int drives, int driveSlots, Contents contents) {
    }

    /**
     * Callback for forEachTile. The lambdas in countDevices and findDevices capture the
     * collections they fill.
     */
    @FunctionalInterface
    private interface TileConsumer {
        void accept(TileEntityMekanism tile);
    }
}
