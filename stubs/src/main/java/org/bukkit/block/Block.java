// Stand-in of the Bukkit API (not the real one): one block of the stand-in world, AIR until set.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private byte data;
    private Inventory inventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        this.data = 0;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public BlockState getState() {
        if (type == Material.CHEST || type == Material.TRAPPED_CHEST) {
            return new Chest(this);
        }
        return type == Material.FURNACE ? new Furnace(this) : new BlockState(this);
    }

    /** The block's own inventory, made on first use and the same one after. */
    Inventory inventory(int size, String title) {
        if (inventory == null) {
            inventory = new Inventory(size, title);
        }
        return inventory;
    }
}
