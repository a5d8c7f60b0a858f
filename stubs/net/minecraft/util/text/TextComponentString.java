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

    /** getText */
    public String func_150265_g() {
        return field_150267_b;
    }

    @Override
    public ITextComponent func_150257_a(ITextComponent component) {
        siblings.add(component);
        return this;
    }

    @Override
    public ITextComponent func_150258_a(String text) {
        return func_150257_a(new TextComponentString(text));
    }

    @Override
    public String func_150261_e() {
        return field_150267_b;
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
    public String func_150254_d() {
        return func_150260_c();
    }

    @Override
    public List<ITextComponent> func_150253_a() {
        return siblings;
    }

    @Override
    public Iterator<ITextComponent> iterator() {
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
