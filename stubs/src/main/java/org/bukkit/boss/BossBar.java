// Bukkit API stand-in.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public final class BossBar {

    private final List<Player> players = new ArrayList<>();
    private String title;
    private BarColor color;
    private double progress = 1.0;

    public BossBar(String title, BarColor color) {
        this.title = title;
        this.color = color;
    }

    public void setTitle(String title) { this.title = title; }
    public void setColor(BarColor color) { this.color = color; }
    public double getProgress() { return progress; }
    public List<Player> getPlayers() { return List.copyOf(players); }
    public void removePlayer(Player player) { players.remove(player); }
    public void removeAll() { players.clear(); }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
    }

    public void addPlayer(Player player) {
        // A player added twice is listed twice here, and null is accepted; Bukkit keeps each
        // player once and rejects null.
        players.add(player);
    }

    @Override
    public String toString() {
        return "'" + ChatColor.stripColor(title) + "' " + color + " " + progress + " " + players.stream().map(Player::getName).toList();
    }
}
