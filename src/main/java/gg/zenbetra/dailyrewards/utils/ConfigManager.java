/*
 * Static access layer over the plugin's config.yml that turns configuration sections into display
 * items and color-translated messages. Item builders read material, name, lore and optional
 * custom_model_data under a path, while reward lookups use numeric keys below rewards.items that
 * RewardsManager parses as integers. setupConfig must run before any other method, since every
 * read goes through the FileConfiguration it stores.
 */
package gg.zenbetra.dailyrewards.utils;

import gg.zenbetra.dailyrewards.ColorUtils;
import gg.zenbetra.dailyrewards.DailyRewards;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigManager {

    /**
     * Holds the object returned by getConfig at setup; all reads come from this object.
     */
    private static FileConfiguration config;

    public static void setupConfig() {
        DailyRewards plugin = DailyRewards.getInstance();
        config = plugin.getConfig();
    }

    public static ItemStack getDailyItem() {
        return createItem("gui.daily.items.daily_reward");
    }

    public static ItemStack getClaimedItem() {
        return createItem("gui.daily.items.already_claimed");
    }

    public static ItemStack getPreviewItem() {
        return createItem("gui.daily.items.preview");
    }

    public static ItemStack getClaimedItemWithCooldown(long secondsRemaining) {
        // Material.valueOf needs the exact enum constant name and throws IllegalArgumentException
        // for an unknown one.
        Material material = Material.valueOf(config.getString("gui.daily.items.already_claimed.material"));
        String displayName = ColorUtils.translateColors(config.getString("gui.daily.items.already_claimed.name"));
        List<String> lore = translateLoreColors(config.getStringList("gui.daily.items.already_claimed.lore"));

        // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 1h 2m 5s.
        long hours = secondsRemaining / 3600;
        long minutes = (secondsRemaining % 3600) / 60;
        long seconds = secondsRemaining % 60;
        String formattedTime = String.format("%dh %dm %ds", hours, minutes, seconds);

        // The %time% placeholder is replaced in both the name and every lore line.
        displayName = displayName.replace("%time%", formattedTime);
        lore.replaceAll(line -> line.replace("%time%", formattedTime));

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(displayName);
        meta.setLore(lore);

        // custom_model_data is applied only when the key exists, so items without it keep the
        // default model.
        if (config.contains("gui.daily.items.already_claimed.custom_model_data")) {
            int customModelData = config.getInt("gui.daily.items.already_claimed.custom_model_data");
            meta.setCustomModelData(customModelData);
        }

        item.setItemMeta(meta);
        return item;
    }

    /**
     * Shared builder for the fixed menu items; colors are translated from the raw config strings
     * before being set on the meta.
     */
    private static ItemStack createItem(String path) {
        Material material = Material.valueOf(config.getString(path + ".material"));
        String displayName = ColorUtils.translateColors(config.getString(path + ".name"));
        List<String> lore = translateLoreColors(config.getStringList(path + ".lore"));

        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(displayName);
        meta.setLore(lore);

        if (config.contains(path + ".custom_model_data")) {
            int customModelData = config.getInt(path + ".custom_model_data");
            meta.setCustomModelData(customModelData);
        }

        item.setItemMeta(meta);
        return item;
    }

    public static List<ItemStack> getPreviewRewards() {
        List<ItemStack> rewards = new ArrayList<>();
        // Key order decides both the preview slot order and, in RewardsManager, which weight band
        // each reward covers.
        for (String key : config.getConfigurationSection("rewards.items").getKeys(false)) {
            Material material = Material.valueOf(config.getString("rewards.items." + key + ".material"));
            String displayName = ColorUtils.translateColors(config.getString("rewards.items." + key + ".name"));
            List<String> lore = translateLoreColors(config.getStringList("rewards.items." + key + ".lore"));

            ItemStack item = new ItemStack(material);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(displayName);
            meta.setLore(lore);

            if (config.contains("rewards.items." + key + ".custom_model_data")) {
                int customModelData = config.getInt("rewards.items." + key + ".custom_model_data");
                meta.setCustomModelData(customModelData);
            }

            item.setItemMeta(meta);
            rewards.add(item);
        }
        return rewards;
    }

    public static List<String> getCommandsForItem(int itemId) {
        // The id is turned back into a path segment, so it must match a key below rewards.items.
        return config.getStringList("rewards.items." + itemId + ".commands");
    }

    public static int getItemChance(int itemId) {
        return config.getInt("rewards.items." + itemId + ".chance");
    }

    /**
     * Sum of every reward's chance; RewardsManager draws a number from 1 to this total. Example:
     * chances 50, 30 and 20 give 100.
     */
    public static int getTotalWeight() {
        int totalWeight = 0;
        for (String key : config.getConfigurationSection("rewards.items").getKeys(false)) {
            totalWeight += config.getInt("rewards.items." + key + ".chance");
        }
        return totalWeight;
    }

    public static String getMessage(String key) {
        // The help key is read without the chat prefix; every other message gets it in front.
        String prefix = key.equals("help") ? "" : getPrefix();
        // Missing keys fall back to a visible not found message naming the key rather than null.
        return ColorUtils.translateColors(prefix + config.getString("messages." + key, "&cMessage not found: " + key));
    }

    public static String getRewardMessage(String itemName) {
        String prefix = getPrefix();
        // %item% is replaced after color translation, so the item name is inserted as given.
        return ColorUtils.translateColors(prefix + config.getString("messages.reward_received", "&aYou received: %item%"))
                .replace("%item%", itemName);
    }

    public static List<String> getHelpMessage() {
        return translateLoreColors(config.getStringList("messages.help"));
    }

    public static String getPrefix() {
        return ColorUtils.translateColors(config.getString("messages.prefix", "&a[DailyRewards] "));
    }

    /**
     * Builds a new list and leaves the input untouched; an empty input yields an empty list.
     */
    public static List<String> translateLoreColors(List<String> lore) {
        List<String> translatedLore = new ArrayList<>();
        for (String line : lore) {
            translatedLore.add(ColorUtils.translateColors(line));
        }
        return translatedLore;
    }

    public static String getGuiTitle(String key) {
        return ColorUtils.translateColors(config.getString("gui." + key + ".title"));
    }

    /**
     * getInt returns 0 for a missing key.
     */
    public static int getGuiSize(String key) {
        return config.getInt("gui." + key + ".size");
    }

    public static int getGuiItemSlot(String key, String item) {
        return config.getInt("gui." + key + ".items." + item + ".slot");
    }

    public static Material getGuiItemMaterial(String key, String item) {
        return Material.valueOf(config.getString("gui." + key + ".items." + item + ".material"));
    }

    public static String getResetNotification() {
        String prefix = getPrefix();
        return ColorUtils.translateColors(prefix + config.getString("messages.reset_notification", "&aYour daily reward cooldown has been reset by an admin."));
    }

    public static String getInvalidArgumentsMessage() {
        return ColorUtils.translateColors(getPrefix() + config.getString("messages.invalid_arguments", "&cInvalid arguments."));
    }

    public static String getPlayerNotFoundMessage() {
        return ColorUtils.translateColors(getPrefix() + config.getString("messages.player_not_found", "&cPlayer not found."));
    }
}
