// Stand-in for NeoForge's RenderHandEvent: fired before each first-person hand is drawn.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class RenderHandEvent extends Event implements ICancellableEvent {
    private final InteractionHand hand;
    private final PoseStack poseStack;
    private final int packedLight;
    private final float partialTick;

    public RenderHandEvent(InteractionHand hand, PoseStack poseStack, int packedLight, float partialTick) {
        this.hand = hand;
        this.poseStack = poseStack;
        this.packedLight = packedLight;
        this.partialTick = partialTick;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public int getPackedLight() {
        return packedLight;
    }

    public float getPartialTick() {
        return partialTick;
    }
}
