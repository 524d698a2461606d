// Stand-in for Mekanism's TileEntityMekanism: a Mekanism machine's block entity, with its name, its
// frequency component, its slots, containers and tanks, and its GUI.
package mekanism.common.tile.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mekanism.api.chemical.IChemicalTank;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.fluid.IExtendedFluidTank;
import mekanism.api.inventory.IInventorySlot;
import mekanism.common.lib.frequency.Frequency;
import mekanism.common.lib.frequency.FrequencyType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;

public class TileEntityMekanism extends BlockEntity {
    private final Component displayName;
    private final TileComponentFrequency frequencyComponent = new TileComponentFrequency();
    public final List<IInventorySlot> slots = new ArrayList<>();
    public final List<IEnergyContainer> energyContainers = new ArrayList<>();
    public final List<IExtendedFluidTank> fluidTanks = new ArrayList<>();
    public final List<IChemicalTank> chemicalTanks = new ArrayList<>();

    public TileEntityMekanism(BlockPos pos, Component displayName) {
        super(pos);
        this.displayName = displayName;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public TileComponentFrequency getFrequencyComponent() {
        return frequencyComponent;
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

    /** Opens this block's GUI for the player; the screen itself is the client's. */
    public void openGui(Player player) {
        player.openGui = this;
    }

    /** The frequency the tile has selected, per frequency type. */
    public static class TileComponentFrequency {
        private final Map<FrequencyType<?>, Frequency> frequencies = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <FREQ extends Frequency> FREQ getFrequency(FrequencyType<FREQ> type) {
            return (FREQ) frequencies.get(type);
        }

        public <FREQ extends Frequency> void setFrequency(FrequencyType<FREQ> type, FREQ frequency) {
            frequencies.put(type, frequency);
        }
    }
}
