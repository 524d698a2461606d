/*
 * Builds the data the PDA client receives: a list of every live QIO, inventory and teleporter
 * frequency the player can see, and a detailed view of one requested frequency with its devices.
 * Each entry point loads the frequency managers first, then picks a manager for each security mode
 * for this player, and keeps only live frequencies. Device data comes from the PdaScanner walk
 * over loaded chunks. findAccessible is shared by buildNetwork and canOpen, so both apply the same
 * private-owner check. entry() computes totals per type, and summary() reuses it.
 */
package com.elvolix.mekapda.server;

import com.elvolix.mekapda.network.DeviceEntry;
import com.elvolix.mekapda.network.FrequencyEntry;
import com.elvolix.mekapda.network.FrequencyListPayload;
import com.elvolix.mekapda.network.NetworkPayload;
import com.elvolix.mekapda.network.NetworkSummary;
import com.elvolix.mekapda.network.RequestNetworkPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import mekanism.api.security.SecurityMode;
import mekanism.common.content.entangloporter.InventoryFrequency;
import mekanism.common.content.qio.QIOFrequency;
import mekanism.common.content.teleporter.TeleporterFrequency;
import mekanism.common.lib.frequency.Frequency;
import mekanism.common.lib.frequency.FrequencyManager;
import mekanism.common.lib.frequency.FrequencyManagerWrapper;
import mekanism.common.lib.frequency.FrequencyType;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.server.level.ServerPlayer;

/**
 * Assembles the two PDA views. {@link #buildFrequencyList} answers opening the PDA;
 * {@link #buildNetwork} answers drilling into one network and lists its devices.
 *
 * <p>Devices are found by scanning tiles ({@link PdaScanner}). QIO totals come straight off the
 * frequency; inventory totals are read from the frequency's own slots, tanks and containers.
 */
public final class MekaPdaServer {

    /** Frequency types the PDA lists. */
    public static final List<FrequencyType<?>> FREQUENCY_TYPES = List.of(
            FrequencyType.QIO, FrequencyType.INVENTORY, FrequencyType.TELEPORTER);

    private MekaPdaServer() {
    }

    // ---------------------------------------------------------------- frequency list

    public static FrequencyListPayload buildFrequencyList(ServerPlayer player) {
        // Called before any manager lookup, as in the other two entry points.
        FrequencyManager.load();
        // One pass over all tiles for device counts.
        Map<FrequencyKey, Integer> counts = PdaScanner.countDevices(player.server);

        List<FrequencyEntry> entries = new ArrayList<>();
        for (FrequencyType<?> type : FREQUENCY_TYPES) {
            // Private and trusted managers are fetched by this player's UUID, so those rows come
            // only from what those managers return for this player.
            for (SecurityMode security : List.of(SecurityMode.PUBLIC, SecurityMode.TRUSTED, SecurityMode.PRIVATE)) {
                FrequencyManager<?> manager = manager(type, player, security);
                if (manager == null) {
                    continue;
                }
                for (Frequency f : manager.getFrequencies()) {
                    if (isLive(f)) {
                        // A frequency with no scanned tile gets 0 through getOrDefault. The key
                        // includes security and owner, so same-named frequencies of different
                        // owners stay separate.
                        entries.add(entry(f, counts.getOrDefault(FrequencyKey.of(f), 0)));
                    }
                }
            }
        }
        return new FrequencyListPayload(entries);
    }

    // ---------------------------------------------------------------- network detail

    public static NetworkPayload buildNetwork(ServerPlayer player, RequestNetworkPayload req) {
        FrequencyManager.load();
        Frequency match = findAccessible(player, req);
        // An unknown type, a missing frequency and a refused private network all return the same
        // result here. The request's own fields are echoed so the client can still label the empty
        // view, with an empty owner name.
        if (match == null) { // gone or inaccessible: empty summary, no devices
            return new NetworkPayload(
                    NetworkSummary.empty(req.typeName(), req.security(), req.name(), req.owner(), ""),
                    List.of());
        }
        List<DeviceEntry> devices = new ArrayList<>();
        // Rescans loaded chunks for tiles whose selected frequency matches. Tiles in unloaded
        // chunks are not listed.
        for (PdaScanner.DeviceEntryData d : PdaScanner.findDevices(player.server, match)) {
            var c = d.contents();
            devices.add(new DeviceEntry(d.name(), d.dimension(), d.pos(),
                    d.drives(), d.driveSlots(), c.items(), c.energy(), c.fluid(), c.chemical()));
        }
        // The summary passes devices.size() as the count, but for a teleporter entry() may raise
        // it to the number of active coordinates.
        return new NetworkPayload(summary(match, devices), devices);
    }

