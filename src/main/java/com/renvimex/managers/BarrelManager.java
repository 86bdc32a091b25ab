/*
 * Keeps an in-memory map of barrels by block location and keeps it in step with saved state and
 * display entities. Create starts a barrel at COPPER, upgrade moves it one tier and rebuilds its
 * displays, and content changes refresh only the item and text. registerLoaded fills the map
 * without saving or spawning anything.
 */
package com.renvimex.managers;

import com.renvimex.RenviMex;
import com.renvimex.models.BarrelTier;
import com.renvimex.models.BottomlessBarrelData;
import com.renvimex.util.DisplayEntityHelper;
import com.renvimex.util.PersistenceUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class BarrelManager {

    private final RenviMex plugin;
    /**
     * Lookups use block.getLocation(), so keys must be block-aligned locations in the same world
     * to be found.
     */
    private final Map<Location, BottomlessBarrelData> barrels = new HashMap<>();

    public BarrelManager(RenviMex plugin) {
        this.plugin = plugin;
    }

    public BottomlessBarrelData createBarrel(Block block) {
        Location loc = block.getLocation();
        BottomlessBarrelData data = new BottomlessBarrelData(BarrelTier.COPPER);
        barrels.put(loc, data);
        PersistenceUtil.saveBarrel(plugin, block, data);
        DisplayEntityHelper.spawnDisplays(plugin, block, data);
        return data;
    }

    public void upgradeBarrel(Block block) {
        Location loc = block.getLocation();
        BottomlessBarrelData data = barrels.get(loc);
        if (data == null) return;

        BarrelTier next = data.getTier().next();
        // NETHERITE is last, so upgrading it is a silent no-op, like upgrading an unregistered
        // block.
        if (next == null) return;

        data.setTier(next);
        PersistenceUtil.saveBarrel(plugin, block, data);
        DisplayEntityHelper.refreshDisplays(plugin, block, data);
    }

    public void removeBarrel(Block block) {
        Location loc = block.getLocation();
        // Runs whether or not the block was registered; saved state and tagged displays are
        // cleared either way.
        barrels.remove(loc);
        PersistenceUtil.clearBarrel(plugin, block);
        DisplayEntityHelper.removeDisplays(plugin, block);
    }

    public boolean isBottomlessBarrel(Block block) {
        // A registered location whose block is no longer a barrel reports false.
        if (block.getType() != Material.BARREL) return false;
        return barrels.containsKey(block.getLocation());
    }

    public BottomlessBarrelData getData(Block block) {
        return barrels.get(block.getLocation());
    }

    public void refreshDisplays(Block block) {
        BottomlessBarrelData data = barrels.get(block.getLocation());
        if (data == null) return;
        // Only the item and text are updated; the rings keep the tier they were spawned with.
        DisplayEntityHelper.updateContentDisplays(plugin, block, data);
    }

    public void save(Block block) {
        BottomlessBarrelData data = barrels.get(block.getLocation());
        if (data == null) return;
        PersistenceUtil.saveBarrel(plugin, block, data);
    }

    public void registerLoaded(Location loc, BottomlessBarrelData data) {
        barrels.put(loc, data);
    }

    public Collection<Map.Entry<Location, BottomlessBarrelData>> allEntries() {
        return barrels.entrySet();
    }
}
