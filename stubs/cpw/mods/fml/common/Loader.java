// Stand-in for FML 1.7.10's cpw.mods.fml.common.Loader (host): only what ValtaVel calls.
package cpw.mods.fml.common;

/** The loader state and the mod whose events are running; the launcher sets both as it fires the FML events. */
public class Loader {
    private static final Loader INSTANCE = new Loader();
    private volatile LoaderState state = LoaderState.NOINIT;
    private volatile String activeModId = "minecraft";

    public static Loader instance() {
        return INSTANCE;
    }

    public boolean isInState(LoaderState state) {
        return this.state == state;
    }

    public void setState(LoaderState state) {
        this.state = state;
    }

    /** The mod id that GameRegistry prefixes registry names with. */
    public String activeModId() {
        return activeModId;
    }

    public void setActiveModId(String modId) {
        this.activeModId = modId;
    }
}
