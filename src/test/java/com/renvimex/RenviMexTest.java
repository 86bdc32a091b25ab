/*
 * Drives the barrel plug-in end to end, as the server loads it. Each test makes barrels and clicks
 * them through ServerTest's helpers, which fire interact and break events on the Server and let
 * one tick pass. It then checks the player's chat, the values in the block's persistent data, the
 * dropped stacks and the display entities. JUnit makes a new test instance, and so a new Server,
 * for each test, so no barrel carries over, while restart keeps the world to show what survives a
 * disable and enable. Capacity follows the tier and the stack size: Copper holds 2048 dirt (32
 * stacks of 64) but 512 ender pearls (32 of 16).
 */
package com.renvimex;

import static org.bukkit.event.block.Action.LEFT_CLICK_BLOCK;
import static org.bukkit.event.block.Action.RIGHT_CLICK_BLOCK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvimex.managers.BarrelManager;
import com.renvimex.models.BarrelTier;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Display;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** What players and other plug-ins do with barrels, through the plug-in as the server loads it. */
class RenviMexTest extends ServerTest {

    @Test
    void restartLogsAndTheNewInstanceTakesEvents() throws Exception {
        // Standard output is captured only around the restart and put back in finally, so a
        // failing restart still restores the console.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            server.restart();
        } finally {
            System.setOut(console);
        }
        // Exactly two lines are expected: the old instance's disable message, then the new one's
        // enable message; any other output during restart fails the test.
        assertEquals(List.of("[RenviMex] RenviMex disabled.",
                "[RenviMex] RenviMex enabled! Bulk storage across 7 tiers."), out.toString().lines().toList());
        // barrel clicks only after the restart, so this shows the new instance receives the events
        // and makes barrels.
        assertTrue(plugin().getBarrelManager().isBottomlessBarrel(barrel(0, BlockFace.UP)));
    }

    @Test
    void sneakRightClickWithCopperMakesABarrel() {
        Block block = server.place(0, 64, 0, BlockFace.UP);
        hold(Material.COPPER_BLOCK, 3);
        // Without sneaking, a copper block click on a plain barrel is left uncancelled and writes
        // no tier.
        assertFalse(click(RIGHT_CLICK_BLOCK, block, false).isCancelled());
        assertNull(stored(block, "bb_tier"));

        player.setSneaking(true);
        // This click bypasses the click helper, so no tick passes before the checks below.
        server.click(RIGHT_CLICK_BLOCK, block);
        assertEquals("[BottomlessBarrel] Created a Copper Tier Bottomless Barrel!", lastMessage());
        // Making the barrel uses one copper block, so 3 become 2, and its data starts as tier
        // COPPER, type NONE and count 0L.
        assertEquals(2, player.getInventory().getItemInMainHand().getAmount());
        assertEquals(List.of("COPPER", "NONE", 0L),
                List.of(stored(block, "bb_tier"), stored(block, "bb_stored_type"), stored(block, "bb_count")));
        // Only two displays exist right after the click; after one tick there are two copper block
        // displays, an item display with no stack and a text display reading Empty.
        assertEquals(2, displays().size());
        server.tick();
        assertEquals(List.of(Material.COPPER_BLOCK, Material.COPPER_BLOCK), displays().stream()
                .filter(d -> d instanceof BlockDisplay).map(d -> ((BlockDisplay) d).getBlock().getMaterial()).toList());
        assertTrue(displays().stream().anyMatch(d -> d instanceof ItemDisplay i && i.getItemStack() == null));
        assertEquals("Empty", text(block));
    }

    @Test
    void rightClickDepositsOneAndSneakingAStack() {
        Block block = barrel(0, BlockFace.UP);
        hold(Material.DIRT, 70);
        // A plain right click deposits one item and cancels the event.
        assertTrue(click(RIGHT_CLICK_BLOCK, block, false).isCancelled());
        assertEquals("[Copper Barrel] DIRT | 1/2048", lastMessage());
        // Sneaking deposits a full stack: 64 of the 69 left in hand go in, leaving 5, and the
        // count goes from 1 to 65.
        click(RIGHT_CLICK_BLOCK, block, true);
        assertEquals("[Copper Barrel] DIRT | 65/2048", lastMessage());
        assertEquals(5, player.getInventory().getItemInMainHand().getAmount());

        hold(Material.COBBLESTONE, 1);
        // Another type is refused while DIRT is stored.
        click(RIGHT_CLICK_BLOCK, block, false);
        assertEquals("This barrel already stores DIRT!", lastMessage());
        player.getInventory().setItemInMainHand(null);
        // An empty hand changes nothing and only shows the status; the count stays 65.
        click(RIGHT_CLICK_BLOCK, block, false);
        assertEquals("[Copper Barrel] DIRT | 65/2048", lastMessage());
        assertEquals(65L, stored(block, "bb_count"));
    }

    @Test
    void leftClickWithdrawsAndTheOverflowDrops() {
        Block block = barrel(0, BlockFace.UP);
        // Pearls stack to 16, so fill makes two sneak-clicks for 17, and capacity is 512.
        fill(block, Material.ENDER_PEARL, 17);
        // Stone fills the first 35 slots, so withdrawn pearls land in slot 35, as the next lines
        // check.
        player.getInventory().addItem(new ItemStack(Material.STONE, 35 * 64));
        click(LEFT_CLICK_BLOCK, block, false);
        assertEquals("[Copper Barrel] ENDER PEARL | 16/512", lastMessage());
        assertEquals(Material.ENDER_PEARL, player.getInventory().getContents()[35].getType());

        // A sneaking left click asks for a stack: slot 35 holds 1 and takes 15 more to reach 16,
        // the barrel's last pearl drops, and the empty barrel forgets its type.
        click(LEFT_CLICK_BLOCK, block, true);
        assertEquals(16, player.getInventory().getContents()[35].getAmount());
        assertEquals("[ENDER_PEARL x1]", server.getWorld().getDrops().toString());
        assertEquals("NONE", stored(block, "bb_stored_type"));
        // Left-clicking an empty barrel is left to vanilla.
        assertFalse(click(LEFT_CLICK_BLOCK, block, true).isCancelled());

        // A click another plug-in denied neither withdraws nor deposits.
        hold(Material.DIRT, 2);
        // One dirt goes in before Deny is registered, so a count of 1 is the reference for both
        // denied clicks.
        click(RIGHT_CLICK_BLOCK, block, false);
        server.getPluginManager().registerEvents(new Deny(), plugin());
        click(LEFT_CLICK_BLOCK, block, false);
        assertEquals(1L, stored(block, "bb_count"));
        click(RIGHT_CLICK_BLOCK, block, false);
        assertEquals(1L, stored(block, "bb_count"));
    }

    /** Another plug-in that denies every click, as a protected area does. */
    public static class Deny implements Listener {
        @EventHandler(priority = EventPriority.LOWEST)
        public void onClick(PlayerInteractEvent event) {
            event.setCancelled(true);
        }
    }

    @Test
    void sneakingWithTheNextMaterialUpgrades() {
        Block block = barrel(0, BlockFace.UP);
        hold(Material.IRON_BLOCK, 2);
        // Iron block is Copper's next tier: sneaking with it upgrades the barrel and uses one of
        // the two held.
        click(RIGHT_CLICK_BLOCK, block, true);
        assertEquals("[BottomlessBarrel] Upgraded to Iron Tier!", lastMessage());
        assertEquals(1, player.getInventory().getItemInMainHand().getAmount());
        fill(block, Material.DIRT, 1);
        // Iron's dirt capacity is 4096, against Copper's 2048.
        assertEquals("[Iron Barrel] DIRT | 1/4096", lastMessage());

        // Each fill of one is a single sneak-click that steps up one tier, through Gold, Lapis,
        // Emerald and Diamond to Netherite, which takes an ingot; the stored dirt stays through
        // every upgrade.
        for (Material material : List.of(Material.GOLD_BLOCK, Material.LAPIS_BLOCK, Material.EMERALD_BLOCK,
                Material.DIAMOND_BLOCK, Material.NETHERITE_INGOT)) {
            fill(block, material, 1);
        }
        assertEquals("[BottomlessBarrel] Upgraded to Netherite Tier!", lastMessage());
        // At Netherite every block display shows a netherite block, and four displays exist.
        assertEquals(Set.of(Material.NETHERITE_BLOCK), displays().stream().filter(d -> d instanceof BlockDisplay)
                .map(d -> ((BlockDisplay) d).getBlock().getMaterial()).collect(Collectors.toSet()));
        assertEquals(4, displays().size());
        // Upgrading at the last tier leaves the tier NETHERITE.
        plugin().getBarrelManager().upgradeBarrel(block);
        assertEquals("NETHERITE", stored(block, "bb_tier"));

        // With no tier past Netherite, a sneaking ingot is taken as a deposit and refused because
        // DIRT is stored.
        fill(block, Material.NETHERITE_INGOT, 1);
        assertEquals("This barrel already stores DIRT!", lastMessage());
    }

    @Test
    void sneakingWithAHopperIsLeftToVanilla() {
        Block block = barrel(0, BlockFace.UP);
        hold(Material.HOPPER, 1);
        // A hopper while sneaking is neither an upgrade nor a deposit: the event stays
        // uncancelled, the hopper is not spent and nothing is stored.
        assertFalse(click(RIGHT_CLICK_BLOCK, block, true).isCancelled());
        assertEquals(1, player.getInventory().getItemInMainHand().getAmount());
        assertEquals("NONE", stored(block, "bb_stored_type"));
    }

    @Test
    void breakingDropsTheBarrelRefundsAndStacks() {
        Block block = barrel(0, BlockFace.UP);
        // The two upgrades cost one block each. Breaking drops the barrel item, then the Copper,
        // Iron and Gold blocks, then the 130 cobblestone as 64, 64 and 2.
        fill(block, Material.IRON_BLOCK, 1);
        fill(block, Material.GOLD_BLOCK, 1);
        fill(block, Material.COBBLESTONE, 130);
        server.breakBlock(block);
        assertEquals("[BARREL x1, COPPER_BLOCK x1, IRON_BLOCK x1, GOLD_BLOCK x1, COBBLESTONE x64, COBBLESTONE x64,"
                + " COBBLESTONE x2]", server.getWorld().getDrops().toString());
        // Breaking also removes all displays and the manager's entry.
        assertTrue(displays().isEmpty());
        assertTrue(plugin().getBarrelManager().allEntries().isEmpty());
    }

    @Test
    void barrelsComeBackAfterARestart() throws Exception {
        Block block = barrel(0, BlockFace.UP);
        fill(block, Material.IRON_BLOCK, 1);
        fill(block, Material.DIRT, 5);
        server.restart();
        // After restart and one tick, four displays exist again, and the new manager reports Iron,
        // DIRT and 5.
        server.tick();
        assertEquals(4, displays().size());
        BarrelManager manager = plugin().getBarrelManager();
        assertEquals(List.of(BarrelTier.IRON, Material.DIRT, 5L), List.of(manager.getData(block).getTier(),
                manager.getData(block).getStoredType(), manager.getData(block).getStoredCount()));
        fill(block, Material.DIRT, 1);
        // The loaded barrel keeps working: a deposit brings it to 6 of 4096, and a left click
        // takes it back to 5.
        assertEquals("[Iron Barrel] DIRT | 6/4096", lastMessage());
        click(LEFT_CLICK_BLOCK, block, false);
        assertEquals(5L, stored(block, "bb_count"));
    }

    @Test
    void displaysFollowTheFacingAndShowTheStacks() {
        List<Location> textAt = new ArrayList<>();
        for (BlockFace facing : BlockFace.values()) {
            // Each BlockFace value gets its own barrel, ten blocks along x per ordinal, and the
            // text display spawned last is taken as that barrel's.
            barrel(facing.ordinal() * 10, facing);
            Display text = displays().stream().filter(d -> d instanceof TextDisplay).reduce((a, b) -> b).orElseThrow();
            // Subtracting the x offset makes each text location relative to its own barrel, so
            // equal locations mean equal placement.
            textAt.add(text.getLocation().add(-facing.ordinal() * 10, 0, 0));
        }
        // Six facings, six places; the diagonal NORTH_EAST falls back to UP.
        assertEquals(6, Set.copyOf(textAt).size());
        assertEquals(textAt.get(BlockFace.UP.ordinal()), textAt.get(BlockFace.NORTH_EAST.ordinal()));
        // Above an UP barrel at y 64, the text sits 0.101 over the block's top at 65.
        assertEquals(65.101, textAt.get(BlockFace.UP.ordinal()).getY(), 1e-6);

        Block block = server.getWorld().getBlockAt(0, 64, 0);
        // This is the barrel at x 0, whose facing is the first BlockFace value.
        fill(block, Material.DIRT, 200);
        // 200 dirt shows as 3×64 + 8, since 3 × 64 = 192, with the total in gray (§7) on the
        // second line.
        assertEquals("3\u00d764 + 8\n\u00a77(200)", text(block));
    }

    @Test
    void otherPluginsReadAndUnregisterBarrels() {
        Block block = barrel(0, BlockFace.UP);
        BarrelManager manager = plugin().getBarrelManager();
        assertEquals(BarrelTier.COPPER, manager.getData(block).getTier());
        assertEquals(1, manager.allEntries().size());
        // allEntries is live: removing the entry unregisters the barrel, as the next check shows.
        manager.allEntries().removeIf(entry -> entry.getKey().equals(block.getLocation()));
        assertFalse(manager.isBottomlessBarrel(block));
        // fromUpgradeMaterial maps the copper block to COPPER, the tier it creates.
        assertEquals(BarrelTier.COPPER, BarrelTier.fromUpgradeMaterial(Material.COPPER_BLOCK));
    }
}
