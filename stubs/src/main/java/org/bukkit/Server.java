// Stand-in for the Bukkit server, which can't be had here: its players and its plug-in manager.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {

    private final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** The player of that name, online or not; one that the server hasn't seen is made new. */
    public Player getOfflinePlayer(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    /** The online player of that name, else null. */
    public Player getPlayer(String name) {
        Player player = players.get(name);
        return player != null && player.isOnline() ? player : null;
    }
}
