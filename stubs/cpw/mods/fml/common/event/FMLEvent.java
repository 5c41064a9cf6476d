// Stand-in for FML 1.7.10's cpw.mods.fml.common.event.FMLEvent (host): only what ValtaVel calls.
package cpw.mods.fml.common.event;

public abstract class FMLEvent {}
