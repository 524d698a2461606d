package com.elvolix.mekapda.client.render;

import com.elvolix.mekapda.MekaPDA;
import com.wf.gemrender.asset.GemRenderModels;
import com.wf.gemrender.asset.ModelCache;
import com.wf.gemrender.direct.DirectPass;
import com.wf.gemrender.direct.DirectRenderer;
import com.wf.gemrender.direct.TextureSlots;
import com.wf.gemrender.gltf.GemRenderGltfModel;
import com.wf.gemrender.gltf.GltfPaletteLayout;
import com.wf.gemrender.gltf.NodeTable;
import com.wf.gemrender.texture.Paint;
import com.wf.gemrender.texture.VariantUv;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.PlayerModelPart;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

/**
 * Skinned first-person arm model: each arm is posed from view-frame upper and
 * lower matrices (see {@link ArmViewPose}) and drawn with the player's own skin.
 */
public final class PdaArms {
    /** The skinned arm model asset. */
    public static final ResourceLocation MODEL =
        ResourceLocation.fromNamespaceAndPath(MekaPDA.MODID, "models/arms/player_arms.glb");

    /** Node-name fragment per side, indexed [side] as 0 = right, 1 = left. */
    private static final String[] SIDES = {"right", "left"};

    /** Forearm divisions: twist joint k sits k/6 of the way down the forearm. */
    private static final int TWISTS = 6;

    // Lazily loaded model handle and the instance built for the currently loaded model.
    private static ModelCache.Handle<GemRenderGltfModel> handle;
    private static PdaArms cached;

    /** Rest lengths of the upper arm and the forearm. */
    public record Lengths(float upper, float forearm) {
    }

    private final GemRenderGltfModel model;

    /** Per side: {upper, lower, fist} palette slots. */
    private final int[][] joints = new int[2][3];

    /** Per side: the palette slots of the forearm twist joints. */
    private final int[][] twists = new int[2][TWISTS - 1];

    private final Matrix4f[] upper = {new Matrix4f(), new Matrix4f()};
    private final Matrix4f[] lower = {new Matrix4f(), new Matrix4f()};

    // Scratch array of the twist joints' palette entries for one side.
    private final Matrix4f[] twistOut = new Matrix4f[TWISTS - 1];

    /** The palette written during submit, and the model's rest palette. */
    private final Matrix4f[] palette, rest;

    public final Lengths lengths;

    private PdaArms(GemRenderGltfModel model) {
        this.model = model;
        palette = model.newPalette();
        rest = model.restPalette();
        NodeTable table = model.layout().nodeTable();
        String[] names = {"upper", "lower", "fist"};
        for (int side = 0; side < 2; side++) {
            for (int j = 0; j < 3; j++) {
                // Missing nodes fail fast, because any slot left unset would pose the wrong joint.
                int slot = table.slotOfName("arm_" + SIDES[side] + "_" + names[j]);
                if (slot < 0) {
                    throw new IllegalStateException(MODEL + ": no node arm_" + SIDES[side] + "_" + names[j]);
                }
                joints[side][j] = slot;
            }
            for (int k = 1; k < TWISTS; k++) {
                int slot = table.slotOfName("arm_" + SIDES[side] + "_twist" + k);
                if (slot < 0) {
                    throw new IllegalStateException(MODEL + ": no node arm_" + SIDES[side] + "_twist" + k);
                }
                twists[side][k - 1] = slot;
            }
        }
        // Lengths come from the right side's rest offsets along Y (elbow, then fist), and both
        // sides are assumed to match.
        lengths = new Lengths(table.restTranslation(joints[0][1], 1), table.restTranslation(joints[0][2], 1));
    }

    /** The shared instance for the loaded model, or null while the model is not available. */
    @Nullable
    public static PdaArms get() {
        if (handle == null) {
            // The handle is fetched once; the model behind it may load later or be reloaded.
            handle = GemRenderModels.handle(MODEL);
        }
        GemRenderGltfModel loaded = handle.get();
        if (loaded == null) {
            return null;
        }
        // A new model instance, for example after a resource reload, rebuilds the slot tables and
        // palettes.
        if (cached == null || cached.model != loaded) {
            cached = new PdaArms(loaded);
        }
        return cached;
    }

    /**
     * Arm-node transforms for one side, both in the view frame: {@code upper}
     * (shoulder to elbow) and {@code lower} (elbow to wrist), as produced by
     * {@link ArmViewPose#solve}.
     */
    public void pose(int side, Matrix4fc upperMatrix, Matrix4fc lowerMatrix) {
        upper[side].set(upperMatrix);
        lower[side].set(lowerMatrix);
    }

    private static void jointMatrices(Matrix4fc upper, Matrix4fc lower, float forearm,
                                      Matrix4f upperOut, Matrix4f lowerOut, Matrix4f[] twists, Matrix4f fist) {
        upperOut.set(upper);
        lowerOut.set(lower);
        for (int k = 1; k < TWISTS; k++) {
            // Twist joint k sits k/TWISTS of the way along the forearm axis.
            twists[k - 1].set(lower).translate(0f, forearm * k / TWISTS, 0f);
        }
        // The fist sits at full forearm length along the lower bone's Y axis.
        fist.set(lower).translate(0f, forearm, 0f);
    }

    private void palette(int side) {
        int[] j = joints[side];
        for (int k = 1; k < TWISTS; k++) {
            // Makes twistOut alias the palette entries, so jointMatrices writes into the palette
            // directly.
            twistOut[k - 1] = palette[twists[side][k - 1]];
        }
        jointMatrices(upper[side], lower[side], lengths.forearm(),
            palette[j[0]], palette[j[1]], twistOut, palette[j[2]]);
    }

    /**
     * @param base      transform the arms are drawn with
     * @param player    whose skin textures the arms and sleeves
     */
    public void submit(Matrix4f base, int light, int argb, AbstractClientPlayer player) {
        // Joint slots must be filled before the skin loop reads them to build the skinned entries.
        palette(0);
        palette(1);
        // Skinned palette entries: posed joint matrix times its inverse bind.
        for (GltfPaletteLayout.SkinBlock block : model.layout().skins()) {
            int[] slots = block.jointSlots();
            for (int k = 0; k < slots.length; k++) {
                palette[block.base() + k].set(palette[slots[k]]).mul(block.inverseBind()[k]);
            }
        }

        PlayerSkin skin = player.getSkin();
        ResourceLocation texture = skin.texture();
        boolean slim = skin.model() == PlayerSkin.Model.SLIM;
        // The outer sleeve layers follow the player's skin-options toggles.
        boolean rightSleeve = player.isModelPartShown(PlayerModelPart.RIGHT_SLEEVE);
        boolean leftSleeve = player.isModelPartShown(PlayerModelPart.LEFT_SLEEVE);
        TextureSlots slots = slot -> {
            // The slim-arm and wide-arm meshes both exist; a null texture hides whichever does not
            // match the skin.
            if (slot.endsWith("_slim") != slim) {
                return null; // the other proportions' geometry stays invisible
            }
            String name = slim ? slot.substring(0, slot.length() - "_slim".length()) : slot;
            return switch (name) {
                case "player_arm" -> texture;
                case "player_sleeve_right" -> rightSleeve ? texture : null;
                case "player_sleeve_left" -> leftSleeve ? texture : null;
                default -> null;
            };
        };
        DirectRenderer.submit(model, palette, null, base, light,
            OverlayTexture.NO_OVERLAY, argb, DirectPass.HAND, VariantUv.NONE,
            Paint.NONE, 0, rest, slots);
    }
}
