// Stand-in for Mekanism's IInventorySlot: one item slot.
package mekanism.api.inventory;

import net.minecraft.world.item.ItemStack;

public interface IInventorySlot {
    ItemStack getStack();

    default int getCount() {
        return getStack().getCount();
    }

    default boolean isEmpty() {
        return getStack().isEmpty();
    }
}
