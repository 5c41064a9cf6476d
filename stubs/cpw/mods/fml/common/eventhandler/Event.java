// Stand-in for FML 1.7.10's cpw.mods.fml.common.eventhandler.Event (host): only what ValtaVel calls.
package cpw.mods.fml.common.eventhandler;

public class Event {}
