/*
 * Suggests /daily arguments. Help is offered to everyone, reload and reset only to senders with
 * dailyrewards.admin, and online player names as the word after reset. Any other position gets an
 * empty list.
 */
package gg.zenbetra.dailyrewards.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class DailyCommandCompleter implements TabCompleter {
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            completions.add("help");
            if (sender.hasPermission("dailyrewards.admin")) {
                completions.add("reload");
                completions.add("reset");
            }
        } else if (args.length == 2 && args[0].equalsIgnoreCase("reset")) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                completions.add(player.getName());
            }
        }
        // Only what starts with the argument being typed, ignoring case.
        String typed = args[args.length - 1].toLowerCase();
        // For example, an admin typing RE keeps reload and reset. A trailing space gives an empty
        // last word, which every suggestion matches.
        completions.removeIf(completion -> !completion.toLowerCase().startsWith(typed));
        return completions;
    }
}
