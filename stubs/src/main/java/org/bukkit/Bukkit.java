// Stand-in of the Bukkit API (not the real one): static access to the running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    /** The stand-in server is its own plug-in manager: it registers listeners and calls events. */
    public static Server getPluginManager() {
        return server;
    }

    /** The stand-in server is its own scheduler: it runs delayed tasks as its ticks advance. */
    public static Server getScheduler() {
        return server;
    }

    /** The stand-in server is its own item factory. */
    public static Server getItemFactory() {
        return server;
    }

    public static Inventory createInventory(Player owner, int size, String title) {
        return new Inventory(size, title);
    }
}
