/*
 * Stores user passwords and economy balances in a SQLite file, database.db, in the plugin's data
 * folder. It uses one Connection, opened in the constructor and held until close. Every public
 * method goes through run, which binds UUIDs as their string form. A missing row therefore comes
 * back as null: isRegistered and isEconomyRegistered test for it, and getBalance turns it into 0.
 * Every SQL error is rethrown as IllegalStateException.
 */
package com.galriren.serverengine.Manager;

import com.galriren.serverengine.Main;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

public class DatabaseManager {
    private Connection connection;

    public DatabaseManager(Main plugin) {
        // Created first because SQLite creates the database file but not missing parent folders.
        plugin.getDataFolder().mkdirs();
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "database.db"));
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        // IF NOT EXISTS keeps the stored data across restarts; the test relies on this to keep a
        // balance.
        run("CREATE TABLE IF NOT EXISTS users (uuid TEXT PRIMARY KEY, password TEXT NOT NULL)");
        run("CREATE TABLE IF NOT EXISTS economy (uuid TEXT PRIMARY KEY, balance REAL NOT NULL)");
    }

    public boolean isRegistered(UUID uuid) {
        // The password column is NOT NULL, so a null here can only mean there is no row.
        return getPassword(uuid) != null;
    }

    public void registerUser(UUID uuid, String password) {
        // A plain INSERT, so registering a UUID that already has a row breaks the primary key and
        // throws IllegalStateException; isRegistered must be checked first.
        run("INSERT INTO users VALUES (?, ?)", uuid, password);
    }

    public String getPassword(UUID uuid) {
        return (String) run("SELECT password FROM users WHERE uuid = ?", uuid);
    }

    public void updatePassword(UUID uuid, String password) {
        // An update for a UUID with no row changes nothing and raises no error.
        run("UPDATE users SET password = ? WHERE uuid = ?", password, uuid);
    }

    public boolean isEconomyRegistered(UUID uuid) {
        return run("SELECT balance FROM economy WHERE uuid = ?", uuid) != null;
    }

    public void createEconomyAccount(UUID uuid) {
        // OR IGNORE leaves an existing balance untouched, so calling this again never resets an
        // account to 0.
        run("INSERT OR IGNORE INTO economy VALUES (?, 0)", uuid);
    }

    public double getBalance(UUID uuid) {
        Object balance = run("SELECT balance FROM economy WHERE uuid = ?", uuid);
        // Cast through Number to accept whatever numeric type the driver returns; a missing row
        // reads as 0, the same as a new account.
        return balance == null ? 0 : ((Number) balance).doubleValue();
    }

    public void updateBalance(UUID uuid, double balance) {
        // OR REPLACE also creates the row, so setting a balance needs no earlier
        // createEconomyAccount.
        run("INSERT OR REPLACE INTO economy VALUES (?, ?)", uuid, balance);
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    // Runs one statement with its parameters; a query gives the first column of its first row, or null.
    private Object run(String sql, Object... params) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters count from 1. A UUID is bound as its string to match the TEXT
                // uuid column; other values go in as given.
                statement.setObject(i + 1, params[i] instanceof UUID ? params[i].toString() : params[i]);
            }
            // execute returns true only for a statement that yields a result set, such as a
            // SELECT; inserts and updates fall through to null.
            if (statement.execute()) {
                ResultSet result = statement.getResultSet();
                // Only the first row is read, and uuid is the primary key, so there is at most
                // one. The ResultSet closes with its statement.
                return result.next() ? result.getObject(1) : null;
            }
            return null;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
