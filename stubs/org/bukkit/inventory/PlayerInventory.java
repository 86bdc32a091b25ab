// Stand-in for the Paper server API: the player's 36 slots; slot 0 is the one held.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];

    public ItemStack[] getContents() { return slots.clone(); }

    /** The held stack itself, so that setAmount on it changes the hand; AIR when it is empty. */
    public ItemStack getItemInMainHand() {
        if (isEmpty(slots[0])) slots[0] = new ItemStack(Material.AIR, 0);
        return slots[0];
    }

    public void setItemInMainHand(ItemStack item) {
        slots[0] = item;
    }

    /** Fills stacks of the same material, then empty slots; returns what did not fit. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            Material type = items[i].getType();
            int amount = items[i].getAmount();
            for (boolean intoEmpty : new boolean[] {false, true}) {
                for (int s = 0; s < slots.length && amount > 0; s++) {
                    if (intoEmpty != isEmpty(slots[s])) continue;
                    if (intoEmpty) {
                        slots[s] = new ItemStack(type, 0);
                    } else if (slots[s].getType() != type) {
                        continue;
                    }
                    int moved = Math.min(amount, type.getMaxStackSize() - slots[s].getAmount());
                    slots[s].setAmount(slots[s].getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) leftovers.put(i, new ItemStack(type, amount));
        }
        return leftovers;
    }

    private static boolean isEmpty(ItemStack item) {
        return item == null || item.getType().isAir() || item.getAmount() < 1;
    }
}
