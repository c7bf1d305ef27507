// Stand-in for a Bukkit server's console, which can't be had here: it loads the plug-in as a server
// would, and reads lines from standard input that make players join, become operators and run commands.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {

    private final Server server = new Server();
    private final Map<String, Object> commands;
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        public boolean hasPermission(String node) {
            return true;
        }
    };

    /** Makes the plugins/ folder, then creates and enables the class that plugin.yml names as main. */
    public Console() throws Exception {
        new File("plugins").mkdir();
        Map<String, Object> description;
        try (InputStream in = Console.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(in);
        }
        commands = (Map<String, Object>) description.get("commands");
        Bukkit.setServer(server);
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    /** "join NAME", "op NAME", or "NAME /LABEL ARG..." for a command that plugin.yml declares. */
    public void handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        if (words.length == 2 && words[0].equals("join")) {
            Player player = server.getOfflinePlayer(words[1]);
            player.setOnline(true);
            server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        } else if (words.length == 2 && words[0].equals("op")) {
            server.getOfflinePlayer(words[1]).setOp(true);
        } else if (words.length > 1 && words[1].startsWith("/") && commands.containsKey(words[1].substring(1))) {
            plugin.onCommand(words[0].equals("console") ? console : server.getOfflinePlayer(words[0]), new Command(),
                    words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else {
            System.out.println("Unknown line: " + line);
        }
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                console.handle(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
