// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public final class Player extends LivingEntity implements CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private boolean op;
    private int totalExperience;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
    }

    public String getName() { return name; }
    /**
     * Any permission is granted to ops only; Bukkit also honours permission defaults and
     * attachments.
     */
    public boolean hasPermission(String permission) { return op; }
    public void setOp(boolean op) { this.op = op; }
    public List<String> getMessages() { return List.copyOf(messages); }
    public PlayerInventory getInventory() { return inventory; }
    public void giveExp(int amount) { totalExperience += amount; }
    public int getTotalExperience() { return totalExperience; }

    @Override
    public String toString() { return name + ": " + totalExperience + " XP, " + inventory; }

    @Override
    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }
}
