// Stand-in for ModularUI2's widget.ParentWidget (mui-core): a widget with children laid out inside its padding.
package com.cleanroommc.modularui.widget;

import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class ParentWidget<W extends ParentWidget<W>> extends Widget<W> {

    private final List<IWidget> children = new ArrayList<>();

    /**
     * Here a child already present, or the widget itself, is added again, and null is added before
     * the cast throws; ModularUI2 refuses all three.
     */
    public W child(IWidget child) {
        children.add(child);
        ((Widget<?>) child).setParent(this);
        return getThis();
    }

    public boolean remove(IWidget child) {
        if (!children.remove(child)) return false;
        child.dispose();
        ((Widget<?>) child).setParent(null);
        return true;
    }

    public W removeAll() {
        for (IWidget child : new ArrayList<>(children)) remove(child);
        return getThis();
    }

    @Override
    public List<IWidget> getChildren() {
        return children;
    }

    protected int innerWidth() {
        return getArea().w() - paddingLeft - paddingRight;
    }

    protected int innerHeight() {
        return getArea().h() - paddingTop - paddingBottom;
    }

    @Override
    public void layoutChildren() {
        for (IWidget child : children) {
            Widget<?> widget = (Widget<?>) child;
            widget.resize(innerWidth(), innerHeight());
            widget.getArea().x += paddingLeft;
            widget.getArea().y += paddingTop;
            widget.layoutChildren();
        }
    }

    @Override
    protected void drawChildren(ModularGuiContext context) {
        boolean clip = clipsChildren();
        if (clip) context.pushScissor(absX(), absY(), getArea().w(), getArea().h());
        GL11.glPushMatrix();
        GL11.glTranslatef(childOffsetX(), childOffsetY(), 0);
        for (IWidget child : new ArrayList<>(children)) {
            if (child.isEnabled()) ((Widget<?>) child).drawTree(context);
        }
        GL11.glPopMatrix();
        if (clip) context.popScissor();
    }
}
