// Stand-in of the Bukkit API (not the real one): a player clicked a slot of the open view's top inventory,
// or slot -999, outside the window.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final Player whoClicked;
    private final Inventory inventory;
    private final int slot;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return slot == -999 ? null : inventory;
    }

    public int getSlot() {
        return slot;
    }

    /** The clicked slot as it is now. */
    public ItemStack getCurrentItem() {
        return inventory.getItem(slot);
    }

    public void setCurrentItem(ItemStack item) {
        inventory.setItem(slot, item);
    }
}
