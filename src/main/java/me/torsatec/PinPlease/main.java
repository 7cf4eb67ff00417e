/*
 * Locks doors, trap doors, fence gates, chests, ender chests, trapped chests and furnaces behind a
 * numeric pin that players enter on a chest-style keypad. Pins are stored in pins.yml under
 * "<world>.X:x_Y:y_Z:z", with a "pinLocs" index list of the same paths. data.yml holds two kinds
 * of entry: the placer's UUID for each lockable block, keyed "X:x_Y:y_Z:z_<world>", and each
 * player's partly entered code, keyed by player name. The /pp command creates and removes pins
 * after an ownership check against data.yml, and can also show a pin. Right-clicking a pinned
 * block cancels its normal use and opens the keypad from makeInventory. onClick finds the lock
 * again from the block in view, extends the stored progress and, on a full match, opens the door
 * for a configured time or opens the container.
 */
package me.torsatec.PinPlease;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Furnace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Door;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {

    /**
     * Chat prefix built in onEnable: the primary format, the configured Prefix text, a space, a
     * reset, then the secondary format. Text appended after it therefore shows in the secondary
     * style.
     */
    String prefix;
    /**
     * Colour codes from Primary_Format. makeInventory also puts this value into the keypad title
     * and every button name, and onClick and onPlayerMove compare against strings rebuilt from the
     * same field, so both sides stay equal only while this value is unchanged.
     */
    String primary;
    /**
     * A reset followed by the Secondary_Format colours. Help lines use it before each command
     * name.
     */
    String secondary;
    /**
     * A reset followed by gray. Help lines use it for the description part, and showpin uses it
     * for the pin text.
     */
    String help;
    /**
     * Union of the door, trap door and gate sets, filled in onEnable. Together with invMaterial it
     * decides which blocks the commands and listeners treat as lockable.
     */
    Set<Material> allowedMaterial = new HashSet<>();
    /**
     * Lockable containers: chest, ender chest, trapped chest and furnace. They are not in
     * allowedMaterial, so every lockable test checks both sets.
     */
    Set<Material> invMaterial = new HashSet<>();
    /**
     * Door types. The code expects both halves of a door to report one of these types, because it
     * finds the lower half by checking whether the block below is also in this set.
     */
    Set<Material> doorMaterial = new HashSet<>();
    /**
     * Trap door types. onClick opens them as a single block.
     */
    Set<Material> trapMaterial = new HashSet<>();
    /**
     * Fence gate types. onClick opens them the same single-block way as trap doors.
     */
    Set<Material> gateMaterial = new HashSet<>();

    /**
     * Fills the material sets first, then loads config.yml and builds the chat strings, and
     * registers the listeners last. No handler can run before the sets and strings exist.
     */
    public void onEnable(){
        // Each lockable type is added to allowedMaterial and to exactly one of the door, trap or
        // gate sets. onClick only has opening branches for those three sets, so a type added to
        // allowedMaterial alone would show a keypad but never open.
        allowedMaterial.add(Material.WOODEN_DOOR);
        doorMaterial.add(Material.WOODEN_DOOR);
        allowedMaterial.add(Material.IRON_DOOR_BLOCK);
        doorMaterial.add(Material.IRON_DOOR_BLOCK);
        allowedMaterial.add(Material.SPRUCE_DOOR);
        doorMaterial.add(Material.SPRUCE_DOOR);
        allowedMaterial.add(Material.BIRCH_DOOR);
        doorMaterial.add(Material.BIRCH_DOOR);
        allowedMaterial.add(Material.JUNGLE_DOOR);
        doorMaterial.add(Material.JUNGLE_DOOR);
        allowedMaterial.add(Material.ACACIA_DOOR);
        doorMaterial.add(Material.ACACIA_DOOR);
        allowedMaterial.add(Material.DARK_OAK_DOOR);
        doorMaterial.add(Material.DARK_OAK_DOOR);
        // Trap doors start here. Their keys are looked up at the exact block only, with no half or
        // neighbour search.
        allowedMaterial.add(Material.TRAP_DOOR);
        trapMaterial.add(Material.TRAP_DOOR);
        allowedMaterial.add(Material.IRON_TRAPDOOR);
        trapMaterial.add(Material.IRON_TRAPDOOR);
        // Fence gates use the same exact-block lookup as trap doors.
        allowedMaterial.add(Material.FENCE_GATE);
        gateMaterial.add(Material.FENCE_GATE);
        allowedMaterial.add(Material.SPRUCE_FENCE_GATE);
        gateMaterial.add(Material.SPRUCE_FENCE_GATE);
        allowedMaterial.add(Material.BIRCH_FENCE_GATE);
        gateMaterial.add(Material.BIRCH_FENCE_GATE);
        allowedMaterial.add(Material.JUNGLE_FENCE_GATE);
        gateMaterial.add(Material.JUNGLE_FENCE_GATE);
        allowedMaterial.add(Material.DARK_OAK_FENCE_GATE);
        gateMaterial.add(Material.DARK_OAK_FENCE_GATE);
        allowedMaterial.add(Material.ACACIA_FENCE_GATE);
        gateMaterial.add(Material.ACACIA_FENCE_GATE);
        // Containers go only into invMaterial. onClick opens each of these four types in its own
        // branch, so a new container type here also needs a branch there.
        invMaterial.add(Material.CHEST);
        invMaterial.add(Material.ENDER_CHEST);
        invMaterial.add(Material.TRAPPED_CHEST);
        invMaterial.add(Material.FURNACE);
        // Writes the bundled config.yml to the plugin folder if none exists yet, so the getString
        // calls below find their keys. makeColors calls replaceAll on its argument, so a missing
        // key would throw here during enable.
        saveDefaultConfig();
        // Worked case: Primary_Format "&6&l", Prefix "[PP]" and Secondary_Format "&7" produce gold
        // bold "[PP]", a space, a reset, then gray for the message that follows.
        prefix = makeColors(getConfig().getString("Primary_Format")) + getConfig().getString("Prefix") + " " + ChatColor.RESET + makeColors(getConfig().getString("Secondary_Format"));
        primary = makeColors(getConfig().getString("Primary_Format"));
        // The leading reset clears any bold or other format left over from earlier text before the
        // secondary colours take effect.
        secondary = ChatColor.RESET + makeColors(getConfig().getString("Secondary_Format"));
        // The empty string forces string concatenation, so the two ChatColor values are joined as
        // text instead of calling an enum operation.
        help = ChatColor.RESET + "" + ChatColor.GRAY;
        // Passes this class both as the listener and as the owning plugin. Until this call runs,
        // none of the @EventHandler methods below receive events.
        Bukkit.getPluginManager().registerEvents(this,this);
        getLogger().info("PinPlease from ExampleAuthor powered ON!");
    }

    /**
     * Only logs a message. Every change to pins.yml and data.yml is saved when it is made, so
     * there is nothing left to flush here.
     */
    public void onDisable(){
        getLogger().info("PinPlease from ExampleAuthor shutting down. Bshzzzzzz");
    }

    /**
     * Handles commands from players only. The number of arguments chooses the action: none shows
     * help; one handles create, remove or showpin; two creates a pin from a comma-separated list.
     * Senders that are not players, and labels other than the two accepted ones, fall through to
     * the final return false.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // The test is on the label the player typed. A further alias defined for the command would
        // have to equal one of these two strings to be handled.
        if((sender instanceof Player) && ((label.equalsIgnoreCase("pp")) || (label.equalsIgnoreCase("pinplease")))){
            Player p = (Player)sender;
            if(args.length == 0){
                // With no arguments every player gets the header line, but only admins and ops see
                // the command list under it.
                p.sendMessage(prefix + "Commands:");
                if((p.hasPermission("PinPlease.admin") || p.isOp())){
                    p.sendMessage(secondary + "/pp create #,#,#,#..." + help + " - Creates a pin for the door/trap door/gate you're looking at.");
                    p.sendMessage(secondary + "/pp remove" + help + " - Removes the pin for the door/trap door/gate you're looking at.");
                    p.sendMessage(secondary + "/pp showpin" + help + " - Displays the pin for the door/trap door/gate you're looking at.");
                }
            } else if(args.length == 1){
                // A lone "create" has no pin to set, so admins and ops just get the command list.
                // Other players get no reply from this branch.
                if(args[0].equalsIgnoreCase("create")){
                    if((p.hasPermission("PinPlease.admin") || p.isOp())){
                        p.sendMessage(prefix + "Commands:");
                        p.sendMessage(secondary + "/pp create #,#,#,#..." + help + " - Creates a pin for the door/trap door/gate you're looking at.");
                        p.sendMessage(secondary + "/pp remove" + help + " - Removes the pin for the door/trap door/gate you're looking at.");
                        p.sendMessage(secondary + "/pp showpin" + help + " - Displays the pin for the door/trap door/gate you're looking at.");
                    }
                }
                // Remove checks permission, finds the lockable block in view, checks ownership and
                // then finds the pin key. For chests and doors the key may be on a neighbouring
                // block. The key is then deleted from the world section and from the pinLocs list.
                if(args[0].equalsIgnoreCase("remove")){
                    if((p.hasPermission("PinPlease.remove") || p.hasPermission("PinPlease.admin") || p.isOp())){
                        // With a null transparency set, getTargetBlock stops at the first non-air
                        // block within 15 blocks of the line of sight. The player must therefore
                        // be looking straight at the lock with nothing solid in front of it.
                        Block block = p.getTargetBlock(null, 15);
                        // Three branches follow: plain chests, doors, and every other lockable
                        // type (trap doors, gates, ender chests, trapped chests, furnaces).
                        if((allowedMaterial.contains(block.getType())) || (invMaterial.contains(block.getType()))){
                            if(block.getType().equals(Material.CHEST)){
                                // Block key format shared by every lookup in this class. A chest
                                // at 10, 64, -3 gives "X:10_Y:64_Z:-3". data.yml adds "_" and the
                                // world name after it, while pins.yml puts it under the world name
                                // with a dot.
                                String locString = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                                // Ownership rule, repeated in each branch. If no placer is
                                // recorded, only ops and PinPlease.admin holders may continue, and
                                // they see a staff-override notice.
                                if((!(getDataConfig().contains(locString + "_" + block.getWorld().getName()))) && ((!(p.isOp())) && (!(p.hasPermission("PinPlease.admin"))))){
                                    p.sendMessage(prefix + "That isn't yours!");
                                    return false;
                                } else if(((!(getDataConfig().contains(locString + "_" + block.getWorld().getName()))) && ((p.isOp()) || (p.hasPermission("PinPlease.admin"))))){
                                    p.sendMessage(prefix + "" + ChatColor.RED + "STAFF OVERRIDE");
                                } else if(getDataConfig().contains(locString + "_" + block.getWorld().getName())){
                                    // The stored value is the UUID string written by onPlace for
                                    // the player who placed this block.
                                    if((!(getDataConfig().getString(locString + "_" + block.getWorld().getName()).equalsIgnoreCase(p.getUniqueId().toString()))) && ((!(p.isOp())) && (!(p.hasPermission("PinPlease.admin"))))){
                                        p.sendMessage(prefix + "That isn't yours!");
                                        return false;
                                    } else if(((!(getDataConfig().getString(locString + "_" + block.getWorld().getName()).equalsIgnoreCase(p.getUniqueId().toString()))) && ((p.isOp()) || (p.hasPermission("PinPlease.admin"))))){
                                        p.sendMessage(prefix + "" + ChatColor.RED + "STAFF OVERRIDE");
                                    }
                                }
                                // A double chest is two chest blocks side by side, so the pin may
                                // be stored on either half. These four keys are the horizontal
                                // neighbours, tried in the order -X, +X, +Z, -Z.
                                String locStringV2 = "X:" + (block.getX()-1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                                String locStringV3 = "X:" + (block.getX()+1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                                String locStringV4 = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()+1);
                                String locStringV5 = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()-1);
                                // Chooses the first of the five keys that has a pin, starting with
                                // the targeted block itself. If none has one, removal stops with a
                                // message.
                                if((getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                } else if((getPinConfig().contains(block.getWorld().getName() + "." + locStringV2))){
                                    locString = locStringV2;
                                } else if((getPinConfig().contains(block.getWorld().getName() + "." + locStringV3))){
                                    locString = locStringV3;
                                } else if((getPinConfig().contains(block.getWorld().getName() + "." + locStringV4))){
                                    locString = locStringV4;
                                } else if((getPinConfig().contains(block.getWorld().getName() + "." + locStringV5))){
                                    locString = locStringV5;
                                } else{
                                    p.sendMessage(prefix + "That does not have a pin set!");
                                    return false;
                                }
                                if(block.getType().equals(Material.CHEST)){
                                    if(!(getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                        p.sendMessage(prefix + "That does not have a pin set!");
                                        return false;
                                    } else {
                                        // pinLocs lists full "<world>.<key>" paths alongside the
                                        // pins. The entry is removed from that list and the list
                                        // is written back, then setting the pin path to null
                                        // deletes the pin.
                                        List<String> locList = getPinConfig().getStringList("pinLocs");
                                        locList.remove(block.getWorld().getName() + "." + locString);
                                        getPinConfig().set("pinLocs", locList);
                                        getPinConfig().set(block.getWorld().getName() + "." + locString, null);
                                        // pins.yml is saved at once. There is no batching, so each
                                        // of the neighbour removals below writes the file again.
                                        savePinConfig();
                                        p.sendMessage(prefix + "Pin successfully removed!");
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locString);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locString, null);
                                            savePinConfig();
                                        }
                                        // Pins on any neighbouring chest position are cleared as
                                        // well, so a double chest whose halves each got a pin ends
                                        // up fully unlocked. These neighbour keys are relative to
                                        // the targeted block, not to the key chosen above.
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringV2))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringV2);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringV2, null);
                                            savePinConfig();
                                        }
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringV3))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringV3);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringV3, null);
                                            savePinConfig();
                                        }
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringV4))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringV4);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringV4, null);
                                            savePinConfig();
                                        }
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringV5))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringV5);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringV5, null);
                                            savePinConfig();
                                        }
                                    }
                                } else{
                                    if(!(getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                        p.sendMessage(prefix + "That does not have a pin set!");
                                        return false;
                                    } else {
                                        List<String> locList = getPinConfig().getStringList("pinLocs");
                                        locList.remove(block.getWorld().getName() + "." + locString);
                                        getPinConfig().set("pinLocs", locList);
                                        getPinConfig().set(block.getWorld().getName() + "." + locString, null);
                                        savePinConfig();
                                        p.sendMessage(prefix + "Pin successfully removed!");
                                    }
                                }
                            } else if(doorMaterial.contains(block.getType())){
                                if((doorMaterial.contains(block.getWorld().getBlockAt(block.getX(), block.getY()-1, block.getZ()).getType()))){
                                    block = block.getWorld().getBlockAt(block.getX(), block.getY()-1, block.getZ());
                                }
                                // The key is built after that move, so the ownership lookup below
                                // uses the lower half's coordinates.
                                String locString = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                                if((!(getDataConfig().contains(locString + "_" + block.getWorld().getName()))) && ((!(p.isOp())) && (!(p.hasPermission("PinPlease.admin"))))){
                                    p.sendMessage(prefix + "That isn't yours!");
                                    return false;
                                } else if(((!(getDataConfig().contains(locString + "_" + block.getWorld().getName()))) && ((p.isOp()) || (p.hasPermission("PinPlease.admin"))))){
                                    p.sendMessage(prefix + "" + ChatColor.RED + "STAFF OVERRIDE");
                                } else if(getDataConfig().contains(locString + "_" + block.getWorld().getName())){
                                    if((!(getDataConfig().getString(locString + "_" + block.getWorld().getName()).equalsIgnoreCase(p.getUniqueId().toString()))) && ((!(p.isOp())) && (!(p.hasPermission("PinPlease.admin"))))){
                                        p.sendMessage(prefix + "That isn't yours!");
                                        return false;
                                    } else if(((!(getDataConfig().getString(locString + "_" + block.getWorld().getName()).equalsIgnoreCase(p.getUniqueId().toString()))) && ((p.isOp()) || (p.hasPermission("PinPlease.admin"))))){
                                        p.sendMessage(prefix + "" + ChatColor.RED + "STAFF OVERRIDE");
                                    }
                                }
                                // If the lower half has no pin, the block one further down is also
                                // tried before the removal gives up.
                                if((getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                } else {
                                    locString = "X:" + block.getX() + "_" + "Y:" + (block.getY()-1) + "_" + "Z:" + block.getZ();
                                    if((getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                    } else{
                                        p.sendMessage(prefix + "That does not have a pin set!");
                                        return false;
                                    }
                                }
                                if(block.getType().equals(Material.CHEST)){
                                    if(!(getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                        p.sendMessage(prefix + "That does not have a pin set!");
                                        return false;
                                    } else {
                                        List<String> locList = getPinConfig().getStringList("pinLocs");
                                        locList.remove(block.getWorld().getName() + "." + locString);
                                        getPinConfig().set("pinLocs", locList);
                                        getPinConfig().set(block.getWorld().getName() + "." + locString, null);
                                        savePinConfig();
                                        p.sendMessage(prefix + "Pin successfully removed!");
                                        String locStringCopy = "X:" + (block.getX()-1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringCopy))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringCopy);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringCopy, null);
                                            savePinConfig();
                                        }
                                        locStringCopy = "X:" + (block.getX()+1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringCopy))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringCopy);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringCopy, null);
                                            savePinConfig();
                                        }
                                        locStringCopy = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()-1);
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringCopy))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringCopy);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringCopy, null);
                                            savePinConfig();
                                        }
                                        locStringCopy = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()+1);
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringCopy))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringCopy);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringCopy, null);
                                            savePinConfig();
                                        }
                                    }
                                } else{
                                    if(!(getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                        p.sendMessage(prefix + "That does not have a pin set!");
                                        return false;
                                    } else {
                                        // Removes the single key found above from pinLocs and from
                                        // its world section, then saves the file.
                                        List<String> locList = getPinConfig().getStringList("pinLocs");
                                        locList.remove(block.getWorld().getName() + "." + locString);
                                        getPinConfig().set("pinLocs", locList);
                                        getPinConfig().set(block.getWorld().getName() + "." + locString, null);
                                        savePinConfig();
                                        p.sendMessage(prefix + "Pin successfully removed!");
                                    }
                                }
                            } else{
                                // Trap doors, gates, ender chests, trapped chests and furnaces are
                                // handled by the targeted block's key alone, with no half or
                                // neighbour lookup.
                                String locString = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                                if((!(getDataConfig().contains(locString + "_" + block.getWorld().getName()))) && ((!(p.isOp())) && (!(p.hasPermission("PinPlease.admin"))))){
                                    p.sendMessage(prefix + "That isn't yours!");
                                    return false;
                                } else if(((!(getDataConfig().contains(locString + "_" + block.getWorld().getName()))) && ((p.isOp()) || (p.hasPermission("PinPlease.admin"))))){
                                    p.sendMessage(prefix + "" + ChatColor.RED + "STAFF OVERRIDE");
                                } else if(getDataConfig().contains(locString + "_" + block.getWorld().getName())){
                                    if((!(getDataConfig().getString(locString + "_" + block.getWorld().getName()).equalsIgnoreCase(p.getUniqueId().toString()))) && ((!(p.isOp())) && (!(p.hasPermission("PinPlease.admin"))))){
                                        p.sendMessage(prefix + "That isn't yours!");
                                        return false;
                                    } else if(((!(getDataConfig().getString(locString + "_" + block.getWorld().getName()).equalsIgnoreCase(p.getUniqueId().toString()))) && ((p.isOp()) || (p.hasPermission("PinPlease.admin"))))){
                                        p.sendMessage(prefix + "" + ChatColor.RED + "STAFF OVERRIDE");
                                    }
                                }
                                // There is no fallback key in this branch: if the exact block has
                                // no pin, the removal ends here.
                                if(!(getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                    p.sendMessage(prefix + "That does not have a pin set!");
                                    return false;
                                }
                                if(block.getType().equals(Material.CHEST)){
                                    if(!(getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                        p.sendMessage(prefix + "That does not have a pin set!");
                                        return false;
                                    } else {
                                        List<String> locList = getPinConfig().getStringList("pinLocs");
                                        locList.remove(block.getWorld().getName() + "." + locString);
                                        getPinConfig().set("pinLocs", locList);
                                        getPinConfig().set(block.getWorld().getName() + "." + locString, null);
                                        savePinConfig();
                                        p.sendMessage(prefix + "Pin successfully removed!");
                                        String locStringCopy = "X:" + (block.getX()-1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringCopy))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringCopy);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringCopy, null);
                                            savePinConfig();
                                        }
                                        locStringCopy = "X:" + (block.getX()+1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringCopy))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringCopy);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringCopy, null);
                                            savePinConfig();
                                        }
                                        locStringCopy = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()-1);
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringCopy))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringCopy);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringCopy, null);
                                            savePinConfig();
                                        }
                                        locStringCopy = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()+1);
                                        if((getPinConfig().contains(block.getWorld().getName() + "." + locStringCopy))){
                                            List<String> locList1 = getPinConfig().getStringList("pinLocs");
                                            locList1.remove(block.getWorld().getName() + "." + locStringCopy);
                                            getPinConfig().set("pinLocs", locList1);
                                            getPinConfig().set(block.getWorld().getName() + "." + locStringCopy, null);
                                            savePinConfig();
                                        }
                                    }
                                } else{
                                    if(!(getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                        p.sendMessage(prefix + "That does not have a pin set!");
                                        return false;
                                    } else {
                                        // Same single-key removal as in the door branch: the index
                                        // entry first, then the pin path, then one save.
                                        List<String> locList = getPinConfig().getStringList("pinLocs");
                                        locList.remove(block.getWorld().getName() + "." + locString);
                                        getPinConfig().set("pinLocs", locList);
                                        getPinConfig().set(block.getWorld().getName() + "." + locString, null);
                                        savePinConfig();
                                        p.sendMessage(prefix + "Pin successfully removed!");
                                    }
                                }
                            }
                        } else{
                            // Reached when the block in view is not lockable, such as a plain
                            // wall. Returning false also makes Bukkit send the command's usage
                            // text.
                            p.sendMessage(prefix + "You must be looking directly at a door, trap door, or gate!");
                            return false;
                        }
                    } else{
                        // Runs only when the player has none of remove, admin or op. The notice
                        // names only the admin node.
                        if(args[0].equalsIgnoreCase("remove")){
                            if((!(p.hasPermission("PinPlease.admin")))){
                                p.sendMessage(prefix + "Lacking Permission Node: PinPlease.admin");
                            }
                        }
                    }
                }
                // Showpin needs admin, op or PinPlease.showpin. It makes no ownership check and
                // prints the pin string exactly as it was typed at creation.
                if(args[0].equalsIgnoreCase("showpin")){
                    if((p.hasPermission("PinPlease.admin") || p.isOp() || (p.hasPermission("PinPlease.showpin")))){
                        // Uses the same 15-block line of sight as remove, so the player must be
                        // looking at the lock.
                        Block block = p.getTargetBlock(null, 15);
                        if((allowedMaterial.contains(block.getType())) || (invMaterial.contains(block.getType()))){
                            // Doors are moved to the lower half as in remove. After that, only the
                            // exact key is looked up, with no further-down or neighbouring-chest
                            // attempts.
                            if(doorMaterial.contains(block.getType())){
                                if(doorMaterial.contains(block.getWorld().getBlockAt(block.getX(), block.getY()-1, block.getZ()).getType())){
                                    block = block.getWorld().getBlockAt(block.getX(), block.getY()-1, block.getZ());
                                }
                            }
                            String locString = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                            if((getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                p.sendMessage(prefix + "The code for this is: ");
                                // The pin goes on its own line in gray, e.g. "3,12,7", so the
                                // numbers are not mixed with the prefix styling.
                                p.sendMessage(help + getPinConfig().getString(block.getWorld().getName() + "." + locString));
                            } else{
                                p.sendMessage(prefix + "That does not have a pin set!");
                            }
                        } else{
                            // Same reply and usage text as remove when the block in view is not
                            // lockable.
                            p.sendMessage(prefix + "You must be looking directly at a door, trap door, or gate!");
                            return false;
                        }
                    } else{
                        // Same permission notice as remove, but this branch also returns false, so
                        // Bukkit adds the usage text.
                        if(args[0].equalsIgnoreCase("showpin")){
                            if((!(p.hasPermission("PinPlease.admin")))){
                                p.sendMessage(prefix + "Lacking Permission Node: PinPlease.admin");
                                return false;
                            }
                        }
                    }
                }
            } else if(args.length == 2){
                // Create with a pin runs these checks in order: permission, target block,
                // ownership, no existing pin, each number's validity, and the length limit. Only
                // then is the pin stored.
                if(args[0].equalsIgnoreCase("create")){
                    if((p.hasPermission("PinPlease.create") || p.hasPermission("PinPlease.admin") || p.isOp())){
                        Block block = p.getTargetBlock(null, 15);
                        // Doors are moved to the lower half before the lockable test. Targeting
                        // either half of a normal door therefore stores the pin on the lower
                        // block, and onClickOutside finds it from the top half through its
                        // block-below lookup.
                        if(doorMaterial.contains(block.getType())){
                            if((doorMaterial.contains(block.getWorld().getBlockAt(block.getX(), block.getY()-1, block.getZ()).getType()))){
                                block = block.getWorld().getBlockAt(block.getX(), block.getY()-1, block.getZ());
                            }
                        }
                        if((allowedMaterial.contains(block.getType())) || (invMaterial.contains(block.getType()))){
                            // Same key format as everywhere else; this one becomes both the pin
                            // path and the pinLocs entry below.
                            String locString = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                            // Same ownership rule as remove. A block with no recorded placer, such
                            // as one placed while the plugin was not running, can be locked only
                            // by ops and admins.
                            if((!(getDataConfig().contains(locString + "_" + block.getWorld().getName()))) && ((!(p.isOp())) && (!(p.hasPermission("PinPlease.admin"))))){
                                p.sendMessage(prefix + "That isn't yours!");
                                return false;
                            } else if(((!(getDataConfig().contains(locString + "_" + block.getWorld().getName()))) && ((p.isOp()) || (p.hasPermission("PinPlease.admin"))))){
                                p.sendMessage(prefix + "" + ChatColor.RED + "STAFF OVERRIDE");
                            } else if(getDataConfig().contains(locString + "_" + block.getWorld().getName())){
                                if((!(getDataConfig().getString(locString + "_" + block.getWorld().getName()).equalsIgnoreCase(p.getUniqueId().toString()))) && ((!(p.isOp())) && (!(p.hasPermission("PinPlease.admin"))))){
                                    p.sendMessage(prefix + "That isn't yours!");
                                    return false;
                                } else if(((!(getDataConfig().getString(locString + "_" + block.getWorld().getName()).equalsIgnoreCase(p.getUniqueId().toString()))) && ((p.isOp()) || (p.hasPermission("PinPlease.admin"))))){
                                    p.sendMessage(prefix + "" + ChatColor.RED + "STAFF OVERRIDE");
                                }
                            }
                            // An existing pin is left untouched: it has to be removed first.
                            // Returning true here stops Bukkit from adding the usage text.
                            if((getPinConfig().contains(block.getWorld().getName() + "." + locString))){
                                p.sendMessage(prefix + "That already has a pin! If you wish to change the pin, first /pp remove then recreate it with the desired pin.");
                                return true;
                            }
                            // The pin is split on commas: "3,12,7" gives three parts. An empty
                            // argument gives one empty part, and "1,,2" has an empty middle part;
                            // both fail the digit check below.
                            String[] argArray = args[1].split("[,]");
                            for(String s : argArray){
                                // Each part must be one or more ASCII digits, so signs, spaces,
                                // letters and decimal points are rejected.
                                if((!(s.matches("[0-9]+")))){
                                    p.sendMessage(prefix + "Please only use numbers in your pin.");
                                    return false;
                                }
                                // The part is parsed as a double first, so a long digit string
                                // such as "99999999999" is rejected here rather than overflowing
                                // Integer.valueOf in the next check. The upper bound 54 matches
                                // the largest keypad.
                                if(Double.valueOf(s) > 54){
                                    p.sendMessage(prefix + "Please only include numbers from 1 -> 54 in your pin.");
                                    return false;
                                }
                                // Zero is rejected because no keypad button carries 0. "00" also
                                // parses to 0 and is caught here.
                                if(Integer.valueOf(s) == 0){
                                    p.sendMessage(prefix + "Please only include numbers from 1 -> 54 in your pin.");
                                    return false;
                                }
                            }
                            // Length limit. For a pin of n numbers, a player who is not op and
                            // lacks the "*" node is refused if they hold PinPlease.size.i for any
                            // i from 0 to n-1. For example, a three-number pin checks size.0,
                            // size.1 and size.2.
                            boolean passTooBig = false;
                            int pinLength = argArray.length;
                            for(int i = 0; i < pinLength; i++){
                                if(!(p.isOp() || p.hasPermission("*"))){
                                    if(p.hasPermission("PinPlease.size." + i)){
                                        passTooBig = true;
                                    }
                                } else{
                                    // For ops and "*" holders this ends the loop on its first
                                    // pass, so none of the size nodes are checked.
                                    i = pinLength;
                                }
                            }
                            if (passTooBig){
                                p.sendMessage(prefix + "You don't have the permissions to make a password this long.");
                                return false;
                            } else {
                                List<String> locList = getPinConfig().getStringList("pinLocs");
                                // Uses a new empty list when no list came back, so the first pin
                                // ever created still gets a pinLocs entry.
                                if(locList == null){
                                    locList = new ArrayList<String>();
                                }
                                // The index entry and the pin path use the same "<world>.<key>"
                                // text, which is what remove deletes from both places.
                                locList.add(block.getWorld().getName() + "." + locString);
                                getPinConfig().set("pinLocs", locList);
                                // The argument is stored exactly as typed. onClick compares the
                                // player's presses, joined with commas, against this string, so
                                // "3,12,7" has to be entered as 3, then 12, then 7.
                                getPinConfig().set(block.getWorld().getName() + "." + locString, args[1]);
                                // Saved immediately, so the pin survives a restart and
                                // onClickOutside sees it on the next right-click.
                                savePinConfig();
                                p.sendMessage(prefix + "Successfully set pin!");
                                return true;
                            }
                        } else{
                            p.sendMessage(prefix + "You must be looking directly at a door, trap door, or gate!");
                            return false;
                        }
                    } else{
                        // Runs only without create, admin or op. The notice names only the admin
                        // node.
                        if(args[0].equalsIgnoreCase("create")){
                            if((!(p.hasPermission("PinPlease.admin")))){
                                p.sendMessage(prefix + "Lacking Permission Node: PinPlease.admin");
                                return false;
                            }
                        }
                    }
                }
                // Reached with two arguments whose first word is not "create". The command list
                // that follows is filtered line by line by the player's nodes.
                p.sendMessage(prefix + "Commands:");
                // Each command line is shown only to players who could run that command, checked
                // by the same node combinations as the branches above.
                if((p.hasPermission("PinPlease.admin") || p.isOp() || p.hasPermission("PinPlease.create"))){
                    p.sendMessage(secondary + "/pp create #,#,#,#..." + help + " - Creates a pin for the door/trap door/gate you're looking at.");
                }
                if((p.hasPermission("PinPlease.admin") || p.isOp() || p.hasPermission("PinPlease.remove"))){
                    p.sendMessage(secondary + "/pp remove" + help + " - Removes the pin for the door/trap door/gate you're looking at.");
                }
                if((p.hasPermission("PinPlease.admin") || p.isOp() || p.hasPermission("PinPlease.showpin"))){
                    p.sendMessage(secondary + "/pp showpin" + help + " - Displays the pin for the door/trap door/gate you're looking at.");
                }
            }
        }
        // Every path that has not returned earlier ends here, including senders that are not
        // players. Returning false makes Bukkit send the command's usage text from the plugin
        // description.
        return false;
    }

    /**
     * Records who placed each lockable block, so that create and remove can check ownership later.
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent e){
        // Placements already cancelled by another handler are skipped, so a refused placement
        // leaves no owner record.
        if(e.isCancelled()){
            return;
        }
        Block block = e.getBlock();
        // Both sets are checked, so doors, trap doors, gates and all four container types get an
        // owner record.
        if((allowedMaterial.contains(block.getType())) || (invMaterial.contains(block.getType()))){
            String locString = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
            // The key is "X:x_Y:y_Z:z_<world>" and the value is the placer's UUID. Placing again
            // at the same spot replaces the previous owner.
            getDataConfig().set(locString + "_" + block.getWorld().getName(), e.getPlayer().getUniqueId().toString());
            // Saved on every placement, so the ownership record survives a restart.
            saveDataConfig();
        }
    }

    /**
     * Catches right-clicks on pinned lockable blocks. It opens a keypad sized to the pin's largest
     * number and cancels the event, so the door does not toggle and the container does not open.
     * Lockable blocks without a pin are left to their normal behaviour.
     */
    @EventHandler
    public void onClickOutside(PlayerInteractEvent e){
        // Events already cancelled by another handler are skipped, so no keypad opens for a click
        // that was refused elsewhere.
        if(e.isCancelled()){
            return;
        }
        // Only right-clicks on blocks are handled; left clicks and clicks in the air pass through
        // untouched.
        if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
            Player p = e.getPlayer();
            Block block = e.getClickedBlock();
            if((allowedMaterial.contains(block.getType())) || (invMaterial.contains(block.getType()))){
                // Doors come first, because their pin may sit on the other half from the one
                // clicked.
                if(doorMaterial.contains(block.getType())){
                    String locString = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                    String locStringDown = "X:" + block.getX() + "_" + "Y:" + (block.getY()-1) + "_" + "Z:" + block.getZ();
                    String locStringUp = "X:" + block.getX() + "_" + "Y:" + (block.getY()+1) + "_" + "Z:" + block.getZ();
                    // Reads the block's legacy material data as a Door to tell which half was
                    // clicked. The cast relies on doorMaterial holding only door block types.
                    Door door = (Door) block.getState().getData();
                    // Door lookup order: the clicked block; then the block below if this is the
                    // top half; then the block above if this is the bottom half. Together these
                    // find a pin stored on either half.
                    if(getPinConfig().contains(block.getWorld().getName() + "." + locString)){
                        String code = getPinConfig().getString(block.getWorld().getName() + "." + locString);
                        String[] codeA = code.split("[,]");
                        // Keypad size comes from the largest number in the pin, not from how many
                        // numbers it has. For "3,12,7" the largest is 12, which falls in the 10 to
                        // 20 band and opens the 20-button pad.
                        int highest = 0;
                        for(String q : codeA){
                            if(Integer.valueOf(q) > highest){
                                highest = Integer.valueOf(q);
                            }
                        }
                        Inventory inv = null;
                        // The bands are up to 9, 20, 35 and 54, matching the four layouts in
                        // makeInventory. Pins created through the command stay within 1 to 54.
                        if(highest <= 9){
                            inv = makeInventory(p, 9);
                        } else if(highest <= 20){
                            inv = makeInventory(p, 20);
                        } else if(highest <= 35){
                            inv = makeInventory(p, 35);
                        } else if(highest <= 54){
                            inv = makeInventory(p, 54);
                        }
                        // The keypad replaces the vanilla interaction. Its title is what onClick
                        // and onPlayerMove use to recognise it.
                        p.openInventory(inv);
                        // Cancelling keeps the door shut; onClick opens it after a correct entry.
                        e.setCancelled(true);
                    } else if(door.isTopHalf() && getPinConfig().contains(block.getWorld().getName() + "." + locStringDown)) {
                        String code = getPinConfig().getString(block.getWorld().getName() + "." + locStringDown);
                        String[] codeA = code.split("[,]");
                        int highest = 0;
                        for(String q : codeA){
                            if(Integer.valueOf(q) > highest){
                                highest = Integer.valueOf(q);
                            }
                        }
                        Inventory inv = null;
                        if(highest <= 9){
                            inv = makeInventory(p, 9);
                        } else if(highest <= 20){
                            inv = makeInventory(p, 20);
                        } else if(highest <= 35){
                            inv = makeInventory(p, 35);
                        } else if(highest <= 54){
                            inv = makeInventory(p, 54);
                        }
                        p.openInventory(inv);
                        e.setCancelled(true);
                    } else if(!door.isTopHalf() && (getPinConfig().contains(block.getWorld().getName() + "." + locStringUp))){
                        String code = getPinConfig().getString(block.getWorld().getName() + "." + locStringUp);
                        String[] codeA = code.split("[,]");
                        int highest = 0;
                        for(String q : codeA){
                            if(Integer.valueOf(q) > highest){
                                highest = Integer.valueOf(q);
                            }
                        }
                        Inventory inv = null;
                        if(highest <= 9){
                            inv = makeInventory(p, 9);
                        } else if(highest <= 20){
                            inv = makeInventory(p, 20);
                        } else if(highest <= 35){
                            inv = makeInventory(p, 35);
                        } else if(highest <= 54){
                            inv = makeInventory(p, 54);
                        }
                        p.openInventory(inv);
                        e.setCancelled(true);
                    }
                } else if(block.getType().equals(Material.CHEST)){
                    String locString = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                    String locStringV2 = "X:" + (block.getX()-1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                    String locStringV3 = "X:" + (block.getX()+1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                    String locStringV4 = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()+1);
                    String locStringV5 = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()-1);
                    if(getPinConfig().contains(block.getWorld().getName() + "." + locString)){
                    } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV2)){
                        locString = locStringV2;
                    } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV3)){
                        locString = locStringV3;
                    } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV4)){
                        locString = locStringV4;
                    } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV5)) {
                        locString = locStringV5;
                    } else{
                        // No pin on the chest or any neighbour: the handler returns without
                        // cancelling, so the chest opens normally.
                        return;
                    }
                    // The keypad is sized by the same largest-number rule as for doors.
                    String code = getPinConfig().getString(block.getWorld().getName() + "." + locString);
                    String[] codeA = code.split("[,]");
                    int highest = 0;
                    for(String q : codeA){
                        if(Integer.valueOf(q) > highest){
                            highest = Integer.valueOf(q);
                        }
                    }
                    Inventory inv = null;
                    if(highest <= 9){
                        inv = makeInventory(p, 9);
                    } else if(highest <= 20){
                        inv = makeInventory(p, 20);
                    } else if(highest <= 35){
                        inv = makeInventory(p, 35);
                    } else if(highest <= 54){
                        inv = makeInventory(p, 54);
                    }
                    p.openInventory(inv);
                    // Cancelling stops the chest's own inventory from opening; onClick opens it
                    // after a match.
                    e.setCancelled(true);
                } else{
                    // Trap doors, gates, ender chests, trapped chests and furnaces use the exact
                    // clicked block's key alone.
                    String locString = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                    if(getPinConfig().contains(block.getWorld().getName() + "." + locString)){
                        String code = getPinConfig().getString(block.getWorld().getName() + "." + locString);
                        String[] codeA = code.split("[,]");
                        int highest = 0;
                        for(String q : codeA){
                            if(Integer.valueOf(q) > highest){
                                highest = Integer.valueOf(q);
                            }
                        }
                        Inventory inv = null;
                        if(highest <= 9){
                            inv = makeInventory(p, 9);
                        } else if(highest <= 20){
                            inv = makeInventory(p, 20);
                        } else if(highest <= 35){
                            inv = makeInventory(p, 35);
                        } else if(highest <= 54){
                            inv = makeInventory(p, 54);
                        }
                        p.openInventory(inv);
                        // Cancelling here stops the gate or trap door from toggling and the
                        // container from opening until the code matches.
                        e.setCancelled(true);
                    } else{
                        return;
                    }
                }
            } else{
                return;
            }
        }
    }

    /**
     * Handles keypad input. The keypad inventory has no link to a block, so the lock is found
     * again from the block the player is looking at; this is why onPlayerMove closes the keypad on
     * any movement. Each press adds its number to the player's stored progress in data.yml. A full
     * match opens the lock and clears the progress.
     */
    @EventHandler
    public void onClick(InventoryClickEvent e){
        // Clicks already cancelled by another handler are ignored.
        if(e.isCancelled()){
            return;
        }
        // Uses the same 15-block line of sight as the commands. A click with no lockable block in
        // view returns early, which also leaves every other inventory alone.
        Block block = e.getWhoClicked().getTargetBlock(null, 15);
        if((allowedMaterial.contains(block.getType())) || (invMaterial.contains(block.getType()))){
        } else{
            return;
        }
        // Keys for this block and for the blocks directly below and above. The door branches use
        // them when the pin is stored on the other half.
        String locString = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
        String locStringDown = "X:" + block.getX() + "_" + "Y:" + (block.getY()-1) + "_" + "Z:" + block.getZ();
        String locStringUp = "X:" + block.getX() + "_" + "Y:" + (block.getY()+1) + "_" + "Z:" + block.getZ();
        // For chests, both the key and the block are moved to the half that holds the pin. The
        // move happens only when that neighbour really is a chest, so a pin on a non-chest
        // neighbour is not taken.
        if(block.getType().equals(Material.CHEST)){
            String locStringV2 = "X:" + (block.getX()-1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
            String locStringV3 = "X:" + (block.getX()+1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
            String locStringV4 = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()+1);
            String locStringV5 = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()-1);
            if(getPinConfig().contains(block.getWorld().getName() + "." + locString)){
            } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV2)){
                if((!(block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX()-1, block.getY(), block.getZ())).getType().equals(Material.CHEST)))){
                    return;
                }
                locString = locStringV2;
                // The block variable moves too, so the later Chest state and inventory open use
                // the pinned half.
                block = block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX()-1, block.getY(), block.getZ()));
            } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV3)){
                if((!(block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX()+1, block.getY(), block.getZ())).getType().equals(Material.CHEST)))){
                    return;
                }
                locString = locStringV3;
                block = block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX()+1, block.getY(), block.getZ()));
            } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV4)){
                if((!(block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX(), block.getY(), block.getZ()+1)).getType().equals(Material.CHEST)))){
                    return;
                }
                locString = locStringV4;
                block = block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX(), block.getY(), block.getZ()+1));
            } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV5)){
                if((!(block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX(), block.getY(), block.getZ()-1)).getType().equals(Material.CHEST)))){
                    return;
                }
                locString = locStringV5;
                block = block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX(), block.getY(), block.getZ()-1));
            } else{
                return;
            }
        }
        // Bukkit reports slot -999 for a click outside the inventory window, and such clicks are
        // ignored. The handler then continues only when the view's top inventory is the keypad,
        // matched by its full title including the hidden suffix.
        if(e.getSlot() == -999){
            return;
        } else if((e.getInventory().getTitle().equals(primary + "Pin Please:" + convertToInvisibleString("2578")))) {
        } else{
            return;
        }
        // Presses are handled only when the clicked inventory is the keypad itself. Clicks in the
        // player's own inventory skip to the button cleanup at the end.
        if((e.getClickedInventory().getTitle().equals(primary + "Pin Please:" + convertToInvisibleString("2578")))){
            final ItemStack clicked = e.getCurrentItem();
            // An unpressed button is a pane with data value 8 that carries item meta.
            // makeInventory gives every button a display name, while the data-15 filler panes have
            // none.
            if(clicked.getType().equals(Material.STAINED_GLASS_PANE) && (clicked.hasItemMeta()) && (clicked.getData().getData() == 8)){
                // Gives the button a pressed look. It is swapped for a data-5 pane with the same
                // amount, and the scheduled task puts the original stack back after 5 ticks.
                final ItemStack pinAfterClick = new ItemStack(Material.STAINED_GLASS_PANE, clicked.getAmount(),(short) 5);
                final Inventory invClick = e.getClickedInventory();
                final int slot = e.getSlot();
                // Cancelling keeps the button from being picked up onto the cursor.
                e.setCancelled(true);
                e.getClickedInventory().setItem(slot, pinAfterClick);
                // The task captures the inventory, slot and original stack in final locals,
                // because the event object is not valid by the time it runs.
                Bukkit.getScheduler().scheduleSyncDelayedTask(this,new Runnable(){
                    public void run(){
                        invClick.setItem(slot, clicked);
                    }
                },5L);
                String compare;
                // The stack size is the button's number, set in makeInventory, so a stack of 12
                // means the player pressed 12.
                int digit = clicked.getAmount();
                // Progress is read from data.yml under the player's name. Presses of 3 and then 12
                // leave "3,12"; with no progress stored, the pressed number alone starts the
                // sequence.
                String code = getDataConfig().getString(e.getWhoClicked().getName());
                if(code == null){
                    compare = String.valueOf(digit);
                } else{
                    compare = code + "," + digit;
                }
                // Pins for this block and for the blocks above and below. Keys that are not set
                // come back null, and each comparison checks for null before comparing.
                String pinCode = getPinConfig().getString(block.getWorld().getName() + "." + locString);
                final String pinCodeUp = getPinConfig().getString(block.getWorld().getName() + "." + locStringUp);
                final String pinCodeDown = getPinConfig().getString(block.getWorld().getName() + "." + locStringDown);
                // Stays true unless a comparison below matches; if it is still true at the end,
                // the extended sequence is saved as the new progress. Progress only grows, so
                // after a wrong press the player has to close the keypad, which clears it, before
                // the pin can match.
                boolean addOnToPlayerCode = true;
                if((allowedMaterial.contains(block.getType()))){
                    // Doors open by removing both halves. Trap doors and gates open by removing
                    // the single block.
                    if(doorMaterial.contains(block.getType())){
                        Door door = (Door) block.getState().getData();
                        // Top half in view: a pin on this block or on the block below is accepted.
                        if(door.isTopHalf()){
                            if((pinCode != null && compare.equals(pinCode)) || (pinCodeDown != null && compare.equals(pinCodeDown))){
                                // On a match the progress is cleared before anything else, so the
                                // next keypad session starts empty.
                                getDataConfig().set(e.getWhoClicked().getName(), null);
                                saveDataConfig();
                                addOnToPlayerCode = false;
                                // Closing the keypad also runs onClose, which clears the progress
                                // again and saves data.yml.
                                e.getWhoClicked().closeInventory();
                                // The type and data of both halves are read before they are set to
                                // AIR. Afterwards the blocks report AIR, and the restore task
                                // needs the original values.
                                final Material matTop = block.getType();
                                final byte dataTop = block.getData();
                                final Block blockBottom = block.getWorld().getBlockAt(block.getX(), block.getY()-1, block.getZ());
                                final Material matBottom = blockBottom.getType();
                                final byte dataBottom = blockBottom.getData();
                                // Setting both halves to AIR leaves a gap the player can walk
                                // through.
                                blockBottom.setType(Material.AIR);
                                block.setType(Material.AIR);
                                final Block blockF = block;
                                // Puts both halves back with their saved data after
                                // Time_To_Keep_Open ticks from config.yml. The scheduler counts in
                                // server ticks, and 20 ticks make one second at normal speed.
                                Bukkit.getScheduler().scheduleSyncDelayedTask(this,new Runnable(){
                                    public void run(){
                                        blockBottom.setType(matBottom);
                                        blockBottom.setData(dataBottom);
                                        blockF.setType(matTop);
                                        blockF.setData(dataTop);
                                    }
                                },getConfig().getInt("Time_To_Keep_Open"));
                            }
                        } else{
                            // Bottom half in view: a pin on this block or on the block above is
                            // accepted, and the top half is the block above.
                            if((pinCode != null && compare.equals(pinCode)) || (pinCodeUp != null && compare.equals(pinCodeUp))){
                                getDataConfig().set(e.getWhoClicked().getName(), null);
                                saveDataConfig();
                                addOnToPlayerCode = false;
                                e.getWhoClicked().closeInventory();
                                final Material matBottom = block.getType();
                                final byte dataBottom = block.getData();
                                final Block blockBottom = block;
                                // From here the block variable points at the top half. The chest
                                // and container checks below see a door type there and do nothing.
                                block = block.getWorld().getBlockAt(block.getX(), block.getY()+1, block.getZ());
                                final Material matTop = block.getType();
                                final byte dataTop = block.getData();
                                blockBottom.setType(Material.AIR);
                                block.setType(Material.AIR);
                                final Block blockF = block;
                                Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                                    public void run() {
                                        blockBottom.setType(matBottom);
                                        blockBottom.setData(dataBottom);
                                        blockF.setType(matTop);
                                        blockF.setData(dataTop);
                                    }
                                }, getConfig().getInt("Time_To_Keep_Open"));
                            }
                        }
                    } else if(trapMaterial.contains(block.getType())){
                        // Trap doors check only their own key and are removed and restored as a
                        // single block.
                        if((pinCode != null && compare.equals(pinCode))){
                            getDataConfig().set(e.getWhoClicked().getName(), null);
                            saveDataConfig();
                            addOnToPlayerCode = false;
                            e.getWhoClicked().closeInventory();
                            final Material matBottom = block.getType();
                            final byte dataBottom = block.getData();
                            block.setType(Material.AIR);
                            final Block blockF = block;
                            Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                                public void run() {
                                    blockF.setType(matBottom);
                                    blockF.setData(dataBottom);
                                }
                            }, getConfig().getInt("Time_To_Keep_Open"));
                        }
                    } else if(gateMaterial.contains(block.getType())){
                        // Fence gates follow the same single-block open and restore as trap doors.
                        if((pinCode != null && compare.equals(pinCode))){
                            getDataConfig().set(e.getWhoClicked().getName(), null);
                            saveDataConfig();
                            addOnToPlayerCode = false;
                            e.getWhoClicked().closeInventory();
                            final Material matBottom = block.getType();
                            final byte dataBottom = block.getData();
                            block.setType(Material.AIR);
                            final Block blockF = block;
                            Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
                                public void run() {
                                    blockF.setType(matBottom);
                                    blockF.setData(dataBottom);
                                }
                            }, getConfig().getInt("Time_To_Keep_Open"));
                        }
                    }
                }
                // Resolves the chest half again, starting from the block already moved to the
                // pinned half, so the first check normally matches at once. With no pin found, the
                // handler returns before any progress is saved.
                if(block.getType().equals(Material.CHEST)){
                    String locStringV2 = "X:" + (block.getX()-1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                    String locStringV3 = "X:" + (block.getX()+1) + "_" + "Y:" + block.getY() + "_" + "Z:" + block.getZ();
                    String locStringV4 = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()+1);
                    String locStringV5 = "X:" + block.getX() + "_" + "Y:" + block.getY() + "_" + "Z:" + (block.getZ()-1);
                    if(getPinConfig().contains(block.getWorld().getName() + "." + locString)){
                    } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV2)){
                        if((!(block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX()-1, block.getY(), block.getZ())).getType().equals(Material.CHEST)))){
                            return;
                        }
                        locString = locStringV2;
                    } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV3)){
                        if((!(block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX()+1, block.getY(), block.getZ())).getType().equals(Material.CHEST)))){
                            return;
                        }
                        locString = locStringV3;
                    } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV4)){
                        if((!(block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX(), block.getY(), block.getZ()+1)).getType().equals(Material.CHEST)))){
                            return;
                        }
                        locString = locStringV4;
                    } else if(getPinConfig().contains(block.getWorld().getName() + "." + locStringV5)){
                        if((!(block.getWorld().getBlockAt(new Location(block.getWorld(), block.getX(), block.getY(), block.getZ()-1)).getType().equals(Material.CHEST)))){
                            return;
                        }
                        locString = locStringV5;
                    } else{
                        return;
                    }
                }
                // Containers: each type compares the progress against its pin and opens its own
                // inventory on a match.
                if((invMaterial.contains(block.getType()))){
                    if(block.getType().equals(Material.CHEST)){
                        // For chests the pin is read again for the resolved key. The other three
                        // container types reuse pinCode read above for the exact block.
                        pinCode = getPinConfig().getString(block.getWorld().getName() + "." + locString);
                        if((pinCode != null && compare.equals(pinCode))){
                            getDataConfig().set(e.getWhoClicked().getName(), null);
                            saveDataConfig();
                            addOnToPlayerCode = false;
                            // The Chest state belongs to the half found above. The keypad is
                            // closed before that chest's inventory is opened.
                            Chest blockS = (Chest) block.getState();
                            e.getWhoClicked().closeInventory();
                            e.getWhoClicked().openInventory(blockS.getInventory());
                        }
                    } else if(block.getType().equals(Material.ENDER_CHEST)){
                        if((pinCode != null && compare.equals(pinCode))){
                            getDataConfig().set(e.getWhoClicked().getName(), null);
                            saveDataConfig();
                            addOnToPlayerCode = false;
                            // Opens the clicking player's own ender chest contents, not an
                            // inventory that belongs to the block.
                            e.getWhoClicked().openInventory(e.getWhoClicked().getEnderChest());
                        }
                    } else if(block.getType().equals(Material.TRAPPED_CHEST)){
                        if((pinCode != null && compare.equals(pinCode))){
                            getDataConfig().set(e.getWhoClicked().getName(), null);
                            saveDataConfig();
                            addOnToPlayerCode = false;
                            // Trapped chests use the same Chest state type as plain chests.
                            Chest blockS = (Chest) block.getState();
                            e.getWhoClicked().openInventory(blockS.getInventory());
                        }
                    } else if(block.getType().equals(Material.FURNACE)) {
                        if ((pinCode != null && compare.equals(pinCode))) {
                            getDataConfig().set(e.getWhoClicked().getName(), null);
                            saveDataConfig();
                            addOnToPlayerCode = false;
                            // The furnace's state gives the inventory with its input, fuel and
                            // output slots.
                            Furnace blockS = (Furnace) block.getState();
                            e.getWhoClicked().openInventory(blockS.getInventory());
                        }
                    }
                }
                // No match: the extended sequence becomes the stored progress for the next press.
                if(addOnToPlayerCode){
                    getDataConfig().set(e.getWhoClicked().getName(), compare);
                    saveDataConfig();
                }
            } else if(clicked.getType().equals(Material.STAINED_GLASS_PANE) && (clicked.getData().getData() == 15)){
                e.setCancelled(true);
            } else if(clicked.getType().equals(Material.STAINED_GLASS_PANE) && (clicked.getData().getData() == 5)){
                e.setCancelled(true);
            }
        }
        // A clicked stack that looks like a keypad button is cancelled and cleared: a data-8 pane
        // whose display name contains the primary format followed by bold. This removes button
        // copies that reach the player's own inventory while the keypad is open.
        if(((e.getCurrentItem().hasItemMeta()) && (e.getCurrentItem().getItemMeta().hasDisplayName()) && (e.getCurrentItem().getData().getData() == 8)) && (e.getCurrentItem().getType().equals(Material.STAINED_GLASS_PANE)) && (e.getCurrentItem().getItemMeta().getDisplayName().contains(primary + "" + ChatColor.BOLD))){
            e.setCancelled(true);
            e.setCurrentItem(new ItemStack(Material.AIR));
        }
    }

    /**
     * Clears progress on every inventory close, keypad or not, so each keypad session starts from
     * an empty sequence. Moving and a correct door entry both close the keypad and end up here.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent e){
        getDataConfig().set(e.getPlayer().getName(),  null);
        // Saved immediately, so a leftover sequence does not survive a restart.
        saveDataConfig();
    }

    /**
     * Clears any progress left under this name from an earlier session before the player can use a
     * keypad.
     */
    @EventHandler
    public void onJoin(PlayerLoginEvent e){
        getDataConfig().set(e.getPlayer().getName(), null);
        saveDataConfig();
    }

    /**
     * Closes the keypad on every movement event, including head turns. onClick finds the lock from
     * the block in view, so a changed view could send presses to a different block. The close also
     * runs onClose, which clears the progress.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e){
        // The title comparison uses the same full string makeInventory builds, so other open
        // inventories are left alone.
        if((e.getPlayer().getOpenInventory().getTitle().equals(primary + "Pin Please:" + convertToInvisibleString("2578")))){
            e.getPlayer().closeInventory();
        }
    }

    /**
     * Builds a 54-slot keypad whose title is the primary format, "Pin Please:" and a hidden
     * suffix. Every slot is filled with filler panes first. Buttons numbered 1 to sizeOfPin are
     * then laid out in a centred grid, each with an amount and display name equal to its number. A
     * size other than 9, 20, 35 or 54 leaves only filler.
     */
    public Inventory makeInventory(Player p, int sizeOfPin){
        // The player is the holder. The size is 54 whatever the pin needs; only the button layout
        // changes between pin sizes.
        Inventory inv = Bukkit.createInventory(p, 54, primary + "Pin Please:" + convertToInvisibleString("2578"));
        // Data 15 is the filler and data 8 the unpressed button. onClick tells the two apart by
        // these values.
        ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE,1 ,(short) 15);
        ItemStack pinBeforeClick = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 8);
        // One meta object and one stack are reused for every button, renamed and resized before
        // each setItem.
        ItemMeta meta = Bukkit.getItemFactory().getItemMeta(Material.STAINED_GLASS_PANE);
        for(int i = 0; i < 54; i++){
            inv.setItem(i, filler);
        }
        // 9 buttons in a 3 by 3 block, columns 3 to 5 of rows 1 to 3, with slot = row * 9 +
        // column. Button 5 sits at slot 22 = 2 * 9 + 4.
        if(sizeOfPin == 9){
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "1");
            pinBeforeClick.setItemMeta(meta);
            // The amount is the number onClick reads as the pressed value, so it has to match the
            // display name set just above.
            pinBeforeClick.setAmount(1);
            inv.setItem(12, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "2");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(2);
            inv.setItem(13, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "3");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(3);
            inv.setItem(14, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "4");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(4);
            inv.setItem(21, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "5");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(5);
            inv.setItem(22, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "6");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(6);
            inv.setItem(23, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "7");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(7);
            inv.setItem(30, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "8");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(8);
            inv.setItem(31, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "9");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(9);
            inv.setItem(32, pinBeforeClick);
        } else if(sizeOfPin == 20){
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "1");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(1);
            inv.setItem(11, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "2");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(2);
            inv.setItem(12, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "3");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(3);
            inv.setItem(13, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "4");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(4);
            inv.setItem(14, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "5");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(5);
            inv.setItem(15, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "6");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(6);
            inv.setItem(20, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "7");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(7);
            inv.setItem(21, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "8");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(8);
            inv.setItem(22, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "9");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(9);
            inv.setItem(23, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "10");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(10);
            inv.setItem(24, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "11");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(11);
            inv.setItem(29, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "12");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(12);
            inv.setItem(30, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "13");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(13);
            inv.setItem(31, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "14");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(14);
            inv.setItem(32, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "15");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(15);
            inv.setItem(33, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "16");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(16);
            inv.setItem(38, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "17");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(17);
            inv.setItem(39, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "18");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(18);
            inv.setItem(40, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "19");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(19);
            inv.setItem(41, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "20");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(20);
            inv.setItem(42, pinBeforeClick);
        } else if(sizeOfPin == 35){
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "1");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(1);
            inv.setItem(10, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "2");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(2);
            inv.setItem(11, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "3");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(3);
            inv.setItem(12, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "4");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(4);
            inv.setItem(13, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "5");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(5);
            inv.setItem(14, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "6");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(6);
            inv.setItem(15, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "7");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(7);
            inv.setItem(16, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "8");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(8);
            inv.setItem(19, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "9");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(9);
            inv.setItem(20, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "10");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(10);
            inv.setItem(21, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "11");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(11);
            inv.setItem(22, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "12");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(12);
            inv.setItem(23, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "13");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(13);
            inv.setItem(24, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "14");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(14);
            inv.setItem(25, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "15");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(15);
            inv.setItem(28, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "16");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(16);
            inv.setItem(29, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "17");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(17);
            inv.setItem(30, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "18");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(18);
            inv.setItem(31, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "19");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(19);
            inv.setItem(32, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "20");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(20);
            inv.setItem(33, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "21");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(21);
            inv.setItem(34, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "22");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(22);
            inv.setItem(37, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "23");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(23);
            inv.setItem(38, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "24");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(24);
            inv.setItem(39, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "25");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(25);
            inv.setItem(40, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "26");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(26);
            inv.setItem(41, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "27");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(27);
            inv.setItem(42, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "28");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(28);
            inv.setItem(43, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "29");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(29);
            inv.setItem(46, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "30");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(30);
            inv.setItem(47, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "31");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(31);
            inv.setItem(48, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "32");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(32);
            inv.setItem(49, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "33");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(33);
            inv.setItem(50, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "34");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(34);
            inv.setItem(51, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "35");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(35);
            inv.setItem(52, pinBeforeClick);
        } else if(sizeOfPin == 54){
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "1");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(1);
            inv.setItem(0, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "2");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(2);
            inv.setItem(1, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "3");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(3);
            inv.setItem(2, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "4");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(4);
            inv.setItem(3, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "5");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(5);
            inv.setItem(4, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "6");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(6);
            inv.setItem(5, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "7");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(7);
            inv.setItem(6, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "8");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(8);
            inv.setItem(7, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "9");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(9);
            inv.setItem(8, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "10");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(10);
            inv.setItem(9, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "11");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(11);
            inv.setItem(10, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "12");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(12);
            inv.setItem(11, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "13");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(13);
            inv.setItem(12, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "14");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(14);
            inv.setItem(13, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "15");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(15);
            inv.setItem(14, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "16");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(16);
            inv.setItem(15, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "17");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(17);
            inv.setItem(16, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "18");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(18);
            inv.setItem(17, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "19");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(19);
            inv.setItem(18, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "20");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(20);
            inv.setItem(19, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "21");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(21);
            inv.setItem(20, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "22");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(22);
            inv.setItem(21, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "23");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(23);
            inv.setItem(22, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "24");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(24);
            inv.setItem(23, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "25");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(25);
            inv.setItem(24, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "26");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(26);
            inv.setItem(25, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "27");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(27);
            inv.setItem(26, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "28");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(28);
            inv.setItem(27, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "29");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(29);
            inv.setItem(28, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "30");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(30);
            inv.setItem(29, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "31");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(31);
            inv.setItem(30, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "32");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(32);
            inv.setItem(31, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "33");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(33);
            inv.setItem(32, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "34");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(34);
            inv.setItem(33, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "35");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(35);
            inv.setItem(34, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "36");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(36);
            inv.setItem(35, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "37");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(37);
            inv.setItem(36, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "38");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(38);
            inv.setItem(37, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "39");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(39);
            inv.setItem(38, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "40");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(40);
            inv.setItem(39, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "41");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(41);
            inv.setItem(40, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "42");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(42);
            inv.setItem(41, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "43");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(43);
            inv.setItem(42, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "44");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(44);
            inv.setItem(43, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "45");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(45);
            inv.setItem(44, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "46");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(46);
            inv.setItem(45, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "47");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(47);
            inv.setItem(46, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "48");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(48);
            inv.setItem(47, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "49");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(49);
            inv.setItem(48, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "50");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(50);
            inv.setItem(49, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "51");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(51);
            inv.setItem(50, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "52");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(52);
            inv.setItem(51, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "53");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(53);
            inv.setItem(52, pinBeforeClick);
            meta.setDisplayName(primary + "" + ChatColor.BOLD + "54");
            pinBeforeClick.setItemMeta(meta);
            pinBeforeClick.setAmount(54);
            inv.setItem(53, pinBeforeClick);
        }
        // The caller opens this inventory, and its title is what the keypad listeners match on.
        return inv;
    }

    // Prefixes every character with the colour code sign so it is not shown in titles.
    public static String convertToInvisibleString(String s){
        // Worked case: "xy" becomes "§x§y". Each character follows a section sign, so the client
        // reads it as a format code rather than visible text.
        String hidden = "";
        for(char c : s.toCharArray()){
            hidden += "§" + c;
        }
        return hidden;
    }

    /**
     * Strips every section sign, so "§x§y" comes back as "xy". Section signs that were part of the
     * original text are stripped as well.
     */
    public static String convertBack(String s){
        return s.replaceAll("§","");
    }

    /**
     * Replaces & codes with chat format codes, one replaceAll per code, and only lowercase letter
     * codes are listed, so "&A" stays as written. For example "&6&l" becomes gold followed by
     * bold. The last pattern is the regex for a single backslash, which is replaced by a space.
     */
    public String makeColors(String s){
        return s.replaceAll("&0", "" + ChatColor.BLACK).
                replaceAll("&1", "" + ChatColor.DARK_BLUE).
                replaceAll("&2", "" + ChatColor.DARK_GREEN).
                replaceAll("&3", "" + ChatColor.DARK_AQUA).
                replaceAll("&4", "" + ChatColor.DARK_RED).
                replaceAll("&5", "" + ChatColor.DARK_PURPLE).
                replaceAll("&6", "" + ChatColor.GOLD).
                replaceAll("&7", "" + ChatColor.GRAY).
                replaceAll("&8", "" + ChatColor.DARK_GRAY).
                replaceAll("&9", "" + ChatColor.BLUE).
                replaceAll("&a", "" + ChatColor.GREEN).
                replaceAll("&b", "" + ChatColor.AQUA).
                replaceAll("&c", "" + ChatColor.RED).
                replaceAll("&d", "" + ChatColor.LIGHT_PURPLE).
                replaceAll("&e", "" + ChatColor.YELLOW).
                replaceAll("&f", "" + ChatColor.WHITE).
                replaceAll("&r", "" + ChatColor.RESET).
                replaceAll("&l", "" + ChatColor.BOLD).
                replaceAll("&o", "" + ChatColor.ITALIC).
                replaceAll("&k", "" + ChatColor.MAGIC).
                replaceAll("&m", "" + ChatColor.STRIKETHROUGH).
                replaceAll("&n", "" + ChatColor.UNDERLINE).
                replaceAll("\\\\"," ");
    }

    /**
     * In-memory contents of pins.yml, loaded lazily by getPinConfig. Every change is made with set
     * and then written by savePinConfig.
     */
    private FileConfiguration pinConfig = null;
    /**
     * Set by the first reload. savePinConfig does nothing while it is still null.
     */
    private File pinConfigFile = null;

    public void reloadPinConfig() {
        if(pinConfigFile == null){
            // The path is relative to the process working directory, so it lands under the plugins
            // folder when the server runs from its root directory.
            pinConfigFile = new File("plugins/PinPlease/pins.yml");
        }
        // Bukkit's loader returns an empty configuration when the file does not exist yet, so the
        // first run starts with no pins.
        pinConfig = YamlConfiguration.loadConfiguration(pinConfigFile);
        // If the jar bundles a pins.yml, it is attached as defaults that supply values for keys
        // missing from the file.
        InputStream defConfigStream = this.getResource("pins.yml");
        if(defConfigStream != null){
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
            pinConfig.setDefaults(defConfig);
        }
    }

    /**
     * Loads on first use, so callers get a configuration object rather than null.
     */
    public FileConfiguration getPinConfig(){
        if(pinConfig == null){
            reloadPinConfig();
        }
        return pinConfig;
    }

    /**
     * Writes the in-memory pins to pins.yml. An IOException is caught and dropped, so a failed
     * write is not reported and the change exists only in memory.
     */
    public void savePinConfig(){
        if((pinConfig == null) || (pinConfigFile == null)){
            return;
        }
        try{
            getPinConfig().save(pinConfigFile);
        }catch (IOException e) {
        }
    }

    /**
     * In-memory contents of data.yml. It holds owner UUIDs from onPlace under
     * "X:x_Y:y_Z:z_<world>" and keypad progress under player names.
     */
    private FileConfiguration dataConfig = null;
    /**
     * Set by the first reload. saveDataConfig does nothing while it is still null.
     */
    private File dataConfigFile = null;

    public void reloadDataConfig() {
        if(dataConfigFile == null){
            // Same working-directory-relative path rule as the pins file.
            dataConfigFile = new File("plugins/PinPlease/data.yml");
        }
        // A missing file loads as an empty configuration, so there are no owners and no progress
        // at first start.
        dataConfig = YamlConfiguration.loadConfiguration(dataConfigFile);
        // If the jar bundles a data.yml, it supplies default values for keys missing from the
        // file.
        InputStream defConfigStream = this.getResource("data.yml");
        if(defConfigStream != null){
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
            dataConfig.setDefaults(defConfig);
        }
    }

    /**
     * Loads on first use, like getPinConfig, so the listeners can call this before anything was
     * saved.
     */
    public FileConfiguration getDataConfig(){
        if(dataConfig == null){
            reloadDataConfig();
        }
        return dataConfig;
    }

    /**
     * Writes ownership and progress to data.yml. It runs on every keypad press and every inventory
     * close, and a failed write is caught and dropped.
     */
    public void saveDataConfig(){
        if((dataConfig == null) || (dataConfigFile == null)){
            return;
        }
        try{
            getDataConfig().save(dataConfigFile);
        }catch (IOException e) {
        }
    }
}
