// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private boolean online;
    private boolean op;
    private double health = 20;
    private double maxHealth = 20;
    private int maximumAir = 300;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** A server operator holds every node; nobody else holds any. */
    @Override
    public boolean hasPermission(String node) {
        return op;
    }

    /** Printed for the console as "[NAME] text". */
    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public double getHealth() {
        return health;
    }

    /** Health outside 0 to the max health is refused, as the server refuses it. */
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        }
        this.health = health;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
        setHealth(Math.min(health, maxHealth));
    }

    public int getMaximumAir() {
        return maximumAir;
    }

    public void setMaximumAir(int maximumAir) {
        this.maximumAir = maximumAir;
    }
}
