// Stand-in for Mekanism's IQIODriveHolder: a block holding QIO drives.
package mekanism.common.content.qio;

import java.util.List;

import mekanism.common.inventory.slot.QIODriveSlot;

public interface IQIODriveHolder {
    List<QIODriveSlot> getDriveSlots();
}
