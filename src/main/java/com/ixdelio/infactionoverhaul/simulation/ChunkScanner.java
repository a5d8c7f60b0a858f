package com.ixdelio.infactionoverhaul.simulation;

import com.ixdelio.infactionoverhaul.compat.WorldCompat;
import com.ixdelio.infactionoverhaul.sim.CellPos;
import com.ixdelio.infactionoverhaul.sim.SimGrid;
import com.ixdelio.infactionoverhaul.sim.Strain;
import com.ixdelio.infactionoverhaul.storage.InfectionChunkData;
import com.ixdelio.infactionoverhaul.storage.InfectionStorage;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;

/**
 * The census of a chunk: {@link #prepare} snapshots the chunk, and {@link #scan}
 * counts the infection per cell from that snapshot and writes the result into
 * the grid.
 */
final class ChunkScanner {

    static final int SECTIONS = 16;
    /**
     * 16 sections of 16 blocks each cover heights 0-255.
     */
    static final int HEIGHT = 256;

    /**
     * Everything {@link #scan} needs, taken in {@link #prepare}: the tile kinds
     * and variant stages, neither of which the section snapshots carry, and the
     * block storage itself.
     */
    static final class Input {
        final int chunkX, chunkZ;
        final SectionSnapshot[] sections;
        final Int2IntOpenHashMap tileKinds;
        final Int2IntOpenHashMap variantStages;
        final boolean[] sectionMissing;

        Input(int chunkX, int chunkZ, SectionSnapshot[] sections,
              Int2IntOpenHashMap tileKinds, Int2IntOpenHashMap variantStages,
              boolean[] sectionMissing) {
            this.chunkX = chunkX; this.chunkZ = chunkZ; this.sections = sections;
            this.tileKinds = tileKinds; this.variantStages = variantStages;
            this.sectionMissing = sectionMissing;
        }
    }

    private static int localKey(int x, int y, int z) {
        // Packs chunk-local coordinates: x in bits 0-3, z in bits 4-7, y in bits 8-15. For x=3,
        // y=70, z=5 the key is 17920 + 80 + 3 = 18003.
        return (y & 0xFF) << 8 | (z & 0xF) << 4 | (x & 0xF);
    }

    static Input prepare(World world, Chunk chunk) {
        // Tile entities are classified here; only the resulting kinds are kept.
        Int2IntOpenHashMap tileKinds = new Int2IntOpenHashMap();
        for (TileEntity te : chunk.func_177434_r().values()) {
            BlockPos tePos = te.func_174877_v();
            // localKey keeps only 8 bits of y, so a tile outside 0-255 would alias a key inside
            // the chunk.
            if (tePos.func_177956_o() < 0 || tePos.func_177956_o() >= HEIGHT) continue;
            IBlockState teState = chunk.func_177435_g(tePos);
            int tile = BlockClassifier.classifyTile(world, chunk, tePos, teState);
            // Zero kinds are not stored. A lookup that misses returns the map's default of 0,
            // which scan treats as not infectable.
            if (tile != BlockClassifier.NOT_INFECTABLE) tileKinds.put(localKey(tePos.func_177958_n(), tePos.func_177956_o(), tePos.func_177952_p()), tile);
        }
        InfectionChunkData variantData = InfectionStorage.CAPABILITY != null
                ? chunk.getCapability(InfectionStorage.CAPABILITY, null) : null;
        // Without the capability no stages are known, so every variant falls back to stage 2.
        Int2IntOpenHashMap variantStages = variantData != null
                ? variantData.stageSnapshot() : new Int2IntOpenHashMap();
        // The block storage is snapshotted too, so the scan never reads the live chunk.
        SectionSnapshot[] sections = new SectionSnapshot[SECTIONS];
        boolean[] missing = new boolean[SECTIONS];
		for (int sy = 0; sy < SECTIONS; sy++) {
			sections[sy] = SectionSnapshot.of(WorldCompat.getSection(world, chunk, sy, missing));
		}
        return new Input(chunk.field_76635_g, chunk.field_76647_h, sections, tileKinds, variantStages, missing);
    }

    // Reused across scans
    private final IdentityHashMap<IBlockState, Integer> localKinds = new IdentityHashMap<>();
    private final int[] infectable = new int[16], beckon = new int[16], beckonStage = new int[16], biome = new int[16];
    private final BlockClassifier classifier;

    ChunkScanner(BlockClassifier classifier) { this.classifier = classifier; }

