// Stand-in for a Minecraft server: the Bukkit API's Server, and a plain server program that loads
// plugins/*.jar, ticks 20 times a second and takes console lines for players (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public String version = "stand-in (MC: 1.21)";
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public String getVersion() {
        return version;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        // Only an exact name, ignoring case, is found; Bukkit servers also accept the start of an
        // online player's name.
        return players.get(name.toLowerCase());
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public void print(String line) {
        out.println(line);
    }

    /** The words of a typed command line, without its leading slash; the first is the label. */
    private static String[] words(String commandLine) {
        return commandLine.replaceFirst("^/", "").split(" ", -1);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = words(commandLine);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            // Commands of the game itself, such as give, have no server here to act on.
            sender.sendMessage(sender == console ? commandLine : "Unknown command.");
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Loads the plug-in whose plugin.yml the loader holds, with plugins/NAME as its data folder, and enables it. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name));
        ((Map<?, ?>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(command -> commands.put(command.toString(), new PluginCommand()));
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void disable() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            scheduler.cancelTasks(plugin);
        }
        plugins.clear();
    }

    public void tick() {
        // Scheduled tasks advance only when tick is called. A Bukkit server advances its own
        // ticks, 20 a second.
        scheduler.tick();
    }

    /** Runs one console line; see the README for the lines a player's actions take. */
    public void run(String line) throws InterruptedException {
        String[] words = line.split(" ", 3);
        Player player = words.length > 1 ? getPlayer(words[1]) : null;
        switch (words[0]) {
            case "join" -> {
                player = new Player(words[1]);
                // A second join of the same name replaces the player and fires the join event
                // again with no quit in between, which a Bukkit server does not do.
                players.put(words[1].toLowerCase(), player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
            }
            case "op" -> player.setOp(true);
            case "as" -> dispatchCommand(player, words[2]);
            case "tab" -> {
                String[] typed = words(words[2]);
                PluginCommand command = commands.get(typed[0].toLowerCase());
                print(command == null || command.getTabCompleter() == null ? "" : String.join(" ", command.getTabCompleter()
                        .onTabComplete(player, command, typed[0], Arrays.copyOfRange(typed, 1, typed.length))));
            }
            case "click" -> {
                InventoryView view = player.getOpenInventory();
                int slot = Integer.parseInt(words[2]);
                InventoryClickEvent event = new InventoryClickEvent(view, slot);
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // An uncancelled click only empties the slot; in Minecraft, a left click would
                    // move the item to the cursor.
                    view.getTopInventory().setItem(slot, null);
                }
            }
            case "close" -> player.closeInventory();
            case "show" -> {
                InventoryView view = player.getOpenInventory();
                print(view == null ? "no menu open" : view.getTitle());
                for (int slot = 0; view != null && slot < view.getTopInventory().getSize(); slot++) {
                    if (view.getTopInventory().getItem(slot) != null) {
                        print(slot + " " + view.getTopInventory().getItem(slot));
                    }
                }
            }
            case "wait" -> {
                for (int i = 0; i < Integer.parseInt(words[1]) * 20; i++) {
                    tick();
                    // Sleeping 50 ms per tick keeps wall-clock time in step with ticks, as at 20
                    // ticks a second, so checks on epoch seconds see the wait.
                    Thread.sleep(50);
                }
            }
            default -> dispatchCommand(console, line);
        }
    }

    /** Run in a folder that holds plugins/; reads console lines until stop or the end of input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        for (String line; !"stop".equals(line = lines.poll(50, TimeUnit.MILLISECONDS)); server.tick()) {
            try {
                if (line != null) {
                    server.run(line);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.disable();
        System.exit(0);
    }
}
