// Stand-in of the Bukkit API (not the real one): a snapshot of a block; a door's data is a Door.
package org.bukkit.block;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.material.Door;
import org.bukkit.material.MaterialData;

public class BlockState {
    private static final Set<Material> DOORS = EnumSet.of(Material.WOODEN_DOOR, Material.IRON_DOOR_BLOCK,
            Material.SPRUCE_DOOR, Material.BIRCH_DOOR, Material.JUNGLE_DOOR, Material.ACACIA_DOOR, Material.DARK_OAK_DOOR);

    final Block block;
    private final Material type;
    private final byte data;

    BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
        this.data = block.getData();
    }

    public MaterialData getData() {
        return DOORS.contains(type) ? new Door(data) : new MaterialData(data);
    }
}
