// Stand-in for ModularUI2's widget area (mui-core): position relative to the parent and size, as ValtaVel reads it.
package com.cleanroommc.modularui.widget.sizer;

public class Area {

    public int x, y, width, height;

    public Area() {}

    public Area(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int w() {
        return width;
    }

    public int h() {
        return height;
    }
}
