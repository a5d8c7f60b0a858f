/*
 * Checks the rules of the grid that simulates infection in unloaded chunks: how CellPos packs cell
 * coordinates into a long and maps them to chunks, how TerrainMap stores quantized resistance, how
 * SimGrid.infect and observe merge strain, stage and level, how cell caps and gates limit spread,
 * that write and read round-trip a grid, and how InfectionSources finds the beckon or node
 * covering and owning a cell. Most tests build a grid with a fixed seed and one beckon near the
 * origin, seed a cell with infect, then advance it with step through run.
 */
package com.ixdelio.infactionoverhaul.sim;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import org.junit.jupiter.api.Test;

/** The rules the unloaded-chunk simulation rests on. */
class SimRulesTest {

    /**
     * A fixed seed keeps any random choices in the grid the same on every run, so step counts and
     * cell totals can be asserted.
     */
    private static final long SEED = 12345L;

    /**
     * One beckon at block (0, 8, 0) with the given stage; its other arguments are fixed for every
     * test that uses it.
     */
    private static InfectionSources beckonAtOrigin(int stage) {
        InfectionSources sources = new InfectionSources();
        sources.addBeckon(new InfectionSources.Beckon(0, 8, 0, stage, 32, 8));
        return sources;
    }

    /** Steps the grid once per update interval, from tick 0. */
    private static void run(SimGrid grid, int steps, SimGrid.Gate gate) {
        for (int i = 0; i < steps; i++) {
            // The tick for step i is i × updateInterval, so each call lands on the next interval
            // starting at tick 0.
            grid.step((long) i * grid.getSettings().updateInterval, gate);
        }
    }

    @Test
    void cellKeysPackAndMapToChunksWithNegativeCoordinates() {
        // Negative blocks round down rather than toward zero: block x -1 gives cell -1 and chunk
        // -1, and block z -5 gives cell -2.
        long key = CellPos.fromBlock(-1, 17, -5);
        assertEquals(-1, CellPos.unpackX(key));
        assertEquals(1, CellPos.unpackY(key));
        assertEquals(-2, CellPos.unpackZ(key));
        assertEquals(-1, CellPos.chunkX(key));
        assertEquals(-1, CellPos.chunkZ(key));
        // block -16 is still chunk -1, block -17 is chunk -2
        assertEquals(-1, CellPos.chunkX(CellPos.fromBlock(-16, 0, 0)));
        assertEquals(-2, CellPos.chunkX(CellPos.fromBlock(-17, 0, 0)));
        assertEquals(0, CellPos.chunkX(CellPos.fromBlock(15, 0, 0)));

        // x and z survive packing across a signed 28-bit range, from -134217728 to 134217727,
        // alongside y 15.
        int min = -(1 << 27);
        int max = (1 << 27) - 1;
        long extreme = CellPos.pack(min, 15, max);
        assertEquals(min, CellPos.unpackX(extreme));
        assertEquals(max, CellPos.unpackZ(extreme));
        assertEquals(15, CellPos.unpackY(extreme));

        // Offsetting by (-1, +1, -1) across zero must give the same key as packing (-1, 4, -1)
        // directly.
        long across = CellPos.offset(CellPos.pack(0, 3, 0), -1, 1, -1);
        assertEquals(CellPos.pack(-1, 4, -1), across);
        // Only y cells 0 to 15 are valid; infect below relies on this to refuse y 16.
        assertFalse(CellPos.isValidY(16));
        assertFalse(CellPos.isValidY(-1));
    }

