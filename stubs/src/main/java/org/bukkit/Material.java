// Stand-in for the Bukkit API: the materials the plug-in and its config name.
package org.bukkit;

public enum Material {
    AIR, BOOK, CHEST, CLOCK, DIAMOND, EMERALD, GOLD_INGOT, PAPER, WHITE_STAINED_GLASS_PANE
}
