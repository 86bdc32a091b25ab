// Stand-in for the Paper server API: the one player, the chat it receives and its inventory.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity {

    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private boolean sneaking;

    public Player(Location location) {
        teleport(location);
    }

    public PlayerInventory getInventory() { return inventory; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    /** Every chat line received so far; the console empties it after each action. */
    public List<String> getMessages() { return messages; }

    public void sendMessage(String message) {
        messages.add(message);
    }
}
