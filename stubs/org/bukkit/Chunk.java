// Stand-in for the Paper server API: a loaded chunk, as the tile entities it holds.
package org.bukkit;

import org.bukkit.block.BlockState;

public class Chunk {

    private final BlockState[] tileEntities;

    public Chunk(BlockState[] tileEntities) {
        this.tileEntities = tileEntities;
    }

    public BlockState[] getTileEntities() { return tileEntities.clone(); }
}
