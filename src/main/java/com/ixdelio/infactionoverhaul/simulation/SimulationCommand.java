/*
 * Answers /infaction sim with a status report for each simulated dimension, read from
 * SimulationManager's states. Any other arguments end in a usage error. For each dimension it
 * sends three chat lines: grid and source counts, timings and counters that the simulation thread
 * publishes in SimDomain, and queue and call statistics of that dimension's BlockApplier. It only
 * reads these values and changes nothing.
 */
package com.ixdelio.infactionoverhaul.simulation;

import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

public class SimulationCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "infaction";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/infaction sim";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
            throws CommandException {
        // Only the exact single argument sim is handled; anything else, including no arguments,
        // falls through to the usage exception at the end.
        if (args.length == 1 && "sim".equals(args[0])) {
            if (!SimulationManager.isEnabled()) {
                sender.func_145747_a(new TextComponentString("Unloaded chunk simulation is disabled in config."));
                return;
            }
            Map<Integer, SimulationManager.DimensionState> states = SimulationManager.getStates();
            if (states.isEmpty()) {
                sender.func_145747_a(new TextComponentString("No simulated dimension loaded."));
                return;
            }
            for (Map.Entry<Integer, SimulationManager.DimensionState> entry : states.entrySet()) {
                SimulationManager.DimensionState state = entry.getValue();
                SimDomain domain = state.domain;
                // Reading a tick late is fine for a status line; both are volatiles on their own.
                long due = domain.nextDueTick;
                // nextDue is shown relative to the last clock step() saw, so due 1200 with
                // lastClock 1100 prints 100, while Long.MAX_VALUE, meaning nothing is due, prints
                // a dash.
                sender.func_145747_a(new TextComponentString(String.format(
                        "[dim %d] clock=%d cells=%d pending=%d nextDue=%s beckons=%d nodes=%d",
                        entry.getKey(), state.data.clock, domain.cellCount, domain.pendingTasks,
                        due == Long.MAX_VALUE ? "-" : Long.toString(due - domain.lastClock),
                        state.data.beckons.size(), state.data.sources.getNodes().size())));
                // The average scan time divides total nanoseconds by the scan count, so 6,000,000
                // ns over 3 scans gives 2.00ms; with zero scans it prints 0 instead of dividing by
                // zero.
                sender.func_145747_a(new TextComponentString(String.format(
                        "  [sim thread] step last=%.2fms max=%.2fms updates=%d | chunk scans=%d avg=%.2fms max=%.2fms rescans=%d",
                        domain.lastStepNanos / 1e6, domain.maxStepNanos / 1e6, domain.totalProcessed,
                        domain.scannedChunks, domain.scannedChunks == 0 ? 0
                                : domain.scanNanos / 1e6 / domain.scannedChunks,
                        domain.maxScanNanos / 1e6, domain.rescans)));
                // Nanosecond counters are divided by 1e6 so they print as milliseconds.
                BlockApplier applier = state.applier;
                sender.func_145747_a(new TextComponentString(String.format(
                        "  [server] apply queue=%d applied=%d abandoned=%d unreachable=%d deferred=%d srpCalls=%d maxTick=%.2fms maxCall=%.2fms slowTicks=%d",
                        applier.queueSize(), applier.appliedCells, applier.abandonedCells,
                        applier.unreachableCells, applier.deferredCells, applier.srpCalls,
                        applier.maxTickNanos / 1e6, applier.maxCallNanos / 1e6, applier.slowTicks)));
            }
            return;
        }
        throw new WrongUsageException(func_71518_a(sender));
    }
}
