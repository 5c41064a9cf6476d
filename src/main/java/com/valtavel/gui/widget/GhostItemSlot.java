/*
 * A slot-themed 18 by 18 widget that holds a template item as an ItemId rather than a real stack.
 * The item is set in code or by dropping an ingredient from a recipe viewer. The overlay draws the
 * item inset by one pixel. shown() caches the drawable and rebuilds it only when the item changes.
 * open() shows a client GUI with the recipe viewer enabled, so that drops can reach the slot.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.ItemDrawable;
import com.cleanroommc.modularui.factory.ClientGUI;
import com.cleanroommc.modularui.integration.recipeviewer.RecipeViewerGhostIngredientSlot;
import com.cleanroommc.modularui.screen.ModularContainer;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.screen.RecipeViewerSettingsImpl;
import com.cleanroommc.modularui.widget.Widget;
import com.gtnewhorizon.gtnhlib.util.data.ItemId;

import java.util.Objects;

import net.minecraft.item.ItemStack;

public class GhostItemSlot extends Widget<GhostItemSlot> implements RecipeViewerGhostIngredientSlot<ItemStack> {

    public static final int SIZE = 18;

    private ItemId item;
    private ItemId drawnItem;
    private IDrawable drawn = IDrawable.EMPTY;

    public GhostItemSlot() {
        size(SIZE, SIZE);
        widgetTheme(IThemeApi.ITEM_SLOT);
        // The overlay calls shown() on every frame, so a new item appears on the next draw with no
        // extra wiring.
        overlay(new IDrawable[]{(context, x, y, w, h, theme) -> shown().draw(context, x + 1, y + 1, w - 2, h - 2, theme)});
    }

    /**
     * This builds enabled recipe viewer settings and opens a client GUI over the parent with a
     * ModularContainer.
     */
    public static void open(ModularScreen parent) {
        RecipeViewerSettingsImpl settings = new RecipeViewerSettingsImpl();
        settings.enable();
        ClientGUI.open(parent, settings, ModularContainer::new);
    }

    /** Sets the template item without notifying any listener. */
    public GhostItemSlot item(ItemId key) {
        item = key;
        return this;
    }

    public ItemId item() {
        return item;
    }

    public GhostItemSlot clear() {
        return item(null);
    }

    @Override
    public boolean handleDragAndDrop(ItemStack dragged, int button) {
        // A null stack, or one whose func_77973_b() is null, is refused and leaves the current
        // item as it was.
        if (dragged == null || dragged.func_77973_b() == null)
            return false;
        // NBT is dropped, so stacks that differ only in NBT set the same template.
        item = ItemId.createWithoutNBT(dragged);
        return true;
    }

    private IDrawable shown() {
        // Objects.equals copes with null. While both are null, the initial EMPTY drawable is
        // returned.
        if (Objects.equals(item, drawnItem))
            return drawn;
        drawnItem = item;
        drawn = item == null ? IDrawable.EMPTY : new ItemDrawable(item.toStack());
        return drawn;
    }
}
