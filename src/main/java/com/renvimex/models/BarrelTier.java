/*
 * Defines the seven barrel tiers in upgrade order, each with the material used to reach it, the
 * block shown in its rings, a capacity in stacks and a label. Capacity doubles per tier, from 32
 * stacks at COPPER to 2048 at NETHERITE. next() depends on declaration order, so reordering the
 * constants changes the upgrade path.
 */
package com.renvimex.models;

import org.bukkit.Material;

public enum BarrelTier {

    COPPER(Material.COPPER_BLOCK, Material.COPPER_BLOCK, 32, "Copper"),
    IRON(Material.IRON_BLOCK, Material.IRON_BLOCK, 64, "Iron"),
    GOLD(Material.GOLD_BLOCK, Material.GOLD_BLOCK, 128, "Gold"),
    LAPIS(Material.LAPIS_BLOCK, Material.LAPIS_BLOCK, 256, "Lapis"),
    EMERALD(Material.EMERALD_BLOCK, Material.EMERALD_BLOCK, 512, "Emerald"),
    DIAMOND(Material.DIAMOND_BLOCK, Material.DIAMOND_BLOCK, 1024, "Diamond"),
    NETHERITE(Material.NETHERITE_INGOT, Material.NETHERITE_BLOCK, 2048, "Netherite");

    private final Material upgradeMaterial;
    private final Material ringBlock;
    private final int maxStacks;
    private final String displayName;

    BarrelTier(Material upgradeMaterial, Material ringBlock, int maxStacks, String displayName) {
        this.upgradeMaterial = upgradeMaterial;
        this.ringBlock = ringBlock;
        this.maxStacks = maxStacks;
        this.displayName = displayName;
    }

    public Material getUpgradeMaterial() { return upgradeMaterial; }
    public Material getRingBlock() { return ringBlock; }
    public int getMaxStacks() { return maxStacks; }
    public String getDisplayName() { return displayName; }

    /** Returns the next tier, or null if already at the top. */
    public BarrelTier next() {
        BarrelTier[] values = values();
        // At NETHERITE the ordinal is 6, so idx 7 equals the length and null is returned.
        int idx = ordinal() + 1;
        return idx < values.length ? values[idx] : null;
    }

    /** Returns the tier that uses the given material as its upgrade ingredient, or null. */
    public static BarrelTier fromUpgradeMaterial(Material mat) {
        for (BarrelTier tier : values()) {
            // Each upgrade material appears once, so at most one tier matches; COPPER_BLOCK maps
            // to COPPER.
            if (tier.upgradeMaterial == mat) return tier;
        }
        return null;
    }
}
