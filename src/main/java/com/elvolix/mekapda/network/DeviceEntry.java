package com.elvolix.mekapda.network;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

/**
 * One device on a frequency's network, identified by its world position, with its drive and
 * storage figures.
 */
public record DeviceEntry(String name, ResourceLocation dimension, BlockPos pos,
                          int drives, int driveSlots, long itemCount, long energy, long fluid,
                          long chemical) {
}
