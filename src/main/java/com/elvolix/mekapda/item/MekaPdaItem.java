/*
 * An item type with no behaviour beyond its base Item.
 */
package com.elvolix.mekapda.item;

import net.minecraft.world.item.Item;

public class MekaPdaItem extends Item {

    public MekaPdaItem(Properties properties) {
        super(properties);
    }

}
