/*
 * Lets a sender with dailyrewards.admin reload the config from disk and confirms with
 * config_reloaded; anyone else gets no_permission.
 */
package gg.zenbetra.dailyrewards.commands;

import gg.zenbetra.dailyrewards.DailyRewards;
import gg.zenbetra.dailyrewards.utils.ConfigManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("dailyrewards.admin")) {
            sender.sendMessage(ConfigManager.getMessage("no_permission"));
            return true;
        }
        // ConfigManager keeps its own reference, so it is pointed at the reloaded config too.
        DailyRewards.getInstance().reloadConfig();
        ConfigManager.setupConfig();
        // The message is read after setupConfig, so its text comes from the freshly loaded file.
        sender.sendMessage(ConfigManager.getMessage("config_reloaded"));
        return true;
    }
}
