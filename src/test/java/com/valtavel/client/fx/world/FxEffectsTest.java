/*
 * Drives the world effect renderers through Forge events alone: every frame posts a
 * RenderWorldLastEvent, and each test ends by posting the unload of its own client world. Effect
 * counts are read by reflection from the renderers' private static collections, so a test sees
 * what each frame keeps alive. Expiry is checked by passing NOW plus an offset to func_82738_a.
 * The last test records the ring's vertices in GL feedback mode instead of drawing them.
 */
package com.valtavel.client.fx.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valtavel.utils.Vec3d;

import java.nio.FloatBuffer;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.client.HostDisplay;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

class FxEffectsTest {

    private static final long NOW = 1000;
    private static final Vec3d CENTER = new Vec3d(0.5, 64, 0.5);
    private static Minecraft mc;
    /**
     * A fresh client world for each test instance; enterWorld installs it and leaveWorld unloads
     * it.
     */
    private final WorldClient world = new WorldClient(0);

    @BeforeAll
    static void registerEffects() {
        mc = HostDisplay.forTests();
        FxEffects.register();
    }

    @BeforeEach
    void enterWorld() {
        mc.field_71441_e = world;
        world.func_82738_a(NOW);
        // Zeroed so each test starts alike; the camera test sets them to 3, 4 and 5 and expects
        // that position back.
        RenderManager.field_78725_b = RenderManager.field_78726_c = RenderManager.field_78723_d = 0;
    }

    @AfterEach
    void leaveWorld() {
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
        // Restores a 1024 mote limit, since the cap test lowers it to 100 and the static supplier
        // would otherwise stay lowered.
        FxMoteRenderer.limitWith(() -> 1024);
    }

    @Test
    void effectsAreDrawnUntilTheyExpire() {
        // Lifetimes are 5, 10 and 15 for arc, shockwave and mote: at NOW + 5 only the arc is gone,
        // at NOW + 10 the shockwave too, so an effect is dropped on the frame where its age
        // reaches its lifetime.
        FxArcRenderer.spawnColored(CENTER, CENTER.add(4, 0, 0), 8, 0.3, 5, 0xFFAA00);
        FxShockwaveRenderer.spawn(CENTER, 6, 10, 0x66CCFF);
        FxMoteRenderer.spawn(mote(15), 0f);
        frame();
        assertEquals(List.of(1, 1, 1), alive());
        world.func_82738_a(NOW + 5);
        frame();
        assertEquals(List.of(0, 1, 1), alive());
        world.func_82738_a(NOW + 10);
        frame();
        assertEquals(List.of(0, 0, 1), alive());
        world.func_82738_a(NOW + 15);
        frame();
        assertEquals(List.of(0, 0, 0), alive());
    }

    @Test
    void motesAreCappedByTheLimitSupplier() {
        FxMoteRenderer.limitWith(() -> 100);
        // 120 spawns against a limit of 100 leave exactly 100 active motes.
        for (int i = 0; i < 120; i++) {
            FxMoteRenderer.spawn(mote(20), 0f);
        }
        assertEquals(100, size(FxMoteRenderer.class, "active"));
    }

    @Test
    void onlyAClientWorldUnloadClearsEffects() {
        FxArcRenderer.spawnColored(CENTER, CENTER.add(4, 0, 0), 8, 0.3, 20, 0xFFAA00);
        FxShockwaveRenderer.spawn(CENTER, 6, 20, 0x66CCFF);
        FxMoteRenderer.spawn(mote(20), 0f);
        FxMuzzleAnchor.capture(7, CENTER);

        // An anonymous plain World is not the test's client world, so its unload leaves all three
        // effects and the anchor in place.
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(new World(0, false) {}));
        assertEquals(List.of(1, 1, 1), alive());
        assertEquals(1, size(FxMuzzleAnchor.class, "ANCHORS"));

        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(world));
        assertEquals(List.of(0, 0, 0), alive());
        assertEquals(0, size(FxMuzzleAnchor.class, "ANCHORS"));
    }

    @Test
    void cameraIsCapturedWhileNoEffectIsAlive() {
        // No effect is spawned, so this shows a frame still records these three values with
        // nothing to draw.
        RenderManager.field_78725_b = 3;
        RenderManager.field_78726_c = 4;
        RenderManager.field_78723_d = 5;
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        frame();
        assertEquals(new Vec3d(3, 4, 5), FxCamera.position());
    }

    /** Looks down on the ring through GL feedback: where it wraps (+X), both segments share their edge radii. */
    @Test
    void shockwaveRingClosesWithoutSeam() {
        FxShockwaveRenderer.spawn(CENTER, 10, 20, 0xFFFFFF);
        world.func_82738_a(NOW + 10);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(-16, 16, -16, 16, -100, 100);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glRotatef(90, 1, 0, 0);
        FloatBuffer feedback = BufferUtils.createFloatBuffer(1 << 16);
        GL11.glFeedbackBuffer(GL11.GL_3D, feedback);
        GL11.glRenderMode(GL11.GL_FEEDBACK);
        frame();
        // Leaving feedback mode returns how many floats were written, which bounds the loop below.
        int floats = GL11.glRenderMode(GL11.GL_RENDER);

        // The centre's window position: x from the ortho width, y from the height (world z is -y).
        float centerX = (float) ((CENTER.x() / 16 + 1) / 2 * mc.field_71443_c);
        // For CENTER these give 0.5156 of the width and 0.4844 of the height.
        float centerY = (float) ((-CENTER.z() / 16 + 1) / 2 * mc.field_71440_d);
        TreeSet<Long> radii = new TreeSet<>();
        for (int i = 0; i < floats;) {
            // Each token is a polygon: its vertex count, then x, y, z per vertex.
            int vertices = (int) feedback.get(i + 1);
            for (int v = 0; v < vertices; v++) {
                float x = feedback.get(i + 2 + v * 3), y = feedback.get(i + 3 + v * 3);
                // Only vertices right of the centre and on the horizontal line through it, within
                // 0.01 px, lie at the +X wrap point.
                if (x > centerX && Math.abs(y - centerY) < 0.01f) {
                    // Rounded to thousandths so equal radii from the first and the last segment
                    // fall into one set entry.
                    radii.add(Math.round((x - centerX) * 1000.0));
                }
            }
            i += 2 + vertices * 3;
        }
        // The inner and the outer edge, each reached by the first and the last segment.
        assertEquals(2, radii.size(), radii::toString);
    }

    private static FxMoteRenderer.Mote mote(double lifetime) {
        return new FxMoteRenderer.Mote(FxMoteRenderer.Kind.DOT, CENTER.add(1, 1, 1), 0.2, lifetime, 0xFF0000,
            0xFFFF00);
    }

    private static void frame() {
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(0f));
    }

    private static List<Integer> alive() {
        return List.of(size(FxArcRenderer.class, "ACTIVE"), size(FxShockwaveRenderer.class, "ACTIVE"),
            size(FxMoteRenderer.class, "active"));
    }

    private static int size(Class<?> owner, String field) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            Object value = f.get(null);
            // A Map field counts its entries; any other field is cast to a Collection.
            return value instanceof Map<?, ?> map ? map.size() : ((Collection<?>) value).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
