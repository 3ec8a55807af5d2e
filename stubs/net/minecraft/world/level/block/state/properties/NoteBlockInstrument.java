// Stand-in for Minecraft 1.21.1's NoteBlockInstrument: the instrument a block gives a note block.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
    HARP, BASEDRUM
}
