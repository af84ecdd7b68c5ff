/*
 * Keeps the cooldown slot of an open menu live: while a player's 24 hour claim cooldown runs, a
 * task repeating every second redraws the slot with the remaining time, and once it ends puts the
 * claimable daily item back. Running tasks are tracked per player in a map so stopCooldown can
 * cancel them.
 */
package gg.zenbetra.dailyrewards.utils;

import gg.zenbetra.dailyrewards.DailyRewards;

import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class CooldownManager {
    private static final Map<Player, BukkitRunnable> cooldownTasks = new HashMap<>();

    public static void startCooldown(Player player, Inventory inventory, int slot) {
        long lastClaim = DailyRewards.getDatabaseManager().getLastClaimTime(player.getUniqueId().toString());
        long currentTime = Instant.now().getEpochSecond();
        long remainingTime = 86400 - (currentTime - lastClaim); // 24 hours

        // No task starts when the cooldown is already over.
        if (remainingTime > 0) {
            BukkitRunnable task = new BukkitRunnable() {
                @Override
                public void run() {
                    // lastClaim is captured once at start, so a later database change does not
                    // affect this task.
                    long remaining = 86400 - (Instant.now().getEpochSecond() - lastClaim);
                    if (remaining <= 0) {
                        cancel();
                        ItemStack dailyItem = ConfigManager.getDailyItem();
                        inventory.setItem(slot, dailyItem);
                        player.updateInventory();
                        cooldownTasks.remove(player);
                    } else {
                        ItemStack claimedItem = ConfigManager.getClaimedItemWithCooldown(remaining);
                        inventory.setItem(slot, claimedItem);
                        player.updateInventory();
                    }
                }
            };
            // First run at once, then every 20 ticks, which is one second.
            task.runTaskTimer(DailyRewards.getInstance(), 0, 20);
            cooldownTasks.put(player, task);
        }
    }

    public static void stopCooldown(Player player) {
        BukkitRunnable task = cooldownTasks.remove(player);
        if (task != null) {
            task.cancel();
        }
    }
}
