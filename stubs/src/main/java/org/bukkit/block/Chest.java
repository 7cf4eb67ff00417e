// Stand-in of the Bukkit API (not the real one): the state of a chest or trapped chest.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
    Chest(Block block) {
        super(block);
    }

    public Inventory getInventory() {
        return block.inventory(27, "Chest");
    }
}
