// Stand-in for the Paper server: its console. It reads one action a line from standard input and,
// after one tick, prints what the player was told, what dropped and whether a click was left to
// vanilla handling.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.kyori.adventure.text.TextComponent;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;

public class Console {

    private static final String USAGE = "usage: place X Y Z [UP|DOWN|NORTH|SOUTH|EAST|WEST]"
            + " | hold MATERIAL [AMOUNT] | sneak on|off | right X Y Z | left X Y Z | break X Y Z"
            + " | inventory | displays X Y Z | restart | stop";
    private static final DecimalFormat NUMBER =
            new DecimalFormat("0.####", DecimalFormatSymbols.getInstance(Locale.ROOT));

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Server server = new Server();
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            PlayerInteractEvent click = null;
            try {
                click = act(server, line.trim().split("\\s+"));
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println(USAGE);
            }
            server.tick();
            Player player = server.getPlayer();
            player.getMessages().forEach(m -> System.out.println("chat: " + m.replaceAll("\u00a7.", "")));
            player.getMessages().clear();
            server.getWorld().getDrops().forEach(d -> System.out.println("dropped: " + d));
            server.getWorld().getDrops().clear();
            if (click != null) System.out.println(click.isCancelled() ? "handled by the plug-in" : "left to vanilla");
        }
        server.stop();
    }

    /** Does one action; returns the click's event, or null for other actions. */
    private static PlayerInteractEvent act(Server server, String[] a)
            throws IOException, ReflectiveOperationException {
        Player player = server.getPlayer();
        switch (a[0]) {
            case "place" -> server.place(number(a[1]), number(a[2]), number(a[3]),
                    a.length > 4 ? BlockFace.valueOf(a[4]) : BlockFace.UP);
            case "hold" -> player.getInventory().setItemInMainHand(
                    new ItemStack(Material.valueOf(a[1]), a.length > 2 ? number(a[2]) : 1));
            case "sneak" -> player.setSneaking(switch (a[1]) {
                case "on" -> true;
                case "off" -> false;
                default -> throw new IllegalArgumentException(a[1]);
            });
            case "right" -> { return server.click(Action.RIGHT_CLICK_BLOCK, block(server, a)); }
            case "left" -> { return server.click(Action.LEFT_CLICK_BLOCK, block(server, a)); }
            case "break" -> server.breakBlock(block(server, a));
            case "inventory" -> {
                System.out.println("hand: " + player.getInventory().getItemInMainHand());
                ItemStack[] slots = player.getInventory().getContents();
                for (int i = 0; i < slots.length; i++) {
                    if (slots[i] != null && slots[i].getAmount() > 0) System.out.println("slot " + i + ": " + slots[i]);
                }
            }
            case "displays" -> {
                Location center = block(server, a).getLocation().toCenterLocation();
                for (Entity e : server.getWorld().getNearbyEntities(center, 2, 2, 2)) {
                    if (e instanceof Display d) System.out.println(describe(d));
                }
            }
            case "restart" -> server.restart();
            default -> throw new IllegalArgumentException(a[0]);
        }
        return null;
    }

    private static String describe(Display d) {
        String shows;
        if (d instanceof BlockDisplay b) {
            shows = "block " + b.getBlock().getMaterial();
        } else if (d instanceof ItemDisplay i) {
            shows = "item " + i.getItemStack();
        } else {
            String text = ((TextComponent) ((TextDisplay) d).text()).content();
            shows = "text \"" + text.replaceAll("\u00a7.", "").replace("\n", " / ") + "\"";
        }
        Location l = d.getLocation();
        Transformation t = d.getTransformation();
        return d.getClass().getSimpleName() + " " + d.getPersistentDataContainer() + " " + shows
                + " at (" + NUMBER.format(l.getX()) + ", " + NUMBER.format(l.getY()) + ", " + NUMBER.format(l.getZ())
                + ") translation " + t.translation().toString(NUMBER) + " rotation "
                + t.leftRotation().toString(NUMBER) + " scale " + t.scale().toString(NUMBER);
    }

    private static Block block(Server server, String[] a) {
        return server.getWorld().getBlockAt(number(a[1]), number(a[2]), number(a[3]));
    }

    private static int number(String text) {
        return Integer.parseInt(text);
    }
}
