/*
 * Restores bottomless barrels when their chunk loads: each barrel tile entity carrying a string
 * under the tier key is read back from its persistent data, registered with the manager at its
 * location, and given fresh display entities.
 */
package com.renvimex.listeners;

import com.renvimex.RenviMex;
import com.renvimex.managers.BarrelManager;
import com.renvimex.models.BottomlessBarrelData;
import com.renvimex.util.DisplayEntityHelper;
import com.renvimex.util.PersistenceUtil;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.TileState;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class ChunkLoadListener implements Listener {

    private final RenviMex plugin;
    private final BarrelManager manager;

    public ChunkLoadListener(RenviMex plugin, BarrelManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        Chunk chunk = event.getChunk();

        for (BlockState tileEntity : chunk.getTileEntities()) {
            // Only tile states expose a persistent data container, so other block states are
            // skipped.
            if (!(tileEntity instanceof TileState state)) continue;
            if (state.getBlock().getType() != Material.BARREL) continue;

            PersistentDataContainer pdc = state.getPersistentDataContainer();
            // Barrels with no tier entry are plain barrels and are left alone.
            if (!pdc.has(plugin.keyTier, PersistentDataType.STRING)) continue;

            Block block = state.getBlock();
            BottomlessBarrelData data = PersistenceUtil.loadBarrel(plugin, block);
            // Data that fails to load is skipped, leaving that barrel unregistered and without
            // displays.
            if (data == null) continue;

            manager.registerLoaded(block.getLocation(), data);

            // Clear this barrel's display entities before spawning fresh ones
            DisplayEntityHelper.removeDisplays(plugin, block);
            DisplayEntityHelper.spawnDisplays(plugin, block, data);
        }
    }
}
