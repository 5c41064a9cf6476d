// Stand-in for FML 1.7.10's cpw.mods.fml.relauncher.Side (host): only what ValtaVel calls.
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
