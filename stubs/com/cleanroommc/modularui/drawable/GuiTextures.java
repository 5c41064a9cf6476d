// Stand-in for ModularUI2's drawable.GuiTextures (mui-theme): only the textures ValtaVel uses.
package com.cleanroommc.modularui.drawable;

import net.minecraft.util.ResourceLocation;

/** Built-in textures: vanilla-style buttons, check boxes and 16 px icons from one 256 px sheet. */
public class GuiTextures {

    public static final UITexture MC_BUTTON = button("mc_button");
    public static final UITexture MC_BUTTON_HOVERED = button("mc_button_hovered");
    public static final UITexture MC_BUTTON_DISABLED = button("mc_button_disabled");

    public static final UITexture CHECK_BOX_FULL = texture("widgets/check_box_full", 16, 16)
            .name("check_box_full").build();
    public static final UITexture CHECK_BOX_EMPTY = texture("widgets/check_box_empty", 16, 16)
            .name("check_box_empty").build();

    public static final UITexture GEAR = icon("gear", 0, 0);
    public static final UITexture MORE = icon("more", 1, 0);
    public static final UITexture ADD = icon("add", 4, 0);
    public static final UITexture REMOVE = icon("remove", 6, 0);
    public static final UITexture FILTER = icon("filter", 8, 0);
    public static final UITexture COPY = icon("copy", 12, 0);
    public static final UITexture REFRESH = icon("refresh", 15, 0);
    public static final UITexture EDIT = icon("edit", 5, 1);
    public static final UITexture CLOSE = icon("close", 7, 1);
    public static final UITexture VISIBLE = icon("visible", 1, 2);
    public static final UITexture PLAY = icon("play", 3, 2);
    public static final UITexture PAUSE = icon("pause", 4, 2);
    public static final UITexture MOVE_TO = icon("move_to", 14, 2);
    public static final UITexture SEARCH = icon("search", 10, 3);
    public static final UITexture CHECKMARK = icon("checkmark", 11, 3);

    private static UITexture.Builder texture(String path, int width, int height) {
        return UITexture.builder().location(new ResourceLocation("modularui", "textures/gui/" + path + ".png"))
                .imageSize(width, height);
    }

    private static UITexture button(String name) {
        return texture("widgets/" + name, 200, 20).adaptable(2, 2, 2, 3).name(name).build();
    }

    private static UITexture icon(String name, int column, int row) {
        return texture("icons", 256, 256).subAreaXYWH(column * 16, row * 16, 16, 16).nonOpaque()
                .name("icon_" + name).build();
    }
}
