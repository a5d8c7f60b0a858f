// Stand-in for the admin console commands of Minecraft 1.12.2's dedicated server (setblock, fill, summon, kill, gamerule, tp, save-all, stop) plus a few to look at blocks and act as a player.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.WorldServer;

/**
 * The console commands the server itself knows, acting on the overworld. Each prints its answer
 * as one line on standard output; a missing argument, a bad number or an unknown id prints the
 * command's usage line and changes nothing.
 *
 * <pre>
 * setblock &lt;x&gt; &lt;y&gt; &lt;z&gt; &lt;block id&gt; [meta]
 * fill &lt;x1&gt; &lt;y1&gt; &lt;z1&gt; &lt;x2&gt; &lt;y2&gt; &lt;z2&gt; &lt;block id&gt; [meta]
 * blockstate &lt;x&gt; &lt;y&gt; &lt;z&gt;
 * summon &lt;entity id&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt;
 * kill &lt;uuid&gt;
 * tick &lt;n&gt;
 * gamerule &lt;rule&gt; &lt;value&gt;
 * player join &lt;name&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt;
 * player leave &lt;name&gt;
 * player place &lt;name&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt; &lt;block id&gt; [meta]
 * player break &lt;name&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt; [silk]
 * tp &lt;name&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt;
 * save-all
 * stop
 * </pre>
 */
final class ConsoleCommands {

    private final MinecraftServer server;

    ConsoleCommands(MinecraftServer server) {
        this.server = server;
    }

    /** Thrown for bad input; the message is the usage line. */
    private static final class Usage extends Exception {
        Usage(String usage) {
            super("Usage: " + usage);
        }
    }

    /** Runs {@code line} when it is one of these commands; false when it is not. */
    boolean handle(String line) {
        // Every coordinate is parsed as a plain number and every target as a plain name or UUID,
        // so relative ~ coordinates and @ selectors, which vanilla commands accept, end in the
        // usage line here.
        String[] args = line.split(" +");
        try {
            switch (args[0]) {
                case "stop":
                    System.out.println("Stopping the server");
                    this.server.func_71263_m();
                    return true;
                case "save-all":
                    System.out.println("Saving...");
                    this.server.func_71267_a(false);
                    System.out.println("Saved the game");
                    return true;
                case "setblock":
                    setblock(args);
                    return true;
                case "fill":
                    fill(args);
                    return true;
                case "blockstate":
                    blockstate(args);
                    return true;
                case "summon":
                    summon(args);
                    return true;
                case "kill":
                    kill(args);
                    return true;
                case "tick":
                    tick(args);
                    return true;
                case "gamerule":
                    gamerule(args);
                    return true;
                case "tp":
                    tp(args);
                    return true;
                case "player":
                    player(args);
                    return true;
                default:
                    return false;
            }
        } catch (Usage e) {
            System.out.println(e.getMessage());
            return true;
        }
    }

    private WorldServer world() {
        return this.server.field_71305_c[0];
    }

    // ---------------------------------------------------------------- blocks

    private void setblock(String[] args) throws Usage {
        String usage = "setblock <x> <y> <z> <block id> [meta]";
        // Only an optional meta follows the block id; vanilla setblock also takes a state string,
        // an old-block mode (replace, destroy or keep) and NBT data.
        if (args.length != 5 && args.length != 6) {
            throw new Usage(usage);
        }
        BlockPos pos = parsePos(args, 1, usage);
        IBlockState state = parseState(args, 4, usage);
        // Outside the build height this prints the usage line, where vanilla setblock reports that
        // the block cannot be placed outside the world.
        checkHeight(pos, usage);
        System.out.println(world().func_175656_a(pos, state) ? "Block placed" : "The block couldn't be placed");
    }

