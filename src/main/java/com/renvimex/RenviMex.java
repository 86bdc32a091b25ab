/*
 * Plugin entry point: on enable it creates the persistent-data keys, builds a single BarrelManager
 * and registers three listeners that all receive that same manager and this plugin, so one manager
 * serves every handler. Disabling only logs a message.
 */
package com.renvimex;

import com.renvimex.listeners.BarrelBreakListener;
import com.renvimex.listeners.BarrelInteractListener;
import com.renvimex.listeners.ChunkLoadListener;
import com.renvimex.managers.BarrelManager;

import org.bukkit.NamespacedKey;
import org.bukkit.plugin.java.JavaPlugin;

public class RenviMex extends JavaPlugin {

    // Namespaced keys for PDC
    public NamespacedKey keyTier;
    public NamespacedKey keyStoredType;
    public NamespacedKey keyCount;
    public NamespacedKey ownerKey;

    // Managers
    private BarrelManager barrelManager;

    @Override
    public void onEnable() {
        // The keys are assigned before the manager and listeners are constructed, so every object
        // handed this plugin sees them already set; ChunkLoadListener treats a string stored under
        // keyTier as the mark of a bottomless barrel.
        keyTier       = new NamespacedKey(this, "bb_tier");
        keyStoredType = new NamespacedKey(this, "bb_stored_type");
        keyCount      = new NamespacedKey(this, "bb_count");
        ownerKey      = new NamespacedKey(this, "bb_owner");

        barrelManager = new BarrelManager(this);

        getServer().getPluginManager().registerEvents(
                new BarrelInteractListener(this, barrelManager), this);
        getServer().getPluginManager().registerEvents(
                new BarrelBreakListener(this, barrelManager), this);
        getServer().getPluginManager().registerEvents(
                new ChunkLoadListener(this, barrelManager), this);

        getLogger().info("RenviMex enabled! Bulk storage across 7 tiers.");
    }

    @Override
    public void onDisable() {
        getLogger().info("RenviMex disabled.");
    }

    public BarrelManager getBarrelManager() {
        return barrelManager;
    }
}
