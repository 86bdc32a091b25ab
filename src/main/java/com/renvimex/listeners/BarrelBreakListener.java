/*
 * Handles breaking a bottomless barrel: instead of normal drops it drops a plain barrel, one
 * upgrade material for each tier reached, and the stored contents as stacks, then has the manager
 * forget the block.
 */
package com.renvimex.listeners;

import com.renvimex.RenviMex;
import com.renvimex.managers.BarrelManager;
import com.renvimex.models.BarrelTier;
import com.renvimex.models.BottomlessBarrelData;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class BarrelBreakListener implements Listener {

    private final RenviMex plugin;
    private final BarrelManager manager;

    public BarrelBreakListener(RenviMex plugin, BarrelManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (block.getType() != Material.BARREL) return;
        if (!manager.isBottomlessBarrel(block)) return;

        BottomlessBarrelData data = manager.getData(block);

        // Vanilla drops are switched off so the drops below replace the block's own.
        event.setDropItems(false);

        // Drop the barrel block itself
        block.getWorld().dropItemNaturally(block.getLocation(), new ItemStack(Material.BARREL));

        // Drop upgrade materials based on the barrel's current tier
        BarrelTier current = data.getTier();
        // Walks tiers in declaration order and stops after dropping the current tier's material,
        // inclusive; a barrel at the third declared tier drops three items, one per tier.
        for (BarrelTier tier : BarrelTier.values()) {
            block.getWorld().dropItemNaturally(
                    block.getLocation(), new ItemStack(tier.getUpgradeMaterial()));
            if (tier == current) break;
        }

        // Drop all stored items in stacks of the item's max stack size
        if (!data.isEmpty()) {
            Material type = data.getStoredType();
            long remaining = data.getStoredCount();
            int stackSize = type.getMaxStackSize();

            while (remaining > 0) {
                // Each drop is capped at the type's max stack size; 150 stored items of a 64-stack
                // type drop as 64, 64 and 22.
                int drop = (int) Math.min(remaining, stackSize);
                block.getWorld().dropItemNaturally(
                        block.getLocation(), new ItemStack(type, drop));
                remaining -= drop;
            }
        }

        manager.removeBarrel(block);
    }
}
