/*
 * Handles /daily. With no arguments a player gets the rewards menu and any other sender gets the
 * players_only message. Otherwise the first word, in any case, picks the help, reload or reset
 * executor, which receives the remaining words. An unknown word gets the invalid-arguments
 * message.
 */
package gg.zenbetra.dailyrewards.commands;

import gg.zenbetra.dailyrewards.gui.DailyRewardsGUI;
import gg.zenbetra.dailyrewards.utils.ConfigManager;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DailyCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            if (sender instanceof Player) {
                DailyRewardsGUI.openDailyRewardsMenu((Player) sender);
            } else {
                sender.sendMessage(ConfigManager.getMessage("players_only"));
            }
            // Returning true keeps Bukkit from printing the command's usage text.
            return true;
        }

        // /daily help, reload and reset NAME run the same executors as /dailyhelp, /dailyreload
        // and /dailyreset, with the first argument taken off.
        CommandExecutor executor = switch (args[0].toLowerCase()) {
            case "help" -> new HelpCommand();
            case "reload" -> new ReloadCommand();
            case "reset" -> new ResetCommand();
            default -> null;
        };
        if (executor == null) {
            sender.sendMessage(ConfigManager.getInvalidArgumentsMessage());
            return true;
        }
        // Reload and reset check dailyrewards.admin themselves, so nothing is checked here. For
        // example, /daily reset Steve reaches ResetCommand with args [Steve].
        return executor.onCommand(sender, command, label, Arrays.copyOfRange(args, 1, args.length));
    }
}
