// Example: plays the game's part around the mod and nothing more. It boots Meka-PDA through the
// loader stand-in as a client with an integrated server, builds one level with Mekanism frequencies
// and the machines that select them, puts the PDA in the player's hand and then plays the player:
// raises the PDA, moves the mouse, opens a network and uses a device row's buttons. After each step
// it writes the PDA screen to example-out/<step>.png and prints what the client received.
package example;

import com.elvolix.mekapda.MekaPDA;
import com.elvolix.mekapda.client.MekaPdaClientState;
import com.elvolix.mekapda.client.PdaClient;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import com.wf.gemrender.direct.DirectRenderer;
import com.wf.gemrender.ui.CanvasTarget;

import java.io.File;
import java.util.UUID;

import javax.imageio.ImageIO;

import mekanism.api.Coord4D;
import mekanism.api.security.SecurityMode;
import mekanism.common.content.entangloporter.InventoryFrequency;
import mekanism.common.content.qio.QIOFrequency;
import mekanism.common.content.teleporter.TeleporterFrequency;
import mekanism.common.lib.frequency.Frequency;
import mekanism.common.lib.frequency.FrequencyType;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.qio.TileEntityQIODriveArray;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

public final class PdaExample {
    private static final File OUT = new File("example-out");
    private static final Minecraft MC = Minecraft.getInstance();
    /** Where the PDA's cursor starts on its 400 x 260 surface. */
    private static final float[] CURSOR = {200.0F, 130.0F};

    public static void main(String[] args) throws Exception {
        ModLoader.load(MekaPDA.class, Dist.CLIENT);
        ResourceKey<Level> overworld = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, overworld);
        UUID alex = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        ServerPlayer serverPlayer = new ServerPlayer(server, alex);
        MC.setSingleplayerServer(server);
        MC.player = new LocalPlayer(alex, new PlayerSkin(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/slim/alex.png"), PlayerSkin.Model.SLIM));
        MC.level = new ClientLevel(overworld);
        RenderSystem.setProjectionMatrix(new Matrix4f().perspective((float) Math.toRadians(70), 16 / 9F, 0.05F, 1000F));

        Item cobblestone = new Item(new Item.Properties());
        QIOFrequency storage = FrequencyType.QIO.getManagerWrapper().getPublicManager().add(new QIOFrequency("Main Storage", alex, "Alex", SecurityMode.PUBLIC));
        storage.massInsert(new ItemStack(cobblestone, 14_900));
        FrequencyType.QIO.getManagerWrapper().getOrCreateManager(SecurityMode.PRIVATE, alex).add(new QIOFrequency("Alex's Vault", alex, "Alex", SecurityMode.PRIVATE));
        FrequencyType.QIO.getManagerWrapper().getOrCreateManager(SecurityMode.PRIVATE, bob).add(new QIOFrequency("Bob's Vault", bob, "Bob", SecurityMode.PRIVATE));
        InventoryFrequency ores = FrequencyType.INVENTORY.getManagerWrapper().getOrCreateManager(SecurityMode.TRUSTED, alex).add(new InventoryFrequency("Ore Line", bob, "Bob", SecurityMode.TRUSTED));
        ores.slots.add(() -> new ItemStack(cobblestone, 640));
        ores.energyContainers.add(() -> 8_100_000L);
        ores.fluidTanks.add(() -> 12_000);
        TeleporterFrequency hub = FrequencyType.TELEPORTER.getManagerWrapper().getPublicManager().add(new TeleporterFrequency("Hub", alex, "Alex", SecurityMode.PUBLIC));
        hub.getActiveCoords().add(new Coord4D(new BlockPos(400, 70, -20), overworld));

        TileEntityQIODriveArray array = new TileEntityQIODriveArray(new BlockPos(10, 64, 10));
        for (int i = 0; i < 3; i++) {
            array.getDriveSlots().get(i).setStack(new ItemStack(cobblestone));
        }
        place(level, array, FrequencyType.QIO, storage);
        place(level, new TileEntityMekanism(new BlockPos(12, 64, 10), Component.literal("QIO Dashboard")), FrequencyType.QIO, storage);
        place(level, new TileEntityMekanism(new BlockPos(-40, 70, 33), Component.literal("Quantum Entangloporter")), FrequencyType.INVENTORY, ores);
        place(level, new TileEntityMekanism(new BlockPos(0, 65, 0), Component.literal("Teleporter")), FrequencyType.TELEPORTER, hub);

        MC.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(MekaPDA.MEKA_PDA.get()));
        step("01-held");
        System.out.println("client received " + MekaPdaClientState.frequencies().size() + " frequencies:");
        MekaPdaClientState.frequencies().forEach(entry -> System.out.println("  " + entry));

        MC.options.keyUse.setDown(true);
        NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, InteractionHand.MAIN_HAND));
        MC.options.keyUse.setDown(false);
        for (int i = 0; i < 4; i++) {
            step(null);
        }
        step("02-raised");
        System.out.println("focused: " + PdaClient.focused() + ", raise " + PdaClient.raise(1.0F));

        moveTo(150, 79);
        step("03-cursor-on-first-row");
        click();
        step("04-network");
        System.out.println("draws this frame: " + BufferUploader.DRAWS.size() + ", arm submissions: " + DirectRenderer.SUBMISSIONS.size());

        moveTo(360, 82);
        click();
        PoseStack poseStack = new PoseStack();
        BufferUploader.DRAWS.clear();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poseStack, new Camera()));
        System.out.println("highlight at " + PdaClient.highlightPos() + " in " + PdaClient.highlightDimension() + ", " + BufferUploader.DRAWS.size() + " highlight draws");

        moveTo(338, 82);
        click();
        System.out.println("server player opened the GUI of " + (serverPlayer.openGui == null ? null : serverPlayer.openGui.getBlockPos()));

        moveTo(100, 82);
        click();
        step("05-after-buttons");
        MC.gui.getChat().messages.forEach(message -> System.out.println("chat: " + message.getString()));
    }

    private static <F extends Frequency> void place(ServerLevel level, TileEntityMekanism tile, FrequencyType<F> type, F frequency) {
        tile.getFrequencyComponent().setFrequency(type, frequency);
        level.setBlockEntity(tile);
    }

    /** Moves the cursor to a surface point, as the mouse mixin hands movement to steer. */
    private static void moveTo(float x, float y) {
        PdaClient.steer((x - CURSOR[0]) / 0.55F, (y - CURSOR[1]) / 0.55F);
        CURSOR[0] = x;
        CURSOR[1] = y;
    }

    private static void click() throws Exception {
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, 1));
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(0, 0));
        step(null);
        step(null);
    }

    /** One client tick and one frame: the frame updates the surface and draws the hand. */
    private static void step(String name) throws Exception {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        BufferUploader.DRAWS.clear();
        DirectRenderer.SUBMISSIONS.clear();
        NeoForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), 0xF000F0, 1.0F));
        if (name != null) {
            OUT.mkdirs();
            ImageIO.write(CanvasTarget.byTexture(PdaClient.surface().texture()).image(), "png", new File(OUT, name + ".png"));
            System.out.println("wrote example-out/" + name + ".png");
        }
    }
}
