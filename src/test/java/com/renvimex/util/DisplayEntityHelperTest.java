/*
 * Checks the text display as the count falls from 128 to 5.
 */
package com.renvimex.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvimex.ServerTest;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

class DisplayEntityHelperTest extends ServerTest {

    @Test
    void textShowsFullStacksAndTheRest() {
        Block block = barrel(0, BlockFace.UP);
        fill(block, Material.DIRT, 128);
        assertEquals("2\u00d764\n\u00a77(128)", text(block));
        // A sneaking withdrawal takes 64 of 128, then 59 single clicks leave 5, shown without a
        // stack count.
        click(Action.LEFT_CLICK_BLOCK, block, true);
        for (int i = 0; i < 59; i++) {
            click(Action.LEFT_CLICK_BLOCK, block, false);
        }
        assertEquals("5\n\u00a77(5)", text(block));
    }
}
