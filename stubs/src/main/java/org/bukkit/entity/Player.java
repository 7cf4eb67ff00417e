// Stand-in of the Bukkit API (not the real one): a player, also standing for HumanEntity.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    private final Inventory own = new Inventory(36, "container.crafting");
    private final Inventory enderChest = new Inventory(27, "Ender Chest");
    private boolean op;
    private Block target;
    private Inventory open;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The offline-mode UUID, made from the name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public void setTargetBlock(Block target) {
        this.target = target;
    }

    /** The block the player looks at, or an AIR block when they look at nothing. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return target != null ? target : new Block(server.getWorld(), 0, 0, 0);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
    }

    public void closeInventory() {
        if (open != null) {
            server.callEvent(new InventoryCloseEvent(this));
            open = null;
        }
    }

    /** The open inventory, or the player's own when none is open. */
    public Inventory getOpenInventory() {
        return open != null ? open : own;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }
}
