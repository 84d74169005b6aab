/*
 * Handles player authentication: registration, login, password change and logout against password
 * hashes stored through DatabaseManager. Session state lives in the plugin's shared loggedInMap,
 * keyed by UUID with the host name the player logged in from. register and login put entries
 * there, logout removes them, and isLoggedIn reads them. Wrong passwords are counted in memory per
 * player, and stored hashes are created and checked by the private hash and matches helpers.
 */
package com.galriren.serverengine.Manager;

import com.galriren.serverengine.Main;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import net.kyori.adventure.text.Component;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class LoginManager {
    /**
     * Failed login count per UUID. It is cleared only when the count reaches three and the player
     * is kicked.
     */
    private Map<UUID, Integer> attempts = new HashMap<>();

    private Main plugin;
    private DatabaseManager databaseManager;

    public LoginManager(Main plugin, DatabaseManager databaseManager) {
        this.plugin = plugin;
        this.databaseManager = databaseManager;
    }

    public boolean isLoggedIn(Player player) {
        // A session counts only if the stored host name equals the player's current one, so
        // joining from another address appears logged out.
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
            // A newly registered player is logged in at once, bound to the current host name.
            plugin.loggedInMap.put(player.getUniqueId(), player.getAddress().getHostName());
            player.sendMessage(ChatColor.GREEN + "You have been registered successfully.");
        } catch (GeneralSecurityException e) {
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
            String hashedPassword = databaseManager.getPassword(player.getUniqueId());
            if (!matches(pass, hashedPassword)) {
                // The count grows by one per wrong password. The first failure leaves "2 attempts
                // left", and the third kicks the player and clears the entry.
                int failedAttempts = attempts.getOrDefault(player.getUniqueId(), 0) + 1;
                attempts.put(player.getUniqueId(), failedAttempts);
                if (failedAttempts >= 3) {
                    player.kick(Component.text("§cYou have typed incorrect password 3 times."));
                    attempts.remove(player.getUniqueId());
                } else {
                    player.sendMessage(ChatColor.RED + "Incorrect password. You have " + (3 - failedAttempts) + " attempts left.");
                }
                return;
            }

            // A stored value without "$" is an unsalted legacy hash. Since the password has just
            // matched, it is replaced with a salted hash.
            if (!hashedPassword.contains("$")) {
                databaseManager.updatePassword(player.getUniqueId(), hash(pass));
            }
            plugin.loggedInMap.put(player.getUniqueId(), player.getAddress().getHostName());
            // Clears any blindness effect once the player is authenticated.
            player.removePotionEffect(PotionEffectType.BLINDNESS);
            player.sendMessage(ChatColor.GREEN + "You have been logged in successfully.");
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    public void changePassword(Player player, String oldPass, String newPass, String confirmNewPass) {
        if (!isRegistered(player)) {
            player.sendMessage(ChatColor.RED + "You are not registered.");
            return;
        }

        try {
            // The old password is verified before the new password and its confirmation are
            // compared.
            if (!matches(oldPass, databaseManager.getPassword(player.getUniqueId()))) {
                player.sendMessage(ChatColor.RED + "Incorrect current password.");
                return;
            }

            if (!newPass.equals(confirmNewPass)) {
                player.sendMessage(ChatColor.RED + "New password and confirmation do not match.");
                return;
            }

            databaseManager.updatePassword(player.getUniqueId(), hash(newPass));
            player.sendMessage(ChatColor.GREEN + "Your password has been changed successfully.");
        } catch (GeneralSecurityException e) {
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

    // Salted PBKDF2 as hex salt$hash; an older unsalted SHA-256 hash still matches until the next login.
    private String hash(String password) throws GeneralSecurityException {
        // A fresh random 16-byte salt per call means the same password produces a different stored
        // string each time.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hash(password, salt);
    }

    private boolean matches(String password, String stored) throws GeneralSecurityException {
        // Re-derives the hash from the hex salt before "$", or with a null salt for legacy values,
        // and compares the whole resulting string with the stored one.
        return hash(password, stored.contains("$") ? HexFormat.of().parseHex(stored.split("\\$")[0]) : null).equals(stored);
    }

    private String hash(String password, byte[] salt) throws GeneralSecurityException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // A null salt selects a single SHA-256 digest. Otherwise the key comes from PBKDF2 with
        // 600000 iterations and a 256-bit output. getBytes uses the platform default charset.
        byte[] bytes = salt == null ? md.digest(password.getBytes()) : SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 600000, 256)).getEncoded();
        StringBuilder sBuilder = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            sBuilder.append(String.format("%02x", b));
        }
        // A salted result is 32 hex salt characters, then "$", then 64 hex hash characters. An
        // unsalted result is just the 64 hex characters.
        return (salt == null ? "" : HexFormat.of().formatHex(salt) + "$") + sBuilder;
    }
}
