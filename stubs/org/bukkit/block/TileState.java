// Stand-in for the Paper server API: a snapshot of a tile entity and its persistent data.
package org.bukkit.block;

import org.bukkit.persistence.PersistentDataContainer;

public class TileState extends BlockState {

    private final PersistentDataContainer container;

    public TileState(Block block, PersistentDataContainer container) {
        super(block);
        this.container = new PersistentDataContainer(container);
    }

    public PersistentDataContainer getPersistentDataContainer() { return container; }

    /** Writes this snapshot's data to the block. */
    public void update() {
        getBlock().setContainer(new PersistentDataContainer(container));
    }
}
