// Stand-in for Minecraft 1.7.10's net.minecraft.client.Minecraft (host): only what ValtaVel calls.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.SimpleReloadableResourceManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.Timer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

/**
 * The client singleton (the last one constructed). Needs no GL to exist; the framebuffer is made on first use.
 * runTick (func_71407_l) is one client tick, refreshResources (func_110436_a) a resource reload.
 */
public class Minecraft {
    private static Minecraft theMinecraft;

    public WorldClient field_71441_e;
    public EntityClientPlayerMP field_71439_g;
    public EntityLivingBase field_71451_h;
    public GuiScreen field_71462_r;
    public final FontRenderer field_71466_p = new FontRenderer();
    public final TextureManager field_71446_o;
    public final File field_71412_D;
    public int field_71443_c, field_71440_d;
    public final GameSettings field_71474_y = new GameSettings();
    public final Timer field_71428_T = new Timer(20.0F);
    private final SimpleReloadableResourceManager resourceManager = new SimpleReloadableResourceManager();
    private final SoundHandler soundHandler = new SoundHandler();
    private final Queue<Runnable> scheduledTasks = new ArrayDeque<>();
    private Framebuffer framebuffer;

    /** The game folder is mcDataDir (the launcher passes the working directory). */
    public Minecraft(File mcDataDir, int displayWidth, int displayHeight) {
        theMinecraft = this;
        this.field_71412_D = mcDataDir;
        this.field_71443_c = displayWidth;
        this.field_71440_d = displayHeight;
        this.field_71446_o = new TextureManager(resourceManager);
        resourceManager.func_110542_a(field_71446_o);
    }

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    public static long func_71386_F() {
        return System.nanoTime() / 1000000L;
    }

    public IResourceManager func_110442_L() {
        return resourceManager;
    }

    public TextureManager func_110434_K() {
        return field_71446_o;
    }

    public SoundHandler func_147118_V() {
        return soundHandler;
    }

    /** The main framebuffer (display size), made on first call when framebuffers are enabled. */
    public Framebuffer func_147110_a() {
        if (framebuffer == null) framebuffer = new Framebuffer(field_71443_c, field_71440_d, true);
        return framebuffer;
    }

    /** resize: the new display size reaches the framebuffer and the open screen. */
    public void func_71370_a(int width, int height) {
        field_71443_c = Math.max(1, width);
        field_71440_d = Math.max(1, height);
        if (framebuffer != null) framebuffer.func_147613_a(field_71443_c, field_71440_d);
        if (field_71462_r != null) {
            ScaledResolution res = new ScaledResolution(this, field_71443_c, field_71440_d);
            field_71462_r.func_146280_a(this, res.func_78326_a(), res.func_78328_b());
        }
    }

    /** addScheduledTask: run on the game thread by the next runTick (or runScheduledTasks). */
    public void func_152344_a(Runnable task) {
        synchronized (scheduledTasks) {
            scheduledTasks.add(task);
        }
    }

    public void runScheduledTasks() {
        while (true) {
            Runnable task;
            synchronized (scheduledTasks) {
                task = scheduledTasks.poll();
            }
            if (task == null) return;
            task.run();
        }
    }

    /** displayGuiScreen: the old screen's onGuiClosed, then the new one is sized and initialised; null closes. */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution res = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, res.func_78326_a(), res.func_78328_b());
        }
    }

    /** loadWorld: WorldEvent.Unload for the old client world, Load for the new one (null leaves the world). */
    public void func_71403_a(WorldClient world) {
        if (field_71441_e != null) MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(field_71441_e));
        field_71441_e = world;
        if (world != null) MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
    }

    /** runTick: scheduled tasks, ClientTickEvent START, the screen's updateScreen, the world's tick, ClientTickEvent END. */
    public void func_71407_l() {
        runScheduledTasks();
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71462_r != null) field_71462_r.func_73876_c();
        if (field_71441_e != null) field_71441_e.func_72835_b();
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** refreshResources: translations are read again and every reload listener is called in order. */
    public void func_110436_a() {
        resourceManager.reload();
    }

}
