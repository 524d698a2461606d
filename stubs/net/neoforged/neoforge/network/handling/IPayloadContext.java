// Stand-in for NeoForge's IPayloadContext: who a payload came to or from, and the way back.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** The sender on the server; the client's own player on the client. */
    Player player();

    /** Sends a payload back the way this one came. */
    void reply(CustomPacketPayload payload);

    /** Runs the task on the game thread; this stand-in has only that one thread. */
    default CompletableFuture<Void> enqueueWork(Runnable task) {
        return CompletableFuture.runAsync(task, Runnable::run);
    }
}
