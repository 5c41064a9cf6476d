package com.valtavel.config;

import com.gtnewhorizon.gtnhlib.config.Config;
import com.gtnewhorizon.gtnhlib.config.ConfigException;
import com.gtnewhorizon.gtnhlib.config.ConfigurationManager;
import com.valtavel.ValtaVel;
import com.valtavel.client.hud.HudLayout;

import java.util.List;
import java.util.Set;

/**
 * Client settings, kept in config/GTNotLeisure/valtavel.cfg. ValtaVelClient.connectConfig hands suppliers reading these
 * fields to the subsystems, so a changed value takes effect on their next read.
 */
@Config(modid = ValtaVel.MODID, configSubDirectory = ValtaVel.CONFIG_DIRECTORY)
public class ValtaVelConfig {

    @Config.LangKey("valtavel.config.theme")
    @Config.Comment("Palette theme id for the mod's screens; empty chooses none.")
    @Config.DefaultString("")
    public static String theme = "";

    @Config.LangKey("valtavel.config.enableHud")
    @Config.Comment("Draw the HUD elements.")
    @Config.DefaultBoolean(true)
    public static boolean enableHud = true;

    @Config.LangKey("valtavel.config.hudScale")
    @Config.Comment("Scale applied on top of each HUD element's own scale.")
    @Config.RangeFloat(min = HudLayout.MIN_SCALE, max = HudLayout.MAX_SCALE)
    @Config.DefaultFloat(1.0f)
    public static float hudScale = 1.0f;

    @Config.LangKey("valtavel.config.maxWorldMotes")
    @Config.Comment("Most world motes alive at once.")
    @Config.RangeInt(min = 64, max = 8192)
    @Config.DefaultInt(1024)
    public static int maxWorldMotes = 1024;

    @Config.LangKey("valtavel.config.enableTextEffects")
    @Config.Comment("Draw styled text with its effect; off draws plain text.")
    @Config.DefaultBoolean(true)
    public static boolean enableTextEffects = true;

    /** The theme setting's choices: a copy of the registered palette theme ids, in registration order. */
    @Config.Ignore
    public static List<String> themes = List.of();

    /** Loads the file, creating it with the defaults when missing. */
    public static void register() {
        try {
            ConfigurationManager.registerConfig(ValtaVelConfig.class);
        } catch (ConfigException e) {
            ValtaVel.LOG.error("Could not load the ValtaVel config", e);
        }
    }

    /** Called with PaletteThemes.ids(), a live view, so it is copied. */
    public static void listThemes(Set<String> ids) {
        themes = List.copyOf(ids);
    }
}
