// Stand-in for NeoForge's loader and the game's start: loads the mod as NeoForge does (and no more), starts a
// level with one player and the client, and prints a summary. Tests call boot() and then act as the player.
package standin;

import java.io.*;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    // data/<namespace>/<kind>/<path>.json
    private static final Pattern DATA = Pattern.compile("data/([^/]+)/([^/]+)/(.+)\\.json");
    private static final Pattern LANG = Pattern.compile("assets/[^/]+/lang/en_us\\.json");

    // The run folder (serverconfig/ lives here): the working directory unless -Dstandin.runDir says otherwise.
    private static final Path RUN = Path.of(System.getProperty("standin.runDir", "."));

    static {
        // The real event bus logs through log4j-api; without this it warns that no logging backend exists.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // Config files keep the spec's order, as NeoForge's do.
        System.setProperty("nightconfig.preserveInsertionOrder", "true");
    }

    private static boolean booted;
    private static boolean starting;
    private static RuntimeException failure;
    private static IEventBus modBus;
    private static ModContainer container;
    private static Config mod; // the mods.toml entry
    private static List<Class<?>> modClasses;
    private static MinecraftServer server;
    private static ServerLevel level;
    private static ServerPlayer player;
    private static Map<String, Integer> clientCounts;
    private static int tabEntries;

    private Host() {}

    public static void main(String[] args) {
        try {
            boot();
            printSummary();
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
    }

    /** Loads everything once; later calls return at once (a failed boot fails again the same way). */
    public static synchronized void boot() {
        if (failure != null) throw failure;
        if (booted || starting) return; // a host called back during start sees the partial state
        starting = true;
        try {
            start();
            booted = true;
        } catch (Throwable e) {
            failure = new IllegalStateException("Host failed to start: " + e, e);
            throw failure;
        } finally {
            starting = false;
        }
    }

    private static void start() throws Exception {
        // 1. The mod's metadata and classes, from the class-path root holding its mods.toml.
        // Every mods.toml is a mod; one that depends on another mod found here is an addon, constructed after it.
        Map<URL, Config> tomls = new LinkedHashMap<>();
        for (URL url : Collections.list(loader().getResources(MODS_TOML)))
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                Config toml = new TomlParser().parse(r);
                tomls.put(url, toml);
                ModList.setLoaded(toml.<List<Config>>get("mods").getFirst().get("modId"), true);
            }
        Map<URL, Config> addons = new LinkedHashMap<>();
        URL own = null;
        // NeoForge loads any number of independent mods side by side. Here only one mods.toml may
        // lack a dependency on another mod found, and a second such file stops the start.
        for (var e : tomls.entrySet()) {
            Config entry = e.getValue().<List<Config>>get("mods").getFirst();
            List<Config> deps = e.getValue().get(List.of("dependencies", entry.<String>get("modId")));
            if (deps != null && deps.stream().anyMatch(d -> ModList.get().isLoaded(d.get("modId")))) addons.put(e.getKey(), entry);
            else if (own != null) throw new IllegalStateException("Two mods without dependencies: " + own + ", " + e.getKey());
            else { own = e.getKey(); mod = entry; }
        }
        if (own == null) throw new IllegalStateException("No " + MODS_TOML + " found");
        String modId = mod.get("modId");
        modBus = BusBuilder.builder().build();
        container = new ModContainer(modId);
        modClasses = scanClasses(own);

        // 2. Construct the @Mod class, then register the @EventBusSubscriber classes on their buses.
        Class<?> main = modClasses.stream().filter(c -> c.isAnnotationPresent(Mod.class)
                && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        construct(main, container);
        for (var addon : addons.entrySet()) {
            String id = addon.getValue().get("modId");
            for (Class<?> c : scanClasses(addon.getKey()))
                if (c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id))
                    construct(c, new ModContainer(id));
        }
        for (Class<?> c : modClasses) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (s == null || !(s.modid().isEmpty() || s.modid().equals(modId))
                    || !Arrays.asList(s.value()).contains(FMLEnvironment.dist)) continue;
            (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }

        // 3. Vanilla content first, then one RegisterEvent per registry in the game's order.
        Items.bootstrap();
        // NeoForge fires a RegisterEvent for every registry, but only these eight get one here. A
        // DeferredRegister for any other registry therefore never binds its holders, and their
        // get() keeps throwing.
        for (ResourceKey<?> key : List.of(Registries.DATA_COMPONENT_TYPE, Registries.BLOCK, Registries.ITEM,
                Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.RECIPE_TYPE, Registries.RECIPE_SERIALIZER,
                Registries.CREATIVE_MODE_TAB)) fireRegister(key);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterCapabilitiesEvent());

        // 4. The server: its config, its data (lang, tags, recipes, advancements), the level and player.
        server = new MinecraftServer();
        level = server.overworld();
        loadConfigs(false);
        loadData();
        player = new ServerPlayer(server, level);

        // 5. The client's start, then the creative tabs.
        clientCounts = Minecraft.startClient(modBus, level, player);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            tab.buildContents();
            tabEntries += tab.getDisplayItems().size();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fireRegister(ResourceKey key) {
        modBus.post(new RegisterEvent(key, BuiltInRegistries.registry(key)));
    }

    /** Calls the mod's constructor, giving each parameter by its type as FML does. */
    private static void construct(Class<?> c, ModContainer owner) throws Exception {
        // FML requires exactly one public constructor and also accepts FMLModContainer as a
        // parameter. This code takes whichever constructor getConstructors lists first and
        // supplies only the three types below.
        Constructor<?> ctor = c.getConstructors()[0];
        Object[] args = Arrays.stream(ctor.getParameterTypes()).map(t -> {
            if (t == IEventBus.class) return modBus;
            if (t == ModContainer.class) return owner;
            if (t == Dist.class) return FMLEnvironment.dist;
            throw new IllegalStateException("Unsupported @Mod constructor parameter " + t);
        }).toArray();
        ctor.newInstance(args);
    }

    /** Every class under the root that holds the mods.toml, loaded without initialising it. */
    private static List<Class<?>> scanClasses(URL toml) throws Exception {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            ((JarURLConnection) toml.openConnection()).getJarFile().stream()
                    .map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class"))
                        .forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith("module-info.class") || n.endsWith("package-info.class")) continue;
            out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader()));
        }
        return out;
    }

    /** Reads each config the mod registered (writing defaults when absent), then fires Loading or Reloading. */
    private static void loadConfigs(boolean reload) throws Exception {
        for (ModConfig c : container.getConfigs()) {
            // NeoForge keeps server configs in each world's serverconfig folder and loads them
            // when that world's server starts. Here SERVER configs sit under the run folder's
            // serverconfig and load at boot along with every other config.
            Path file = RUN.resolve(c.getType() == ModConfig.Type.SERVER ? "serverconfig" : "config").resolve(c.getFileName());
            boolean exists = Files.exists(file);
            CommentedConfig toml = TomlFormat.newConfig();
            if (exists) {
                try (Reader r = Files.newBufferedReader(file)) {
                    toml = new TomlParser().parse(r);
                }
            }
            // Missing or invalid values are set to their defaults and the file rewritten, as NeoForge does.
            if (c.getSpec().correct(toml) > 0 || !exists) {
                Files.createDirectories(file.getParent());
                try (Writer w = Files.newBufferedWriter(file)) {
                    new TomlWriter().write(toml, w);
                }
            }
            c.getSpec().acceptConfig(toml);
            modBus.post(reload ? new ModConfigEvent.Reloading(c) : new ModConfigEvent.Loading(c));
        }
    }

    /** Re-reads the config files and fires ModConfigEvent.Reloading. */
    public static void reloadConfig() {
        boot();
        try {
            loadConfigs(true);
        } catch (Exception e) {
            throw new IllegalStateException("Config reload failed", e);
        }
    }

    /** Lang files, then tags (merged across copies), recipes through their serializers, advancements. */
    private static void loadData() throws Exception {
        // The game reads lang files on the client for the chosen language, with en_us as fallback.
        // Here only en_us files are read, every copy of each, while the server starts.
        for (var e : resources("assets").entrySet())
            if (LANG.matcher(e.getKey()).matches())
                for (URL u : e.getValue()) {
                    Map<String, String> entries = new LinkedHashMap<>();
                    json(u).getAsJsonObject().entrySet().forEach(t -> entries.put(t.getKey(), t.getValue().getAsString()));
                    Language.getInstance().putAll(entries);
                }
        for (var e : resources("data").entrySet()) {
            Matcher m = DATA.matcher(e.getKey());
            if (!m.matches()) continue;
            String ns = m.group(1), path = m.group(3);
            switch (m.group(2)) {
                case "tags" -> {
                    int slash = path.indexOf('/');
                    // The game maps a tag folder by the registry's full path, such as
                    // tags/worldgen/biome. Here only the first segment names the registry, always
                    // in the minecraft namespace. For data/ns/tags/worldgen/biome/x.json, the
                    // registry becomes minecraft:worldgen and the tag ns:biome/x.
                    ResourceLocation registry = ResourceLocation.withDefaultNamespace(path.substring(0, slash));
                    ResourceLocation tag = ResourceLocation.fromNamespaceAndPath(ns, path.substring(slash + 1));
                    for (URL u : e.getValue()) {
                        JsonObject json = json(u).getAsJsonObject();
                        List<String> values = new ArrayList<>();
                        for (JsonElement v : json.getAsJsonArray("values"))
                            values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
                        TagLoader.add(registry, tag, values, json.has("replace") && json.get("replace").getAsBoolean());
                    }
                }
                // With several copies, only the last on the class path is used. NeoForge first
                // skips a recipe whose neoforge:conditions are not met, a check this stub never
                // makes.
                case "recipe" -> addRecipe(ResourceLocation.fromNamespaceAndPath(ns, path), json(e.getValue().getLast()));
                case "advancement" -> server.getAdvancements().load(ResourceLocation.fromNamespaceAndPath(ns, path), json(e.getValue().getLast()));
                default -> { }
            }
        }
    }

    /** Decodes a recipe with the codec of the serializer its "type" names. */
    private static void addRecipe(ResourceLocation id, JsonElement json) {
        ResourceLocation type = ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString());
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getOptional(type)
                .orElseThrow(() -> new IllegalStateException("Recipe " + id + ": unknown type " + type));
        Recipe<?> recipe = serializer.codec().codec().decode(json)
                .getOrThrow(msg -> new IllegalStateException("Recipe " + id + ": " + msg));
        level.getRecipeManager().add(new RecipeHolder<>(id, recipe));
    }

    private static JsonElement json(URL url) throws Exception {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        }
    }

    /**
     * Every file under a class-path root ("data", "assets") in every jar and directory, by its path
     * (e.g. "data/wt_workshop/recipe/x.json"), with one URL per copy in class-path order.
     */
    public static Map<String, List<URL>> resources(String root) {
        Map<String, List<URL>> out = new TreeMap<>();
        try {
            for (URL url : Collections.list(loader().getResources(root))) {
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection jar = (JarURLConnection) url.openConnection();
                    for (var e : Collections.list(jar.getJarFile().entries()))
                        if (!e.isDirectory() && e.getName().startsWith(root + "/"))
                            out.computeIfAbsent(e.getName(), k -> new ArrayList<>())
                                    .add(new URL("jar:" + jar.getJarFileURL() + "!/" + e.getName()));
                } else {
                    Path dir = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path p : files.filter(Files::isRegularFile).toList())
                            out.computeIfAbsent(root + "/" + dir.relativize(p).toString().replace('\\', '/'),
                                    k -> new ArrayList<>()).add(p.toUri().toURL());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list class-path resources under " + root, e);
        }
        return out;
    }

    private static void printSummary() {
        String id = container.getModId();
        System.out.println(mod.get("displayName") + " " + mod.get("version") + " (" + id + ") loaded");
        System.out.println("  items: " + count(BuiltInRegistries.ITEM, id) + ", blocks: " + count(BuiltInRegistries.BLOCK, id)
                + ", menus: " + count(BuiltInRegistries.MENU, id));
        Map<String, Integer> recipes = new TreeMap<>();
        for (RecipeHolder<?> h : level.getRecipeManager().getRecipes())
            recipes.merge(String.valueOf(BuiltInRegistries.RECIPE_TYPE.getKey(h.value().getType())), 1, Integer::sum);
        recipes.forEach((type, n) -> System.out.println("  recipes " + type + ": " + n));
        System.out.println("  advancements: " + server.getAdvancements().getAllAdvancements().size());
        System.out.println("  creative tab entries: " + tabEntries);
        System.out.println("  screens: " + clientCounts.get("screens") + ", colour handlers: "
                + clientCounts.get("colour handlers") + ", baked models: " + clientCounts.get("baked models"));
    }

    private static long count(Registry<?> registry, String namespace) {
        return registry.keySet().stream().filter(k -> k.getNamespace().equals(namespace)).count();
    }

    private static ClassLoader loader() {
        return Host.class.getClassLoader();
    }

    /** One world tick (block entities, entities, the player), then one client tick. */
    public static void tick() {
        boot();
        level.tick();
        Minecraft.getInstance().tick();
    }

    public static ServerPlayer player() {
        boot();
        return player;
    }

    public static ServerLevel level() {
        boot();
        return level;
    }

    /** The mod's classes, loaded without initialising them (the viewer hosts look for their plugins here). */
    public static List<Class<?>> modClasses() {
        boot();
        return modClasses;
    }
}