    @Test
    void terrainResistanceIsQuantizedAndReadBack() {
        // The three cases fit dividing by 16 and clamping to 0..15: 64 gives 4, 247 gives 15 and a
        // negative value gives 0.
        assertEquals(4, TerrainMap.quantize(64));
        assertEquals(0, TerrainMap.quantize(-5));
        assertEquals(15, TerrainMap.quantize(247));

        TerrainMap terrain = new TerrainMap();
        long cell = CellPos.pack(-1, 2, -1);
        long sameByte = CellPos.pack(-2, 2, -1); // index differs in the lowest bit only
        // A chunk never written returns the given default exactly.
        assertEquals(64, terrain.get(cell, 64));
        terrain.set(cell, 200, 64);
        terrain.set(sameByte, 17, 64);
        // The values read back fit level × 17: 200 stores 12 and reads 204, 17 stores 1 and reads
        // 17, and the default 64 stores 4 and reads 68, while 15 × 17 reaches 255.
        assertEquals(204, terrain.get(cell, 64));
        assertEquals(17, terrain.get(sameByte, 64));
        // the rest of the written chunk holds the quantized default, other chunks the exact one
        assertEquals(68, terrain.get(CellPos.pack(-3, 5, -4), 64));
        assertEquals(64, terrain.get(CellPos.pack(0, 2, 0), 64));
        // isKnown is true only for a cell whose chunk has been written.
        assertTrue(terrain.isKnown(cell));
        assertFalse(terrain.isKnown(CellPos.pack(0, 2, 0)));

        SimGrid grid = new SimGrid(SEED, new SimSettings(), new InfectionSources());
        // setResistance clamps to 0..255: 300 gives 255, where susceptibility drops to 0.0, and -5
        // gives 0.
        grid.setResistance(cell, 300, 0);
        assertEquals(255, grid.getResistance(cell));
        assertEquals(0.0, grid.getSusceptibility(cell));
        grid.setResistance(cell, -5, 0);
        assertEquals(0, grid.getResistance(cell));
    }

    @Test
    void strongerStrainOrStageWinsAndObserveOverwrites() {
        SimGrid grid = new SimGrid(SEED, new SimSettings(), beckonAtOrigin(3));
        long key = CellPos.pack(0, 0, 0);

        // infect creates an empty cell and reports true.
        assertTrue(grid.infect(key, Strain.BECKON, 2, 10, 0));
        // A lower stage does not lower the cell's stage, but the higher level is taken.
        assertTrue(grid.infect(key, Strain.BECKON, 1, 50, 0));
        Cell cell = grid.get(key);
        assertEquals(2, cell.getStage());
        assertEquals(50, cell.getLevel());
        // A higher stage is taken while the lower level 5 leaves 50 in place, so stage and level
        // each keep their maximum.
        assertTrue(grid.infect(key, Strain.BECKON, 3, 5, 0));
        assertEquals(3, cell.getStage());
        assertEquals(50, cell.getLevel());
        // BIOME replaces BECKON even at stage 0.
        assertTrue(grid.infect(key, Strain.BIOME, 0, 5, 0));
        assertEquals(Strain.BIOME, cell.getStrain());
        // BECKON cannot take a BIOME cell back, though its higher level still raises the level to
        // 99 and leaves the cell waiting to be applied.
        assertTrue(grid.infect(key, Strain.BECKON, 5, 99, 0));
        assertEquals(Strain.BIOME, cell.getStrain());
        assertEquals(99, cell.getLevel());
        assertTrue(cell.needsApply());

        // observe sets strain and level as given, even lower ones, and clears needsApply, since it
        // records what the world already shows.
        assertTrue(grid.observe(key, Strain.BECKON, 1, 3, 0));
        assertEquals(Strain.BECKON, cell.getStrain());
        assertEquals(3, cell.getLevel());
        assertFalse(cell.needsApply());
        // Observing level 0 removes the cell from the grid.
        assertTrue(grid.observe(key, Strain.BECKON, 1, 0, 0));
        assertNull(grid.get(key));

        // y cell 16 is outside the valid range, so nothing is stored.
        assertFalse(grid.infect(CellPos.pack(0, 16, 0), Strain.BECKON, 1, 10, 0));
    }

