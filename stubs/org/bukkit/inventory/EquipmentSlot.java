// Stand-in for the Paper server API: the hand a click comes from.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND }
