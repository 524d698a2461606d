/*
 * Runs the server side of the PDA against Mekanism frequency managers and placed machines. It
 * checks which frequencies a player may list and with what counts and totals, and which devices a
 * network shows. It also checks that a request that cannot be served is answered empty, and
 * whether a machine's GUI opens from a client request. Requests start from MekaPdaClientState,
 * PdaSurface or PdaClient and the answers can be read on the client right after the call.
 * MekaPdaServer.buildNetwork is also called directly for the empty-answer and clamping cases.
 */
package com.elvolix.mekapda.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvolix.mekapda.TestGame;
import com.elvolix.mekapda.client.MekaPdaClientState;
import com.elvolix.mekapda.client.PdaClient;
import com.elvolix.mekapda.client.ui.PdaSurface;
import com.elvolix.mekapda.network.DeviceEntry;
import com.elvolix.mekapda.network.FrequencyEntry;
import com.elvolix.mekapda.network.NetworkPayload;
import com.elvolix.mekapda.network.RequestNetworkPayload;
import com.wf.gemrender.ui.Canvas;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import mekanism.api.Coord4D;
import mekanism.api.security.SecurityMode;
import mekanism.common.content.entangloporter.InventoryFrequency;
import mekanism.common.content.qio.QIOFrequency;
import mekanism.common.content.teleporter.TeleporterFrequency;
import mekanism.common.lib.frequency.FrequencyType;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.qio.TileEntityQIODriveArray;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
    /**
     * An item whose only use is giving frequencies and drives a stack to count.
     */
    private static final Item ITEM = new Item(new Item.Properties());
    private TestGame game;
    private UUID me;
    private final UUID bob = UUID.randomUUID();

    @BeforeEach
    void setUp() throws Exception {
        game = TestGame.start();
        // me is the joined player, set after start; bob is another owner who never joins.
        me = game.player.getUUID();
    }

    /**
     * Registers the frequency with the manager picked by security and viewer and returns it, so
     * the test can keep filling it.
     */
    private <F extends mekanism.common.lib.frequency.Frequency> F add(FrequencyType<F> type, SecurityMode security, UUID viewer, F frequency) {
        return type.getManagerWrapper().getOrCreateManager(security, viewer).add(frequency);
    }

    @Test
    void theListHoldsTheFrequenciesThePlayerMayUseWithTheirCountsAndTotals() {
        // Storage, public and owned by bob, holds 500 items and is visible to the player.
        QIOFrequency storage = add(FrequencyType.QIO, SecurityMode.PUBLIC, me, new QIOFrequency("Storage", bob, "Bob", SecurityMode.PUBLIC));
        storage.massInsert(new ItemStack(ITEM, 500));
        InventoryFrequency ores = add(FrequencyType.INVENTORY, SecurityMode.TRUSTED, me, new InventoryFrequency("Ores", bob, "Bob", SecurityMode.TRUSTED));
        // Only the 7-item slot counts toward Ores' items; the empty slot adds nothing.
        ores.slots.add(() -> new ItemStack(ITEM, 7));
        ores.slots.add(() -> ItemStack.EMPTY);
        ores.energyContainers.add(() -> 1000L);
        ores.fluidTanks.add(() -> 250);
        ores.chemicalTanks.add(() -> 40L);
        add(FrequencyType.QIO, SecurityMode.PRIVATE, me, new QIOFrequency("Vault", me, "Me", SecurityMode.PRIVATE));
        // Bob's private vault, the invalid Broken frequency and the removed Gone one must all stay
        // off the player's list.
        add(FrequencyType.QIO, SecurityMode.PRIVATE, bob, new QIOFrequency("Bob's Vault", bob, "Bob", SecurityMode.PRIVATE));
        add(FrequencyType.QIO, SecurityMode.PUBLIC, me, new QIOFrequency("Broken", bob, "Bob", SecurityMode.PUBLIC)).setValid(false);
        add(FrequencyType.QIO, SecurityMode.PUBLIC, me, new QIOFrequency("Gone", bob, "Bob", SecurityMode.PUBLIC)).setRemoved(true);
        TeleporterFrequency hub = add(FrequencyType.TELEPORTER, SecurityMode.PUBLIC, me, new TeleporterFrequency("Hub", bob, "Bob", SecurityMode.PUBLIC));
        // Hub gets three active coordinates. Its expected count of 3 matches those, not the single
        // teleporter machine placed below.
        for (int i = 0; i < 3; i++) {
            hub.getActiveCoords().add(new Coord4D(new BlockPos(i, 0, 0), TestGame.OVERWORLD));
        }
        TestGame.place(game.overworld, new BlockPos(0, 64, 0), "Dashboard", FrequencyType.QIO, storage);
        TestGame.place(game.nether, new BlockPos(5, 40, 5), "Importer", FrequencyType.QIO, storage);
        // A removed machine is not counted toward Storage.
        TestGame.place(game.overworld, new BlockPos(1, 64, 0), "Broken", FrequencyType.QIO, storage).setRemoved();
        TestGame.place(game.overworld, new BlockPos(2, 64, 0), "Teleporter", FrequencyType.TELEPORTER, hub);
        TestGame.place(game.overworld, new BlockPos(100, 64, 0), "Far", FrequencyType.QIO, storage);
        // Far's chunk is neither ticking nor sent, and Border's is not ticking but sent. Storage's
        // expected 3 devices are Dashboard, Importer and Border.
        game.overworld.chunkAt(new BlockPos(100, 64, 0)).ticking = false;
        game.overworld.chunkAt(new BlockPos(100, 64, 0)).sent = false;
        TestGame.place(game.overworld, new BlockPos(200, 64, 0), "Border", FrequencyType.QIO, storage);
        game.overworld.chunkAt(new BlockPos(200, 64, 0)).ticking = false;

        // The request's reply is already in frequencies() when the call returns, so the list can
        // be read at once.
        MekaPdaClientState.requestFrequencies();

        Map<String, FrequencyEntry> byName = MekaPdaClientState.frequencies().stream().collect(Collectors.toMap(FrequencyEntry::name, e -> e));
        // Names are sorted here because the list's own order is not what this test checks.
        assertEquals(List.of("Hub", "Ores", "Storage", "Vault"), byName.keySet().stream().sorted().toList());
        assertEquals(new FrequencyEntry("QIO", 0, "Storage", bob, "Bob", 3, 500, 0, 0, 0), byName.get("Storage"));
        // Ores is trusted (2), has no machine, and totals 7 items, 1000 energy, 250 fluid and 40
        // chemical.
        assertEquals(new FrequencyEntry("Inventory", 2, "Ores", bob, "Bob", 0, 7, 1000, 250, 40), byName.get("Ores"));
        // Vault is private (1) and owned by the player.
        assertEquals(new FrequencyEntry("QIO", 1, "Vault", me, "Me", 0, 0, 0, 0, 0), byName.get("Vault"));
        assertEquals(3, byName.get("Hub").deviceCount());
    }

    @Test
    void openingANetworkShowsEachOfItsDevices() {
        QIOFrequency storage = add(FrequencyType.QIO, SecurityMode.PUBLIC, me, new QIOFrequency("Storage", bob, "Bob", SecurityMode.PUBLIC));
        TileEntityQIODriveArray array = new TileEntityQIODriveArray(new BlockPos(3, 64, 3));
        // Drives sit in two of the array's slots, shown as 2/12.
        array.getDriveSlots().get(0).setStack(new ItemStack(ITEM));
        array.getDriveSlots().get(4).setStack(new ItemStack(ITEM));
        array.getFrequencyComponent().setFrequency(FrequencyType.QIO, storage);
        game.overworld.setBlockEntity(array);
        TestGame.place(game.nether, new BlockPos(-7, 40, 9), "Dashboard", FrequencyType.QIO, storage);
        PdaSurface surface = new PdaSurface();

        // The first frame loads the list, the click on the first row opens Storage, and the frame
        // at (100, 79) draws the network's rows.
        surface.update(150, 79, true, false, 0);
        surface.update(150, 79, true, true, 0);
        surface.update(100, 79, true, false, 0);

        List<String> texts = Canvas.shared().texts;
        assertTrue(texts.containsAll(List.of("Storage", "QIO Drive Array", "2/12", "Dashboard")), texts::toString);
        // The row at y 79 is the nether Dashboard, as the chat line shows its dimension and
        // coordinates.
        surface.update(100, 79, true, true, 0);
        assertEquals("MekaPDA: Machine is in dimension the_nether, Coordinates -7, 40, 9",
                net.minecraft.client.Minecraft.getInstance().gui.getChat().messages.getFirst().getString());
    }

    @Test
    void aNetworkThatCannotBeServedAnswersEmptyUnderTheRequestedIdentity() {
        add(FrequencyType.QIO, SecurityMode.PRIVATE, bob, new QIOFrequency("Secret", bob, "Bob", SecurityMode.PRIVATE));
        add(FrequencyType.QIO, SecurityMode.PUBLIC, me, new QIOFrequency("Gone", bob, "Bob", SecurityMode.PUBLIC)).setRemoved(true);
        // The three requests cannot be served for three reasons: bob's private Secret is asked for
        // by someone else, "Gas" is a type name with no frequency type here, and Gone has been
        // removed.
        for (RequestNetworkPayload request : List.of(
                new RequestNetworkPayload("QIO", 1, "Secret", bob),
                new RequestNetworkPayload("Gas", 0, "Secret", bob),
                new RequestNetworkPayload("QIO", 0, "Gone", bob))) {
            NetworkPayload answer = MekaPdaServer.buildNetwork(game.serverPlayer, request);
            // The answer repeats the requested type, security, name and owner with zero devices,
            // so the client can match it to what it asked for.
            assertEquals(List.of(request.typeName(), request.security(), request.name(), request.owner(), 0),
                    List.of(answer.summary().typeName(), answer.summary().security(), answer.summary().name(), answer.summary().owner(), answer.summary().devices()));
            assertEquals(List.of(), answer.devices());
        }
    }

    @Test
    void anOutOfRangeSecurityIsClampedToAMode() {
        InventoryFrequency ores = add(FrequencyType.INVENTORY, SecurityMode.TRUSTED, me, new InventoryFrequency("Ores", bob, "Bob", SecurityMode.TRUSTED));
        ores.energyContainers.add(() -> 64L);
        TestGame.place(game.overworld, new BlockPos(0, 64, 0), "Entangloporter", FrequencyType.INVENTORY, ores);

        // Security 99 is clamped to 2, trusted. The only nonzero device figure is the 64 put in
        // the frequency's energy container.
        NetworkPayload answer = MekaPdaServer.buildNetwork(game.serverPlayer, new RequestNetworkPayload("Inventory", 99, "Ores", bob));

        assertEquals(2, answer.summary().security());
        assertEquals(List.of(new DeviceEntry("Entangloporter", ResourceLocation.parse("minecraft:overworld"), new BlockPos(0, 64, 0), 0, 0, 0, 64, 0, 0)), answer.devices());
    }

    @Test
    void theConfigButtonOpensThatMachinesGuiOnTheServer() {
        QIOFrequency storage = add(FrequencyType.QIO, SecurityMode.PUBLIC, me, new QIOFrequency("Storage", bob, "Bob", SecurityMode.PUBLIC));
        TileEntityMekanism tile = TestGame.place(game.nether, new BlockPos(1, 2, 3), "Dashboard", FrequencyType.QIO, storage);

        // The entry is named Device while the machine is Dashboard, so the server finds the
        // machine by dimension and position alone.
        PdaClient.openDeviceGui(device(TestGame.NETHER.location(), new BlockPos(1, 2, 3)));

        assertSame(tile, game.serverPlayer.openGui);
    }

    @Test
    void noGuiOpensForAnUnknownDimensionAPlainBlockARemovedMachineOrAnotherPlayersPrivateMachine() {
        QIOFrequency storage = add(FrequencyType.QIO, SecurityMode.PUBLIC, me, new QIOFrequency("Storage", bob, "Bob", SecurityMode.PUBLIC));
        // Four requests that must open nothing: a removed machine, a plain block entity, and bob's
        // private machine asked for by the player. The last is a dimension with no level in this
        // world.
        TestGame.place(game.overworld, new BlockPos(0, 1, 0), "Removed", FrequencyType.QIO, storage).setRemoved();
        game.overworld.setBlockEntity(new BlockEntity(new BlockPos(0, 2, 0)));
        QIOFrequency vault = add(FrequencyType.QIO, SecurityMode.PRIVATE, bob, new QIOFrequency("Vault", bob, "Bob", SecurityMode.PRIVATE));
        TestGame.place(game.overworld, new BlockPos(0, 3, 0), "Bob's Dashboard", FrequencyType.QIO, vault);
        PdaClient.openDeviceGui(device(TestGame.OVERWORLD.location(), new BlockPos(0, 3, 0)));

        PdaClient.openDeviceGui(device(ResourceLocation.parse("minecraft:the_end"), new BlockPos(0, 1, 0)));
        PdaClient.openDeviceGui(device(TestGame.OVERWORLD.location(), new BlockPos(0, 1, 0)));
        PdaClient.openDeviceGui(device(TestGame.OVERWORLD.location(), new BlockPos(0, 2, 0)));

        // None of the four requests opened a GUI.
        assertNull(game.serverPlayer.openGui);
    }

    /**
     * Only dimension and position matter for these requests; the name and counts are left at fixed
     * values.
     */
    private static DeviceEntry device(ResourceLocation dimension, BlockPos pos) {
        return new DeviceEntry("Device", dimension, pos, 0, 0, 0, 0, 0, 0);
    }
}