    // ---------------------------------------------------------------- device GUI

    /** True when the tile selects a live frequency that {@link #buildNetwork} would serve this player. */
    public static boolean canOpen(ServerPlayer player, TileEntityMekanism tile) {
        FrequencyManager.load();
        for (FrequencyType<?> type : FREQUENCY_TYPES) {
            Frequency f = PdaScanner.selected(tile, type);
            // Wraps the tile's own frequency in a request so that the same lookup and
            // private-owner check as buildNetwork decide access. Returns true for the first type
            // that passes.
            if (isLive(f) && findAccessible(player, new RequestNetworkPayload(type.getName(),
                    f.getSecurity().ordinal(), f.getName(), f.getOwner())) != null) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- shared bits

    /** Summary entry for a frequency; totals come from its live contents. */
    private static FrequencyEntry entry(Frequency f, int deviceCount) {
        // Teleporter frequencies and any type without a branch below keep all four totals at zero.
        long items = 0, energy = 0, fluid = 0, chemical = 0;
        if (f instanceof QIOFrequency qio) {
            items = qio.getTotalItemCount();
        } else if (f instanceof InventoryFrequency inv) {
            PdaScanner.Contents c = PdaScanner.contentsOf(inv);
            items = c.items(); energy = c.energy(); fluid = c.fluid(); chemical = c.chemical();
        } else if (f instanceof TeleporterFrequency tp) {
            // Takes the larger of the scanned tile count and the active coordinate count. For
            // example, 2 scanned tiles and 3 active coordinates report 3.
            deviceCount = Math.max(deviceCount, tp.getActiveCoords().size());
        }
        return new FrequencyEntry(f.getType().getName(), f.getSecurity().ordinal(), f.getName(),
                f.getOwner(), f.getOwnerName(), deviceCount, items, energy, fluid, chemical);
    }

    private static NetworkSummary summary(Frequency f, List<DeviceEntry> devices) {
        // Reuses entry() so the list view and the detail view compute totals the same way, then
        // copies the fields into a NetworkSummary.
        FrequencyEntry e = entry(f, devices.size());
        return new NetworkSummary(e.typeName(), e.security(), e.name(), e.owner(), e.ownerName(),
                e.deviceCount(), e.itemCount(), e.energy(), e.fluid(), e.chemical());
    }

    /**
     * Returns the first live frequency in the chosen manager whose name, security and owner match
     * the request exactly. It returns null if the type name is unknown, there is no manager,
     * nothing matches, or the match is private and owned by another player.
     */
    private static Frequency findAccessible(ServerPlayer player, RequestNetworkPayload req) {
        FrequencyType<?> type = typeByName(req.typeName());
        if (type == null) {
            return null;
        }
        // The wire ordinal is clamped, so an out-of-range value selects a real mode rather than
        // failing.
        SecurityMode security = security(req.security());
        FrequencyManager<?> manager = manager(type, player, security);
        if (manager == null) {
            return null;
        }
        for (Frequency f : manager.getFrequencies()) {
            if (isLive(f) && f.getName().equals(req.name())
                    && f.getSecurity() == security
                    && Objects.equals(f.getOwner(), req.owner())) {
                // Security guard: never serve a private network the player doesn't own, so a forged
                // request cannot read someone else's data.
                if (security == SecurityMode.PRIVATE && !Objects.equals(f.getOwner(), player.getUUID())) {
                    return null;
                }
                return f;
            }
        }
        return null;
    }

    /**
     * The manager holding {@code security} frequencies visible to this player.
     */
    private static FrequencyManager<?> manager(FrequencyType<?> type, ServerPlayer player, SecurityMode security) {
        FrequencyManagerWrapper<?> wrapper = type.getManagerWrapper();
        return switch (security) {
            case PUBLIC  -> wrapper.getPublicManager();
            case PRIVATE -> wrapper.getPrivateManager(player.getUUID());
            case TRUSTED -> wrapper.getTrustedManager(player.getUUID());
        };
    }

    /**
     * Only the three listed types are recognized. Any other name yields null, and the request is
     * treated as inaccessible.
     */
    private static FrequencyType<?> typeByName(String name) {
        for (FrequencyType<?> type : FREQUENCY_TYPES) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }

    private static SecurityMode security(int ordinal) {
        SecurityMode[] values = SecurityMode.values();
        // Clamps the ordinal into range. For example, -1 maps to the first mode and 99 to the
        // last, so a bad wire value cannot throw here.
        return values[Math.max(0, Math.min(values.length - 1, ordinal))];
    }

    /**
     * Null-safe; rejects frequencies that are invalid or removed.
     */
    private static boolean isLive(Frequency f) {
        return f != null && f.isValid() && !f.isRemoved();
    }
}
