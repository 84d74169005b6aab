package com.galriren.serverengine.Commands;

import com.galriren.serverengine.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Login implements CommandExecutor {

    private Main pluginMain;

    public Login(Main main) {
        pluginMain = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // For players only: the console, or a wrong number of arguments, gets the usage.
        if (!(sender instanceof Player player) || args.length != 1) {
            return false;
        }
        pluginMain.loginManager.login(player, args[0]);
        return true;
    }
}
