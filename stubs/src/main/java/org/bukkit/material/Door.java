// Stand-in of the Bukkit API (not the real one): a door's data; bit 8 marks the top half.
package org.bukkit.material;

public class Door extends MaterialData {
    public Door(byte data) {
        super(data);
    }

    public boolean isTopHalf() {
        return (getData() & 8) != 0;
    }
}
