// Stand-in for Minecraft 1.12.2's net.minecraft.util.text.ITextComponent (only what the mod calls).
package net.minecraft.util.text;

/** A chat message component with appended siblings. */
public interface ITextComponent extends Iterable<ITextComponent> {

    /** getUnformattedText: the text of this component and all siblings. */
    String func_150260_c();
}
