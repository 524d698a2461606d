// Stand-in for Mekanism's IEnergyContainer: stored energy.
package mekanism.api.energy;

public interface IEnergyContainer {
    long getEnergy();
}
