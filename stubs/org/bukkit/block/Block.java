// Stand-in for the Paper server API: a block of the world, with its tile entity's data.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.persistence.PersistentDataContainer;

public class Block {

    private final World world;
    private final int x, y, z;
    private BlockData data = new BlockData(Material.AIR);
    private PersistentDataContainer container = new PersistentDataContainer();

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Material getType() { return data.getMaterial(); }
    public BlockData getBlockData() { return data; }

    /** Sets a new block here; the old block's tile entity and its data are gone. */
    public void setBlockData(BlockData data) {
        this.data = data;
        container = new PersistentDataContainer();
    }

    /** A snapshot: a barrel's is a TileState whose changes reach the block only through update(). */
    public BlockState getState() {
        return getType() == Material.BARREL ? new TileState(this, container) : new BlockState(this);
    }

    void setContainer(PersistentDataContainer container) {
        this.container = container;
    }
}
