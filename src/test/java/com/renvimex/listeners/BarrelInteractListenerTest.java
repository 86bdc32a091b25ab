/*
 * Checks two edge cases of click handling: an off-hand click, built and fired directly rather than
 * through the click helper, and deposits into a full Copper barrel.
 */
package com.renvimex.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renvimex.ServerTest;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.Test;

class BarrelInteractListenerTest extends ServerTest {

    @Test
    void theOffHandClickDoesNothing() {
        Block block = server.place(0, 64, 0, BlockFace.UP);
        hold(Material.COPPER_BLOCK, 1);
        player.setSneaking(true);
        // An off-hand event while sneaking with copper stays uncancelled, makes no barrel and
        // spends no copper.
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.OFF_HAND);
        server.getPluginManager().callEvent(event);
        assertFalse(event.isCancelled());
        assertNull(stored(block, "bb_tier"));
        assertEquals(1, player.getInventory().getItemInMainHand().getAmount());
    }

    @Test
    void aFullBarrelRefusesMore() {
        Block block = barrel(0, BlockFace.UP);
        // 520 pearls take 33 sneak-clicks of 16; Copper holds 512, so the 33rd is refused with the
        // short message and 8 stay in hand.
        fill(block, Material.ENDER_PEARL, 520);
        assertEquals("Barrel is full!", lastMessage());
        // A plain click on the full barrel gives the longer message naming 32 stacks.
        click(Action.RIGHT_CLICK_BLOCK, block, false);
        assertEquals("Barrel is full! (32 stacks max)", lastMessage());
        assertEquals(8, player.getInventory().getItemInMainHand().getAmount());
    }
}
