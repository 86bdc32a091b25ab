/*
 * Builds and maintains the entities that show a barrel in the world: two BlockDisplay rings in the
 * tier's ring block, an ItemDisplay of the stored material and a TextDisplay with its count. Each
 * entity is tagged in its persistent data with a string made from the block's world and
 * coordinates. Every later lookup scans entities within two blocks of the block's center and
 * matches that tag. Placement comes from BarrelDisplayLayout for the barrel's current facing. Full
 * spawns clear old entities first; content updates change only the item and text in place.
 */
package com.renvimex.util;

import com.renvimex.RenviMex;
import com.renvimex.models.BarrelTier;
import com.renvimex.models.BottomlessBarrelData;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Barrel;
import org.bukkit.entity.BlockDisplay;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Transformation;
import org.joml.AxisAngle4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Spawns and manages the BlockDisplay/ItemDisplay/TextDisplay entities that make up
 * the visual representation of each bottomless barrel.
 *
 * Entity set per barrel:
 *   - 2× BlockDisplay  : rings made of the tier's ring block
 *   - 1× ItemDisplay   : the stored item
 *   - 1× TextDisplay   : stack breakdown and total count
 */
public class DisplayEntityHelper {

    /**
     * Block light and sky light both at 15, so displays render fully lit regardless of their
     * surroundings.
     */
    private static final Display.Brightness FULL_BRIGHT = new Display.Brightness(15, 15);

    /** Spawn all display entities for this barrel. Removes any existing ones first. */
    public static void spawnDisplays(RenviMex plugin, Block block, BottomlessBarrelData data) {
        // Clearing first means calling this again replaces the entity set rather than duplicating
        // it.
        removeDisplays(plugin, block);

        String ownerKey = locationKey(block.getLocation());
        BlockFace facing = getBarrelFacing(block);
        BarrelDisplayLayout.Layout layout = BarrelDisplayLayout.forFacing(facing);

        // Rings are scheduled for the next tick, while the item and text spawn right away within
        // this call.
        spawnRings(plugin, block, data.getTier(), ownerKey, layout);
        spawnItemDisplay(plugin, block, data, ownerKey, layout);
        spawnTextDisplay(plugin, block, data, ownerKey, layout);
    }

    /** Full teardown + rebuild (use after a tier upgrade or similar). */
    public static void refreshDisplays(RenviMex plugin, Block block, BottomlessBarrelData data) {
        // Ends with the same entity set as spawnDisplays, rebuilt with the data's current tier.
        removeDisplays(plugin, block);
        spawnDisplays(plugin, block, data);
    }

    /** Update only the item icon and text (e.g. after a deposit/withdraw). */
    public static void updateContentDisplays(RenviMex plugin, Block block, BottomlessBarrelData data) {
        String ownerKey = locationKey(block.getLocation());
        BlockFace facing = getBarrelFacing(block);
        // The layout is recomputed from the current facing, but only rotations and sizes are
        // applied; the entities keep their spawn positions.
        BarrelDisplayLayout.Layout layout = BarrelDisplayLayout.forFacing(facing);
        List<Entity> nearby = getNearbyEntities(block);

        for (Entity e : nearby) {
            // Untagged entities yield null, which never equals the key, so they are skipped.
            if (!ownerKey.equals(getOwnerKey(plugin, e))) continue;
            if (e instanceof ItemDisplay id) {
                updateItemDisplay(id, data, layout.item);
            } else if (e instanceof TextDisplay td) {
                updateTextDisplay(td, data, layout.text);
            }
        }
    }

    /** Remove all display entities owned by this barrel. */
    public static void removeDisplays(RenviMex plugin, Block block) {
        String ownerKey = locationKey(block.getLocation());
        for (Entity e : getNearbyEntities(block)) {
            if (ownerKey.equals(getOwnerKey(plugin, e))) {
                // Iterates a copied list, so removing entities does not alter the collection being
                // walked.
                e.remove();
            }
        }
    }

