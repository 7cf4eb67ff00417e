// Stand-in of the Bukkit API (not the real one): a class whose @EventHandler methods handle events.
package org.bukkit.event;

public interface Listener {
}
