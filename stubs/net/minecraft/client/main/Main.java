// Stand-in launcher for the host (Minecraft 1.7.10 with its integrated server, FML loading one mod): opens the window,
// loads com.valtavel.ValtaVel as FML does, makes a world and a player, then runs the game loop; standard input acts as the player.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.cleanroommc.modularui.theme.ThemeManager;

import cpw.mods.fml.client.IModGuiFactory;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.LoaderState;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLEvent;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.client.HostDisplay;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.WorldServer;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

/**
 * Unlike Minecraft's Main, which parses launcher options and hands over to Minecraft's own loop,
 * this class builds the game itself: one mod loaded by reflection, a server with two dimensions, a
 * player on each side, and its own tick and render loop fed by standard input.
 */
public class Main {
    public static final String MOD_CLASS = "com.valtavel.ValtaVel";
    private static final long TICK_MS = 50;
    private static Main game;
    /** The game folder: the launcher's --gameDir, else the working directory. */
    private static File gameDir = new File(".");

    public final Minecraft mc;
    public final MinecraftServer server;
    public final EntityPlayerMP player;
    public final Object mod;
    private final Queue<String> typed = new ConcurrentLinkedQueue<>();
    private volatile boolean endOfInput;

    public static void main(String[] args) {
        int at = Arrays.asList(args).indexOf("--gameDir");
        if (at >= 0) gameDir = new File(args[at + 1]);
        Main game = start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null;) game.typed.add(line);
            } catch (Exception ignored) {}
            game.endOfInput = true;
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        game.run();
        game.stop();
        System.exit(0);
    }

    /** The one game of this JVM (tests share it): the window, the mod loaded, a world and a player. */
    public static synchronized Main start() {
        if (game == null) game = new Main();
        return game;
    }

    private Main() {
        // The window size is fixed, where Minecraft's Main reads --width and --height, which
        // default to these values.
        mc = HostDisplay.open(854, 480, "ValtaVel", gameDir);
        // ModularUI2's own start, before the mods that need it: its themes reload with the resources.
        ((IReloadableResourceManager) mc.func_110442_L()).func_110542_a(ThemeManager.INSTANCE);
        mod = load(MOD_CLASS);
        // Only this one mod gets the lifecycle events; FML sends them to every loaded mod.
        fire(new FMLPreInitializationEvent(Side.CLIENT), LoaderState.PREINITIALIZATION);
        mc.func_110436_a();
        fire(new FMLInitializationEvent(), LoaderState.INITIALIZATION);
        Loader.instance().setState(LoaderState.AVAILABLE);

        server = new MinecraftServer();
        // Only the overworld and the Nether load; Minecraft's server also loads the End.
        for (int dimension : new int[] { 0, -1 }) MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(new WorldServer(server, dimension)));
        fire(new FMLServerStartingEvent(server), LoaderState.SERVER_STARTING);
        Loader.instance().setState(LoaderState.AVAILABLE);
        WorldServer overworld = server.func_71218_a(0);
        overworld.func_147449_b(0, 63, 0, Blocks.field_150348_b);
        player = new EntityPlayerMP(server, overworld, "Player");
        player.func_70012_b(0.5, 64, 0.5, 0, 0);
        server.func_71203_ab().func_72377_c(player);

        mc.func_71403_a(new WorldClient(0));
        EntityClientPlayerMP self = new EntityClientPlayerMP(mc, mc.field_71441_e, "Player");
        self.func_70012_b(0.5, 64, 0.5, 0, 0);
        mc.field_71441_e.func_72838_d(self);
        mc.field_71439_g = self;
        mc.field_71451_h = self;
        fillHotbar(player);
        fillHotbar(self);
    }

    /** A few items, one with NBT, slot 3 empty. */
    private static void fillHotbar(EntityPlayer who) {
        ItemStack[] hotbar = who.field_71071_by.field_70462_a;
        hotbar[0] = new ItemStack(Items.field_151055_y, 16);
        ItemStack sword = new ItemStack(Items.field_151048_u, 1, 7);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74768_a("RepairCost", 2);
        sword.func_77982_d(tag);
        hotbar[1] = sword.func_151001_c("Edge");
        hotbar[3] = new ItemStack(Items.field_151034_e, 5);
        hotbar[4] = new ItemStack(Blocks.field_150348_b, 64);
    }

    private static Object load(String name) {
        try {
            Class<?> type = Class.forName(name);
            if (!type.isAnnotationPresent(Mod.class)) throw new IllegalStateException(name + " is not an @Mod class");
            Loader.instance().setActiveModId(type.getAnnotation(Mod.class).modid());
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load the mod " + name, e);
        }
    }

    /** Calls the mod's @Mod.EventHandler methods that take this event, as FML does in that loader state. */
    private void fire(FMLEvent event, LoaderState state) {
        Loader.instance().setState(state);
        for (Method method : mod.getClass().getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(mod, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("the mod failed in " + state, e.getCause());
                }
            }
        }
    }

    /** A line typed by the player: a command, a hotbar slot, or "config". */
    public void type(String line) {
        line = line.trim();
        if (line.startsWith("/")) {
            if (ClientCommandHandler.instance.func_71556_a(mc.field_71439_g, line) == 0) {
                server.func_71187_D().func_71556_a(player, line);
            }
        } else if (line.matches("[1-9]")) {
            player.field_71071_by.field_70461_c = line.charAt(0) - '1';
            mc.field_71439_g.field_71071_by.field_70461_c = line.charAt(0) - '1';
        } else if (line.equals("config")) {
            openConfig();
        } else if (!line.isEmpty()) {
            // Chat goes only to this player, not through the server's broadcast to everyone.
            player.func_145747_a(new ChatComponentText("<" + player.func_70005_c_() + "> " + line));
        }
    }

    /** The mod list's Config button: the @Mod guiFactory's main config screen, with no parent. */
    public void openConfig() {
        String factoryName = mod.getClass().getAnnotation(Mod.class).guiFactory();
        try {
            IModGuiFactory factory = (IModGuiFactory) Class.forName(factoryName).getDeclaredConstructor().newInstance();
            factory.initialize(mc);
            Class<? extends GuiScreen> screen = factory.mainConfigGuiClass();
            // The screen gets a null parent; Forge's mod list passes itself.
            mc.func_147108_a(screen.getConstructor(GuiScreen.class).newInstance((GuiScreen) null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot open the config screen of " + factoryName, e);
        }
    }

    /** One game tick: client then server. */
    public void tick() {
        // Both sides tick on this thread, client first; Minecraft runs its integrated server on
        // its own thread.
        mc.func_71407_l();
        server.func_71217_p();
    }

    /** One frame: the world pass, the overlay, the open screen. */
    public void frame(float partialTicks) {
        if (Display.wasResized()) mc.func_71370_a(Display.getWidth(), Display.getHeight());
        mc.field_71428_T.field_74281_c = partialTicks;
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTicks));
        mc.func_147110_a().func_147610_a(true);
        GL11.glClearColor(0.45f, 0.6f, 0.85f, 1f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

        EntityClientPlayerMP self = mc.field_71439_g;
        float aspect = (float) mc.field_71443_c / mc.field_71440_d, near = 0.05f, far = 256f;
        float top = near * (float) Math.tan(Math.toRadians(35));
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glFrustum(-top * aspect, top * aspect, -top, top, near, far);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glRotatef(self.field_70125_A, 1, 0, 0);
        GL11.glRotatef(self.field_70177_z + 180f, 0, 1, 0);
        GL11.glTranslatef(0, -self.func_70047_e(), 0);
        RenderManager.field_78725_b = self.field_70165_t;
        RenderManager.field_78726_c = self.field_70163_u;
        RenderManager.field_78723_d = self.field_70161_v;
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(partialTicks));

        ScaledResolution resolution = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
        GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, resolution.func_78326_a(), resolution.func_78328_b(), 0, 1000, 3000);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0, 0, -2000);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_ALPHA_TEST);
        int mouseX = Mouse.isCreated() ? Mouse.getX() * resolution.func_78326_a() / mc.field_71443_c : 0;
        int mouseY = Mouse.isCreated() ? resolution.func_78328_b() - Mouse.getY() * resolution.func_78328_b() / mc.field_71440_d - 1 : 0;
        // Only the Post event for ALL is sent; Forge's in-game GUI sends Pre and Post around each
        // element.
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(partialTicks, resolution, mouseX, mouseY,
                RenderGameOverlayEvent.ElementType.ALL));
        GuiScreen screen = mc.field_71462_r;
        if (screen != null) {
            screen.func_146269_k();
            if (mc.field_71462_r == screen) screen.func_73863_a(mouseX, mouseY, partialTicks);
        } else {
            while (Mouse.isCreated() && Mouse.next()) {}
            while (Keyboard.isCreated() && Keyboard.next()) {
                // F3+T reloads the resources.
                if (Keyboard.getEventKeyState() && Keyboard.getEventKey() == Keyboard.KEY_T && Keyboard.isKeyDown(Keyboard.KEY_F3)) mc.func_110436_a();
            }
        }
        FMLCommonHandler.instance().bus().post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTicks));
        mc.func_147110_a().func_147609_e();
        mc.func_147110_a().func_147615_c(mc.field_71443_c, mc.field_71440_d);
        Display.update();
    }

    /** 20 ticks a second with frames between; one typed line a tick; ends a second after the end of input, or with the window. */
    public void run() {
        long nextTick = Minecraft.func_71386_F();
        // Once input has ended and no line is queued, ticksLeft becomes 20, so the loop stops 20
        // ticks (one second at 50 ms) later; Minecraft's loop runs until the game quits.
        int ticksLeft = -1;
        while (!Display.isCloseRequested() && ticksLeft != 0) {
            long now = Minecraft.func_71386_F();
            while (now >= nextTick) {
                String line = typed.poll();
                if (line != null) type(line);
                tick();
                nextTick += TICK_MS;
                if (ticksLeft > 0) ticksLeft--;
                else if (ticksLeft < 0 && endOfInput && typed.isEmpty()) ticksLeft = 20;
            }
            frame(1f - (nextTick - now) / (float) TICK_MS);
            Display.sync(60);
        }
    }

    /** Closes the open screen, logs the player out and unloads the worlds, then closes the window. */
    public void stop() {
        mc.func_147108_a(null);
        server.func_71260_j();
        mc.func_71403_a(null);
        Display.destroy();
    }
}
