package com.elvolix.mekapda.server;

import java.util.UUID;

import mekanism.common.lib.frequency.Frequency;

/**
 * Identifies a frequency independent of its id: (type, security, name, owner).
 */
public record FrequencyKey(String typeName, int security, String name, UUID owner) {

    /**
     * Security is stored by ordinal, matching what the request and list payloads carry, so keys
     * built from either side compare equal.
     */
    public static FrequencyKey of(Frequency f) {
        return new FrequencyKey(f.getType().getName(), f.getSecurity().ordinal(), f.getName(), f.getOwner());
    }
}
