// Stand-in for Mekanism's FrequencyType: the kinds of frequency, each with its managers.
package mekanism.common.lib.frequency;

import mekanism.common.content.entangloporter.InventoryFrequency;
import mekanism.common.content.qio.QIOFrequency;
import mekanism.common.content.teleporter.TeleporterFrequency;

public final class FrequencyType<FREQ extends Frequency> {
    public static final FrequencyType<QIOFrequency> QIO = new FrequencyType<>("QIO");
    public static final FrequencyType<InventoryFrequency> INVENTORY = new FrequencyType<>("Inventory");
    public static final FrequencyType<TeleporterFrequency> TELEPORTER = new FrequencyType<>("Teleporter");

    private final String name;
    private final FrequencyManagerWrapper<FREQ> managerWrapper = new FrequencyManagerWrapper<>();

    private FrequencyType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public FrequencyManagerWrapper<FREQ> getManagerWrapper() {
        return managerWrapper;
    }
}
