// Stand-in for the Paper server API: one world, its blocks and entities kept in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.TileState;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class World {

    private final String name;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ItemStack> drops = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(this, x, y, z));
    }

    /** The live list of entities: removing from it removes the entity. */
    public List<Entity> getEntities() { return entities; }

    /** Every stack dropped so far, in order; the console empties it after each action. */
    public List<ItemStack> getDrops() { return drops; }

    /** Creates the entity, lets the function set it up, then adds it to the world. */
    public <T extends Entity> T spawn(Location location, Class<T> clazz, Consumer<? super T> function) {
        T entity;
        try {
            entity = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot spawn " + clazz.getSimpleName(), e);
        }
        entity.teleport(location);
        function.accept(entity);
        entities.add(entity);
        return entity;
    }

    /** The entities in the box of these half-sizes around the location. */
    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity e : entities) {
            Location l = e.getLocation();
            if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) {
                nearby.add(e);
            }
        }
        return nearby;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        drops.add(item);
    }

    /** The chunks that hold blocks, each with its tile entities. */
    public Chunk[] getLoadedChunks() {
        Map<List<Integer>, List<BlockState>> chunks = new LinkedHashMap<>();
        for (Block block : blocks.values()) {
            if (block.getType().isAir()) continue;
            List<BlockState> tiles = chunks.computeIfAbsent(
                    List.of(block.getX() >> 4, block.getZ() >> 4), k -> new ArrayList<>());
            if (block.getState() instanceof TileState tile) tiles.add(tile);
        }
        return chunks.values().stream()
                .map(tiles -> new Chunk(tiles.toArray(new BlockState[0])))
                .toArray(Chunk[]::new);
    }
}
