package com.valtavel.gui.wheel;

/**
 * 转盘项目动作。
 * <p>
 * 接收 {@link WheelActionContext}。
 */
@FunctionalInterface
public interface IWheelEntryAction {

    /**
     * 动作被选中时调用。
     *
     * @param context 触发转盘会话和项目身份
     */
    void trigger(WheelActionContext context);
}
