/*
 * Rewards votes received through Votifier by running the "commands" list from the plugin config as
 * console commands, with the vote's fields substituted into each one. If the voter is online, the
 * commands run immediately. Otherwise, a repeating task starts with no delay and runs every 60
 * ticks, dispatching the commands once the player is seen online and then cancelling itself.
 */
package com.galriren.serverengine.Manager;

import com.galriren.serverengine.Main;
import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

public class VotifierManager implements Listener {
    private Main plugin;

    public VotifierManager(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onVotifierEvent(VotifierEvent event) {
        Vote vote = event.getVote();
        // The command templates are read once per vote, and the same list is reused by the delayed
        // task.
        List<String> commandStrings = this.plugin.getConfig().getStringList("commands");

        // Lookup is by exact name, so a vote for a differently cased name counts as offline here.
        Player player = Bukkit.getPlayerExact(vote.getUsername());
        if (player != null && player.isConnected()) {
            for (String commandString : commandStrings) {
                // Replaces %player%, %service%, %timestamp% and %address% with the vote's values.
                String replacedString = commandString
                        .replace("%player%", vote.getUsername())
                        .replace("%service%", vote.getServiceName())
                        .replace("%timestamp%", vote.getTimeStamp())
                        .replace("%address%", vote.getAddress());
                // Dispatched as the console sender, so the commands do not depend on the voter's
                // permissions.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), replacedString);
            }
        } else {
            Bukkit.getLogger().info("%player% is offline. Adding votes to queue.".replace("%player%", vote.getUsername()));

            // Poll until the player comes online, then run the vote commands
            new BukkitRunnable() {
                @Override
                public void run() {
                    // Looked up by the voted username on every run of the task, which repeats
                    // until the player is online.
                    OfflinePlayer player = Bukkit.getOfflinePlayer(vote.getUsername());
                    if (player != null && player.isOnline()) {
                        for (String commandString : commandStrings) {
                            String replacedString = commandString
                                    .replace("%player%", vote.getUsername())
                                    .replace("%service%", vote.getServiceName())
                                    .replace("%timestamp%", vote.getTimeStamp())
                                    .replace("%address%", vote.getAddress());
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), replacedString);
                            // cancel only stops future runs. The current loop still dispatches the
                            // remaining commands, so all of them run exactly once.
                            if (!isCancelled()) {
                                cancel();
                            }
                        }
                    }
                }
            }.runTaskTimer(plugin, 0L, 60L);
        }
    }

}
