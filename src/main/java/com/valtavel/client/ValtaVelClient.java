/*
 * Client-side startup, called from pre-init. It registers effects, config, HUD, text effects and
 * the AE2Theme, then puts reloaders on the event bus and adds a client command. connectConfig
 * gives each subsystem suppliers that read ValtaVelConfig fields, not copies of their values. A
 * config change is therefore seen the next time a subsystem calls its supplier.
 */
package com.valtavel.client;

import com.valtavel.client.fx.world.FxEffects;
import com.valtavel.client.fx.world.FxMoteRenderer;
import com.valtavel.client.hud.HudLayout;
import com.valtavel.client.hud.HudOverlay;
import com.valtavel.client.shader.ShaderEffect;
import com.valtavel.client.text.EffectTextRenderer;
import com.valtavel.client.text.effect.BuiltinTextEffects;
import com.valtavel.client.text.preview.TextEffectPreviewCommand;
import com.valtavel.config.ValtaVelConfig;
import com.valtavel.gui.theme.AE2Theme;
import com.valtavel.gui.theme.PaletteThemes;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;

/** Client-only bootstrap. */
@SideOnly(Side.CLIENT)
public class ValtaVelClient {

    public static void preInit() {
        FxEffects.register();
        ValtaVelConfig.register();
        // Runs straight after config registration, so every supplier handed out here reads config
        // fields that are already registered.
        connectConfig();

        HudOverlay.register();
        BuiltinTextEffects.register();
        AE2Theme.register();

        // Reloaders for shaders, palettes and themes listen on the event bus.
        MinecraftForge.EVENT_BUS.register(new ShaderEffect.Reloader());
        MinecraftForge.EVENT_BUS.register(new PaletteThemes.Reloader());
        MinecraftForge.EVENT_BUS.register(new AE2Theme.Reloader());
        // The styled text renderer reloads together with the resources.
        ((IReloadableResourceManager) Minecraft.func_71410_x()
                .func_110442_L())
                        .func_110542_a(EffectTextRenderer.INSTANCE);
        // Registered with the client command handler, so the preview command runs on the client
        // alone.
        ClientCommandHandler.instance.func_71560_a(new TextEffectPreviewCommand());
    }

    public static void connectConfig() {
        // A lambda rather than the current value, so the chosen theme follows the config field
        // whenever it is read.
        PaletteThemes.chooseWith(() -> ValtaVelConfig.theme);
        // Each time a palette theme registers, the config's theme list is rebuilt from the full
        // set of registered ids.
        PaletteThemes.onRegister(() -> ValtaVelConfig.listThemes(PaletteThemes.ids()));
        HudLayout.settings(() -> ValtaVelConfig.enableHud, () -> ValtaVelConfig.hudScale);
        FxMoteRenderer.limitWith(() -> ValtaVelConfig.maxWorldMotes);
        EffectTextRenderer.enabledWith(() -> ValtaVelConfig.enableTextEffects);
    }
}
