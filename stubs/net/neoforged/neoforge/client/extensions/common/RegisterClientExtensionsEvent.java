// Stand-in for NeoForge 21.1's RegisterClientExtensionsEvent, on the mod bus.
package net.neoforged.neoforge.client.extensions.common;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.fluids.FluidType;

public class RegisterClientExtensionsEvent extends Event {
    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... types) {
        for (FluidType type : types) {
            // Registering a type again overwrites it here, while NeoForge throws.
            ClientExtensionsManager.FLUID_TYPE_EXTENSIONS.put(type, extensions);
        }
    }
}
