package com.elvolix.mekapda.network;

import java.util.Objects;
import java.util.UUID;

import mekanism.api.security.SecurityMode;

/**
 * One frequency as shown in the frequency list view, with its aggregate storage figures.
 */
public record FrequencyEntry(String typeName, int security, String name,
                             UUID owner, String ownerName, int deviceCount,
                             long itemCount, long energy, long fluid, long chemical) {

    /** The security mode this frequency is set to, from its stored ordinal. */
    public SecurityMode securityMode() {
        SecurityMode[] modes = SecurityMode.values();
        // An out-of-range ordinal from the wire is clamped to the first or last mode instead of
        // throwing.
        return modes[Math.max(0, Math.min(modes.length - 1, security))];
    }

    /**
     * Whether this entry identifies the given frequency: type, security mode, name and owner all
     * have to match.
     */
    public boolean sameIdentity(String typeName, int security, String name, UUID owner) {
        // typeName and name must be non-null on this entry. owner may be null on either side, and
        // two nulls match.
        return this.typeName.equals(typeName)
                && this.security == security
                && this.name.equals(name)
                && Objects.equals(this.owner, owner);
    }
}
