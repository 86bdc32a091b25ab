// Stand-in for the Paper server: the host's part alone, not a Minecraft server. It loads the
// plug-in that plugin.yml names, runs its tasks tick by tick and hands it the events of one
// player acting in one world.
package org.bukkit;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Barrel;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final World world = new World("world");
    private final Player player = new Player(new Location(world, 0.5, 64, 3.5, 180f, 0f));
    private JavaPlugin plugin;

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public World getWorld() { return world; }
    public Player getPlayer() { return player; }
    public JavaPlugin getPlugin() { return plugin; }

    public BlockData createBlockData(Material material) {
        return new BlockData(material);
    }

    /**
     * Loads the plug-in from plugin.yml and enables it before the world's chunks load, as
     * load: STARTUP asks, then loads every chunk that holds blocks.
     */
    public void start() throws IOException, ReflectiveOperationException {
        Map<String, String> description = new HashMap<>();
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] pair = line.split(":", 2);
                if (pair.length == 2) description.put(pair[0].trim(), pair[1].trim().replace("'", ""));
            }
        }
        plugin = (JavaPlugin) Class.forName(description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description.get("name"));
        pluginManager.enablePlugin(plugin);
        for (Chunk chunk : world.getLoadedChunks()) {
            pluginManager.callEvent(new ChunkLoadEvent(chunk));
        }
    }

    public void stop() {
        pluginManager.disablePlugin(plugin);
    }

    /** Stops and starts again; the world, its blocks' data and its entities are kept, as saved. */
    public void restart() throws IOException, ReflectiveOperationException {
        stop();
        start();
    }

    public void tick() {
        scheduler.tick();
    }

    /** Puts a plain barrel there. */
    public Block place(int x, int y, int z, BlockFace facing) {
        Block block = world.getBlockAt(x, y, z);
        block.setBlockData(new Barrel(facing));
        return block;
    }

    /** The player clicks the block with the main hand; the event tells whether it was cancelled. */
    public PlayerInteractEvent click(Action action, Block block) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, action, block, EquipmentSlot.HAND);
        pluginManager.callEvent(event);
        return event;
    }

    /** Unless cancelled, the block becomes air, dropping its own item unless drops are off. */
    public void breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return;
        if (event.isDropItems() && !block.getType().isAir()) {
            world.dropItemNaturally(block.getLocation(), new ItemStack(block.getType()));
        }
        block.setBlockData(new BlockData(Material.AIR));
    }
}
