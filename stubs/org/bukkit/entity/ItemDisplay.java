// Stand-in for the Paper server API: a display that shows an item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class ItemDisplay extends Display {

    private ItemStack item;

    public ItemStack getItemStack() { return item; }
    public void setItemStack(ItemStack item) { this.item = item; }
}