    @Test
    void cellCapsLimitNewCellsOnly() {
        SimSettings settings = new SimSettings();
        // Room for exactly one cell in the whole grid.
        settings.maxCells = 1;
        SimGrid grid = new SimGrid(SEED, settings, beckonAtOrigin(3));
        long first = CellPos.pack(0, 0, 0);
        assertTrue(grid.infect(first, Strain.BECKON, 2, 10, 0));
        // A second position is refused by both infect and observe, but the existing cell can still
        // be raised to level 200.
        assertFalse(grid.infect(CellPos.pack(1, 0, 0), Strain.BECKON, 2, 10, 0));
        assertFalse(grid.observe(CellPos.pack(1, 0, 0), Strain.BECKON, 2, 10, 0));
        assertTrue(grid.infect(first, Strain.BECKON, 3, 200, 0));
        assertEquals(200, grid.get(first).getLevel());

        // a beckon's own limit stops its spread however long it runs
        SimSettings limited = new SimSettings();
        // With no chance of virtual beckons, only the one real beckon can own spread.
        limited.maxCellsPerBeckon = 3;
        limited.virtualBeckonChance = 0;
        InfectionSources sources = beckonAtOrigin(3);
        SimGrid capped = new SimGrid(SEED, limited, sources);
        capped.infect(first, Strain.BECKON, 3, 255, 0);
        run(capped, 60, SimGrid.Gate.ALL);
        long owner = sources.getBeckons().get(0).id;
        // After 60 steps the beckon owns exactly its limit of 3 cells, and no other cell exists.
        assertEquals(3, capped.countOwnedBy(owner));
        assertEquals(3, capped.size());

        // a full grid seeds no virtual beckon, since its cell would be rejected
        settings.virtualBeckonChance = 1.0;
        InfectionSources small = new InfectionSources();
        small.addBeckon(new InfectionSources.Beckon(0, 8, 0, 3, 2, 8));
        SimGrid full = new SimGrid(SEED, settings, small);
        full.infect(first, Strain.BECKON, 3, 255, 0);
        run(full, 20, SimGrid.Gate.ALL);
        assertEquals(1, full.size());
        // The grid stays at its one cell and keeps no virtual beckon.
        assertTrue(full.getVirtualBeckons().isEmpty(), "beckons: " + full.getVirtualBeckons().size());
    }

    @Test
    void stepSpreadsOnlyInsideTheGate() {
        SimGrid grid = new SimGrid(SEED, new SimSettings(), beckonAtOrigin(3));
        grid.infect(CellPos.pack(0, 0, 0), Strain.BECKON, 3, 255, 0);
        // Lets cells with x ≤ 0 be processed and spread into; every other cell is outside the
        // gate.
        SimGrid.Gate westOnly = key -> CellPos.unpackX(key) <= 0;
        run(grid, 40, westOnly);

        // More than 3 cells must appear, every one with x ≤ 0 and at stage 3.
        assertTrue(grid.size() > 3, "spread into neighbours: " + grid.size());
        for (Long2ObjectMap.Entry<Cell> entry : grid.entries()) {
            assertTrue(CellPos.unpackX(entry.getLongKey()) <= 0, "spread past the gate");
            assertEquals(3, entry.getValue().getStage());
        }

        // a due cell outside the gate is frozen: dormant, not processed
        SimGrid frozen = new SimGrid(SEED, new SimSettings(), beckonAtOrigin(3));
        frozen.infect(CellPos.pack(1, 0, 0), Strain.BECKON, 3, 255, 0);
        // The only cell sits at x 1, outside the gate, and is due at tick 0.
        SimGrid.StepResult result = frozen.step(0, westOnly);
        assertEquals(1, result.frozen);
        assertEquals(0, result.processed);
        assertTrue(frozen.get(CellPos.pack(1, 0, 0)).isDormant());

        // without a beckon covering it a cell goes dormant and spreads nothing
        SimGrid orphan = new SimGrid(SEED, new SimSettings(), new InfectionSources());
        orphan.infect(CellPos.pack(0, 0, 0), Strain.BECKON, 3, 255, 0);
        // With no sources the cell is counted dormant, and it stays in the grid rather than being
        // removed.
        assertEquals(1, orphan.step(0, SimGrid.Gate.ALL).dormant);
        assertEquals(1, orphan.size());
    }