    /**
     * Counts the infection in every cell of the snapshot and writes it into the
     * grid. If any state has no cached kind yet, nothing is written and those
     * states are returned instead; otherwise the result is an empty set.
     */
    Set<IBlockState> scan(Input input, SimGrid grid, long now) {
        Set<IBlockState> unknown = null;
        int[][] counts = new int[input.sections.length * 16][];
        
        for (int sy = 0; sy < input.sections.length; sy++) {
            SectionSnapshot section = input.sections[sy];
			// Missing sections are neither counted nor written, so their grid cells keep their
			// previous values.
			if (input.sectionMissing[sy]) continue;
            // The counters are shared across sections and must be zeroed before each one.
            Arrays.fill(infectable, 0); Arrays.fill(beckon, 0); Arrays.fill(beckonStage, 0); Arrays.fill(biome, 0);
            // A null section is empty, so all its cells count zero
			if (section != null) {
				for (int ly = 0; ly < 16; ly++)
					for (int lz = 0; lz < 16; lz++)
						for (int lx = 0; lx < 16; lx++) {
							IBlockState state = section.get(lx, ly, lz);
							// IdentityHashMap compares states by reference. Unlike the
							// classifier's cache, this map is never cleared here.
							Integer knownKind = localKinds.get(state);
							if (knownKind == null) {
								knownKind = classifier.cachedKind(state);
								if (knownKind != null) localKinds.put(state, knownKind);
								if (knownKind == null) {
									if (unknown == null)
										unknown = new HashSet<>();
									unknown.add(state);
									// Scanning continues so that every unknown state is collected
									// in a single pass. The counts are thrown away anyway.
									continue;
								}
							}
							int kind = knownKind;
							// y is chunk-relative over the full height, matching the keys built in
							// prepare.
							int localKey = localKey(lx, sy * 16 + ly, lz);
							if (kind == BlockClassifier.VARIANT) {
								// a missing stage falls back to variantKind's default
								kind = BlockClassifier.variantKind(state,
										input.variantStages.containsKey(localKey) 
										? input.variantStages.get(localKey) 
										: null);
							} else if (kind == BlockClassifier.TILE) {
								// A tile position with no stored kind reads 0 and is skipped.
								kind = input.tileKinds.get(localKey);
							}
							if (kind == BlockClassifier.NOT_INFECTABLE) continue;
							// 4x4 horizontal cells per section, indexed x/4 + z/4 * 4
							int cell = (lz >> 2) * 4 + (lx >> 2);
							infectable[cell]++;
							if (kind == BlockClassifier.BIOME) biome[cell]++;
							else if (BlockClassifier.isBeckon(kind)) {
								beckon[cell]++;
								// Keeps the highest beckon stage found in the cell.
								beckonStage[cell] = Math.max(beckonStage[cell],
										BlockClassifier.beckonStage(kind));
							}
						}
			}
            // Per cell: infectable count, beckon count, highest beckon stage, biome count.
            for (int cell = 0; cell < 16; cell++)
                counts[sy * 16 + cell] = new int[] { 
                	infectable[cell], beckon[cell], beckonStage[cell], biome[cell]
                };
        }
        // Unknown states go back to the caller to be classified; nothing has been
        // written to the grid yet.
        if (unknown != null) return unknown;
        // Each cell is 4x4 blocks wide and one section tall.
        final int columnVolume = 4 * 4 * 16;
        for (int sy = 0; sy < input.sections.length; sy++) {
			if (input.sectionMissing[sy]) continue;
            for (int cell = 0; cell < 16; cell++) {
                int[] r = counts[sy * 16 + cell];
                // This inverts the cell index from the scan: the low two bits are x and the high
                // two bits are z.
                final int cellX = input.chunkX * 4 + (cell & 3),
                		cellZ = input.chunkZ * 4 + (cell >> 2),
                		cellY = sy;
                long key = CellPos.pack(cellX, cellY, cellZ);
                // Resistance falls as infectable blocks rise. With all 256 blocks infectable it is
                // 0; with 64 it is 255 - 64 = 191.
                int resistance = 255 - Math.round(255.0F * r[0] / columnVolume);
                grid.setResistance(key, r[0] == 0 ? 255 : resistance, now);
                // Biome infection takes precedence over beckon stages.
                int denominator = Math.max(1, r[0]);
                if (r[3] > 0)
                    grid.observe(key, Strain.BIOME, 0, levelOf(r[3], denominator), now);
                else if (r[1] > 0)
                    grid.observe(key, Strain.BECKON, r[2], levelOf(r[1], denominator), now);
                // A cell without infection is observed at level 0
                else grid.observe(key, Strain.BECKON, 0, 0, now);
            }
        }
        return Collections.emptySet();
    }

    /** A strength in 1-255 from a count against a denominator, kept off zero. */
    static int levelOf(int part, int whole) {
        // Any infected block gives at least 1. For example, 1 of 256 rounds to 1, 10 of 40 gives
        // 64, and part equal to whole gives 255.
        return Math.max(1, Math.round(255.0F * part / whole));
    }
}
