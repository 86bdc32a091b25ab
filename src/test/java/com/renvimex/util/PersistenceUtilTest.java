/*
 * Writes raw values into a plain barrel's persistent data under the plug-in's keys, then reads
 * them with loadBarrel to check how unknown or missing entries load.
 */
package com.renvimex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renvimex.ServerTest;
import com.renvimex.models.BottomlessBarrelData;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.TileState;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class PersistenceUtilTest extends ServerTest {

    @Test
    void namesTheCodeDoesNotKnowLoadAsTheCodeSays() {
        Block block = server.place(0, 64, 0, BlockFace.UP);
        TileState tile = (TileState) block.getState();
        tile.getPersistentDataContainer().set(plugin().keyTier, PersistentDataType.STRING, "WOODEN");
        // update writes the changed state back to the block, which loadBarrel reads.
        tile.update();
        // An unknown tier name makes loadBarrel return null.
        assertNull(PersistenceUtil.loadBarrel(plugin(), block));

        tile.getPersistentDataContainer().set(plugin().keyTier, PersistentDataType.STRING, "GOLD");
        // A known tier with an unknown material loads the type as null but keeps the count of 7.
        tile.getPersistentDataContainer().set(plugin().keyStoredType, PersistentDataType.STRING, "MOSS");
        tile.getPersistentDataContainer().set(plugin().keyCount, PersistentDataType.LONG, 7L);
        tile.update();
        BottomlessBarrelData data = PersistenceUtil.loadBarrel(plugin(), block);
        assertNull(data.getStoredType());
        assertEquals(7, data.getStoredCount());

        // With no count key, the count loads as 0.
        tile.getPersistentDataContainer().remove(plugin().keyCount);
        tile.update();
        assertEquals(0, PersistenceUtil.loadBarrel(plugin(), block).getStoredCount());
    }
}
