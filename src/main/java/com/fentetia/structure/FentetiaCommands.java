/*
 * Registers one /fentetia literal at each command registration event. Its six child branches are
 * built by the per-structure command classes.
 */
package com.fentetia.structure;

import com.fentetia.ModMain;

import net.minecraft.commands.Commands;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * L'arbre de commandes du mod : {@code /fentetia} et les six branches de repérage.
 */
@EventBusSubscriber(modid = "fentetia")
public final class FentetiaCommands {

    private FentetiaCommands() {}

    /**
     * Runs on the game event bus, so the tree is added each time the server collects its commands.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal(ModMain.MODID)
            .then(OceanRockCommands.branch())
            .then(BasaltRidgeCommands.branch())
            .then(BlueHoleCommands.branch())
            .then(BrinePoolCommands.branch())
            .then(OceanTrenchCommands.branch())
            .then(SeamountCommands.branch()));
    }
}
