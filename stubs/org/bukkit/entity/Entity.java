// Stand-in for the Paper server API: an entity in a world, with its persistent data.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.persistence.PersistentDataContainer;

public class Entity {

    private Location location;
    private final PersistentDataContainer container = new PersistentDataContainer();

    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public PersistentDataContainer getPersistentDataContainer() { return container; }

    public void teleport(Location location) {
        this.location = location.clone();
    }

    public void remove() {
        getWorld().getEntities().remove(this);
    }
}
