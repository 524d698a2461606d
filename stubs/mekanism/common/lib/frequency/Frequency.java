// Stand-in for Mekanism's Frequency: a named, owned channel of one type and security mode.
package mekanism.common.lib.frequency;

import java.util.UUID;

import mekanism.api.security.SecurityMode;

public abstract class Frequency {
    private final FrequencyType<?> type;
    private final String name;
    private final UUID owner;
    private final String ownerName;
    private final SecurityMode security;
    private boolean valid = true;
    private boolean removed;

    protected Frequency(FrequencyType<?> type, String name, UUID owner, String ownerName, SecurityMode security) {
        this.type = type;
        this.name = name;
        this.owner = owner;
        this.ownerName = ownerName;
        this.security = security;
    }

    public FrequencyType<?> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public UUID getOwner() {
        return owner;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public SecurityMode getSecurity() {
        return security;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }
}
