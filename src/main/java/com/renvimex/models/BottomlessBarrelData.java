/*
 * Holds one barrel's tier, its single stored material and count, and the capacity rules. A null
 * material or a count of zero or less means empty. Capacity is the tier's stack count times the
 * material's stack size.
 */
package com.renvimex.models;

import org.bukkit.Material;

public class BottomlessBarrelData {

    private BarrelTier tier;
    private Material storedType;
    private long storedCount;

    public BottomlessBarrelData(BarrelTier tier) {
        this.tier = tier;
        this.storedType = null;
        this.storedCount = 0;
    }

    /**
     * Takes the values as given, with no capacity or type check.
     */
    public BottomlessBarrelData(BarrelTier tier, Material storedType, long storedCount) {
        this.tier = tier;
        this.storedType = storedType;
        this.storedCount = storedCount;
    }

    public BarrelTier getTier() { return tier; }
    public void setTier(BarrelTier tier) { this.tier = tier; }

    public Material getStoredType() { return storedType; }
    public void setStoredType(Material storedType) { this.storedType = storedType; }

    public long getStoredCount() { return storedCount; }
    public void setStoredCount(long storedCount) { this.storedCount = storedCount; }

    public boolean isEmpty() { return storedCount <= 0 || storedType == null; }
    /**
     * E.g. GOLD with a 16-stack material gives 128 × 16 = 2048; when empty, the STONE fallback
     * supplies the stack size.
     */
    public long getMaxItems() { return (long) tier.getMaxStacks() * capacityType().getMaxStackSize(); }
    public boolean isFull() { return !isEmpty() && storedCount >= getMaxItems(); }

    /**
     * Deposits up to {@code amount} items of {@code type} into this barrel.
     * Returns how many were actually accepted.
     */
    public long deposit(Material type, long amount) {
        if (isEmpty()) {
            // Replaces any stale type that was left with a zero count.
            storedType = type;
        } else if (storedType != type) {
            return 0;
        }

        // E.g. COPPER with a 64-stack type allows 32 × 64 = 2048; holding 2000 and offering 100
        // accepts 48.
        long maxItems = (long) tier.getMaxStacks() * type.getMaxStackSize();
        long canAccept = maxItems - storedCount;
        long accepted = Math.min(canAccept, amount);
        storedCount += accepted;
        return accepted;
    }

    /**
     * Withdraws up to {@code amount} items from this barrel.
     * Returns how many were actually taken.
     */
    public long withdraw(long amount) {
        if (isEmpty()) return 0;
        long withdrawn = Math.min(storedCount, amount);
        storedCount -= withdrawn;
        // Taking 64 from 10 returns 10 and clears the type, so the barrel reads as empty and takes
        // any type next.
        if (storedCount <= 0) {
            storedCount = 0;
            storedType = null;
        }
        return withdrawn;
    }

    private Material capacityType() {
        return storedType != null ? storedType : Material.STONE;
    }
}
