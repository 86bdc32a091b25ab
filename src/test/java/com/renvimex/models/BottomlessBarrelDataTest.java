/*
 * Tests the barrel model alone, with no server: capacity per stored type, withdrawal down to
 * empty, and tier order.
 */
package com.renvimex.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

class BottomlessBarrelDataTest {

    @Test
    void capacityFollowsTheStoredTypeAndAFullBarrelRefuses() {
        BottomlessBarrelData data = new BottomlessBarrelData(BarrelTier.COPPER);
        assertEquals(2048, data.getMaxItems());
        // deposit returns how many it took: of 600 pearls only 512 fit (32 stacks of 16), and once
        // the barrel is full it takes 0 of any type and keeps ENDER_PEARL.
        assertEquals(512, data.deposit(Material.ENDER_PEARL, 600));
        assertTrue(data.isFull());
        assertEquals(0, data.deposit(Material.ENDER_PEARL, 1));
        assertEquals(0, data.deposit(Material.DIRT, 1));
        assertEquals(Material.ENDER_PEARL, data.getStoredType());
    }

    @Test
    void withdrawingToZeroForgetsTheType() {
        BottomlessBarrelData data = new BottomlessBarrelData(BarrelTier.IRON, Material.DIRT, 10);
        // Asking for 64 of 10 returns 10; at zero the type is forgotten, so a new type is then
        // accepted.
        assertEquals(10, data.withdraw(64));
        assertNull(data.getStoredType());
        assertEquals(0, data.withdraw(1));
        assertEquals(3, data.deposit(Material.COBBLESTONE, 3));
    }

    @Test
    void tiersFollowInOrderUpToNetherite() {
        assertEquals(BarrelTier.IRON, BarrelTier.COPPER.next());
        assertNull(BarrelTier.NETHERITE.next());
        // Netherite's upgrade material is the ingot; the netherite block maps to no tier.
        assertEquals(BarrelTier.NETHERITE, BarrelTier.fromUpgradeMaterial(Material.NETHERITE_INGOT));
        assertNull(BarrelTier.fromUpgradeMaterial(Material.NETHERITE_BLOCK));
    }
}
