package com.galriren.serverengine.Manager;

import com.galriren.serverengine.Main;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class LoginManager {
    private Map<UUID, Integer> attempts = new HashMap<>();

    private Main plugin;
    private DatabaseManager databaseManager;

    public LoginManager(Main plugin, DatabaseManager databaseManager) {
        this.plugin = plugin;
        this.databaseManager = databaseManager;
    }

    public boolean isLoggedIn(Player player) {
        return plugin.loggedInMap.containsKey(player.getUniqueId()) && plugin.loggedInMap.get(player.getUniqueId()).equals(player.getAddress().getHostName());
    }

    public boolean isRegistered(Player player) {
        return databaseManager.isRegistered(player.getUniqueId());
    }

    public void register(Player player, String pass, String confirmPass) {
        if (isRegistered(player)) {
            player.sendMessage(ChatColor.RED + "You are already registered.");
            return;
        }

        if (!pass.equals(confirmPass)) {
            player.sendMessage(ChatColor.RED + "Confirm password doesn't match the password.");
            return;
        }

        try {
            databaseManager.registerUser(player.getUniqueId(), hash(pass));
            plugin.loggedInMap.put(player.getUniqueId(), player.getAddress().getHostName());
            player.sendMessage(ChatColor.GREEN + "You have been registered successfully.");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public void login(Player player, String pass) {
        if (isLoggedIn(player)) {
            player.sendMessage(ChatColor.RED + "You are already logged in!");
            return;
        }

        if (!isRegistered(player)) {
            player.sendMessage(ChatColor.RED + "Please register first before logging in.");
            return;
        }

        try {
            String hashedPassword = hash(pass);
            if (!hashedPassword.equals(databaseManager.getPassword(player.getUniqueId()))) {
                int attemptsLeft = attempts.getOrDefault(player.getUniqueId(), 0) + 1;
                attempts.put(player.getUniqueId(), attemptsLeft);
                if (attemptsLeft >= 3) {
                    player.kick(Component.text("§cYou have typed incorrect password 3 times."));
                    attempts.remove(player.getUniqueId());
                } else {
                    player.sendMessage(ChatColor.RED + "Incorrect password. You have " + (3 - attemptsLeft) + " attempts left.");
                }
                return;
            }

            plugin.loggedInMap.put(player.getUniqueId(), player.getAddress().getHostName());
            player.removePotionEffect(PotionEffectType.BLINDNESS);
            player.sendMessage(ChatColor.GREEN + "You have been logged in successfully.");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public void changePassword(Player player, String oldPass, String newPass, String confirmNewPass) {
        if (!isRegistered(player)) {
            player.sendMessage(ChatColor.RED + "You are not registered.");
            return;
        }

        try {
            if (!hash(oldPass).equals(databaseManager.getPassword(player.getUniqueId()))) {
                player.sendMessage(ChatColor.RED + "Incorrect current password.");
                return;
            }

            if (!newPass.equals(confirmNewPass)) {
                player.sendMessage(ChatColor.RED + "New password and confirmation do not match.");
                return;
            }

            databaseManager.updatePassword(player.getUniqueId(), hash(newPass));
            player.sendMessage(ChatColor.GREEN + "Your password has been changed successfully.");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public void logout(Player player) {
        if (!isLoggedIn(player)) {
            player.sendMessage(ChatColor.RED + "You are not logged in!");
            return;
        }
        plugin.loggedInMap.remove(player.getUniqueId());
        player.sendMessage(ChatColor.GREEN + "You have been logged out successfully.");
        player.sendMessage(ChatColor.RED + "Please login using /login <password>");
    }

    private String hash(String password) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] bytes = md.digest(password.getBytes());
        StringBuilder sBuilder = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            sBuilder.append(String.format("%02x", b));
        }
        return sBuilder.toString();
    }
}
