// Stand-in for Mekanism's QIOFrequency: a QIO network and the items stored on it.
package mekanism.common.content.qio;

import java.util.UUID;

import mekanism.api.security.SecurityMode;
import mekanism.common.lib.frequency.Frequency;
import mekanism.common.lib.frequency.FrequencyType;

import net.minecraft.world.item.ItemStack;

public class QIOFrequency extends Frequency {
    private long totalItemCount;

    public QIOFrequency(String name, UUID owner, String ownerName, SecurityMode security) {
        super(FrequencyType.QIO, name, owner, ownerName, security);
    }

    /**
     * This only raises the total, with no drive capacity check and no remainder, unlike Mekanism.
     */
    public void massInsert(ItemStack stack) {
        totalItemCount += stack.getCount();
    }

    public long getTotalItemCount() {
        return totalItemCount;
    }
}
