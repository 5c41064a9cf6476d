// Stand-in for FML 1.7.10's cpw.mods.fml.common.event.FMLPreInitializationEvent (host): only what ValtaVel calls.
package cpw.mods.fml.common.event;

import cpw.mods.fml.relauncher.Side;

public class FMLPreInitializationEvent extends FMLEvent {
    private final Side side;

    public FMLPreInitializationEvent(Side side) {
        this.side = side;
    }

    public Side getSide() {
        return side;
    }
}
