// Stand-in for Minecraft 1.12.2's net.minecraft.entity.projectile.EntityThrowable (only what the mod and the stand-ins call).
package net.minecraft.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

/**
 * A thrown projectile. Each tick it moves by its motion (slowed by air, pulled down by gravity);
 * when its path meets a block that stops movement, {@link #func_70184_a} is called for that block
 * and the projectile is gone. It does not hit entities here.
 */
public abstract class EntityThrowable extends Entity {
    public EntityThrowable(World worldIn) {
        super(worldIn);
    }

    /** getGravityVelocity */
    protected float func_70185_h() {
        return 0.03F;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70128_L) {
            return;
        }
        Vec3d start = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
        Vec3d end = new Vec3d(field_70165_t + field_70159_w, field_70163_u + field_70181_x,
                field_70161_v + field_70179_y);
        RayTraceResult hit = traceBlocks(start, end);
        if (hit != null) {
            this.func_70184_a(hit);
            this.func_70106_y();
            return;
        }
        this.field_70165_t = end.field_72450_a;
        this.field_70163_u = end.field_72448_b;
        this.field_70161_v = end.field_72449_c;
        this.field_70159_w *= 0.99D;
        this.field_70181_x *= 0.99D;
        this.field_70179_y *= 0.99D;
        this.field_70181_x -= this.func_70185_h();
    }

    /**
     * Walks the blocks the segment passes through, in order, and returns a hit when one of them
     * has a material that stops movement, or null.
     */
    @Nullable
    private RayTraceResult traceBlocks(Vec3d start, Vec3d end) {
        double dx = end.field_72450_a - start.field_72450_a;
        double dy = end.field_72448_b - start.field_72448_b;
        double dz = end.field_72449_c - start.field_72449_c;
        int x = MathHelper.func_76128_c(start.field_72450_a);
        int y = MathHelper.func_76128_c(start.field_72448_b);
        int z = MathHelper.func_76128_c(start.field_72449_c);
        int endX = MathHelper.func_76128_c(end.field_72450_a);
        int endY = MathHelper.func_76128_c(end.field_72448_b);
        int endZ = MathHelper.func_76128_c(end.field_72449_c);
        int stepX = dx > 0 ? 1 : -1;
        int stepY = dy > 0 ? 1 : -1;
        int stepZ = dz > 0 ? 1 : -1;
        // Fraction of the segment at which the next x/y/z block boundary is crossed, and per block.
        double nextX = boundary(start.field_72450_a, x, dx, stepX);
        double nextY = boundary(start.field_72448_b, y, dy, stepY);
        double nextZ = boundary(start.field_72449_c, z, dz, stepZ);
        double deltaX = dx == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dx);
        double deltaY = dy == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dy);
        double deltaZ = dz == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0D / dz);
        double t;
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            IBlockState state = this.field_70170_p.func_180495_p(pos);
            if (state.func_185904_a().func_76230_c()) {
                return new RayTraceResult();
            }
            if (x == endX && y == endY && z == endZ) {
                return null;
            }
            if (nextX <= nextY && nextX <= nextZ) {
                t = nextX;
                nextX += deltaX;
                x += stepX;
            } else if (nextY <= nextZ) {
                t = nextY;
                nextY += deltaY;
                y += stepY;
            } else {
                t = nextZ;
                nextZ += deltaZ;
                z += stepZ;
            }
            if (t > 1.0D) {
                return null;
            }
        }
    }

    private static double boundary(double from, int block, double delta, int step) {
        if (delta == 0) {
            return Double.POSITIVE_INFINITY;
        }
        double edge = step > 0 ? block + 1 : block;
        return (edge - from) / delta;
    }

    /** writeEntityToNBT: a thrown projectile keeps only what Entity saves. */
    @Override
    protected void func_70014_b(NBTTagCompound compound) {
    }

    /** readEntityFromNBT */
    @Override
    protected void func_70037_a(NBTTagCompound compound) {
    }

    /** onImpact: the projectile hit something. */
    protected abstract void func_70184_a(RayTraceResult result);
}
