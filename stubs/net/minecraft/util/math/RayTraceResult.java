// Stand-in for Minecraft 1.12.2's net.minecraft.util.math.RayTraceResult (only what the mod calls).
package net.minecraft.util.math;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumFacing;

/** What a ray or a projectile hit: nothing, a block face, or an entity. */
public class RayTraceResult {

    @Nullable
    private BlockPos field_178783_e;
    /** typeOfHit */
    public Type field_72313_a;
    /** sideHit */
    public EnumFacing field_178784_b;
    /** hitVec */
    public Vec3d field_72307_f;
    /** entityHit */
    @Nullable
    public Entity field_72308_g;

    public RayTraceResult(Vec3d hitVec, EnumFacing side, BlockPos pos) {
        this(Type.BLOCK, hitVec, side, pos);
    }

    public RayTraceResult(Type type, Vec3d hitVec, EnumFacing side, BlockPos pos) {
        this.field_72313_a = type;
        this.field_178783_e = pos;
        this.field_178784_b = side;
        this.field_72307_f = new Vec3d(hitVec.field_72450_a, hitVec.field_72448_b, hitVec.field_72449_c);
    }

    @Override
    public String toString() {
        return "HitResult{type=" + field_72313_a + ", blockpos=" + field_178783_e + ", f=" + field_178784_b
                + ", pos=" + field_72307_f + ", entity=" + field_72308_g + '}';
    }

    /** The kind of hit. */
    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
