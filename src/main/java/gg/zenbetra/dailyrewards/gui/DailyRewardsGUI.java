/*
 * Builds the three inventories the claim flow uses, titled from config so InventoryClickListener
 * can tell them apart. The main menu shows either the claimable daily item or a countdown item,
 * the spin menu is filled with white glass panes that each act as a reward button, and the preview
 * menu lists the configured rewards.
 */
package gg.zenbetra.dailyrewards.gui;

import gg.zenbetra.dailyrewards.DailyRewards;
import gg.zenbetra.dailyrewards.utils.ConfigManager;
import gg.zenbetra.dailyrewards.utils.CooldownManager;

import java.time.Instant;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class DailyRewardsGUI {

    public static void openDailyRewardsMenu(Player player) {
        Inventory menu = Bukkit.createInventory(null, ConfigManager.getGuiSize("daily"), ConfigManager.getGuiTitle("daily"));

        long lastClaim = DailyRewards.getDatabaseManager().getLastClaimTime(player.getUniqueId().toString());
        long currentTime = Instant.now().getEpochSecond();
        long remainingTime = 86400 - (currentTime - lastClaim);

        ItemStack dailyItem;
        if (remainingTime <= 0) {
            dailyItem = ConfigManager.getDailyItem();
        } else {
            // While the cooldown runs, the countdown item is shown and a repeating task keeps its
            // time text updated every second.
            dailyItem = ConfigManager.getClaimedItemWithCooldown(remainingTime);
            CooldownManager.startCooldown(player, menu, ConfigManager.getGuiItemSlot("daily", "already_claimed"));
        }

        ItemStack previewItem = ConfigManager.getPreviewItem();

        menu.setItem(ConfigManager.getGuiItemSlot("daily", "daily_reward"), dailyItem);
        menu.setItem(ConfigManager.getGuiItemSlot("daily", "preview"), previewItem);

        player.openInventory(menu);
    }

    public static void openDailySpinMenu(Player player) {
        Inventory spinMenu = Bukkit.createInventory(null, ConfigManager.getGuiSize("claim"), ConfigManager.getGuiTitle("claim"));

        ItemStack glassPane = new ItemStack(Material.WHITE_STAINED_GLASS_PANE);
        // Every slot gets the same pane, which is the only material the click handler reacts to.
        for (int i = 0; i < spinMenu.getSize(); i++) {
            spinMenu.setItem(i, glassPane);
        }

        player.setMetadata("daily_clicks", new FixedMetadataValue(DailyRewards.getInstance(), 0));
        player.openInventory(spinMenu);
    }

    public static void openPreviewMenu(Player player) {
        Inventory previewMenu = Bukkit.createInventory(null, ConfigManager.getGuiSize("preview"), ConfigManager.getGuiTitle("preview"));

        List<ItemStack> rewards = ConfigManager.getPreviewRewards();
        // Rewards fill slots from 0 upward in configuration key order.
        for (int i = 0; i < rewards.size(); i++) {
            previewMenu.setItem(i, rewards.get(i));
        }

        player.openInventory(previewMenu);
    }
}
