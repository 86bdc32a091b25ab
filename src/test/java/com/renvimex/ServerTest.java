/*
 * Base for the plug-in tests. Each test instance owns a fresh Server and its single player, and
 * start loads the plug-in before every test. The helpers turn the player's actions into events,
 * each followed by one tick. barrel and fill build state through the same clicks a player would
 * use, while stored, displays and text read the results back from the block's persistent data and
 * the world's display entities.
 */
package com.renvimex;

import java.util.List;

import net.kyori.adventure.text.TextComponent;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.TileState;
import org.bukkit.entity.Display;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;

/** Starts the plug-in from plugin.yml on the stand-in server and acts as its player. */
public abstract class ServerTest {

    /**
     * The player is taken from this Server once, and the Server keeps it across restart, so it
     * stays the same object.
     */
    protected final Server server = new Server();
    protected final Player player = server.getPlayer();

    @BeforeEach
    void start() throws Exception {
        server.start();
    }

    protected RenviMex plugin() {
        // This cast needs plugin.yml to name RenviMex as main; after a restart it returns the new
        // instance.
        return (RenviMex) server.getPlugin();
    }

    protected void hold(Material type, int amount) {
        player.getInventory().setItemInMainHand(new ItemStack(type, amount));
    }

    /** Clicks with the main hand, then lets one tick pass. */
    protected PlayerInteractEvent click(Action action, Block block, boolean sneaking) {
        // Sneaking is set before the event fires, and the tick afterwards runs whatever the
        // handler scheduled.
        player.setSneaking(sneaking);
        PlayerInteractEvent event = server.click(action, block);
        server.tick();
        return event;
    }

    /** A new Copper barrel at x 0 64 0, the chat cleared. */
    protected Block barrel(int x, BlockFace facing) {
        Block block = server.place(x, 64, 0, facing);
        hold(Material.COPPER_BLOCK, 1);
        click(Action.RIGHT_CLICK_BLOCK, block, true);
        // The creating click's message is cleared, so lastMessage sees only later chat.
        player.getMessages().clear();
        return block;
    }

    /** Deposits the amount a stack per sneak-click. */
    protected void fill(Block block, Material type, int amount) {
        hold(type, amount);
        // The click count is amount over stack size, rounded up: 130 cobblestone take 3 clicks and
        // 17 ender pearls take 2; the hand holds the whole amount, even above a stack.
        for (int i = 0; i < (amount + type.getMaxStackSize() - 1) / type.getMaxStackSize(); i++) {
            click(Action.RIGHT_CLICK_BLOCK, block, true);
        }
    }

    protected String lastMessage() {
        // Strips colour codes, each § together with the character after it.
        return player.getMessages().get(player.getMessages().size() - 1).replaceAll("\u00a7.", "");
    }

    /** The value the barrel's block keeps under this key name. */
    protected Object stored(Block block, String key) {
        PersistentDataContainer data = ((TileState) block.getState()).getPersistentDataContainer();
        NamespacedKey name = new NamespacedKey(plugin(), key);
        // Counts are kept as LONG and other values as STRING, so LONG is tried first; a missing
        // key gives null.
        return data.has(name, PersistentDataType.LONG)
                ? data.get(name, PersistentDataType.LONG) : data.get(name, PersistentDataType.STRING);
    }

    protected List<Display> displays() {
        return server.getWorld().getEntities().stream()
                .filter(e -> e instanceof Display).map(e -> (Display) e).toList();
    }

    protected String text(Block block) {
        // Text displays are matched by the owner string world:x:64:z kept under ownerKey; y is
        // fixed at 64, so only barrels at that height are found.
        String owner = block.getWorld().getName() + ":" + block.getX() + ":64:" + block.getZ();
        return displays().stream().filter(d -> d instanceof TextDisplay
                        && owner.equals(d.getPersistentDataContainer().get(plugin().ownerKey, PersistentDataType.STRING)))
                .map(d -> ((TextComponent) ((TextDisplay) d).text()).content()).findFirst().orElseThrow();
    }
}
