// Stand-in for Minecraft 1.21.1's MinecraftServer: registries, commands and one overworld.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final RegistryAccess registryAccess;
    private final Commands commands;
    private ServerLevel overworld;

    public MinecraftServer(RegistryAccess registryAccess, Commands commands) {
        this.registryAccess = registryAccess;
        this.commands = commands;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Commands getCommands() {
        return commands;
    }

    public ServerLevel overworld() {
        // Null until setOverworld is called, while Minecraft's looks the overworld up among its
        // levels.
        return overworld;
    }

    public void setOverworld(ServerLevel overworld) {
        this.overworld = overworld;
    }
}
