/*
 * Entry points for received payloads: each handler passes its message, or the entries it carries,
 * to MekaPdaClientState, which caches them and forwards them to the attached view.
 */
package com.elvolix.mekapda.client;

import com.elvolix.mekapda.network.FrequencyListPayload;
import com.elvolix.mekapda.network.NetworkPayload;

/**
 * Client-side packet handlers.
 */
public final class MekaPdaClientPackets {

    private MekaPdaClientPackets() {
    }

    public static void onFrequencyList(FrequencyListPayload message) {
        MekaPdaClientState.onFrequencyList(message.entries());
    }

    public static void onNetwork(NetworkPayload message) {
        MekaPdaClientState.onNetwork(message);
    }
}
