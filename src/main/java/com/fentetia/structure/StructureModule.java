/*
 * Declares the mod's worldgen features in one deferred register: seven ids, each mapped to a
 * holder whose supplier builds the feature with its configuration codec. The holders resolve only
 * after FEATURES is registered, and other code reaches the features through these fields.
 */
package com.fentetia.structure;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds the feature registry for the "fentetia" namespace; FEATURES must be registered on the mod
 * event bus for these holders to resolve.
 */
public final class StructureModule {

    public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(BuiltInRegistries.FEATURE, "fentetia");

    /**
     * The supplier runs when the registry fires, not when this class loads; the id string becomes
     * the feature's registry path.
     */
    public static final DeferredHolder<Feature<?>, OceanRockPeakFeature> OCEAN_ROCK_PEAK = FEATURES.register("ocean_rock_peak", () -> new OceanRockPeakFeature(OceanRockPeakConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, OceanTrenchFeature> OCEAN_TRENCH = FEATURES.register("ocean_trench", () -> new OceanTrenchFeature(OceanTrenchConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, BlueHoleFeature> BLUE_HOLE = FEATURES.register("blue_hole", () -> new BlueHoleFeature(BlueHoleConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, SeamountFeature> SEAMOUNT = FEATURES.register("seamount", () -> new SeamountFeature(SeamountConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, BasaltRidgeFeature> BASALT_RIDGE = FEATURES.register("basalt_ridge", () -> new BasaltRidgeFeature(BasaltRidgeConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, BrinePoolFeature> BRINE_POOL = FEATURES.register("brine_pool", () -> new BrinePoolFeature(BrinePoolConfiguration.CODEC));
    /**
     * Unlike the others, this feature reads no settings from its configured-feature data.
     */
    public static final DeferredHolder<Feature<?>, SargassumForestFeature> SARGASSUM_FOREST = FEATURES.register("sargassum_forest", () -> new SargassumForestFeature(NoneFeatureConfiguration.CODEC));

    /**
     * Private constructor: the class only holds static registry fields.
     */
    private StructureModule() {
    }
}
