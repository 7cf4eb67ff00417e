// Stand-in of the Minecraft server's console (not the real one): one action a line on standard input,
// each message a player receives printed as [NAME] message, and after each event whether it ended cancelled.
package org.bukkit;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike the real server console, which runs each typed line as a server command, each line here
 * is a scripted action such as join, set, wait or a player's name followed by an action; a command
 * is sent only as a player, written NAME /label args, and stop ends the loop and disables the
 * plug-ins.
 */
public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                execute(server, line);
            } catch (RuntimeException e) {
                server.print("error: " + e);
            }
        }
        server.stop();
    }

    /** Carries out one console line. */
    public static void execute(Server server, String line) {
        String[] words = line.trim().split("\\s+");
        World world = server.getWorld();
        switch (words[0]) {
            case "":
                return;
            case "join":
                server.join(words[1], words.length > 2 && words[2].equals("op"));
                return;
            case "perm":
                server.getPlayer(words[1]).addPermission(words[2]);
                return;
            case "set":
                setBlock(world, words, 1);
                return;
            case "block":
                Block block = blockAt(world, words, 1);
                server.print(block.getType() + " " + block.getData());
                return;
            case "world":
                server.useWorld(words[1]);
                return;
            case "wait":
                server.advance(Long.parseLong(words[1]));
                return;
            default:
        }
        Player player = server.getPlayer(words[0]);
        if (player == null || words.length < 2) {
            server.print("unknown: " + line);
        } else if (words[1].startsWith("/")) {
            server.dispatchCommand(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else if (words[1].equals("place")) {
            server.callEvent(new BlockPlaceEvent(setBlock(world, words, 2), player));
        } else if (words[1].equals("look")) {
            player.setTargetBlock(blockAt(world, words, 2));
        } else if (words[1].equals("rightclick")) {
            server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, player.getTargetBlock(null, 15)));
        } else if (words[1].equals("click")) {
            server.callEvent(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2])));
        } else if (words[1].equals("close")) {
            player.closeInventory();
        } else if (words[1].equals("move")) {
            server.callEvent(new PlayerMoveEvent(player));
        } else if (words[1].equals("inventory")) {
            Inventory inventory = player.getOpenInventory();
            server.print(inventory.getTitle());
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack item = inventory.getItem(slot);
                if (item != null && item.getType() != Material.AIR) {
                    server.print(slot + " " + item.getType() + " " + item.getData().getData() + " " + item.getAmount()
                            + (item.hasItemMeta() ? " " + item.getItemMeta().getDisplayName() : ""));
                }
            }
        } else {
            server.print("unknown: " + line);
        }
    }

    private static Block blockAt(World world, String[] words, int first) {
        return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private static Block setBlock(World world, String[] words, int first) {
        Block block = blockAt(world, words, first + 1);
        block.setType(Material.valueOf(words[first]));
        if (words.length > first + 4) {
            block.setData(Byte.parseByte(words[first + 4]));
        }
        return block;
    }
}
