// Stand-in for the Paper server API: a barrel block and the way it faces.
package org.bukkit.block.data.type;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class Barrel extends BlockData {

    private final BlockFace facing;

    public Barrel(BlockFace facing) {
        super(Material.BARREL);
        this.facing = facing;
    }

    public BlockFace getFacing() { return facing; }
}
