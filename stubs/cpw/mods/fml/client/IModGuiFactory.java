// Stand-in for FML 1.7.10's cpw.mods.fml.client.IModGuiFactory (host): only what ValtaVel calls.
package cpw.mods.fml.client;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

/** Named by @Mod(guiFactory); the mod list constructs it, calls initialize and opens mainConfigGuiClass with the parent screen. */
public interface IModGuiFactory {
    void initialize(Minecraft minecraftInstance);

    /** A GuiScreen class with a public (GuiScreen parent) constructor. */
    Class<? extends GuiScreen> mainConfigGuiClass();

    Set<RuntimeOptionCategoryElement> runtimeGuiCategories();

    RuntimeOptionGuiHandler getHandlerFor(RuntimeOptionCategoryElement element);

    class RuntimeOptionCategoryElement {
        public final String parent;
        public final String child;

        public RuntimeOptionCategoryElement(String parent, String child) {
            this.parent = parent;
            this.child = child;
        }
    }

    interface RuntimeOptionGuiHandler {}
}
