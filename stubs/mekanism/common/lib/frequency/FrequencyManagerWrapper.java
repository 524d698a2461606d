// Stand-in for Mekanism's FrequencyManagerWrapper: one type's public manager, and per player the
// manager of their private frequencies and the manager of the trusted frequencies they may use.
package mekanism.common.lib.frequency;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import mekanism.api.security.SecurityMode;

public class FrequencyManagerWrapper<FREQ extends Frequency> {
    private final FrequencyManager<FREQ> publicManager = new FrequencyManager<>();
    private final Map<UUID, FrequencyManager<FREQ>> privateManagers = new HashMap<>();
    private final Map<UUID, FrequencyManager<FREQ>> trustedManagers = new HashMap<>();

    public FrequencyManager<FREQ> getPublicManager() {
        return publicManager;
    }

    /** null while the player has no private frequency of this type. */
    public FrequencyManager<FREQ> getPrivateManager(UUID player) {
        return privateManagers.get(player);
    }

    /** null while no trusted frequency of this type is open to the player. */
    public FrequencyManager<FREQ> getTrustedManager(UUID player) {
        return trustedManagers.get(player);
    }

    /** The manager for the security mode as seen by the player, created on first use. */
    public FrequencyManager<FREQ> getOrCreateManager(SecurityMode security, UUID player) {
        return switch (security) {
            case PUBLIC -> publicManager;
            case PRIVATE -> privateManagers.computeIfAbsent(player, k -> new FrequencyManager<>());
            case TRUSTED -> trustedManagers.computeIfAbsent(player, k -> new FrequencyManager<>());
        };
    }
}
