/*
 * A snapshot of one frequency's identity and storage totals, with the same fields as
 * FrequencyEntry.
 */
package com.elvolix.mekapda.network;

import java.util.UUID;

/**
 * Frequency identity plus aggregate storage figures.
 */
public record NetworkSummary(String typeName, int security, String name, UUID owner, String ownerName,
                             int devices, long itemCount, long energy, long fluid, long chemical) {

    /**
     * Builds a summary with zero devices and all totals at zero.
     */
    public static NetworkSummary empty(String typeName, int security, String name, UUID owner, String ownerName) {
        return new NetworkSummary(typeName, security, name, owner, ownerName, 0, 0, 0, 0, 0);
    }
}
