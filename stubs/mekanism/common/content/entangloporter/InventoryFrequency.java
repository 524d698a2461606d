// Stand-in for Mekanism's InventoryFrequency: the shared store of the quantum entangloporters on it.
package mekanism.common.content.entangloporter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mekanism.api.chemical.IChemicalTank;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.fluid.IExtendedFluidTank;
import mekanism.api.inventory.IInventorySlot;
import mekanism.api.security.SecurityMode;
import mekanism.common.lib.frequency.Frequency;
import mekanism.common.lib.frequency.FrequencyType;

import net.minecraft.core.Direction;

public class InventoryFrequency extends Frequency {
    /**
     * These lists start empty and are filled by the caller, unlike Mekanism, where the frequency
     * builds its own item slot, energy container, fluid tank and chemical tanks.
     */
    public final List<IInventorySlot> slots = new ArrayList<>();
    public final List<IEnergyContainer> energyContainers = new ArrayList<>();
    public final List<IExtendedFluidTank> fluidTanks = new ArrayList<>();
    public final List<IChemicalTank> chemicalTanks = new ArrayList<>();

    public InventoryFrequency(String name, UUID owner, String ownerName, SecurityMode security) {
        super(FrequencyType.INVENTORY, name, owner, ownerName, security);
    }

    public List<IInventorySlot> getInventorySlots(Direction side) {
        return slots;
    }

    public List<IEnergyContainer> getEnergyContainers(Direction side) {
        return energyContainers;
    }

    public List<IExtendedFluidTank> getFluidTanks(Direction side) {
        return fluidTanks;
    }

    public List<IChemicalTank> getChemicalTanks(Direction side) {
        return chemicalTanks;
    }
}
