/*
 * Registers a single-stack PDA item and a creative tab showing it, then attaches both deferred
 * registers and the network payload registration to the mod event bus when the mod is constructed.
 * The registers and holders are built when the class loads, but their entries resolve only after
 * registration fires, so the tab reads MEKA_PDA.get() lazily inside its icon and display
 * suppliers.
 */
package com.elvolix.mekapda;

import com.mojang.logging.LogUtils;
import com.elvolix.mekapda.item.MekaPdaItem;
import com.elvolix.mekapda.network.MekaPdaNetwork;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * Meka-PDA mod entry point: registers the PDA item, its creative tab and the
 * network payloads.
 */
@Mod(MekaPDA.MODID)
public class MekaPDA {

    public static final String MODID = "mekapda";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);

    /**
     * stacksTo(1) keeps each PDA in its own slot.
     */
    public static final DeferredItem<MekaPdaItem> MEKA_PDA = ITEMS.registerItem(
        "meka_pda", MekaPdaItem::new, new Item.Properties().stacksTo(1)
    );

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * The tab sorts after the vanilla tools and utilities tab, and the PDA is both its icon and
     * its only entry.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = CREATIVE_MODE_TABS.register("main",
        () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.mekapda"))
            .withTabsBefore(CreativeModeTabs.TOOLS_AND_UTILITIES)
            .icon(() -> new ItemStack(MEKA_PDA.get()))
            .displayItems((parameters, output) -> output.accept(MEKA_PDA.get())).build());

    public MekaPDA(IEventBus modEventBus, ModContainer modContainer) {
        // Each deferred register must be attached to the bus during construction, or its entries
        // are never registered.
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        MekaPdaNetwork.register(modEventBus);
        LOGGER.info("Meka-PDA online");
    }
}
