/*
 * Drives a fresh PdaSurface directly and reads the texts it draws from Canvas.shared().texts. Each
 * update call takes the cursor, a flag whose false-then-true change counts as a refocus, a click
 * flag and a wheel amount. Frequencies are registered in Mekanism's managers, and a frame that
 * asks for the list or a network already draws the answer, so a test can register data and read it
 * back in the same frame. The tests cover tabs, the sort cycle, the network view, the stats card,
 * scrolling, device row buttons and amount formatting.
 */
package com.elvolix.mekapda.client.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolix.mekapda.TestGame;
import com.elvolix.mekapda.client.MekaPdaClientPackets;
import com.elvolix.mekapda.client.PdaClient;
import com.elvolix.mekapda.network.DeviceEntry;
import com.elvolix.mekapda.network.NetworkPayload;
import com.elvolix.mekapda.network.NetworkSummary;
import com.wf.gemrender.ui.Canvas;

import java.util.List;
import java.util.UUID;

import mekanism.api.security.SecurityMode;
import mekanism.common.content.qio.QIOFrequency;
import mekanism.common.lib.frequency.FrequencyType;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PdaViewTest {
    /**
     * An item whose only use is giving the frequencies a countable stack.
     */
    private static final Item ITEM = new Item(new Item.Properties());
    private TestGame game;
    private PdaSurface surface;
    private final UUID me = UUID.randomUUID();

    @BeforeEach
    void setUp() throws Exception {
        game = TestGame.start();
        surface = new PdaSurface();
    }

    private QIOFrequency frequency(String name, SecurityMode security, long items) {
        // Private frequencies are owned by the joined player, so they show on that player's
        // private tab. The others go to the separate random id me. The long count is cast to int
        // for the stack.
        QIOFrequency frequency = FrequencyType.QIO.getManagerWrapper().getOrCreateManager(security, game.player.getUUID())
                .add(new QIOFrequency(name, security == SecurityMode.PRIVATE ? game.player.getUUID() : me, "Me", security));
        frequency.massInsert(new ItemStack(ITEM, (int) items));
        return frequency;
    }

    /** One frame with the cursor at x, y and the wheel turned; returns the texts drawn. */
    private List<String> frame(float x, float y, double wheel) {
        surface.update(x, y, true, false, wheel);
        return Canvas.shared().texts;
    }

    /**
     * A click is a pressed frame followed by a released one at the same point; the texts come from
     * the released frame.
     */
    private List<String> click(float x, float y) {
        surface.update(x, y, true, true, 0);
        return frame(x, y, 0);
    }

    /**
     * First must be drawn and appear earlier. If second is missing its index is −1, so the check
     * fails instead of passing.
     */
    private static boolean before(List<String> texts, String first, String second) {
        return texts.indexOf(first) >= 0 && texts.indexOf(first) < texts.indexOf(second);
    }

    @Test
    void theFirstFrameAndEachRefocusAskForTheList() {
        frequency("First", SecurityMode.PUBLIC, 0);
        assertTrue(frame(200, 150, 0).contains("First"));
        frequency("Second", SecurityMode.PUBLIC, 0);
        // A frame with the flag false does not refresh the list. Only the next true frame, a
        // refocus, asks again and shows Second.
        surface.update(200, 150, false, false, 0);
        assertFalse(Canvas.shared().texts.contains("Second"));
        assertTrue(frame(200, 150, 0).contains("Second"));
    }

    @Test
    void theTabsShowPublicTrustedAndPrivateEntriesInThatOrder() {
        frequency("Open", SecurityMode.PUBLIC, 0);
        frequency("Shared", SecurityMode.TRUSTED, 0);
        frequency("Mine", SecurityMode.PRIVATE, 0);

        List<String> texts = frame(200, 150, 0);
        assertTrue(texts.contains("Open") && !texts.contains("Shared") && !texts.contains("Mine"), texts::toString);
        // (46, 26) selects the trusted tab and (66, 26) the private one; the first frame shows the
        // public tab.
        texts = click(46, 26);
        assertTrue(texts.contains("Shared") && !texts.contains("Open") && !texts.contains("Mine"), texts::toString);
        texts = click(66, 26);
        assertTrue(texts.contains("Mine") && !texts.contains("Open") && !texts.contains("Shared"), texts::toString);
    }

    @Test
    void theSortButtonCyclesTheListSortsThenTheNetworkSorts() {
        frequency("Alpha", SecurityMode.PUBLIC, 5);
        QIOFrequency beta = frequency("Beta", SecurityMode.PUBLIC, 1);
        TestGame.place(game.overworld, new BlockPos(0, 64, 0), "Dashboard", FrequencyType.QIO, beta);
        // The list starts in name order.
        assertTrue(before(frame(200, 150, 0), "Alpha", "Beta"));

        // (30, 50) is the sort button. The first press sorts by devices, so Beta with its one
        // Dashboard comes before Alpha with none.
        assertTrue(before(click(30, 50), "Devices", "Beta") && before(Canvas.shared().texts, "Beta", "Alpha"));
        // Sorting by items puts Alpha's 5 before Beta's 1.
        assertTrue(before(click(30, 50), "Items", "Alpha") && before(Canvas.shared().texts, "Alpha", "Beta"));
        // The cycle goes on through energy, fluid and chemical to name, and then comes back to
        // devices.
        for (String label : List.of("Energy", "Fluid", "Chemical", "Name", "Devices")) {
            assertTrue(click(30, 50).contains(label), label);
        }

        // Still sorted by devices, the first row at y 79 is Beta, so opening it shows its
        // Dashboard.
        assertTrue(click(150, 79).contains("Dashboard"), "by devices, Beta comes first");
        assertTrue(Canvas.shared().texts.contains("Name"), "a network starts on name order");
        for (String label : List.of("Items", "Energy", "Fluid", "Chemical", "Name")) {
            // Inside a network the sort button sits at (30, 53), and its cycle returns to name
            // without a devices step.
            assertTrue(click(30, 53).contains(label), label);
        }
    }

    @Test
    void aReplyForAnotherNetworkIsIgnored() {
        QIOFrequency alpha = frequency("Alpha", SecurityMode.PUBLIC, 0);
        TestGame.place(game.overworld, new BlockPos(0, 64, 0), "Dashboard", FrequencyType.QIO, alpha);
        assertTrue(click(150, 79).contains("Dashboard"));

        // A network reply naming Beta arrives while Alpha is open, and the view must keep Alpha's
        // devices.
        MekaPdaClientPackets.onNetwork(new NetworkPayload(new NetworkSummary("QIO", 0, "Beta", me, "Me", 1, 0, 0, 0, 0),
                List.of(new DeviceEntry("Intruder", TestGame.OVERWORLD.location(), new BlockPos(1, 1, 1), 0, 0, 0, 0, 0, 0))));

        List<String> texts = frame(150, 79, 0);
        assertTrue(texts.contains("Dashboard") && !texts.contains("Intruder"), texts::toString);
    }

    @Test
    void theCardTogglesTheStatsAndBackReturnsToTheList() throws InterruptedException {
        // 14,900 items is expected to read as 14.9k on the stats card.
        QIOFrequency alpha = frequency("Alpha", SecurityMode.PUBLIC, 14_900);
        TestGame.place(game.overworld, new BlockPos(0, 64, 0), "Dashboard", FrequencyType.QIO, alpha);
        click(150, 79);
        assertFalse(frame(150, 79, 0).contains("14.9k"));

        // (200, 20) toggles the card. The 120 ms pause comes between each toggle and the frame
        // that checks it.
        click(200, 20);
        Thread.sleep(120);
        assertTrue(frame(200, 20, 0).contains("14.9k"), "the stats card shows the network's totals");
        click(200, 20);
        Thread.sleep(120);
        assertFalse(frame(200, 20, 0).contains("14.9k"));

        // (30, 24) is back; the list returns and the network's devices go.
        List<String> texts = click(30, 24);
        assertTrue(texts.contains("Alpha") && !texts.contains("Dashboard"), texts::toString);
    }

    @Test
    void scrollingStopsAtTheEndsOfTheList() {
        // Twelve frequencies, F00 to F11, zero-padded so name order matches their numbers.
        for (int i = 0; i < 12; i++) {
            frequency(String.format("F%02d", i), SecurityMode.PUBLIC, 0);
        }
        // A wheel of −100 scrolls past the end, and the list must stop with F11 on the bottom row
        // at y 230.
        frame(200, 150, -100);
        assertTrue(click(150, 230).contains("F11"), "the last row sits at the bottom");
        click(30, 24);
        // +100 scrolls back and stops at the top, so the first row again opens F00.
        frame(200, 150, 100);
        assertTrue(click(150, 79).contains("F00"));
    }

    @Test
    void aDeviceRowsButtonsHighlightItOpenItsGuiOrAnnounceIt() {
        QIOFrequency alpha = frequency("Alpha", SecurityMode.PUBLIC, 0);
        // The machine is placed in the nether, so the highlight must carry that dimension and not
        // the client level's.
        TileEntityMekanism tile = TestGame.place(game.nether, new BlockPos(4, 30, -8), "Dashboard", FrequencyType.QIO, alpha);
        click(150, 79);

        // On a device row, (360, 82) toggles the highlight, (338, 82) opens the machine's GUI on
        // the server player, and (100, 82) posts its location to chat.
        click(360, 82);
        assertTrue(PdaClient.highlightActive());
        assertEquals(new BlockPos(4, 30, -8), PdaClient.highlightPos());
        assertEquals(TestGame.NETHER.location(), PdaClient.highlightDimension());
        click(360, 82);
        assertFalse(PdaClient.highlightActive());

        click(338, 82);
        assertSame(tile, game.serverPlayer.openGui);

        click(100, 82);
        assertEquals("MekaPDA: Machine is in dimension the_nether, Coordinates 4, 30, -8",
                Minecraft.getInstance().gui.getChat().messages.getFirst().getString());
    }

    @Test
    void amountsAreAbbreviatedByTheirThousands() {
        // Each result keeps three significant digits: 999 stays, 14,900 → 14.9k, 283,000 → 283k,
        // 8,100,000 → 8.10M, 1,000,000,000 → 1.00B.
        assertEquals(List.of("999", "14.9k", "283k", "8.10M", "1.00B"),
                List.of(PdaTheme.format(999), PdaTheme.format(14_900), PdaTheme.format(283_000), PdaTheme.format(8_100_000), PdaTheme.format(1_000_000_000)));
    }
}
