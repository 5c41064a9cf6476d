// Stand-in for ModularUI2's recipe viewer ghost slot (mui-core): a widget that takes an ingredient dragged onto it.
package com.cleanroommc.modularui.integration.recipeviewer;

public interface RecipeViewerGhostIngredientSlot<T> {

    /** Takes the dragged ingredient; true when accepted. */
    boolean handleDragAndDrop(T ingredient, int button);
}