    // -------------------------------------------------------------------------
    // Ring BlockDisplay spawning
    // -------------------------------------------------------------------------

    private static void spawnRings(RenviMex plugin, Block block, BarrelTier tier,
                                   String ownerKey, BarrelDisplayLayout.Layout layout) {
        Material mat = tier.getRingBlock();
        Location center = block.getLocation().toCenterLocation();
        spawnRing(plugin, block, mat, ownerKey, center, layout.ring1);
        spawnRing(plugin, block, mat, ownerKey, center, layout.ring2);
    }

    private static void spawnRing(RenviMex plugin, Block block, Material mat,
                                  String ownerKey, Location center,
                                  BarrelDisplayLayout.ElementTransform t) {
        // Layout offsets are relative to the block center, e.g. the UP layout's ring1 sits at the
        // center minus 0.25 in Y.
        Location spawnLoc = center.clone().add(t.position.x, t.position.y, t.position.z);
        AxisAngle4f rot = eulerDegToAxisAngle(t.rotationDegrees);
        Vector3f size = t.size;

        // The entity is created on a later server tick via the scheduler; every value it uses is
        // captured now.
        plugin.getServer().getScheduler().runTask(plugin, () ->
            spawnLoc.getWorld().spawn(spawnLoc, BlockDisplay.class, display -> {
                display.setBlock(plugin.getServer().createBlockData(mat));
                // Shift by half the size so the block is centered on the entity position.
                Vector3f translation = new Vector3f(-size.x / 2f, -size.y / 2f, -size.z / 2f);
                // With size (1.002, 0.125, 1.002) the translation is (-0.501, -0.0625, -0.501);
                // the right rotation has angle 0 and so adds no turn.
                display.setTransformation(new Transformation(
                    translation, rot, size, new AxisAngle4f(0f, 0f, 1f, 0f)
                ));
                display.setBrightness(FULL_BRIGHT);
                // removeDisplays and updateContentDisplays match on this tag; an untagged ring
                // would never be found again.
                display.getPersistentDataContainer().set(
                    plugin.ownerKey, PersistentDataType.STRING, ownerKey
                );
            })
        );
    }

    // -------------------------------------------------------------------------
    // ItemDisplay spawning
    // -------------------------------------------------------------------------

    private static void spawnItemDisplay(RenviMex plugin, Block block,
                                          BottomlessBarrelData data, String ownerKey,
                                          BarrelDisplayLayout.Layout layout) {
        Location center = block.getLocation().toCenterLocation();
        BarrelDisplayLayout.ElementTransform t = layout.item;
        Location loc = center.clone().add(t.position.x, t.position.y, t.position.z);

        // The consumer runs before the entity joins the world, so it appears already configured
        // and tagged.
        block.getWorld().spawn(loc, ItemDisplay.class, display -> {
            updateItemDisplay(display, data, t);
            display.getPersistentDataContainer().set(
                plugin.ownerKey, PersistentDataType.STRING, ownerKey
            );
        });
    }

    private static void spawnTextDisplay(RenviMex plugin, Block block,
                                          BottomlessBarrelData data, String ownerKey,
                                          BarrelDisplayLayout.Layout layout) {
        Location center = block.getLocation().toCenterLocation();
        BarrelDisplayLayout.TextTransform t = layout.text;
        Location loc = center.clone().add(t.position.x, t.position.y, t.position.z);

        block.getWorld().spawn(loc, TextDisplay.class, display -> {
            updateTextDisplay(display, data, t);
            display.getPersistentDataContainer().set(
                plugin.ownerKey, PersistentDataType.STRING, ownerKey
            );
        });
    }