    private void fill(String[] args) throws Usage {
        String usage = "fill <x1> <y1> <z1> <x2> <y2> <z2> <block id> [meta]";
        if (args.length != 8 && args.length != 9) {
            throw new Usage(usage);
        }
        BlockPos a = parsePos(args, 1, usage);
        BlockPos b = parsePos(args, 4, usage);
        IBlockState state = parseState(args, 7, usage);
        BlockPos from = new BlockPos(Math.min(a.func_177958_n(), b.func_177958_n()),
                Math.min(a.func_177956_o(), b.func_177956_o()), Math.min(a.func_177952_p(), b.func_177952_p()));
        BlockPos to = new BlockPos(Math.max(a.func_177958_n(), b.func_177958_n()),
                Math.max(a.func_177956_o(), b.func_177956_o()), Math.max(a.func_177952_p(), b.func_177952_p()));
        checkHeight(from, usage);
        checkHeight(to, usage);
        // No volume cap here, so any box is walked; vanilla fill refuses areas of more than 32768
        // blocks and also offers fill modes.
        int changed = 0;
        for (BlockPos pos : BlockPos.func_177980_a(from, to)) {
            if (world().func_175656_a(pos, state)) {
                changed++;
            }
        }
        System.out.println(changed == 0 ? "No blocks filled" : changed + " blocks filled");
    }

    private void blockstate(String[] args) throws Usage {
        String usage = "blockstate <x> <y> <z>";
        if (args.length != 4) {
            throw new Usage(usage);
        }
        BlockPos pos = parsePos(args, 1, usage);
        checkHeight(pos, usage);
        IBlockState state = world().func_180495_p(pos);
        StringBuilder out = new StringBuilder(describe(state));
        TileEntity te = world().func_175726_f(pos).func_177424_a(pos,
                net.minecraft.world.chunk.Chunk.EnumCreateEntityType.CHECK);
        if (te != null) {
            out.append(" tile=").append(te.func_189515_b(new NBTTagCompound()));
        }
        System.out.println(out);
    }

