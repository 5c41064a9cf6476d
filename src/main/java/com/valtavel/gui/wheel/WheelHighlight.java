package com.valtavel.gui.wheel;

/** 转盘选中项的绘制方式。 */
public enum WheelHighlight {
    /** 发光效果。 */
    GLOW,
    /** 扇环效果。 */
    ANNULAR_SECTOR
}
