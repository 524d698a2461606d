// Stand-in for Mekanism's TeleporterFrequency: a teleporter network and the teleporters active on it.
package mekanism.common.content.teleporter;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import mekanism.api.Coord4D;
import mekanism.api.security.SecurityMode;
import mekanism.common.lib.frequency.Frequency;
import mekanism.common.lib.frequency.FrequencyType;

public class TeleporterFrequency extends Frequency {
    private final Set<Coord4D> activeCoords = new LinkedHashSet<>();

    public TeleporterFrequency(String name, UUID owner, String ownerName, SecurityMode security) {
        super(FrequencyType.TELEPORTER, name, owner, ownerName, security);
    }

    public Set<Coord4D> getActiveCoords() {
        return activeCoords;
    }
}
