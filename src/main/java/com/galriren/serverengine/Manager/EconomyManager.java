/*
 * Wraps the database balance calls for a player's money. Balances are read and written by UUID
 * through DatabaseManager, and accounts are checked with has and created with create by raw UUID.
 */
package com.galriren.serverengine.Manager;

import java.util.UUID;

import org.bukkit.OfflinePlayer;

public class EconomyManager {
    private DatabaseManager databaseManager;

    public EconomyManager(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
    }

    public double balance(OfflinePlayer player) {
        return databaseManager.getBalance(player.getUniqueId());
    }

    public boolean add(OfflinePlayer player, double amount) {
        // Reads the stored balance and then writes the sum back, for example 10.0 plus 5.0 stores
        // 15.0.
        double newBalance = databaseManager.getBalance(player.getUniqueId()) + amount;
        databaseManager.updateBalance(player.getUniqueId(), newBalance);
        // Returns true unconditionally.
        return true;
    }

    public boolean set(OfflinePlayer player, double amount) {
        databaseManager.updateBalance(player.getUniqueId(), amount);
        return true;
    }

    public boolean remove(OfflinePlayer player, double amount) {
        // Subtracts by adding the negated amount, so removing 3.0 from 10.0 stores 7.0.
        return add(player, -amount);
    }

    public boolean has(UUID uuid) {
        return databaseManager.isEconomyRegistered(uuid);
    }

    public void create(UUID uuid) {
        databaseManager.createEconomyAccount(uuid);
    }
}
