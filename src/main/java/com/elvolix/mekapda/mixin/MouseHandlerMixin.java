package com.elvolix.mekapda.mixin;

import com.elvolix.mekapda.client.PdaClient;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the PDA is focused, the mouse movement gathered since the last frame steers the surface
 * cursor instead of turning the camera.
 */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {
    @Shadow
    private double accumulatedDX;
    @Shadow
    private double accumulatedDY;

    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void mekapda$steerPda(double movementTime, CallbackInfo ci) {
        // Cancelling skips the rest of turnPlayer, so the deltas are cleared here; left set, they
        // would keep adding up and steer the cursor again on the next frame. When steer returns
        // false, the camera turns as usual.
        if (PdaClient.steer(accumulatedDX, accumulatedDY)) {
            accumulatedDX = 0.0;
            accumulatedDY = 0.0;
            ci.cancel();
        }
    }
}
