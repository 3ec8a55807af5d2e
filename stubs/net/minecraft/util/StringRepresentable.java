// Stand-in for Minecraft 1.21.1's StringRepresentable: the name an enum value has in block states.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
