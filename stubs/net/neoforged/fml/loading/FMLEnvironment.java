// Stand-in for FML's FMLEnvironment: the side this game runs as, set by the loader.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Mutable, CLIENT by default; the game's is final.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
