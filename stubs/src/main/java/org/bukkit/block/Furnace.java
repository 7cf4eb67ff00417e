// Stand-in of the Bukkit API (not the real one): the state of a furnace.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Furnace extends BlockState {
    Furnace(Block block) {
        super(block);
    }

    public Inventory getInventory() {
        return block.inventory(3, "Furnace");
    }
}
