package com.valtavel.world;

import com.gtnewhorizon.gtnhlib.blockpos.BlockPos;
import com.valtavel.utils.CreativeCursor;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.IWorldAccess;
import net.minecraft.world.World;
import net.minecraftforge.event.world.WorldEvent;

/**
 * Registered once on both the Forge bus (world load and unload) and the FML bus (player logout). Tells the
 * {@link IBlockStateListener}s added for a world about each block changed in it while it is loaded.
 */
public class WorldListener {

    /** Listeners per world; a world's entry is dropped when it unloads. */
    private static final Map<World, List<IBlockStateListener>> LISTENERS = new ConcurrentHashMap<>();

    /**
     * The world access added to each loaded world, so unload can take it off again. Static like the listeners, so a
     * second WorldListener on the bus does not tell them twice.
     */
    private static final Map<World, IWorldAccess> HOOKS = new ConcurrentHashMap<>();

    public static void add(World world, IBlockStateListener listener) {
        LISTENERS.computeIfAbsent(world, w -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void remove(World world, IBlockStateListener listener) {
        List<IBlockStateListener> listeners = LISTENERS.get(world);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @SubscribeEvent
    public void onWorldLoad(WorldEvent.Load event) {
        HOOKS.computeIfAbsent(event.world, world -> {
            // The world calls this for every block set; it reads the listeners afresh each time,
            // so listeners added after the load are heard too.
            IWorldAccess hook = (x, y, z) -> {
                List<IBlockStateListener> listeners = LISTENERS.get(world);
                if (listeners != null) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (IBlockStateListener listener : listeners) {
                        listener.onBlockChanged(pos);
                    }
                }
            };
            world.func_72954_a(hook);
            return hook;
        });
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        IWorldAccess hook = HOOKS.remove(event.world);
        if (hook != null) {
            event.world.func_72848_b(hook);
        }
        LISTENERS.remove(event.world);
    }

    @SubscribeEvent
    public void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        CreativeCursor.clear(event.player.func_110124_au());
    }
}
