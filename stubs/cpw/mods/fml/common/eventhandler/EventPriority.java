// Stand-in for FML 1.7.10's cpw.mods.fml.common.eventhandler.EventPriority (host): only what ValtaVel calls.
package cpw.mods.fml.common.eventhandler;

/** Delivery order: HIGHEST first. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
