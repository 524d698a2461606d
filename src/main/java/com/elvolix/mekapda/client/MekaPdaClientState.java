package com.elvolix.mekapda.client;

import com.elvolix.mekapda.client.ui.PdaView;
import com.elvolix.mekapda.network.FrequencyEntry;
import com.elvolix.mekapda.network.NetworkPayload;
import com.elvolix.mekapda.network.RequestFrequenciesPayload;
import com.elvolix.mekapda.network.RequestNetworkPayload;

import java.util.List;

import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Receives server responses (frequency lists, network data), caches the latest
 * frequency list and forwards them to whichever {@link PdaView} is currently
 * attached.
 */
public final class MekaPdaClientState {

    /**
     * Starts empty rather than null, so views can read the list before the server has answered.
     */
    private static List<FrequencyEntry> frequencies = List.of();
    private static PdaView view;

    private MekaPdaClientState() {
    }

    /** Most recent frequency list received from the server; empty until one arrives. */
    public static List<FrequencyEntry> frequencies() {
        return frequencies;
    }

    /** Bind the current view so incoming payloads update it. */
    public static void attach(PdaView newView) {
        view = newView;
    }

    /** Release the view if it is still the attached one. */
    public static void detach(PdaView oldView) {
        // The check keeps a closing view from unbinding a newer view that has already attached.
        if (view == oldView) {
            view = null;
        }
    }

    /** Ask the server for the current list of frequencies. */
    public static void requestFrequencies() {
        PacketDistributor.sendToServer(new RequestFrequenciesPayload());
    }

    /** Ask the server for the network of the given frequency. */
    public static void requestNetwork(FrequencyEntry entry) {
        // The frequency is identified by type, security, name and owner together, and all four are
        // sent back as received.
        PacketDistributor.sendToServer(
            new RequestNetworkPayload(entry.typeName(), entry.security(), entry.name(), entry.owner())
        );
    }

    static void onFrequencyList(List<FrequencyEntry> entries) {
        // Stored as a copy, so later changes to the incoming list cannot alter the cache.
        frequencies = List.copyOf(entries);
        if (view != null) {
            view.onFrequencyList(frequencies);
        }
    }

    static void onNetwork(NetworkPayload message) {
        // Network data is not cached; it is dropped when no view is attached.
        if (view != null) {
            view.onNetwork(message);
        }
    }
}
