// Stand-in for NeoForge 21.1's SoundAction: a named moment a fluid plays a sound at.
package net.neoforged.neoforge.common;

public record SoundAction(String name) {
    public static SoundAction get(String name) {
        return new SoundAction(name);
    }
}
