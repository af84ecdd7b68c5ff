package gg.zenbetra.dailyrewards;

import org.bukkit.ChatColor;

public class ColorUtils {

    /**
     * Turns &-codes, such as &a, into chat colours.
     */
    public static String translateColors(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
