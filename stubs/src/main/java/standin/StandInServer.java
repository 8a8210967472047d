// Stand-in for the Paper server (not served here): loads plugins/*.jar by their plugin.yml, runs
// their tasks at 20 ticks a second, keeps players, server links and commands, reads console
// commands from standard input and writes its log to logs/latest.log.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.ServerLinks;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Start: java standin.StandInServer [PlaceholderAPI] [Apollo] [PluginUpdater] [AdvancedLinks], in
 * the server's folder. Console commands: those of the plug-ins, join &lt;name&gt;, stop.
 */
public class StandInServer implements Server, PluginManager {

    /** The helper plug-ins that can be installed, with the command each declares. */
    private static final Map<String, String> HELPER_COMMANDS = Map.of(
            "PlaceholderAPI", "papi", "Apollo", "", "PluginUpdater", "updater", "AdvancedLinks", "");

    private final File root;
    private final List<String> helpers;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Writer logFile;
    private final StandInScheduler scheduler = new StandInScheduler(logger);
    private final ServerLinks serverLinks = new ServerLinks(logger);
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private final World world = () -> "world";
    private volatile boolean running = true;

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            logger.info(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    private record StandInPlayer(String getName, UUID getUniqueId, World getWorld, Logger log) implements Player {
        @Override
        public void sendMessage(String message) {
            log.info("[to " + getName + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // Always false, so even permissions declared with default true are denied; on Paper a
            // player without op still holds every permission whose default is true.
            return false;
        }
    }

    public StandInServer(File root, List<String> helpers) throws IOException {
        this.root = root;
        this.helpers = helpers;
        File logs = new File(root, "logs");
        Files.createDirectories(logs.toPath());
        logFile = Files.newBufferedWriter(new File(logs, "latest.log").toPath(), StandardCharsets.UTF_8);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public synchronized void publish(LogRecord record) {
                StringWriter line = new StringWriter();
                line.append(String.format("[%tT %s]: %s%n", record.getMillis(), record.getLevel(), record.getMessage()));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(new PrintWriter(line));
                }
                System.out.print(line);
                try {
                    logFile.write(line.toString());
                    logFile.flush();
                } catch (IOException e) {
                    // The console line is out already.
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), List.of(args));
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    input.add(line);
                }
            } catch (IOException e) {
                // End of the console, as below.
            }
            input.add("stop");
        }, "Console");
        reader.setDaemon(true);
        server.start();
        reader.start();
        while (server.running) {
            long next = System.nanoTime() + 50_000_000L;
            for (String line = input.poll(); line != null && server.running; line = input.poll()) {
                server.console(line);
            }
            server.tick();
            Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
        }
        System.exit(0);
    }

    /** Installs the helper plug-ins that were named, loads each jar in plugins/, and enables them in that order. */
    public void start() {
        Bukkit.setServer(this);
        logger.info("Starting " + getName() + " " + getVersion());
        for (String name : helpers) {
            if (!HELPER_COMMANDS.containsKey(name)) {
                logger.warning("No stand-in plug-in is named " + name + "; choose from " + HELPER_COMMANDS.keySet());
                continue;
            }
            String command = HELPER_COMMANDS.get(name);
            register(new HelperPlugin(), new PluginDescriptionFile(Map.of("name", name, "version", "stand-in",
                    "commands", command.isEmpty() ? Map.of() : Map.of(command, Map.of()))), null);
        }
        File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            // Plug-ins load in file-name order and are enabled in that order, after the helpers;
            // Paper instead orders them by the depend, softdepend and loadbefore lists of their
            // plugin.yml.
            Arrays.sort(jars);
            for (File jar : jars) {
                loadJar(jar);
            }
        }
        for (JavaPlugin plugin : new ArrayList<>(plugins.values())) {
            PluginDescriptionFile description = plugin.getDescription();
            logger.info("Enabling " + description.getName() + " v" + description.getVersion());
            try {
                plugin.setEnabled(true);
            } catch (Throwable t) {
                logger.log(Level.SEVERE, "Error occurred while enabling " + description.getName(), t);
                disablePlugin(plugin);
            }
        }
        logger.info("Done! Console commands: those of the plug-ins, join <name>, stop");
    }

    private void loadJar(File jar) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
            Map<?, ?> yaml;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                yaml = new Yaml().load(in);
            }
            PluginDescriptionFile description = new PluginDescriptionFile(yaml);
            Object plugin = loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            register((JavaPlugin) plugin, description, loader);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Could not load '" + jar + "'", e);
        }
    }

    private void register(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(this, description, new File(new File(root, "plugins"), description.getName()), loader);
        // A second plug-in with the same name replaces the first here; Paper refuses to load a
        // plug-in whose name is already taken.
        plugins.put(description.getName(), plugin);
        for (Object name : description.getCommands()) {
            // Only the bare command name is registered: the aliases and the label prefixed with
            // the plug-in's name that Paper adds are not, and a later plug-in's command of the
            // same name takes over, where Paper keeps the first one under the bare name.
            commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString(), plugin));
        }
    }

    /** One line typed on the console. */
    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> stop();
                case "join" -> join(words.length > 1 ? words[1] : "Steve");
                default -> dispatchCommand(console, line);
            }
        } catch (RuntimeException e) {
            logger.log(Level.SEVERE, "Unhandled exception executing '" + line + "'", e);
        }
    }

    /** A player joins, in the world "world". */
    public Player join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new StandInPlayer(name, id, world, logger);
        players.add(player);
        logger.info(name + " joined the game");
        HandlerList.call(new PlayerJoinEvent(player));
        return player;
    }

    public void tick() {
        scheduler.tick();
    }

    /** Disables every plug-in, last loaded first, and waits for the async tasks under way. */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        logger.info("Stopping the server");
        List<JavaPlugin> loaded = new ArrayList<>(plugins.values());
        Collections.reverse(loaded);
        loaded.forEach(this::disablePlugin);
        scheduler.shutdown();
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "stand-in for Paper";
    }

    @Override
    public boolean getOnlineMode() {
        // A fixed false; Paper reads online-mode from server.properties, where it defaults to
        // true.
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableList(players);
    }

    @Override
    public int getMaxPlayers() {
        // A fixed 20; Paper reads max-players from server.properties, whose default is 20.
        return 20;
    }

    @Override
    public String getMotd() {
        // A fixed message of the day; Paper reads motd from server.properties.
        return "\u00a7aA Minecraft Server\n\u00a77stand-in";
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServerLinks getServerLinks() {
        return serverLinks;
    }

    @Override
    public CommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) {
            return;
        }
        PluginDescriptionFile description = plugin.getDescription();
        logger.info("Disabling " + description.getName() + " v" + description.getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Error occurred while disabling " + description.getName(), t);
        }
        scheduler.cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        HandlerList.register(listener, plugin);
    }
}
