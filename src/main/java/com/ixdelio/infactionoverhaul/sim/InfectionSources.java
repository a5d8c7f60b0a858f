package com.ixdelio.infactionoverhaul.sim;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Infection sources: the points everything grows away from.
 *
 * <ul>
 *   <li>{@link Beckon}: grows the beckon strain within a box.</li>
 *   <li>{@link Node}: grows the biome strain within a sphere.</li>
 * </ul>
 */
public final class InfectionSources
{
    private final List<Beckon> beckons = new ArrayList<>();
    private final List<Node> nodes = new ArrayList<>();
    private final Long2ObjectOpenHashMap<Source> byId = new Long2ObjectOpenHashMap<>();

    public void addBeckon(Beckon beckon)
    {
        this.beckons.add(beckon);
        this.byId.put(beckon.id, beckon);
    }

    public void addNode(Node node)
    {
        this.nodes.add(node);
        this.byId.put(node.id, node);
    }

    public void clearBeckons()
    {
        for (Beckon b : this.beckons)
        {
            this.byId.remove(b.id);
        }
        this.beckons.clear();
    }

    public void clearNodes()
    {
        for (Node n : this.nodes)
        {
            this.byId.remove(n.id);
        }
        this.nodes.clear();
    }

    /**
     * Unmodifiable views. Targets still change, but through {@link Source#setTarget} on the real
     * instances.
     */
    public List<Beckon> getBeckons()
    {
        return Collections.unmodifiableList(this.beckons);
    }

    public List<Node> getNodes()
    {
        return Collections.unmodifiableList(this.nodes);
    }

    /** Independent copy, including targets. */
    public InfectionSources copy()
    {
        InfectionSources copy = new InfectionSources();

        for (Beckon b : this.beckons)
        {
            Beckon c = new Beckon(b.x, b.y, b.z, b.stage, b.range, b.rangeY, b.virtual);
            c.copyTargetFrom(b);
            copy.addBeckon(c);
        }
        for (Node n : this.nodes)
        {
            Node c = new Node(n.x, n.y, n.z, n.radius);
            c.copyTargetFrom(n);
            copy.addNode(c);
        }
        return copy;
    }

    /** Ids derive from position, see {@link #idOf}. */
    @Nullable
    public Source byId(long id)
    {
        return this.byId.get(id);
    }

    /**
     * Does an area hold any source whose reach touches it? Beckons count their whole box, nodes their
     * horizontal disc.
     */
    public boolean touchesArea(int minX, int minZ, int maxX, int maxZ)
    {
        for (Beckon b : this.beckons)
        {
            if (b.x + b.range >= minX && b.x - b.range <= maxX && b.z + b.range >= minZ && b.z - b.range <= maxZ)
            {
                return true;
            }
        }

        for (Node n : this.nodes)
        {
            // Distance from the node to the nearest point of the rectangle.
            double dx = Math.max(0, Math.max(minX - n.x, n.x - maxX));
            double dz = Math.max(0, Math.max(minZ - n.z, n.z - maxZ));

            if (dx * dx + dz * dz <= (double) n.radius * n.radius)
            {
                return true;
            }
        }

        return false;
    }

    /** Highest stage among beckons covering the cell centre, 0 if none. */
    public int beckonStageAt(long cellKey)
    {
        double x = CellPos.centerX(cellKey);
        double y = CellPos.centerY(cellKey);
        double z = CellPos.centerZ(cellKey);

        int stage = 0;

        for (Beckon beckon : this.beckons)
        {
            if (beckon.stage > stage && beckon.covers(x, y, z))
            {
                stage = beckon.stage;
            }
        }

        return stage;
    }

