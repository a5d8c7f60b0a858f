// Stand-in for Minecraft 1.12.2's net.minecraft.util.text.TextComponentString (only what the mod calls).
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A plain text chat component. */
public class TextComponentString implements ITextComponent {

    private final String field_150267_b;
    private final List<ITextComponent> siblings = new ArrayList<>();

    public TextComponentString(String text) {
        this.field_150267_b = text;
    }

    @Override
    public String func_150260_c() {
        StringBuilder sb = new StringBuilder(field_150267_b);
        for (ITextComponent sibling : siblings) {
            sb.append(sibling.func_150260_c());
        }
        return sb.toString();
    }

    @Override
    public Iterator<ITextComponent> iterator() {
        // Holds only this and direct siblings; vanilla's iterator also walks the siblings' own
        // siblings.
        List<ITextComponent> all = new ArrayList<>();
        all.add(this);
        all.addAll(siblings);
        return all.iterator();
    }

    @Override
    public String toString() {
        return "TextComponent{text='" + field_150267_b + "', siblings=" + siblings + '}';
    }
}
