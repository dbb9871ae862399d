// Stand-in for Bukkit's Server and PluginManager: runs the lines of stdin as one player's commands.
package org.bukkit;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<Method, Listener> handlers = new HashMap<>();
    private final Player player;

    public Server(Path pluginsFolder, PrintStream out, String... permissions) throws Exception {
        player = new Player() {
            public void sendMessage(String message) {
                out.println(message);
            }

            public boolean hasPermission(String name) {
                // Only an exact node matches here, unlike Bukkit, where nodes granted through a
                // plugin.yml parent such as "commandconfirmation.*" also count.
                return Arrays.asList(permissions).contains(name);
            }
        };
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<String, ?>) description.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, pluginsFolder.resolve((String) description.get("name")));
        plugin.onEnable();
    }

    /**
     * Unlike Bukkit, the server acts as its own PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    public void chat(String line) throws Exception {
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
        // Each handler gets every event whatever its parameter type, and the plugin argument,
        // priority and ignoreCancelled are ignored, unlike Bukkit.
        for (Method handler : handlers.keySet()) {
            handler.invoke(handlers.get(handler), event);
        }
        if (event.isCancelled()) {
            return;
        }
        String[] words = line.substring(1).split(" ");
        Command command = commands.get(words[0]);
        if (command == null) {
            player.sendMessage("Ran " + line);
        } else {
            command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of("plugins"), System.out, args);
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            if (line.startsWith("/")) {
                server.chat(line);
            }
        }
    }
}
