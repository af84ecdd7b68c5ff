/*
 * Reopens the daily claim of an online player for a sender with dailyrewards.admin. It zeroes the
 * stored claim time, stops that player's cooldown and tells both sides. A wrong argument count and
 * a name that is not online each get their own message.
 */
package gg.zenbetra.dailyrewards.commands;

import gg.zenbetra.dailyrewards.DailyRewards;
import gg.zenbetra.dailyrewards.utils.ConfigManager;
import gg.zenbetra.dailyrewards.utils.CooldownManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ResetCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("dailyrewards.admin")) {
            sender.sendMessage(ConfigManager.getMessage("no_permission"));
            return true;
        }
        if (args.length != 1) {
            sender.sendMessage(ConfigManager.getInvalidArgumentsMessage());
            return true;
        }
        // Only online players can be reset, since the UUID is taken from the Player object.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(ConfigManager.getPlayerNotFoundMessage());
            return true;
        }
        // A last claim of 0 opens the claim at once.
        DailyRewards.getDatabaseManager().updateLastClaimTime(target.getUniqueId().toString(), 0);
        CooldownManager.stopCooldown(target);
        target.sendMessage(ConfigManager.getResetNotification());
        // %player% gets the name the player holds, not the spelling typed in the command.
        sender.sendMessage(ConfigManager.getMessage("reset_success").replace("%player%", target.getName()));
        return true;
    }
}
