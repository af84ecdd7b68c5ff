/*
 * Picks one reward by weighted random choice over rewards.items, runs its commands as the console
 * with the player's name filled in, and returns a paper item named after the reward for the chat
 * message.
 */
package gg.zenbetra.dailyrewards.utils;

import gg.zenbetra.dailyrewards.DailyRewards;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardsManager {

    private static final Random random = new Random();

    public static ItemStack giveRandomRewardCommandsOnly(Player player) {
        int totalWeight = ConfigManager.getTotalWeight();
        // Draws from 1 to the total weight; nextInt throws when the total is 0 or negative.
        int randomIndex = random.nextInt(totalWeight) + 1;
        int currentWeight = 0;

        for (String key : DailyRewards.getInstance().getConfig().getConfigurationSection("rewards.items").getKeys(false)) {
            int itemId = Integer.parseInt(key);
            currentWeight += ConfigManager.getItemChance(itemId);
            // Example: chances 50, 30 and 20 on keys 1, 2 and 3 in that order with a draw of 73
            // pass key 1 at 50 and stop at key 2, where the running sum reaches 80.
            if (randomIndex <= currentWeight) {
                List<String> commands = ConfigManager.getCommandsForItem(itemId);
                for (String command : commands) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player_name%", player.getName()));
                }
                String displayName = DailyRewards.getInstance().getConfig().getString("rewards.items." + itemId + ".name");
                ItemStack rewardItem = new ItemStack(Material.PAPER);
                ItemMeta meta = rewardItem.getItemMeta();
                meta.setDisplayName(displayName);
                rewardItem.setItemMeta(meta);
                return rewardItem;
            }
        }
        return null;
    }
}
