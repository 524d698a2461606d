/*
 * Shared constants and lookups for the PDA views: colour ints, icon texture locations in the
 * "mekapda" namespace, and pure functions. The functions map a security ordinal or a frequency
 * type name to an icon or label, and shorten a count for a narrow column. No member keeps mutable
 * state, so any view can read them directly without setup.
 */
package com.elvolix.mekapda.client.ui;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

/**
 * Palette, icons, and small labels shared by the PDA views.
 */
public final class PdaTheme {
    private PdaTheme() {
    }

    public static final int PANEL = 0xFF020602;
    public static final int PANEL_INNER = 0xFF000000;
    public static final int HOVER = 0xFF0A2A10;
    public static final int EDGE = 0xFF2F6B36;
    public static final int EDGE_SOFT = 0x662F6B36;
    public static final int EDGE_FADE = 0xFF030704;
    public static final int ACCENT = 0xFF75FF89;
    public static final int ACCENT_DIM = 0x8075FF89;
    public static final int TEXT = 0xFF75FF89;
    public static final int TEXT_DIM = 0xFF59C15F;
    public static final int TEXT_MUTED = 0xFF2F6B36;

    /**
     * Every icon constant is built here, so each path is relative to the mod's own asset namespace
     * rather than the game's.
     */
    private static ResourceLocation own(String path) {
        return ResourceLocation.fromNamespaceAndPath("mekapda", path);
    }

    public static final ResourceLocation ICON_PUBLIC = own("textures/gui/public.png");
    public static final ResourceLocation ICON_PRIVATE = own("textures/gui/private.png");
    public static final ResourceLocation ICON_TRUSTED = own("textures/gui/protected.png");
    public static final ResourceLocation ICON_ITEMS = own("textures/gui/items.png");
    public static final ResourceLocation ICON_ENERGY = own("textures/gui/energy.png");
    public static final ResourceLocation ICON_FLUID = own("textures/gui/fluids.png");
    public static final ResourceLocation ICON_CHEMICAL = own("textures/gui/chemicals.png");
    public static final ResourceLocation ICON_SORTING = own("textures/gui/sorting.png");
    public static final ResourceLocation ICON_CONFIG = own("textures/gui/config.png");
    public static final ResourceLocation ICON_BACK = own("textures/gui/back.png");
    public static final ResourceLocation ICON_ARROW_DOWN = own("textures/gui/arrow_down.png");
    /** Frequency-type glyphs. */
    public static final ResourceLocation ICON_TYPE_QIO = own("textures/gui/qio.png");
    public static final ResourceLocation ICON_TYPE_ENTANGLOPORTER = own("textures/gui/entangloporter.png");
    public static final ResourceLocation ICON_TYPE_TELEPORTER = own("textures/gui/teleporter.png");

    /** The icon texture for a frequency's security mode. */
    public static ResourceLocation securityIcon(int securityOrdinal) {
        // Only ordinals 1 and 2 have their own icon. Every other value falls back to ICON_PUBLIC,
        // including 0, negatives and anything past the known modes.
        return switch (securityOrdinal) {
            case 1 -> ICON_PRIVATE;
            case 2 -> ICON_TRUSTED;
            default -> ICON_PUBLIC;
        };
    }

    public static ResourceLocation typeIcon(String typeName) {
        // The match is exact and case-sensitive, and anything other than "Inventory" or
        // "Teleporter" gets the QIO glyph. A null name throws NullPointerException, as any Java
        // switch on a null String does.
        return switch (typeName) {
            case "Inventory" -> ICON_TYPE_ENTANGLOPORTER;
            case "Teleporter" -> ICON_TYPE_TELEPORTER;
            default -> ICON_TYPE_QIO;
        };
    }

    /** The frequency label for a frequency type. */
    public static String typeFrequencyLabel(String typeName) {
        // The fallback and the two named cases mirror typeIcon, so an icon and its label always
        // agree for a given type name.
        return switch (typeName) {
            case "Inventory" -> "Entangloporter Frequency";
            case "Teleporter" -> "Teleporter Frequency";
            default -> "QIO Frequency";
        };
    }

    /** A storage amount abbreviated to fit a value column (e.g. 14.9k, 283k, 8.10M). */
    public static String format(long value) {
        // Values below 1000, including every negative value, are returned unscaled.
        if (value < 1000) {
            return Long.toString(value);
        }
        double scaled = value;
        int unit = 0;
        String[] units = {"", "k", "M", "B", "T", "Q"};
        // Each pass divides by 1000 until the value is under 1000 or the last unit is reached.
        // Long.MAX_VALUE stops at "Q" with 9223.37 left and prints as "9223Q".
        while (scaled >= 1000 && unit < units.length - 1) {
            scaled /= 1000;
            unit++;
        }
        // The precision keeps about three significant digits: 283400 becomes 283.4 and prints
        // "283k", 14900 prints "14.9k", and 8100000 prints "8.10M". Locale.ROOT keeps the decimal
        // separator a dot whatever the user's locale.
        if (scaled >= 100) {
            return String.format(Locale.ROOT, "%.0f%s", scaled, units[unit]);
        }
        if (scaled >= 10) {
            return String.format(Locale.ROOT, "%.1f%s", scaled, units[unit]);
        }
        return String.format(Locale.ROOT, "%.2f%s", scaled, units[unit]);
    }
}
