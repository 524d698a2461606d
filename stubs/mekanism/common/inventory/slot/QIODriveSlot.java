// Stand-in for Mekanism's QIODriveSlot: a slot that takes one QIO drive.
package mekanism.common.inventory.slot;

import mekanism.api.inventory.IInventorySlot;

import net.minecraft.world.item.ItemStack;

public class QIODriveSlot implements IInventorySlot {
    private ItemStack stack = ItemStack.EMPTY;

    @Override
    public ItemStack getStack() {
        return stack;
    }

    public void setStack(ItemStack stack) {
        this.stack = stack;
    }
}