    private static void updateItemDisplay(ItemDisplay entity, BottomlessBarrelData data,
                                           BarrelDisplayLayout.ElementTransform t) {
        // An empty barrel shows no item; otherwise a single item of the stored material is shown.
        entity.setItemStack(data.isEmpty() ? null : new ItemStack(data.getStoredType(), 1));
        // translation = (-sx/2, -sy/2, 0) shifts the model by half its width and height
        AxisAngle4f rot = eulerDegToAxisAngle(t.rotationDegrees);
        Vector3f size = t.size;
        Vector3f translation = new Vector3f(-size.x / 2f, -size.y / 2f, 0f);
        entity.setTransformation(new Transformation(
            translation, rot, size, new AxisAngle4f(0f, 0f, 1f, 0f)
        ));
        // The culling box follows the model's scale, e.g. 0.4 by 0.4.
        entity.setDisplayWidth(size.x);
        entity.setDisplayHeight(size.y);
        entity.setBrightness(FULL_BRIGHT);
    }

    private static void updateTextDisplay(TextDisplay entity, BottomlessBarrelData data,
                                           BarrelDisplayLayout.TextTransform t) {
        if (data.isEmpty()) {
            entity.text(Component.text("Empty"));
        } else {
            long count = data.getStoredCount();
            int stackSize = data.getStoredType().getMaxStackSize();
            // E.g. 150 of a 64-stack item gives 2 full stacks and 22 left, so the first line shows
            // both parts; 128 gives only the 2 stacks, and 40 gives only the remainder.
            long fullStacks = count / stackSize;
            long remainder = count % stackSize;

            String mainStr;
            if (fullStacks > 0 && remainder > 0) {
                mainStr = fullStacks + "\u00d7" + stackSize + " + " + remainder;
            } else if (fullStacks > 0) {
                mainStr = fullStacks + "\u00d7" + stackSize;
            } else {
                mainStr = String.valueOf(remainder);
            }
            // The second line repeats the total count in parentheses.
            entity.text(Component.text(mainStr + "\n\u00A77(" + count + ")"));
        }
        entity.setDefaultBackground(false);
        entity.setShadowed(true);
        entity.setAlignment(TextDisplay.TextAlignment.CENTER);
        // Text is drawn at half scale, offset slightly left and down
        AxisAngle4f rot = eulerDegToAxisAngle(t.rotationDegrees);
        entity.setTransformation(new Transformation(
            new Vector3f(-0.25f, -0.1f, 0f), rot, new Vector3f(0.5f, 0.5f, 0.5f), new AxisAngle4f(0f, 0f, 1f, 0f)
        ));
        entity.setBrightness(FULL_BRIGHT);
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private static AxisAngle4f eulerDegToAxisAngle(Vector3f degrees) {
        // rotateXYZ applies the X, then Y, then Z angles after they are converted from degrees to
        // radians; e.g. (-90, 0, 0) is a quarter turn about X that lays the element flat.
        Quaternionf q = new Quaternionf().rotateXYZ(
            (float) Math.toRadians(degrees.x),
            (float) Math.toRadians(degrees.y),
            (float) Math.toRadians(degrees.z)
        );
        // Transformation takes axis-angle rotations, hence the conversion.
        return new AxisAngle4f(q);
    }

    private static BlockFace getBarrelFacing(Block block) {
        if (block.getBlockData() instanceof Barrel barrel) {
            return barrel.getFacing();
        }
        // Non-barrel block data falls back to UP, the same default the layout uses.
        return BlockFace.UP;
    }

    private static List<Entity> getNearbyEntities(Block block) {
        // A box of half-size 2 around the center covers every layout offset, all of which lie
        // under 0.82 from the center.
        return new ArrayList<>(
            block.getWorld().getNearbyEntities(block.getLocation().toCenterLocation(), 2, 2, 2)
        );
    }

    private static String getOwnerKey(RenviMex plugin, Entity e) {
        return e.getPersistentDataContainer().get(plugin.ownerKey, PersistentDataType.STRING);
    }

    public static String locationKey(Location loc) {
        // E.g. a block at 10, 64, -5 in a world named world gives world:10:64:-5.
        return loc.getWorld().getName() + ":" + loc.getBlockX() + ":" + loc.getBlockY() + ":" + loc.getBlockZ();
    }
}
