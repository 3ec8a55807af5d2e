// Stand-in for NeoForge 21.1's FluidType and its Properties builder. The stand-in keeps whether
// the fluid makes new sources; the other settings are taken and dropped.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.common.SoundAction;

public class FluidType {
    private final boolean canConvertToSource;

    public FluidType(Properties properties) {
        this.canConvertToSource = properties.canConvertToSource;
    }

    public boolean canConvertToSource(FluidState state, LevelReader reader, BlockPos pos) {
        return canConvertToSource;
    }

    public static final class Properties {
        /**
         * This defaults to true here, but NeoForge's Properties default it to false, so a type
         * built without calling canConvertToSource makes sources only here.
         */
        private boolean canConvertToSource = true;

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String id) {
            return this;
        }

        public Properties canConvertToSource(boolean value) {
            canConvertToSource = value;
            return this;
        }

        public Properties fallDistanceModifier(float value) {
            return this;
        }

        public Properties canExtinguish(boolean value) {
            return this;
        }

        public Properties supportsBoating(boolean value) {
            return this;
        }

        public Properties canHydrate(boolean value) {
            return this;
        }

        public Properties canSwim(boolean value) {
            return this;
        }

        public Properties canDrown(boolean value) {
            return this;
        }

        public Properties canPushEntity(boolean value) {
            return this;
        }

        public Properties motionScale(double value) {
            return this;
        }

        public Properties density(int value) {
            return this;
        }

        public Properties viscosity(int value) {
            return this;
        }

        public Properties temperature(int value) {
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            return this;
        }
    }
}
