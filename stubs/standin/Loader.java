// Stand-in for the loader (FML) and the game's start-up, the host's part: loads the mod once per
// JVM, as the game does, then makes worlds, servers and players for the launcher and the tests.
package standin;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Loader {
    /** The floor height of the stand-in's ocean worlds: 33 blocks of water under sea level 63. */
    public static final int OCEAN_FLOOR_Y = 30;
    /** The generation steps, in the order the game runs them. */
    private static final List<String> STEPS = List.of("raw_generation", "lakes", "local_modifications",
            "underground_structures", "surface_structures", "strongholds", "underground_ores",
            "underground_decoration", "fluid_springs", "vegetal_decoration", "top_layer_modification");

    public static final RegistryAccess REGISTRIES = new RegistryAccess();
    public static final Commands COMMANDS = new Commands();
    public static final ParticleEngine PARTICLES = new ParticleEngine();
    public static final BlockColors BLOCK_COLORS = new BlockColors();
    public static final ItemColors ITEM_COLORS = new ItemColors();
    private static final List<BiomeModifier> BIOME_MODIFIERS = new ArrayList<>();
    private static IEventBus modBus;

    private record BiomeModifier(int step, TagKey<Biome> biomes, List<ResourceLocation> features) {
    }

    private Loader() {
    }

    /** Loads the mod on the given side; once per JVM, later calls return the mod bus of the first. */
    public static synchronized IEventBus load(Dist dist) {
        if (modBus != null) {
            return modBus;
        }
        FMLEnvironment.dist = dist;
        // The game's own content comes first.
        List.of(Fluids.EMPTY, Blocks.AIR, Items.AIR, CreativeModeTabs.NATURAL_BLOCKS);
        try {
            Path root = modRoot();
            String modId = modId(root.resolve("META-INF/neoforge.mods.toml"));
            IEventBus bus = BusBuilder.builder().build();
            construct(root, modId, dist, bus);
            for (MappedRegistry<?> registry : BuiltInRegistries.REGISTRY) {
                bus.post(new RegisterEvent(registry));
            }
            // The event and then its enqueued work run on the calling thread here, while FML posts
            // common setup to mods in parallel on worker threads and runs enqueued work afterwards
            // on the main thread.
            bus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
            buildCreativeTabs(bus);
            if (dist == Dist.CLIENT) {
                bus.post(new RegisterParticleProvidersEvent(PARTICLES));
                bus.post(new RegisterClientExtensionsEvent());
                bus.post(new RegisterColorHandlersEvent.Block(BLOCK_COLORS));
                bus.post(new RegisterColorHandlersEvent.Item(ITEM_COLORS));
            }
            // The game loads this data from every enabled data pack, the built-in one included,
            // whenever a world loads; here only the mod's own data is read, once, and every world
            // made shares it.
            loadData(root);
            // Commands are registered once here, into the one dispatcher that every server made by
            // this class shares, while the game posts this event each time it builds its commands,
            // on server start and on reload.
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(COMMANDS.getDispatcher()));
            modBus = bus;
            return bus;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }

    /** The classpath root that holds the mod's META-INF/neoforge.mods.toml, a folder or a jar. */
    private static Path modRoot() throws IOException, java.net.URISyntaxException {
        URI uri = Loader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml").toURI();
        if ("jar".equals(uri.getScheme())) {
            FileSystems.newFileSystem(uri, Map.of());
        }
        return Path.of(uri).getParent().getParent();
    }

    private static String modId(Path toml) throws IOException {
        Matcher matcher = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
        if (!matcher.find()) {
            throw new IllegalStateException("No modId in " + toml);
        }
        return matcher.group(1);
    }

    /** Constructs the @Mod class and registers the @EventBusSubscriber classes, as FML does. */
    private static void construct(Path root, String modId, Dist dist, IEventBus bus)
            throws IOException, ReflectiveOperationException {
        Class<?> modClass = null;
        for (Class<?> type : classes(root)) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                modClass = type;
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && List.of(subscriber.value()).contains(dist)) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(type);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod class for " + modId);
        }
        // Only a public constructor taking exactly (IEventBus, ModContainer) is used here, while
        // FML also accepts other orders and subsets of these parameters and a Dist.
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(bus, new ModContainer());
    }

    private static List<Class<?>> classes(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                if (!name.contains("module-info")) {
                    found.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Loader.class.getClassLoader()));
                }
            }
        }
        return found;
    }

    private static void buildCreativeTabs(IEventBus bus) {
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab));
            bus.post(new BuildCreativeModeTabContentsEvent(tab, key));
        }
    }

    /** The mod's data: damage types, configured and placed features, biome modifiers. */
    private static void loadData(Path root) throws IOException {
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        // Only message_id and exhaustion are read here, while the game's codec also requires
        // scaling and reads effects and a death message type.
        readData(root, "damage_type", (id, json) -> damageTypes.register(ResourceKey.create(Registries.DAMAGE_TYPE, id),
                new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat())));
        MappedRegistry<ConfiguredFeature<?, ?>> configured = new MappedRegistry<>(Registries.CONFIGURED_FEATURE);
        readData(root, "worldgen/configured_feature", (id, json) -> configured.register(
                ResourceKey.create(Registries.CONFIGURED_FEATURE, id),
                configure(BuiltInRegistries.FEATURE.get(ResourceLocation.parse(json.get("type").getAsString())), json.get("config"))));
        MappedRegistry<PlacedFeature> placed = new MappedRegistry<>(Registries.PLACED_FEATURE);
        readData(root, "worldgen/placed_feature", (id, json) -> {
            if (!json.getAsJsonArray("placement").isEmpty()) {
                throw new UnsupportedOperationException("The stand-in has no placement modifiers: " + id);
            }
            placed.register(ResourceKey.create(Registries.PLACED_FEATURE, id), new PlacedFeature(configured.getHolderOrThrow(
                    ResourceKey.create(Registries.CONFIGURED_FEATURE, ResourceLocation.parse(json.get("feature").getAsString())))));
        });
        readData(root, "neoforge/biome_modifier", (id, json) -> {
            if (!json.get("type").getAsString().equals("neoforge:add_features")) {
                throw new UnsupportedOperationException("The stand-in only adds features: " + id);
            }
            JsonElement features = json.get("features");
            JsonArray list = features.isJsonArray() ? features.getAsJsonArray() : new JsonArray();
            if (!features.isJsonArray()) {
                list.add(features);
            }
            // An unknown step name gives index -1 here and sorts before every other step, while
            // the game's codec rejects it; biomes must be a tag string starting with "#", while
            // NeoForge also accepts a single biome id or a list.
            BIOME_MODIFIERS.add(new BiomeModifier(STEPS.indexOf(json.get("step").getAsString()),
                    TagKey.create(Registries.BIOME, ResourceLocation.parse(json.get("biomes").getAsString().substring(1))),
                    list.asList().stream().map(f -> ResourceLocation.parse(f.getAsString())).toList()));
        });
        BIOME_MODIFIERS.sort(Comparator.comparingInt(BiomeModifier::step));
        REGISTRIES.add(damageTypes);
        REGISTRIES.add(configured);
        REGISTRIES.add(placed);
    }

    private static <C extends FeatureConfiguration> ConfiguredFeature<?, ?> configure(Feature<C> feature, JsonElement config) {
        return new ConfiguredFeature<>(feature, feature.configCodec().decodeJson(config));
    }

    /** Every data/<namespace>/<folder>/<path>.json, as namespace:path, in name order. */
    private static void readData(Path root, String folder, BiConsumer<ResourceLocation, JsonObject> reader) throws IOException {
        Path data = root.resolve("data");
        if (!Files.isDirectory(data)) {
            return;
        }
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.sorted().toList()) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                        String path = dir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                        try (Reader in = Files.newBufferedReader(file)) {
                            reader.accept(ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""),
                                    path.substring(0, path.length() - ".json".length())), JsonParser.parseReader(in).getAsJsonObject());
                        }
                    }
                }
            }
        }
    }

    /** The placed features the biome modifiers add to this biome, in step order. */
    public static List<PlacedFeature> featuresFor(Holder<Biome> biome) {
        Registry<PlacedFeature> placed = REGISTRIES.registryOrThrow(Registries.PLACED_FEATURE);
        List<PlacedFeature> features = new ArrayList<>();
        for (BiomeModifier modifier : BIOME_MODIFIERS) {
            if (biome.is(modifier.biomes())) {
                modifier.features().forEach(id -> features.add(placed.getHolderOrThrow(ResourceKey.create(Registries.PLACED_FEATURE, id)).value()));
            }
        }
        return features;
    }

    @SafeVarargs
    public static Holder<Biome> biome(String name, float temperature, TagKey<Biome>... tags) {
        Holder.Reference<Biome> holder = new Holder.Reference<>(
                ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name)), new Biome(temperature));
        holder.bindTags(Set.of(tags));
        return holder;
    }

    public static Holder<Biome> deepOcean() {
        return biome("deep_ocean", 0.5F, BiomeTags.IS_OCEAN, BiomeTags.IS_DEEP_OCEAN);
    }

    /** A server whose overworld is a flat ocean world of this seed and biome. */
    public static ServerLevel overworld(long seed, Holder<Biome> biome) {
        return overworld(seed, biome, OCEAN_FLOOR_Y);
    }

    /** A server whose overworld is a flat world of this seed and biome, its ground at floorY. */
    public static ServerLevel overworld(long seed, Holder<Biome> biome, int floorY) {
        MinecraftServer server = new MinecraftServer(REGISTRIES, COMMANDS);
        ServerLevel level = new ServerLevel(server, seed, biome, floorY, featuresFor(biome));
        server.setOverworld(level);
        return level;
    }

    public static ClientLevel clientLevel(long seed, Holder<Biome> biome) {
        return new ClientLevel(REGISTRIES, biome, OCEAN_FLOOR_Y, seed, PARTICLES);
    }

    /** A player joined at the surface of the sea above (x, z). */
    public static ServerPlayer join(ServerLevel level, double x, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(x, level.getSeaLevel(), z);
        level.addFreshEntity(player);
        return player;
    }
}
