// Stand-in for Mekanism's IExtendedFluidTank: stored fluid, in millibuckets.
package mekanism.api.fluid;

public interface IExtendedFluidTank {
    int getFluidAmount();
}
