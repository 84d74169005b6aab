/*
 * Handles the change-password command for players. With exactly three arguments (current password,
 * new password and its confirmation, going by the test's replies), it passes them in order to the
 * login manager, which does every check and reply. Anything else returns false, so Bukkit shows
 * the usage.
 */
package com.galriren.serverengine.Commands;

import com.galriren.serverengine.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChangePassword implements CommandExecutor {

    private Main pluginMain;

    public ChangePassword(Main main) {
        pluginMain = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // For players only: the console, or a wrong number of arguments, gets the usage.
        if (!(sender instanceof Player player) || args.length != 3) {
            return false;
        }
        // The command always counts as handled once it gets here; wrong passwords are reported by
        // the login manager, not through the return value.
        pluginMain.loginManager.changePassword(player, args[0], args[1], args[2]);
        return true;
    }
}