    /** The state as {@code domain:name[prop=value,...]}, properties sorted by name. */
    static String describe(IBlockState state) {
        Block block = state.func_177230_c();
        ResourceLocation name = block.getRegistryName();
        StringBuilder out = new StringBuilder(name != null ? name.toString() : block.toString());
        Collection<IProperty<?>> keys = state.func_177227_a();
        if (!keys.isEmpty()) {
            List<IProperty<?>> sorted = new ArrayList<>(keys);
            sorted.sort(Comparator.comparing(IProperty::func_177701_a));
            out.append('[');
            for (int i = 0; i < sorted.size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                out.append(sorted.get(i).func_177701_a()).append('=').append(valueName(state, sorted.get(i)));
            }
            out.append(']');
        }
        return out.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(IBlockState state, IProperty property) {
        return property.func_177702_a(state.func_177229_b(property));
    }

    // ---------------------------------------------------------------- entities

    private void summon(String[] args) throws Usage {
        String usage = "summon <entity id> <x> <y> <z>";
        if (args.length != 5) {
            throw new Usage(usage);
        }
        ResourceLocation id = new ResourceLocation(args[1]);
        double x = parseDouble(args[2], usage);
        double y = parseDouble(args[3], usage);
        double z = parseDouble(args[4], usage);
        if (!EntityList.func_180124_b().contains(id)) {
            throw new Usage(usage);
        }
        Entity entity = EntityList.func_188429_b(id, world());
        if (entity == null) {
            throw new Usage(usage);
        }
        entity.func_70012_b(x, y, z, 0.0F, 0.0F);
        world().func_175726_f(new BlockPos(x, y, z));
        if (world().func_72838_d(entity)) {
            // Prints the new entity's UUID; vanilla summon prints a success message instead, and
            // it also accepts omitted coordinates and NBT data.
            System.out.println(entity.func_110124_au());
        } else {
            System.out.println("Unable to summon object");
        }
    }

    private void kill(String[] args) throws Usage {
        String usage = "kill <uuid>";
        if (args.length != 2) {
            throw new Usage(usage);
        }
        UUID uuid;
        try {
            uuid = UUID.fromString(args[1]);
        } catch (IllegalArgumentException e) {
            throw new Usage(usage);
        }
        Entity entity = world().func_175733_a(uuid);
        if (entity == null || entity.field_70128_L) {
            System.out.println("No entity with UUID " + uuid);
            return;
        }
        entity.func_174812_G();
        System.out.println("Killed " + entity.func_70005_c_());
    }

    // ---------------------------------------------------------------- server

    private void tick(String[] args) throws Usage {
        String usage = "tick <n>";
        if (args.length != 2) {
            throw new Usage(usage);
        }
        int n = parseInt(args[1], usage);
        if (n < 1) {
            throw new Usage(usage);
        }
        int ran = 0;
        while (ran < n && this.server.func_71278_l()) {
            this.server.func_71217_p();
            ran++;
        }
        System.out.println("Ran " + ran + " ticks");
    }

    private void gamerule(String[] args) throws Usage {
        String usage = "gamerule <rule> <value>";
        if (args.length != 3) {
            throw new Usage(usage);
        }
        net.minecraft.world.GameRules rules = world().func_82736_K();
        // Any text is stored as the value; vanilla gamerule rejects anything but true or false for
        // a boolean rule, and with the value left out it prints the current one.
        rules.func_82764_b(args[1], args[2]);
        System.out.println("Game rule " + args[1] + " has been updated to " + args[2]);
    }

    // ---------------------------------------------------------------- players

    private void player(String[] args) throws Usage {
        String usage = "player <join|leave|place|break> <name> ...";
        if (args.length < 3) {
            throw new Usage(usage);
        }
        switch (args[1]) {
            case "join":
                join(args);
                break;
            case "leave":
                leave(args);
                break;
            case "place":
                place(args);
                break;
            case "break":
                breakBlock(args);
                break;
            default:
                throw new Usage(usage);
        }
    }

    private void join(String[] args) throws Usage {
        String usage = "player join <name> <x> <y> <z>";
        if (args.length != 6) {
            throw new Usage(usage);
        }
        String name = args[2];
        double x = parseDouble(args[3], usage);
        double y = parseDouble(args[4], usage);
        double z = parseDouble(args[5], usage);
        if (this.server.func_184103_al().func_152612_a(name) != null) {
            System.out.println("Player " + name + " is already online");
            return;
        }
        EntityPlayerMP player = new EntityPlayerMP(world(), name);
        player.func_70012_b(x, y, z, 0.0F, 0.0F);
        this.server.func_184103_al().func_72377_c(player);
        System.out.println(name + " joined the game");
    }

    private void leave(String[] args) throws Usage {
        String usage = "player leave <name>";
        if (args.length != 3) {
            throw new Usage(usage);
        }
        EntityPlayerMP player = findPlayer(args[2]);
        if (player == null) {
            return;
        }
        this.server.func_184103_al().func_72367_e(player);
        System.out.println(player.func_70005_c_() + " left the game");
    }

    private void tp(String[] args) throws Usage {
        String usage = "tp <name> <x> <y> <z>";
        if (args.length != 5) {
            throw new Usage(usage);
        }
        double x = parseDouble(args[2], usage);
        double y = parseDouble(args[3], usage);
        double z = parseDouble(args[4], usage);
        EntityPlayerMP player = findPlayer(args[1]);
        if (player == null) {
            return;
        }
        player.func_70012_b(x, y, z, player.field_70177_z, player.field_70125_A);
        world().func_184164_w().func_72685_d(player);
        BlockPos below = new BlockPos(MathHelper.func_76128_c(x), MathHelper.func_76128_c(y - 0.2D),
                MathHelper.func_76128_c(z));
        if (below.func_177956_o() >= 0 && below.func_177956_o() < 256) {
            world().func_180495_p(below).func_177230_c().func_176199_a(world(), below, player);
        }
        System.out.println("Teleported " + player.func_70005_c_() + " to " + x + ", " + y + ", " + z);
    }

    /** As a player placing a block from its hand: the block is set, then onBlockPlacedBy. */
    private void place(String[] args) throws Usage {
        String usage = "player place <name> <x> <y> <z> <block id> [meta]";
        if (args.length != 7 && args.length != 8) {
            throw new Usage(usage);
        }
        BlockPos pos = parsePos(args, 3, usage);
        IBlockState state = parseState(args, 6, usage);
        checkHeight(pos, usage);
        EntityPlayerMP player = findPlayer(args[2]);
        if (player == null) {
            return;
        }
        Block block = state.func_177230_c();
        if (!world().func_180501_a(pos, state, 11)) {
            System.out.println("The block couldn't be placed");
            return;
        }
        IBlockState placed = world().func_180495_p(pos);
        if (placed.func_177230_c() == block) {
            block.func_180633_a(world(), pos, placed, player, new ItemStack(block, 1, block.func_176201_c(state)));
        }
        System.out.println("Placed " + describe(world().func_180495_p(pos)));
    }

    /**
     * As a player mining the block with a tool (Silk Touch with {@code silk}): removedByPlayer
     * (which sets air, so breakBlock runs), then onBlockDestroyedByPlayer and harvestBlock, whose
     * drops pass HarvestDropsEvent; the item entities that joined the world are printed.
     */
    private void breakBlock(String[] args) throws Usage {
        String usage = "player break <name> <x> <y> <z> [silk]";
        if (args.length != 6 && (args.length != 7 || !args[6].equals("silk"))) {
            throw new Usage(usage);
        }
        BlockPos pos = parsePos(args, 3, usage);
        checkHeight(pos, usage);
        boolean silk = args.length == 7;
        EntityPlayerMP player = findPlayer(args[2]);
        if (player == null) {
            return;
        }
        WorldServer world = world();
        IBlockState state = world.func_180495_p(pos);
        Block block = state.func_177230_c();
        if (world.func_175623_d(pos)) {
            System.out.println("Nothing to break at " + pos.func_177958_n() + " " + pos.func_177956_o() + " "
                    + pos.func_177952_p());
            return;
        }
        ItemStack tool = new ItemStack(Items.field_151045_i);
        if (silk) {
            tool.func_77966_a(Enchantments.field_185306_r, 1);
        }
        TileEntity te = world.func_175625_s(pos);
        Set<Entity> before = Collections.newSetFromMap(new IdentityHashMap<>());
        before.addAll(world.field_72996_f);
        boolean removed = block.removedByPlayer(state, world, pos, player, true);
        if (removed) {
            block.func_176206_d(world, pos, state);
            block.func_180657_a(world, player, pos, state, te, tool);
        }
        List<Entity> drops = new ArrayList<>();
        for (Entity entity : world.field_72996_f) {
            if (!before.contains(entity)) {
                drops.add(entity);
            }
        }
        if (!removed) {
            System.out.println("The block couldn't be broken");
            return;
        }
        StringBuilder out = new StringBuilder("Broke " + describe(state) + "; drops:");
        int count = 0;
        for (Entity entity : drops) {
            if (entity instanceof EntityItem && !entity.field_70128_L) {
                ItemStack stack = ((EntityItem) entity).func_92059_d();
                Item item = stack.func_77973_b();
                out.append(count++ == 0 ? " " : ", ").append(stack.func_190916_E()).append(' ')
                        .append(item.getRegistryName()).append(':').append(stack.func_77960_j());
            }
        }
        if (count == 0) {
            out.append(" none");
        }
        System.out.println(out);
    }

    @Nullable
    private EntityPlayerMP findPlayer(String name) {
        EntityPlayerMP player = this.server.func_184103_al().func_152612_a(name);
        if (player == null) {
            System.out.println("No player called " + name);
        }
        return player;
    }

    // ---------------------------------------------------------------- parsing

    private static BlockPos parsePos(String[] args, int start, String usage) throws Usage {
        return new BlockPos(parseInt(args[start], usage), parseInt(args[start + 1], usage),
                parseInt(args[start + 2], usage));
    }

    private void checkHeight(BlockPos pos, String usage) throws Usage {
        if (world().func_189509_E(pos)) {
            throw new Usage(usage);
        }
    }

    /** The state of {@code args[index]} (a block id) with the metadata of the next argument if any. */
    private static IBlockState parseState(String[] args, int index, String usage) throws Usage {
        ResourceLocation id = new ResourceLocation(args[index]);
        if (!Block.field_149771_c.func_148741_d(id)) {
            throw new Usage(usage);
        }
        Block block = Block.field_149771_c.func_82594_a(id);
        int meta = args.length > index + 1 ? parseInt(args[index + 1], usage) : 0;
        if (meta < 0 || meta > 15) {
            throw new Usage(usage);
        }
        return block.func_176203_a(meta);
    }

    private static int parseInt(String s, String usage) throws Usage {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Usage(usage);
        }
    }

    private static double parseDouble(String s, String usage) throws Usage {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Usage(usage);
        }
    }
}