    @Test
    void gridSurvivesWriteAndRead() throws IOException {
        InfectionSources sources = beckonAtOrigin(3);
        // A node and a BIOME cell are added so the round trip covers both strains, a resistance
        // value and pending work.
        sources.addNode(new InfectionSources.Node(-40, 40, -40, 24));
        SimGrid grid = new SimGrid(SEED, new SimSettings(), sources);
        grid.infect(CellPos.pack(0, 0, 0), Strain.BECKON, 3, 255, 0);
        grid.infect(CellPos.pack(-10, 2, -10), Strain.BIOME, 0, 100, 0);
        grid.setResistance(CellPos.pack(-1, 0, 0), 150, 0);
        run(grid, 10, SimGrid.Gate.ALL);
        // Clears the apply flag on one cell, so the copy can be checked for keeping that flag.
        grid.markApplied(CellPos.pack(0, 0, 0));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        grid.write(new DataOutputStream(bytes));
        // The reading grid needs the same seed, settings and sources, so owner ids match when
        // owned cells are counted.
        SimGrid copy = new SimGrid(SEED, new SimSettings(), sources.copy());
        copy.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertArrayEquals(grid.snapshot(), copy.snapshot());
        assertEquals(grid.getResistance(CellPos.pack(-1, 0, 0)), copy.getResistance(CellPos.pack(-1, 0, 0)));
        // Only whether tasks are pending is compared, not their number.
        assertEquals(grid.pendingTasks() > 0, copy.pendingTasks() > 0);
        assertFalse(copy.get(CellPos.pack(0, 0, 0)).needsApply());
        long owner = sources.getBeckons().get(0).id;
        assertEquals(grid.countOwnedBy(owner), copy.countOwnedBy(owner));

        byte[] future = bytes.toByteArray();
        // The test writes a version one past FORMAT_VERSION into byte 3 and expects read to refuse
        // the newer format with an IOException.
        future[3] = (byte) (SimGrid.FORMAT_VERSION + 1);
        assertThrows(IOException.class,
                () -> copy.read(new DataInputStream(new ByteArrayInputStream(future))));
    }

    @Test
    void sourcesCoverTheirReachAndOwnTheNearestCells() {
        InfectionSources sources = new InfectionSources();
        // A weak stage-1 beckon at the origin and a strong stage-3 beckon 12 blocks east, so their
        // covered areas overlap.
        InfectionSources.Beckon weak = new InfectionSources.Beckon(0, 8, 0, 1, 16, 8);
        InfectionSources.Beckon strong = new InfectionSources.Beckon(12, 8, 0, 3, 4, 8);
        InfectionSources.Node node = new InfectionSources.Node(100, 8, 100, 10);
        sources.addBeckon(weak);
        sources.addBeckon(strong);
        sources.addNode(node);

        long nearStrong = CellPos.fromBlock(12, 8, 0);
        // At the strong beckon the higher stage counts; at x -8 only the weak one covers, and at y
        // 40 none does, giving 0.
        assertEquals(3, sources.beckonStageAt(nearStrong));
        assertEquals(1, sources.beckonStageAt(CellPos.fromBlock(-8, 8, 0)));
        assertEquals(0, sources.beckonStageAt(CellPos.fromBlock(0, 40, 0)));
        // Each cell is owned by the beckon nearest to it; for BIOME there is no node nearby, and
        // ownerOf gives 0L.
        assertEquals(strong.id, sources.ownerOf(nearStrong, Strain.BECKON));
        assertEquals(weak.id, sources.ownerOf(CellPos.fromBlock(0, 8, 0), Strain.BECKON));
        assertEquals(0L, sources.ownerOf(nearStrong, Strain.BIOME));

        // The node covers its own block but not 32 blocks above it.
        assertTrue(sources.isInNodeRange(CellPos.fromBlock(100, 8, 100)));
        assertFalse(sources.isInNodeRange(CellPos.fromBlock(100, 40, 100)));
        assertEquals(node.id, sources.ownerOf(CellPos.fromBlock(100, 8, 100), Strain.BIOME));
        // An area just beside the node touches it, and an area farther off does not.
        assertTrue(sources.touchesArea(105, 105, 120, 120));
        assertFalse(sources.touchesArea(200, 200, 216, 216));

        // idOf gives a non-zero id even at the origin, so it differs from the 0L that ownerOf
        // returned above.
        assertTrue(InfectionSources.idOf(0, 0, 0) != 0L);
        assertTrue(sources.byId(strong.id) == strong);
        // clearBeckons drops beckons from byId lookups and leaves nodes in place.
        sources.clearBeckons();
        assertNull(sources.byId(strong.id));
        assertEquals(node, sources.byId(node.id));
    }
}
