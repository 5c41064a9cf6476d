// Stand-in for Minecraft 1.7.10's net.minecraft.world.World (host): only what ValtaVel calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

/** Blocks are kept sparsely (air everywhere else); each change is told to the world accesses. */
public abstract class World {
    private record Pos(int x, int y, int z) {}

    public final boolean field_72995_K;
    public final Random field_73012_v = new Random();
    public final WorldProvider field_73011_w;
    public final List<Entity> field_72996_f = new ArrayList<>();
    public final List<EntityPlayer> field_73010_i = new ArrayList<>();
    protected final List<IWorldAccess> field_73021_x = new CopyOnWriteArrayList<>();
    private final Map<Pos, Block> blocks = new HashMap<>();
    private final Map<Pos, Integer> metadata = new HashMap<>();
    private long totalTime;

    protected World(int dimensionId, boolean isRemote) {
        field_73011_w = new WorldProvider(dimensionId);
        field_72995_K = isRemote;
    }

    public long func_82737_E() {
        return totalTime;
    }

    public void func_82738_a(long time) {
        totalTime = time;
    }

    /** One tick: time advances and every entity updates. */
    public void func_72835_b() {
        totalTime++;
        for (Entity entity : new ArrayList<>(field_72996_f)) entity.func_70071_h_();
    }

    /**
     * Always accepts the entity; Forge's version returns false and adds nothing when an
     * EntityJoinWorldEvent handler cancels it.
     */
    public boolean func_72838_d(Entity entity) {
        entity.field_70170_p = this;
        entity.field_71093_bK = field_73011_w.field_76574_g;
        field_72996_f.add(entity);
        if (entity instanceof EntityPlayer player) field_73010_i.add(player);
        return true;
    }

    /**
     * Drops the entity at once without marking it dead; Minecraft's marks it dead and lets a later
     * tick take it off the loaded list.
     */
    public void func_72900_e(Entity entity) {
        field_72996_f.remove(entity);
        field_73010_i.remove(entity);
    }

    public Entity func_73045_a(int id) {
        for (Entity entity : field_72996_f) if (entity.func_145782_y() == id) return entity;
        return null;
    }

    public void func_72954_a(IWorldAccess access) {
        field_73021_x.add(access);
    }

    public void func_72848_b(IWorldAccess access) {
        field_73021_x.remove(access);
    }

    public Block func_147439_a(int x, int y, int z) {
        return blocks.getOrDefault(new Pos(x, y, z), Blocks.field_150350_a);
    }

    public int func_72805_g(int x, int y, int z) {
        return metadata.getOrDefault(new Pos(x, y, z), 0);
    }

    /** setBlock with metadata; a real change is told to every world access (the flags are accepted as Minecraft's). */
    public boolean func_147465_d(int x, int y, int z, Block block, int meta, int flags) {
        // Only y is checked; Minecraft also returns false for x or z outside ±30,000,000.
        if (y < 0 || y >= 256) return false;
        Pos pos = new Pos(x, y, z);
        if (func_147439_a(x, y, z) == block && func_72805_g(x, y, z) == (block == Blocks.field_150350_a ? 0 : meta)) return false;
        if (block == Blocks.field_150350_a) {
            blocks.remove(pos);
            metadata.remove(pos);
        } else {
            blocks.put(pos, block);
            metadata.put(pos, meta);
        }
        // Accesses hear every change whatever the flags, and no neighbor is notified; Minecraft
        // calls markBlockForUpdate only when flag 2 is set.
        for (IWorldAccess access : field_73021_x) access.func_147586_a(x, y, z);
        return true;
    }

    public boolean func_147449_b(int x, int y, int z, Block block) {
        return func_147465_d(x, y, z, block, 0, 3);
    }

    public boolean func_147468_f(int x, int y, int z) {
        return func_147449_b(x, y, z, Blocks.field_150350_a);
    }

    /**
     * rayTraceBlocks: the first block with a collision box that the segment from -> to enters, walking the
     * blocks along it. The liquid and last-block flags are accepted as Minecraft's; only boxed blocks hit.
     */
    public MovingObjectPosition func_147447_a(Vec3 from, Vec3 to, boolean stopOnLiquid, boolean ignoreNoBox, boolean returnLast) {
        double x0 = from.field_72450_a, y0 = from.field_72448_b, z0 = from.field_72449_c;
        double dx = to.field_72450_a - x0, dy = to.field_72448_b - y0, dz = to.field_72449_c - z0;
        int x = (int) Math.floor(x0), y = (int) Math.floor(y0), z = (int) Math.floor(z0);
        int ex = (int) Math.floor(to.field_72450_a), ey = (int) Math.floor(to.field_72448_b), ez = (int) Math.floor(to.field_72449_c);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = dx == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dx);
        double tdy = dy == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dy);
        double tdz = dz == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dz);
        double tx = dx == 0 ? Double.POSITIVE_INFINITY : ((sx > 0 ? x + 1 - x0 : x0 - x) * tdx);
        double ty = dy == 0 ? Double.POSITIVE_INFINITY : ((sy > 0 ? y + 1 - y0 : y0 - y) * tdy);
        double tz = dz == 0 ? Double.POSITIVE_INFINITY : ((sz > 0 ? z + 1 - z0 : z0 - z) * tdz);
        for (int steps = 0; steps < 200; steps++) {
            MovingObjectPosition hit = hitBlock(x, y, z, x0, y0, z0, dx, dy, dz);
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) return null;
            if (tx <= ty && tx <= tz) {
                if (tx > 1) return null;
                x += sx;
                tx += tdx;
            } else if (ty <= tz) {
                if (ty > 1) return null;
                y += sy;
                ty += tdy;
            } else {
                if (tz > 1) return null;
                z += sz;
                tz += tdz;
            }
        }
        return null;
    }

    private MovingObjectPosition hitBlock(int x, int y, int z, double x0, double y0, double z0, double dx, double dy, double dz) {
        Block block = func_147439_a(x, y, z);
        if (block == Blocks.field_150350_a) return null;
        // Tests the collision box where Minecraft's collisionRayTrace tests the block's outline
        // bounds, so a fence, whose collision box is taller, can be hit above its outline.
        AxisAlignedBB box = block.func_149668_a(this, x, y, z);
        if (box == null) return null;
        double[] min = { box.field_72340_a, box.field_72338_b, box.field_72339_c };
        double[] max = { box.field_72336_d, box.field_72337_e, box.field_72334_f };
        double[] origin = { x0, y0, z0 }, dir = { dx, dy, dz };
        double enter = 0, exit = 1;
        int side = -1;
        for (int axis = 0; axis < 3; axis++) {
            if (dir[axis] == 0) {
                if (origin[axis] < min[axis] || origin[axis] > max[axis]) return null;
                continue;
            }
            double t1 = (min[axis] - origin[axis]) / dir[axis], t2 = (max[axis] - origin[axis]) / dir[axis];
            // Entering through the min face means the side facing negative along this axis.
            int nearSide = dir[axis] > 0 ? NEG_SIDE[axis] : POS_SIDE[axis];
            double near = Math.min(t1, t2), far = Math.max(t1, t2);
            if (near > enter) {
                enter = near;
                side = nearSide;
            }
            exit = Math.min(exit, far);
            if (enter > exit) return null;
        }
        if (side < 0) return null;
        return new MovingObjectPosition(x, y, z, side,
                Vec3.func_72443_a(x0 + dx * enter, y0 + dy * enter, z0 + dz * enter));
    }

    private static final int[] NEG_SIDE = { 4, 0, 2 }, POS_SIDE = { 5, 1, 3 };
}
