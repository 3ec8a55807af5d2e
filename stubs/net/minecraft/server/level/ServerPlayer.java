// Stand-in for Minecraft 1.21.1's ServerPlayer: a game mode, teleports, and system messages,
// which the stand-in prints and keeps.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    private final List<Component> messages = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        setLevel(level);
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
        System.out.println(message.getString());
    }

    public List<Component> messages() {
        return messages;
    }

    /**
     * The source holds only the player and server, without Minecraft's position, rotation or
     * permission level.
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, ((ServerLevel) level()).getServer());
    }
}
