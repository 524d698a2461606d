// Stand-in for Mekanism's TileEntityQIODriveArray: a QIO block with twelve drive slots.
package mekanism.common.tile.qio;

import java.util.ArrayList;
import java.util.List;

import mekanism.common.content.qio.IQIODriveHolder;
import mekanism.common.inventory.slot.QIODriveSlot;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class TileEntityQIODriveArray extends TileEntityMekanism implements IQIODriveHolder {
    private final List<QIODriveSlot> driveSlots = new ArrayList<>();

    public TileEntityQIODriveArray(BlockPos pos) {
        super(pos, Component.literal("QIO Drive Array"));
        for (int i = 0; i < 12; i++) {
            driveSlots.add(new QIODriveSlot());
        }
    }

    @Override
    public List<QIODriveSlot> getDriveSlots() {
        return driveSlots;
    }
}
