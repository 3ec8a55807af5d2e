/*
 * Tests, against the class path, that the mod's resources cover every registered block, item and
 * damage type. Each needs an en_us name. Each block's blockstate variants and each item's model
 * must lead, through their parent chain, to model and texture files that exist. Only ids in the
 * fentetia namespace are followed; vanilla parents and textures are not looked up.
 */
package com.fentetia.client;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fentetia.ModMain;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import standin.Loader;

/** Job 7: every registered block, item and damage type of the mod has its models, textures and names. */
class AssetsTest {
    @BeforeAll
    static void load() {
        Loader.load(Dist.CLIENT);
    }

    private static JsonObject json(String path) {
        // Resources are read from the test class path, so a missing file gives a null stream and
        // fails with its path as the message.
        var in = AssetsTest.class.getClassLoader().getResourceAsStream(path);
        assertNotNull(in, path);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The mod's own model, its parents and textures, must all be in the assets. */
    private static void assertModel(String id) {
        ResourceLocation model = ResourceLocation.parse(id);
        // Models outside the mod's namespace, such as vanilla parents, are not looked up in the
        // mod's assets.
        if (!model.getNamespace().equals(ModMain.MODID)) {
            return;
        }
        JsonObject json = json("assets/fentetia/models/" + model.getPath() + ".json");
        if (json.has("parent")) {
            // Recursion walks the parent chain until it reaches a model outside the mod's
            // namespace or one with no parent.
            assertModel(json.get("parent").getAsString());
        }
        if (json.has("textures")) {
            for (Map.Entry<String, JsonElement> texture : json.getAsJsonObject("textures").entrySet()) {
                ResourceLocation name = ResourceLocation.parse(texture.getValue().getAsString());
                // Only the mod's own textures are checked; for example, fentetia:block/x must
                // exist at assets/fentetia/textures/block/x.png.
                if (name.getNamespace().equals(ModMain.MODID)) {
                    assertNotNull(AssetsTest.class.getClassLoader().getResource("assets/fentetia/textures/" + name.getPath() + ".png"), name.toString());
                }
            }
        }
    }

    @Test
    void everyBlockItemAndDamageTypeHasItsAssets() {
        JsonObject lang = json("assets/fentetia/lang/en_us.json");
        assertTrue(lang.has("itemGroup.fentetia"));
        assertTrue(lang.has("block.fentetia.brine"));
        // Iterates over all registered blocks, so any new mod block fails here until its name and
        // blockstate file are added.
        for (Block block : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            if (id.getNamespace().equals(ModMain.MODID)) {
                assertTrue(lang.has("block.fentetia." + id.getPath()), id.toString());
                // Each variant is read as an object whose model id is then checked through
                // assertModel.
                json("assets/fentetia/blockstates/" + id.getPath() + ".json").getAsJsonObject("variants").entrySet()
                        .forEach(variant -> assertModel(variant.getValue().getAsJsonObject().get("model").getAsString()));
            }
        }
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (id.getNamespace().equals(ModMain.MODID)) {
                // Block items are named under the block key, so they share the block's
                // translation; other items need their own item.fentetia key.
                assertTrue(lang.has((item instanceof BlockItem ? "block.fentetia." : "item.fentetia.") + id.getPath()), id.toString());
                // Every mod item, block items included, must have its own item model.
                assertModel("fentetia:item/" + id.getPath());
            }
        }
        // Every damage type in Loader.REGISTRIES, not only the mod's, must have its death message
        // key in this en_us file.
        for (DamageType type : Loader.REGISTRIES.registryOrThrow(Registries.DAMAGE_TYPE)) {
            assertTrue(lang.has("death.attack." + type.msgId()), type.msgId());
        }
    }
}
