/*
 * Defines the brine fluid: a fluid type built by createType, plus source and flowing fluids that
 * share one lazily built property set and point back to the brine block and bucket from
 * ModRegistry. It also holds the damage key and amount that the brine tick handler applies once
 * per second. Nothing exists until both deferred registers are registered on the mod event bus.
 * registerDispenser must run after items are registered, because it resolves the bucket
 * immediately.
 */
package com.fentetia.fluid;

import com.fentetia.ModMain;
import com.fentetia.ModRegistry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.DispenseFluidContainer;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registre et définition de la Saumure : type de fluide, fluides coulants et
 * source, bloc, seau.
 */
public final class BrineFluids {

    /** Type de dégât de la saumure. */
    public static final ResourceKey<DamageType> DAMAGE =
        ResourceKey.create(Registries.DAMAGE_TYPE, ModMain.id("brine"));

    /** Brûlure légère : un coup par seconde. */
    public static final float DAMAGE_PER_SECOND = 1.0F;

    public static final DeferredRegister<FluidType> FLUID_TYPES =
        DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "fentetia");
    public static final DeferredRegister<Fluid> FLUIDS =
        DeferredRegister.create(Registries.FLUID, "fentetia");

    /**
     * This holder is passed into the shared properties, and the tick handler tests it with
     * isInFluidType, so both see the same registered type.
     */
    public static final DeferredHolder<FluidType, FluidType> TYPE =
        FLUID_TYPES.register("brine", BrineFluids::createType);

    private static BaseFlowingFluid.Properties properties;

    /** Les deux fluides partagent le même jeu de propriétés, créé au premier appel. */
    private static BaseFlowingFluid.Properties properties() {
        // Whichever fluid supplier runs first builds the set, and the second reuses it, so source
        // and flowing brine agree on type, block and bucket.
        if (properties == null) {
            // SOURCE and FLOWING are declared further down, yet they are read safely here: this
            // code only runs inside the registry suppliers, after static initialisation has
            // assigned them. Calling properties() during class init would pass null holders.
            properties = new BaseFlowingFluid.Properties(TYPE, SOURCE, FLOWING)
                .slopeFindDistance(4)
                .levelDecreasePerBlock(1)
                .tickRate(5)
                .explosionResistance(100.0F)
                .block(() -> ModRegistry.BRINE.get())
                .bucket(() -> ModRegistry.BRINE_BUCKET.get());
        }
        return properties;
    }

    public static final DeferredHolder<Fluid, BrineFluid.Source> SOURCE =
        FLUIDS.register("brine", () -> new BrineFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BrineFluid.Flowing> FLOWING =
        FLUIDS.register("flowing_brine", () -> new BrineFluid.Flowing(properties()));

    private BrineFluids() {}

    /** Le distributeur pose le seau de saumure, comme n'importe quel autre liquide. */
    public static void registerDispenser() {
        // get() resolves the bucket right away, so calling this before item registration completes
        // fails.
        DispenserBlock.registerBehavior(ModRegistry.BRINE_BUCKET.get(),
            DispenseFluidContainer.getInstance());
    }

    private static FluidType createType() {
        // canConvertToSource(false) stops flowing brine from turning into new source blocks
        // between existing sources.
        return new FluidType(FluidType.Properties.create()
            .descriptionId("block.fentetia.brine")
            .fallDistanceModifier(0.0F)      // annule les dégâts de chute
            .canExtinguish(true)             // éteint le feu du joueur
            .canConvertToSource(false)
            .supportsBoating(true)
            .canHydrate(true)
            .canSwim(true)
            .canDrown(true)
            .canPushEntity(true)
            .motionScale(0.014D)
            .density(1000)
            .viscosity(1000)
            .temperature(300)                // tiède
            .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
            .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
            .sound(SoundActions.FLUID_VAPORIZE, SoundEvents.FIRE_EXTINGUISH));
    }
}
