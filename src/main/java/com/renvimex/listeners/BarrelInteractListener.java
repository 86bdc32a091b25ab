/*
 * Turns clicks on barrels into bottomless-barrel actions: a sneaking right-click with a copper
 * block converts a plain barrel, and on a bottomless one, clicks deposit, upgrade or withdraw.
 * Each action looks up the barrel's data through the manager, changes it, then saves it and
 * refreshes its displays through the manager before messaging the player its status. Handled
 * clicks cancel vanilla handling so the barrel's inventory screen does not open.
 */
package com.renvimex.listeners;

import com.renvimex.RenviMex;
import com.renvimex.managers.BarrelManager;
import com.renvimex.models.BarrelTier;
import com.renvimex.models.BottomlessBarrelData;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Both handlers take the same event and split on the action. With ignoreCancelled true, they skip
 * clicks another listener has already cancelled.
 */
public class BarrelInteractListener implements Listener {

    private final RenviMex plugin;
    private final BarrelManager manager;

    public BarrelInteractListener(RenviMex plugin, BarrelManager manager) {
        this.plugin = plugin;
        this.manager = manager;
    }

    /**
     * Right-click: convert vanilla barrel -> bottomless, deposit items, or upgrade tier.
     * Sneak + hopper: left to vanilla handling. Sneak + other items: bulk deposit matching stored type.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onRightClick(PlayerInteractEvent event) {
        // The event fires once per hand; ignoring the off hand keeps one click from acting twice.
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Block block = event.getClickedBlock();
        if (block == null || block.getType() != Material.BARREL) return;

        Player player = event.getPlayer();
        ItemStack hand = player.getInventory().getItemInMainHand();

        // A plain barrel only reacts to sneak plus copper block; any other click returns untouched
        // and leaves vanilla behaviour alone.
        if (!manager.isBottomlessBarrel(block)) {
            if (player.isSneaking() && hand.getType() == Material.COPPER_BLOCK) {
                event.setCancelled(true);
                event.setUseInteractedBlock(Event.Result.DENY);
                convertBarrel(player, block, hand);
            }
            return;
        }

        BottomlessBarrelData data = manager.getData(block);

        // Sneak + hopper (unless hoppers are stored): don't cancel, let vanilla handle it
        if (player.isSneaking() && hand.getType() == Material.HOPPER
                && data.getStoredType() != Material.HOPPER) {
            return;
        }

        // Cancel vanilla so GUI never opens
        event.setCancelled(true);
        // Denying both the block use and the held item stops the barrel opening and the held item
        // being placed or used on this click.
        event.setUseInteractedBlock(Event.Result.DENY);
        event.setUseItemInHand(Event.Result.DENY);

        // Sneaking with the next tier's upgrade material upgrades, and any other held item
        // deposits up to a stack; when next() gives null no upgrade is possible, so a sneak always
        // deposits.
        if (player.isSneaking()) {
            BarrelTier nextTier = data.getTier().next();
            if (nextTier != null && hand.getType() == nextTier.getUpgradeMaterial()) {
                upgradeBarrel(player, block, data, hand, nextTier);
            } else {
                depositStack(player, block, data, hand);
            }
        } else {
            depositOne(player, block, data, hand);
        }
    }

    /**
     * Left-click: withdraw 1 item, or sneak + left-click for one full max-stack-size stack.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onLeftClick(PlayerInteractEvent event) {
        if (event.getHand() != EquipmentSlot.HAND) return;
        if (event.getAction() != Action.LEFT_CLICK_BLOCK) return;

        Block block = event.getClickedBlock();
        if (block == null || block.getType() != Material.BARREL) return;
        if (!manager.isBottomlessBarrel(block)) return;

        Player player = event.getPlayer();
        BottomlessBarrelData data = manager.getData(block);

        // An empty barrel returns before cancelling, so the left click keeps its normal effect.
        if (data.isEmpty()) return;

        event.setCancelled(true);

        if (player.isSneaking()) {
            withdrawStack(player, block, data);
        } else {
            withdrawOne(player, block, data);
        }
    }

    // ---- Action helpers ----

    private void convertBarrel(Player player, Block block, ItemStack hand) {
        // The copper block is consumed before the barrel is created, so a failed consume creates
        // nothing.
        if (!consumeOne(player, hand)) {
            player.sendMessage("\u00a7cYou need a Copper Block to create a Bottomless Barrel!");
            return;
        }
        manager.createBarrel(block);
        player.sendMessage("\u00a76[BottomlessBarrel] \u00a7aCreated a \u00a7eCopper Tier\u00a7a Bottomless Barrel!");
    }

    private void upgradeBarrel(Player player, Block block, BottomlessBarrelData data,
                               ItemStack hand, BarrelTier nextTier) {
        if (!consumeOne(player, hand)) {
            player.sendMessage("\u00a7cNot enough upgrade material!");
            return;
        }
        manager.upgradeBarrel(block);
        player.sendMessage("\u00a76[BottomlessBarrel] \u00a7aUpgraded to \u00a7e"
                + nextTier.getDisplayName() + " Tier\u00a7a!");
    }

    private void depositOne(Player player, Block block, BottomlessBarrelData data, ItemStack hand) {
        // An empty hand only reports the barrel's status.
        if (hand == null || hand.getType().isAir()) {
            sendStatus(player, data);
            return;
        }

        // A barrel holds a single item type; a different type is refused while the barrel is not
        // empty.
        if (!data.isEmpty() && data.getStoredType() != hand.getType()) {
            player.sendMessage("\u00a7cThis barrel already stores \u00a7e"
                    + friendlyName(data.getStoredType()) + "\u00a7c!");
            return;
        }
        if (data.isFull()) {
            player.sendMessage("\u00a7cBarrel is full! (\u00a7e"
                    + data.getTier().getMaxStacks() + " stacks\u00a7c max)");
            return;
        }

        // deposit returns how many it accepted, and only that many leave the hand; zero accepted
        // changes nothing and sends no status.
        long accepted = data.deposit(hand.getType(), 1L);
        if (accepted > 0) {
            removeItems(player, hand, (int) accepted);
            manager.save(block);
            manager.refreshDisplays(block);
            sendStatus(player, data);
        }
    }

    private void depositStack(Player player, Block block, BottomlessBarrelData data, ItemStack hand) {
        if (hand == null || hand.getType().isAir()) {
            sendStatus(player, data);
            return;
        }

        if (!data.isEmpty() && data.getStoredType() != hand.getType()) {
            player.sendMessage("\u00a7cThis barrel already stores \u00a7e"
                    + friendlyName(data.getStoredType()) + "\u00a7c!");
            return;
        }
        if (data.isFull()) {
            player.sendMessage("\u00a7cBarrel is full!");
            return;
        }

        int stackSize = hand.getType().getMaxStackSize();
        int inHand = hand.getAmount();
        // Offers at most one max-size stack of what is held; holding 40 of a 64-stack type offers
        // all 40, while a full 64 offers 64. The barrel may accept fewer near its limit.
        long toDeposit = Math.min(inHand, stackSize);

        long accepted = data.deposit(hand.getType(), toDeposit);
        if (accepted > 0) {
            removeItems(player, hand, (int) accepted);
            manager.save(block);
            manager.refreshDisplays(block);
            sendStatus(player, data);
        }
    }

    private void withdrawOne(Player player, Block block, BottomlessBarrelData data) {
        if (data.isEmpty()) {
            player.sendMessage("\u00a7cBarrel is empty!");
            return;
        }
        // The type is read before withdrawing so the items given match what was stored.
        Material type = data.getStoredType();
        long withdrawn = data.withdraw(1L);
        if (withdrawn > 0) {
            giveItems(player, type, (int) withdrawn);
            manager.save(block);
            manager.refreshDisplays(block);
            sendStatus(player, data);
        }
    }

    private void withdrawStack(Player player, Block block, BottomlessBarrelData data) {
        if (data.isEmpty()) {
            player.sendMessage("\u00a7cBarrel is empty!");
            return;
        }
        Material type = data.getStoredType();
        int stackSize = type.getMaxStackSize();
        // Asks for one full max stack; the returned count, which can be smaller when fewer remain,
        // is what the player receives.
        long withdrawn = data.withdraw(stackSize);
        if (withdrawn > 0) {
            giveItems(player, type, (int) withdrawn);
            manager.save(block);
            manager.refreshDisplays(block);
            sendStatus(player, data);
        }
    }

    // ---- Utility ----

    private boolean consumeOne(Player player, ItemStack hand) {
        // Decrements the held stack in place; returns false only when there is no stack or its
        // amount is already zero.
        if (hand == null || hand.getAmount() < 1) return false;
        hand.setAmount(hand.getAmount() - 1);
        return true;
    }

    private void removeItems(Player player, ItemStack hand, int amount) {
        int remaining = hand.getAmount() - amount;
        // Taking the whole stack or more clears the main hand rather than leaving a zero-amount
        // stack.
        if (remaining <= 0) {
            player.getInventory().setItemInMainHand(null);
        } else {
            hand.setAmount(remaining);
        }
    }

    /**
     * Hands out items in chunks of the type's max stack size, one ItemStack per chunk.
     */
    private void giveItems(Player player, Material type, int amount) {
        int maxStack = type.getMaxStackSize();
        while (amount > 0) {
            int give = Math.min(amount, maxStack);
            // Items that do not fit in the inventory come back from addItem as leftovers and are
            // dropped at the player's feet rather than discarded.
            player.getInventory().addItem(new ItemStack(type, give))
                    .values()
                    .forEach(leftover -> player.getWorld().dropItemNaturally(player.getLocation(), leftover));
            amount -= give;
        }
    }

    private void sendStatus(Player player, BottomlessBarrelData data) {
        if (data.isEmpty()) {
            player.sendMessage("\u00a76[" + data.getTier().getDisplayName() + " Barrel] \u00a77Empty");
        } else {
            long count = data.getStoredCount();
            int stackSize = data.getStoredType().getMaxStackSize();
            // Capacity is counted in stacks of the stored type and widened to long before
            // multiplying; a tier of 32 stacks holding a 16-stack item shows a limit of 512.
            long maxItems = (long) data.getTier().getMaxStacks() * stackSize;
            player.sendMessage("\u00a76[" + data.getTier().getDisplayName() + " Barrel] \u00a7e"
                    + friendlyName(data.getStoredType())
                    + " \u00a77| \u00a7a" + count + "\u00a77/\u00a7c" + maxItems);
        }
    }

    private String friendlyName(Material mat) {
        if (mat == null) return "None";
        // Uses the enum constant name with underscores turned to spaces, so OAK_LOG shows as OAK
        // LOG; null becomes None.
        return mat.name().replace('_', ' ');
    }
}
