// Stand-in for Mekanism's FrequencyManager: the frequencies of one type and scope.
package mekanism.common.lib.frequency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FrequencyManager<FREQ extends Frequency> {
    private final List<FREQ> frequencies = new ArrayList<>();

    /** Loads the saved frequencies of every manager; here they live in memory, so there is nothing to read. */
    public static void load() {
    }

    public Collection<FREQ> getFrequencies() {
        return frequencies;
    }

    public FREQ add(FREQ frequency) {
        frequencies.add(frequency);
        return frequency;
    }
}
