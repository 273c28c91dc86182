// Stand-in for a Paper game server, which no registry here serves: it loads each plug-in jar in
// ./plugins as a real server does, then takes typed lines on standard input and prints what a
// player would see. It simulates no world; see README.md for its lines.
package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Acts as both the Bukkit server and its plug-in manager: main loads each jar's plugin.yml and
 * main class, then feeds each input line to line, which turns it into join, quit, death and click
 * events or a command dispatch. Online players are looked up by lower-cased name, and every player
 * is kept by id for as long as the server runs.
 */
public class StandInServer implements Server, PluginManager {
    private record Handler(Listener listener, Method method) {}

    final PrintStream out;
    private final File root;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    /** The plugin.yml of the plug-in that declares each command. */
    private final Map<String, FileConfiguration> descriptions = new HashMap<>();
    private final Map<UUID, StandInPlayer> known = new HashMap<>();
    private final Map<String, StandInPlayer> online = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        @Override public String getName() { return "CONSOLE"; }

        @Override public void sendMessage(Component message) { out.println("[to console] " + plain(message)); }
    };

    public StandInServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) server.line(line);
        server.stop();
    }

    /** Reads plugin.yml through the loader, creates the main class it names and enables it; null if that fails. */
    public JavaPlugin load(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<?, ?> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> own = new HashMap<>();
        FileConfiguration description = new FileConfiguration(yml);
        Map<?, ?> declared = (Map<?, ?>) yml.get("commands");
        for (Object command : declared == null ? Set.of() : declared.keySet()) {
            own.put(command.toString(), new PluginCommand(command.toString()));
            descriptions.put(command.toString(), description);
        }
        plugin.init(this, name, new File(new File(root, "plugins"), name), own);
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            // As a real server does, a plug-in that fails to enable is disabled and keeps no commands.
            out.println("[error] could not enable " + name + ": " + e.getMessage());
            plugin.onDisable();
            return null;
        }
        commands.putAll(own);
        plugins.add(plugin);
        out.println("[enabled " + name + "]");
        return plugin;
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) plugin.onDisable();
        plugins.clear();
        out.println("[stopped]");
    }

    /** Takes one typed line; README.md lists them. */
    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                // Derives the id an offline-mode server gives a name, so the same name always maps
                // to the same known player.
                case "join" -> join(words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)));
                case "quit" -> {
                    StandInPlayer player = online(words[1]);
                    // The quit event fires before removal, so listeners can still find the player
                    // online.
                    callEvent(new PlayerQuitEvent(player));
                    online.remove(key(words[1]));
                }
                case "op" -> ops.add(key(words[1]));
                case "give" -> {
                    Material material = Material.matchMaterial(words[2]);
                    if (material == null) throw new IllegalArgumentException("no material " + words[2]);
                    online(words[1]).inventory.add(new ItemStack(material, words.length > 3 ? Integer.parseInt(words[3]) : 1));
                }
                case "health" -> online(words[1]).health = Double.parseDouble(words[2]);
                case "die" -> {
                    StandInPlayer player = online(words[1]);
                    player.killer = words.length > 2 ? online(words[2]) : null;
                    callEvent(new PlayerDeathEvent(player));
                    player.respawn();
                }
                case "click" -> online(words[1]).click(Integer.parseInt(words[2]));
                default -> {
                    if (words[0].startsWith("/")) {
                        dispatch(console, true, words);
                    } else if (words.length > 1 && words[1].startsWith("/")) {
                        StandInPlayer player = online(words[0]);
                        dispatch(player, ops.contains(key(player.getName())), Arrays.copyOfRange(words, 1, words.length));
                    } else {
                        out.println("[unknown line] " + line);
                    }
                }
            }
        } catch (RuntimeException e) {
            out.println("[error] " + e.getMessage());
            if (!(e instanceof IllegalArgumentException)) e.printStackTrace();
        }
    }

    /** A player joins under a name; the same id under a new name is a renamed player. */
    public void join(String name, UUID id) {
        StandInPlayer player = known.computeIfAbsent(id, k -> new StandInPlayer(this, id));
        player.name = name;
        online.put(key(name), player);
        callEvent(new PlayerJoinEvent(player));
    }

    /** Runs a typed command: its permission is checked, and a false from the executor sends its usage. */
    private void dispatch(CommandSender sender, boolean op, String[] words) {
        String label = words[0].substring(1).toLowerCase(Locale.ROOT);
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: /" + label));
            return;
        }
        FileConfiguration yml = descriptions.get(label);
        String permission = yml.getString("commands." + label + ".permission", null);
        // Only the plugin.yml default decides access, with no other permission source; an
        // unrecognised default counts as op.
        if (permission != null && !holds(yml.getString("permissions." + permission + ".default", "op"), op)) {
            sender.sendMessage(Component.text("You do not have permission to use /" + label + "."));
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command.getExecutor() == null || !command.getExecutor().onCommand(sender, command, label, args)) {
            String usage = yml.getString("commands." + label + ".usage", "");
            if (!usage.isEmpty()) sender.sendMessage(Component.text(usage.replace("<command>", label)));
        }
    }

    private static boolean holds(String permissionDefault, boolean op) {
        return switch (permissionDefault.toLowerCase(Locale.ROOT)) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "notop", "!op" -> !op;
            default -> op;
        };
    }

    private StandInPlayer online(String name) {
        StandInPlayer player = online.get(key(name));
        if (player == null) throw new IllegalArgumentException(name + " is not online");
        return player;
    }

    private static String key(String name) { return name.toLowerCase(Locale.ROOT); }

    static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new StandInInventory(owner, size, title);
    }

    /** A player the server has seen, or one with no name for an id it has not. */
    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return known.containsKey(id) ? known.get(id) : new StandInPlayer(this, id);
    }

    @Override
    public PluginManager getPluginManager() { return this; }

    /**
     * The plugin argument is ignored, so handlers are not tied to the plug-in that registered
     * them.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    /**
     * Unlike Paper, handlers run in registration order with no priorities, and an exception from a
     * listener ends the dispatch as an IllegalStateException instead of being logged while the
     * other handlers still run.
     */
    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to a listener", e);
            }
        }
    }
}
