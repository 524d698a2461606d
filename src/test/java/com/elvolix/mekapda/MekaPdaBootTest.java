/*
 * Boots the mod through TestGame and checks the registrations that loading leaves behind, by
 * looking each one up in its registry. It checks the PDA item, which must be a MekaPdaItem that
 * stacks to one. It checks a creative tab placed after tools and utilities that lists and shows
 * only that item, and five payload channels that each report version "1".
 */
package com.elvolix.mekapda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.elvolix.mekapda.item.MekaPdaItem;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class MekaPdaBootTest {

    /**
     * Every lookup below goes through this helper, so it only finds entries registered under the
     * mekapda namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("mekapda", path);
    }

    @Test
    void loadingTheModRegistersTheItemTheTabAndThePayloads() throws Exception {
        // boot loads the mod only on its first call in a run, so this test works with the same
        // container that every other test boots into.
        TestGame.boot();

        Item pda = Registry.of(Registries.ITEM).get(id("meka_pda"));
        assertInstanceOf(MekaPdaItem.class, pda);
        assertEquals(1, new ItemStack(pda).getMaxStackSize());

        CreativeModeTab tab = Registry.of(Registries.CREATIVE_MODE_TAB).get(id("main"));
        assertEquals(List.of(CreativeModeTabs.TOOLS_AND_UTILITIES), tab.tabsBefore());
        assertEquals(List.of(pda), tab.getDisplayItems());
        assertEquals(pda, tab.getIconItem().getItem());

        // The payload path is passed as the assertion message, so a failure names the channel
        // whose version differs.
        for (String payload : List.of("request_frequencies", "request_network", "open_device", "frequency_list", "network")) {
            assertEquals("1", PayloadRegistrar.CHANNEL.get(id(payload)).version(), payload);
        }
    }
}
