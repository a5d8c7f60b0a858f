// Stand-in for Minecraft 1.12.2's net.minecraft.util.text.ITextComponent (only what the mod calls).
package net.minecraft.util.text;

import java.util.List;

/** A chat message component with appended siblings. */
public interface ITextComponent extends Iterable<ITextComponent> {

    /** appendSibling */
    ITextComponent func_150257_a(ITextComponent component);

    /** appendText */
    ITextComponent func_150258_a(String text);

    /** getUnformattedComponentText: this component's own text, without siblings. */
    String func_150261_e();

    /** getUnformattedText: the text of this component and all siblings. */
    String func_150260_c();

    /** getFormattedText: like getUnformattedText (the stand-in has no styles). */
    String func_150254_d();

    /** getSiblings */
    List<ITextComponent> func_150253_a();
}
