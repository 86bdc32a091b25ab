/*
 * Keeps a barrel's tier, stored material and item count in the block's persistent data container,
 * so the state lives on the block itself. saveBarrel writes all three keys, clearBarrel removes
 * them, and loadBarrel rebuilds a BottomlessBarrelData from them, treating a missing tier key as
 * no barrel data.
 */
package com.renvimex.util;

import com.renvimex.RenviMex;
import com.renvimex.models.BarrelTier;
import com.renvimex.models.BottomlessBarrelData;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.TileState;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class PersistenceUtil {

    public static void saveBarrel(RenviMex plugin, Block block, BottomlessBarrelData data) {
        if (!(block.getState() instanceof TileState tile)) return;

        PersistentDataContainer pdc = tile.getPersistentDataContainer();

        pdc.set(plugin.keyTier, PersistentDataType.STRING, data.getTier().name());
        // "NONE" marks an empty barrel with no stored material
        pdc.set(plugin.keyStoredType, PersistentDataType.STRING, data.getStoredType() != null ? data.getStoredType().name() : "NONE");
        pdc.set(plugin.keyCount, PersistentDataType.LONG, data.getStoredCount());
        // update() writes the changed snapshot back to the world; without it the keys would stay
        // only on the copy returned by getState().
        tile.update();
    }

    public static void clearBarrel(RenviMex plugin, Block block) {
        if (!(block.getState() instanceof TileState tile)) return;
        PersistentDataContainer pdc = tile.getPersistentDataContainer();

        pdc.remove(plugin.keyTier);
        pdc.remove(plugin.keyStoredType);
        pdc.remove(plugin.keyCount);
        tile.update();
    }

    public static BottomlessBarrelData loadBarrel(RenviMex plugin, Block block) {
        if (block.getType() != Material.BARREL) return null;
        if (!(block.getState() instanceof TileState tile)) return null;

        PersistentDataContainer pdc = tile.getPersistentDataContainer();

        // Only the tier key decides whether the block holds barrel data; without it the result is
        // null.
        if (!pdc.has(plugin.keyTier, PersistentDataType.STRING)) return null;

        String tierName = pdc.get(plugin.keyTier, PersistentDataType.STRING);
        String typeName = pdc.get(plugin.keyStoredType, PersistentDataType.STRING);
        Long count = pdc.get(plugin.keyCount, PersistentDataType.LONG);

        BarrelTier tier;
        // An unknown tier name discards the whole barrel and returns null.
        try { tier = BarrelTier.valueOf(tierName); } catch (Exception ex) { return null; }

        Material storedType = null;
        if (typeName != null && !typeName.equals("NONE")) {
            // An unrecognised material name leaves storedType null while the count is still kept.
            try { storedType = Material.valueOf(typeName); } catch (Exception ignored) {}
        }

        // A missing count loads as zero.
        long storedCount = count != null ? count : 0L;
        return new BottomlessBarrelData(tier, storedType, storedCount);
    }

}
