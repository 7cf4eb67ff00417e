// Stand-in of the Minecraft server (not the real one): loads plug-ins from their plugin.yml, hands commands
// and events to them, runs their delayed tasks as its ticks advance, and holds the worlds and the players.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PrintStream out;
    private final Map<String, World> worlds = new HashMap<>();
    private World world = worlds.computeIfAbsent("world", World::new);
    private final Map<String, Player> players = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<>();
    private long tick;
    private int taskIds;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    /** Loads and enables every plug-in jar in ./plugins and every plugin.yml on the class path. */
    public void start() throws IOException, ReflectiveOperationException {
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        if (jars != null) {
            for (File jar : jars) {
                URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader());
                load(loader.findResource("plugin.yml"), loader);
            }
        }
        for (URL description : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
            load(description, getClass().getClassLoader());
        }
    }

    private void load(URL descriptionFile, ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = descriptionFile.openStream()) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init((String) description.get("name"), loader);
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        if (declared != null) {
            for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
                Command command = new Command(plugin);
                commands.put(entry.getKey().toLowerCase(), command);
                Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
                for (Object alias : aliases instanceof List ? (List<?>) aliases : Collections.singletonList(aliases)) {
                    if (alias != null) {
                        commands.put(alias.toString().toLowerCase(), command);
                    }
                }
            }
        }
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    public World getWorld() {
        return world;
    }

    /** From now on the console's lines name blocks in this world, made empty the first time. */
    public void useWorld(String name) {
        world = worlds.computeIfAbsent(name, World::new);
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** A player logs in (once made, the same player each time). */
    public Player join(String name, boolean op) {
        Player player = players.computeIfAbsent(name, n -> new Player(this, n));
        player.setOp(op || player.isOp());
        callEvent(new PlayerLoginEvent(player));
        return player;
    }

    /** A player types /label args: the plug-in whose plugin.yml names the label, or has it as an alias, gets it. */
    public void dispatchCommand(Player player, String label, String[] args) {
        Command command = commands.get(label.toLowerCase());
        if (command == null) {
            player.sendMessage("Unknown command.");
        } else {
            command.getPlugin().onCommand(player, command, label, args);
        }
    }

    public void print(String line) {
        out.println(line);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new SimpleEntry<>(listener, method));
            }
        }
    }

    /** Hands the event to every handler of its type, cancelled or not, then prints whether it ended cancelled. */
    public <T extends Event> T callEvent(T event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        print("[event] " + event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " not cancelled"));
        return event;
    }

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new SimpleEntry<>(tick + delay, task));
        return ++taskIds;
    }

    /** Advances the server by that many ticks, running each task whose time has come. */
    public void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            List<Map.Entry<Long, Runnable>> due = new ArrayList<>(tasks);
            due.removeIf(task -> task.getKey() > tick);
            tasks.removeAll(due);
            for (Map.Entry<Long, Runnable> task : due) {
                task.getValue().run();
            }
        }
    }

    public ItemMeta getItemMeta(Material material) {
        return new ItemMeta();
    }
}
