package com.valtavel.gui.wheel;

/**
 * 转盘项目动作上下文。
 *
 * @param pageIndex 当前动作所属层级内的虚拟页
 * @param slotIndex 当前页面的槽位
 * @param entryId 项目标识
 * @param openMode 转盘的打开方式
 */
public record WheelActionContext(int pageIndex, int slotIndex, String entryId, WheelOpenMode openMode) {
}