    public boolean isInNodeRange(long cellKey)
    {
        double x = CellPos.centerX(cellKey);
        double y = CellPos.centerY(cellKey);
        double z = CellPos.centerZ(cellKey);

        for (Node node : this.nodes)
        {
            if (node.covers(x, y, z))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Nearest source of the given side covering a point: nodes for the biome strain, beckons
     * otherwise. Returns 0 if none covers the point.
     */
    public long ownerOf(long cellKey, Strain strain)
    {
        // Squared distance from the cell centre to each covering source.
        double x = CellPos.centerX(cellKey);
        double y = CellPos.centerY(cellKey);
        double z = CellPos.centerZ(cellKey);

        List<? extends Source> candidates = strain == Strain.BIOME ? this.nodes : this.beckons;
        long best = 0;
        double bestDist = Double.MAX_VALUE;

        for (Source s : candidates)
        {
            if (!s.covers(x, y, z))
            {
                continue;
            }

            double dx = x - s.x;
            double dy = y - s.y;
            double dz = z - s.z;
            double dist = dx * dx + dy * dy + dz * dz;

            if (dist < bestDist)
            {
                bestDist = dist;
                best = s.id;
            }
        }

        return best;
    }

    /**
     * Deterministic id from position: 26 bits x, 12 bits y, 26 bits z, plus one so that ordinary
     * positions never give 0, which {@link #ownerOf} uses for no owner.
     */
    static long idOf(int x, int y, int z)
    {
        return ((((long) x & 0x3FFFFFFL) << 38)
            | (((long) y & 0xFFFL) << 26)
            | ((long) z & 0x3FFFFFFL)) + 1;
    }

    public abstract static class Source
    {
        public final int x;
        public final int y;
        public final int z;
        public final long id;
        private boolean hasTarget;
        private double targetX;
        private double targetZ;

        Source(int x, int y, int z)
        {
            this.x = x;
            this.y = y;
            this.z = z;
            this.id = idOf(x, y, z);
        }

        abstract boolean covers(double px, double py, double pz);

        /** Per-source cell budget this side grows to, from {@link SimSettings}. */
        abstract int cellLimit(SimSettings settings);

        /** Sets a horizontal focus point for growth. */
        public void setTarget(double x, double z)
        {
            this.hasTarget = true;
            this.targetX = x;
            this.targetZ = z;
        }

        void copyTargetFrom(Source other)
        {
            this.hasTarget = other.hasTarget;
            this.targetX = other.targetX;
            this.targetZ = other.targetZ;
        }

        /** Drops the focus point. */
        public void clearTarget()
        {
            this.hasTarget = false;
        }

        public boolean hasTarget()
        {
            return this.hasTarget;
        }

        public double getTargetX()
        {
            return this.targetX;
        }

        public double getTargetZ()
        {
            return this.targetZ;
        }
    }

    /** Box reach: cuboid or square. rangeY larger than range gives a column rather than a cube. */
    public static final class Beckon extends Source
    {
        public final int stage;
        public final int range;
        public final int rangeY;
        /** Set through the seven-argument constructor; false otherwise. */
        public final boolean virtual;

        public Beckon(int x, int y, int z, int stage, int range, int rangeY)
        {
            this(x, y, z, stage, range, rangeY, false);
        }

        public Beckon(int x, int y, int z, int stage, int range, int rangeY, boolean virtual)
        {
            super(x, y, z);
            this.stage = stage;
            this.range = range;
            this.rangeY = rangeY;
            this.virtual = virtual;
        }

        @Override
        boolean covers(double px, double py, double pz)
        {
            return Math.abs(px - this.x) <= this.range
                && Math.abs(pz - this.z) <= this.range
                && Math.abs(py - this.y) <= this.rangeY;
        }

        @Override
        int cellLimit(SimSettings settings)
        {
            return settings.maxCellsPerBeckon;
        }
    }

    /** Spherical reach. */
    public static final class Node extends Source
    {
        public final int radius;

        public Node(int x, int y, int z, int radius)
        {
            super(x, y, z);
            this.radius = radius;
        }

        @Override
        boolean covers(double px, double py, double pz)
        {
            double dx = px - this.x;
            double dy = py - this.y;
            double dz = pz - this.z;

            return dx * dx + dy * dy + dz * dz <= (double) this.radius * this.radius;
        }

        @Override
        int cellLimit(SimSettings settings)
        {
            return settings.maxCellsPerNode;
        }
    }
}
