/*
 * Keeps each player's maximum health and maximum air in YAML files under plugins/statsTools and
 * reapplies them whenever that player joins. onEnable creates the folder and files and seeds the
 * config with defaults of 20 health and 300 air. onCommand handles the maxhealth, health and
 * maxair commands, changes the online target and writes the new maximum back under the player's
 * name. onPlayerJoin reads that stored value, or the config default, and applies it. No state is
 * cached in fields: every handler reloads the files from disk, so the files are the only link
 * between commands and joins.
 */
package main;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    public static final Logger log = Logger.getLogger("Minecraft");

    @Override
    public void onEnable() {
        // Registering this object as a listener is what makes onPlayerJoin run; without it, stored
        // values are never reapplied.
        getServer().getPluginManager().registerEvents(this, this);

        try {

            File folder = new File("plugins/statsTools");
            // mkdir returns false when the folder already exists; the result is ignored, so later
            // enables carry on normally.
            folder.mkdir();
            File fileconfig = new File("plugins/statsTools/config.txt");
            File filehealth = new File("plugins/statsTools/health.txt");
            File filebubbles = new File("plugins/statsTools/air.txt");
            // The config is loaded before its existence check, so on first run it is empty and is
            // then filled with defaults and saved.
            YamlConfiguration config = YamlConfiguration.loadConfiguration(fileconfig);
            if (!filehealth.exists()) {

                filehealth.createNewFile();

            }
            if (!filebubbles.exists()) {

                filebubbles.createNewFile();

            }
            // Defaults are written only when the file is absent, so an existing config keeps its
            // values; a key missing from it reads as 0 at join.
            if (!fileconfig.exists()) {
                fileconfig.createNewFile();
                config.set("defaultHealth", 20);
                config.set("defaultAir", 300);
                config.save(fileconfig);
            }

        } catch (Exception e) {
            // A failure at any step lands here and skips every later step in the try block.
            System.out.println("Error in creation of the files");
        }

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String args[]) {
        // The files are reloaded on every command so that values saved elsewhere, or edited by
        // hand, are picked up.
        File filehealth = new File("plugins/statsTools/health.txt");
        File filebubbles = new File("plugins/statsTools/air.txt");
        YamlConfiguration health = YamlConfiguration.loadConfiguration(filehealth);
        YamlConfiguration air = YamlConfiguration.loadConfiguration(filebubbles);
        // Dispatch compares the label the sender typed.
        if (label.equals("maxhealth")) {
            if (sender.hasPermission("healthTools.maxHealth.edit")) {

                // The expected form is maxhealth <set|add|remove> <amount> <player>.
                if (args.length == 3) {
                    Player player = Bukkit.getPlayer(args[2]);
                    // The current maximum is read first because add and remove build on it; the 0
                    // fallback is never used, since the branch below requires a player.
                    double playerMaxHealth = player != null ? player.getMaxHealth() : 0;
                    // The amount is parsed before the player check, so a non-numeric amount throws
                    // NumberFormatException whatever the target.
                    double MaxHealth = Double.parseDouble(args[1]);
                    if (player != null && player.isOnline()) {
                        // These are three independent checks. An unknown action changes nothing,
                        // but the unchanged maximum is still messaged and saved. Example: a
                        // maximum of 20 with "add 4" becomes 24, and 24 is stored.
                        if ("set".equals(args[0])) {
                            player.setMaxHealth(MaxHealth);
                            playerMaxHealth = player.getMaxHealth();
                        }
                        if ("add".equals(args[0])) {
                            player.setMaxHealth(playerMaxHealth + MaxHealth);
                            playerMaxHealth = player.getMaxHealth();
                        }
                        if ("remove".equals(args[0])) {
                            player.setMaxHealth(playerMaxHealth - MaxHealth);
                            playerMaxHealth = player.getMaxHealth();
                        }
                        try {
                            player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Now you have " + playerMaxHealth + " of health");
                        } catch (Exception e) {
                        }
                        // The value is keyed by player name, which is the key onPlayerJoin looks
                        // up.
                        health.set(player.getName(), playerMaxHealth);
                        try {
                            health.save(filehealth);
                        } catch (IOException ex) {
                            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                        }

                    } else {
                        sender.sendMessage("§c§lThe player isn't online!");
                    }

                } else {
                    sender.sendMessage("§c§lBad usage!");
                }
            } else {
                sender.sendMessage("§4§lNo have permission!");
            }
            return true;
        }
        if (label.equals("health")) {
            // The expected form is health pay <amount> <player>, moving health from the sender to
            // the target.
            if (args.length > 0 && "pay".equals(args[0])) {
                if (sender.hasPermission("healthTools.health.pay")) {
                    if (args.length == 3) {
                        Player player = Bukkit.getPlayer(args[2]);
                        if (player != null && player.isOnline()) {
                            if (Integer.parseInt(args[1]) <= 0) {
                                sender.sendMessage("§c§lBad usage!");
                            } else if (sender instanceof Player payer && payer.getHealth() > Integer.parseInt(args[1])) {
                                payer.setHealth(payer.getHealth() - Integer.parseInt(args[1]));
                                player.setHealth(Math.min(player.getHealth() + Integer.parseInt(args[1]), player.getMaxHealth()));
                            } else {
                                sender.sendMessage("§c§lInsufficient health");
                            }
                        } else {
                            sender.sendMessage("§c§lThe player isn't online!");
                        }

                    } else {
                        sender.sendMessage("§c§lBad usage!");
                    }
                } else {
                    sender.sendMessage("§4§lNo have permission!");
                }
                return true;
            }
            // The form is health get <player>, and this branch has no permission check. A health
            // command with any other first argument falls through every branch and returns false.
            if (args.length > 0 && "get".equals(args[0])) {
                if (args.length == 2) {
                    Player player = Bukkit.getPlayer(args[1]);
                    sender.sendMessage(player == null ? "§c§lThe player isn't online!" : ChatColor.GOLD + "The player " + ChatColor.RED + args[1] + ChatColor.GOLD + " have " + ChatColor.GREEN + player.getHealth() + ChatColor.GOLD + "/" + ChatColor.BLUE + player.getMaxHealth() + ChatColor.GOLD + " of health");

                } else {
                    sender.sendMessage("§c§lBad usage!");
                }
                return true;
            }
        }
        // This mirrors maxhealth, but air is set as an int, so a fractional amount is truncated;
        // for example, set 2.9 gives 2.
        if (label.equals("maxair")) {
            if (sender.hasPermission("healthTools.maxAir.edit")) {

                if (args.length == 3) {
                    Player player = Bukkit.getPlayer(args[2]);
                    double playerMaxAir = player != null ? player.getMaximumAir() : 0;
                    double MaxAir = Double.parseDouble(args[1]);
                    if (player != null && player.isOnline()) {
                        if ("set".equals(args[0])) {
                            player.setMaximumAir((int) MaxAir);
                            playerMaxAir = player.getMaximumAir();
                        }
                        if ("add".equals(args[0])) {
                            player.setMaximumAir((int) (playerMaxAir + MaxAir));
                            playerMaxAir = player.getMaximumAir();
                        }
                        if ("remove".equals(args[0])) {
                            player.setMaximumAir((int) (playerMaxAir - MaxAir));
                            playerMaxAir = player.getMaximumAir();
                        }
                        try {
                            player.sendMessage(ChatColor.GOLD + "" + ChatColor.BOLD + "Now you have " + playerMaxAir + " of air");
                        } catch (Exception e) {
                        }

                        // The int maximum is stored through a double variable, and onPlayerJoin
                        // reads it back with getInt.
                        air.set(player.getName(), playerMaxAir);
                        try {
                            air.save(filebubbles);
                        } catch (IOException ex) {
                            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                        }

                    } else {
                        sender.sendMessage("§c§lThe player isn't online!");
                    }

                } else {
                    sender.sendMessage("§c§lBad usage!");
                }
            } else {
                sender.sendMessage("§4§lNo have permission!");
            }
            return true;
        }
        // Returning false for unhandled input lets Bukkit show the command's usage message.
        return false;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        File filehealth = new File("plugins/statsTools/health.txt");
        File filebubbles = new File("plugins/statsTools/air.txt");
        File fileconfig = new File("plugins/statsTools/config.txt");
        YamlConfiguration health = YamlConfiguration.loadConfiguration(filehealth);
        YamlConfiguration air = YamlConfiguration.loadConfiguration(filebubbles);
        YamlConfiguration config = YamlConfiguration.loadConfiguration(fileconfig);
        // A non-null getString serves as the test for whether this player has a stored entry; the
        // value itself is then read as a double.
        if (health.getString(e.getPlayer().getName()) != null) {
            e.getPlayer().setMaxHealth(health.getDouble(e.getPlayer().getName()));
        } else {
            // With no stored entry, the config default applies, which is 0 if the key is missing
            // from the config.
            e.getPlayer().setMaxHealth(config.getInt("defaultHealth"));
        }
        if (air.getString(e.getPlayer().getName()) != null) {
            // Air follows the same rule independently, so a player can have stored health but
            // default air.
            e.getPlayer().setMaximumAir(air.getInt(e.getPlayer().getName()));
        } else {
            e.getPlayer().setMaximumAir(config.getInt("defaultAir"));

        }

    }

}
