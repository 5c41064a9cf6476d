// Stand-in for FML 1.7.10's cpw.mods.fml.common.LoaderState (host): only what ValtaVel calls.
package cpw.mods.fml.common;

public enum LoaderState {
    NOINIT, CONSTRUCTING, PREINITIALIZATION, INITIALIZATION, POSTINITIALIZATION, AVAILABLE, SERVER_STARTING, SERVER_STARTED
}
