// Stand-in for the Paper server API: the faces a barrel can point to, and a diagonal that none
// can.
package org.bukkit.block;

public enum BlockFace {
    UP, DOWN, NORTH, SOUTH, EAST, WEST, NORTH_EAST
}
