// Stand-in for Mojang's GlStateManager: the blend factors.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {
    }

    public enum SourceFactor {
        ONE, SRC_ALPHA
    }

    public enum DestFactor {
        ONE, ONE_MINUS_SRC_ALPHA
    }
}
