// Stand-in for Mekanism's IChemicalTank: stored chemical, in millibuckets.
package mekanism.api.chemical;

public interface IChemicalTank {
    long getStored();
}
