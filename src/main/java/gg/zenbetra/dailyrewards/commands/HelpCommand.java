/*
 * Sends the configured help lines to whoever runs the command, one message per line, and always
 * reports success so Bukkit never shows the usage text.
 */
package gg.zenbetra.dailyrewards.commands;

import gg.zenbetra.dailyrewards.utils.ConfigManager;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class HelpCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        List<String> helpMessage = ConfigManager.getHelpMessage();
        for (String line : helpMessage) {
            sender.sendMessage(line); // Messages are already color-translated in ConfigManager
        }
        return true;
    }
}
