// Stand-in for the Paper server API: the materials the plug-in names and a few to try, with the
// game's stack sizes.
package org.bukkit;

public enum Material {
    AIR, BARREL, HOPPER, STONE, DIRT, COBBLESTONE, OAK_LOG, ENDER_PEARL(16),
    COPPER_BLOCK, IRON_BLOCK, GOLD_BLOCK, LAPIS_BLOCK, EMERALD_BLOCK, DIAMOND_BLOCK,
    NETHERITE_INGOT, NETHERITE_BLOCK;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() { return maxStackSize; }
    public boolean isAir() { return this == AIR; }
}
