/*
 * Builds items and blocks through fluent entries: Registrar.item or Registrar.block wraps a value
 * in an Entry, the caller chains settings, and register() applies them. register() first claims
 * the name in the registrar's shared name set, then checks any lang key the constructor already
 * set, and then applies the lang key, texture and creative tab. Only after that does it pass the
 * value to the Sink. Last, finish() hands a one-count ItemStack to each bind and then the value to
 * each step. The GAME_REGISTRY sink throws for items and blocks registered outside
 * pre-initialization.
 */
package com.valtavel.registry;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.LoaderState;
import cpw.mods.fml.common.registry.GameRegistry;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;

/** Fluent item and block registration. Each entry gets its lang key, texture and creative tab set
 * here and is then handed to a {@link Sink}. */
public class Registrar {

    /** Where registered entries land. {@link #GAME_REGISTRY} is the real one. */
    public interface Sink {

        void item(Item item, String name);

        void block(Block block, Class<? extends ItemBlock> itemBlock, String name);

        void tile(Class<? extends TileEntity> tile, String id);
    }

    /**
     * Items and blocks pass requirePreInit before reaching GameRegistry, while tile entities go
     * straight through with no state check.
     */
    public static final Sink GAME_REGISTRY = new Sink() {

        @Override
        public void item(Item item, String name) {
            requirePreInit(name);
            GameRegistry.registerItem(item, name);
        }

        @Override
        public void block(Block block, Class<? extends ItemBlock> itemBlock, String name) {
            requirePreInit(name);
            GameRegistry.registerBlock(block, itemBlock, name);
        }

        @Override
        public void tile(Class<? extends TileEntity> tile, String id) {
            GameRegistry.registerTileEntity(tile, id);
        }
    };

    public final String langPrefix;
    public final String textureDomain;
    public final CreativeTabs tab;
    public final Sink sink;

    /**
     * This set is shared by every entry of one registrar, so an item and a block with the same
     * name also collide.
     */
    private final Set<String> names = new ObjectOpenHashSet<>();

    public Registrar(String langPrefix, String textureDomain, CreativeTabs tab) {
        this(langPrefix, textureDomain, tab, GAME_REGISTRY);
    }

    public Registrar(String langPrefix, String textureDomain, CreativeTabs tab, Sink sink) {
        this.langPrefix = langPrefix;
        this.textureDomain = textureDomain;
        this.tab = tab;
        this.sink = sink;
    }

    public <T extends Item> ItemEntry<T> item(String name, T item) {
        return new ItemEntry<>(name, item);
    }

    public <T extends Block> BlockEntry<T> block(String name, T block) {
        return new BlockEntry<>(name, block);
    }

    /**
     * register() calls this first, so a duplicate throws before any setter or sink call; calling
     * register() twice on one entry throws the same way.
     */
    private void claim(String name) {
        if (!names.add(name)) throw new IllegalStateException(
                "registry name " + name + " is registered twice");
    }

    public static void requirePreInit(String name) {
        if (!Loader.instance().isInState(LoaderState.PREINITIALIZATION)) throw new IllegalStateException(
                name + " is registered outside pre-init");
    }

    /** A vanilla default, or a key outside the default's namespace, is left alone. Any other key the
     * constructor set must match the one the registrar sets, otherwise the two names would disagree. */
    private static void checkLang(String name, String fromConstructor, String fallback, String wanted) {
        // The namespace is everything up to and including the first dot, so "item.null" gives
        // "item." (indexOf is 4, substring 0 to 5). A constructor key "item.old.gear" with wanted
        // "item.mymod.gear" throws, while "item.null" or "custom.gear" returns.
        String namespace = fallback.substring(0, fallback.indexOf('.') + 1);
        if (fromConstructor.equals(fallback) || !fromConstructor.startsWith(namespace)) return;
        if (!fromConstructor.equals(wanted)) throw new IllegalStateException(
                name + " sets lang key " + fromConstructor + " in its constructor, the registrar sets "
                        + wanted);
    }

    public class Entry<T, E extends Entry<T, E>> {

        public final String name;
        public final T value;

        protected String lang;
        protected String texture;
        protected boolean textured = true;
        /**
         * Copied from the registrar's tab when the entry is created; a null tab makes register()
         * skip setting one.
         */
        protected CreativeTabs entryTab = tab;

        /**
         * Binds receive an ItemStack of the registered value and steps receive the value itself;
         * finish() runs all binds before any step, each in insertion order.
         */
        protected final List<Consumer<ItemStack>> binds = new ObjectArrayList<>();
        protected final List<Consumer<T>> steps = new ObjectArrayList<>();

        protected Entry(String name, T value) {
            this.name = name;
            this.value = value;
        }

        /**
         * The cast holds because each subclass passes its own type as E, as ItemEntry and
         * BlockEntry do.
         */
        @SuppressWarnings("unchecked")
        protected E self() {
            return (E) this;
        }

        public E lang(String key) {
            lang = key;
            return self();
        }

        public E texture(String path) {
            texture = path;
            return self();
        }

        public E noTexture() {
            textured = false;
            return self();
        }

        public E tab(CreativeTabs creativeTab) {
            entryTab = creativeTab;
            return self();
        }

        public E bind(Consumer<ItemStack> target) {
            binds.add(target);
            return self();
        }

        public E then(Consumer<T> step) {
            steps.add(step);
            return self();
        }

        protected String langKey() {
            // No separator is added, so prefix "mymod." and name "gear" give "mymod.gear", and a
            // prefix without a trailing dot runs straight into the name.
            return lang != null ? lang : langPrefix + name;
        }

        protected String texturePath() {
            // Domain "mymod" and name "gear" give "mymod:gear".
            return texture != null ? texture : textureDomain + ":" + name;
        }

        /**
         * Called only after the sink has received the value, so binds and steps see a registered
         * object.
         */
        protected void finish(ItemStack stack) {
            for (Consumer<ItemStack> bind : binds) bind.accept(stack);
            for (Consumer<T> step : steps) step.accept(value);
        }
    }

    public class ItemEntry<T extends Item> extends Entry<T, ItemEntry<T>> {

        protected ItemEntry(String name, T value) {
            super(name, value);
        }

        public T register() {
            claim(name);
            String key = langKey();
            // The wanted key carries the same "item." namespace as the fallback, so it can be
            // compared with the constructor's key.
            checkLang(name, value.func_77658_a(), "item.null", "item." + key);

            value.func_77655_b(key);
            if (textured) value.func_111206_d(texturePath());
            if (entryTab != null) value.func_77637_a(entryTab);

            // The sink call comes after the name, texture and tab are set, so the sink receives a
            // fully configured item.
            sink.item(value, name);
            finish(new ItemStack(value, 1));
            return value;
        }
    }

    public class BlockEntry<T extends Block> extends Entry<T, BlockEntry<T>> {

        /**
         * Blocks get the plain ItemBlock unless itemBlock() replaces it.
         */
        protected Class<? extends ItemBlock> itemBlock = ItemBlock.class;
        /**
         * tiles and tileIds are parallel lists: tile() appends to both, so index i pairs a class
         * with its id.
         */
        protected final List<Class<? extends TileEntity>> tiles = new ObjectArrayList<>();
        protected final List<String> tileIds = new ObjectArrayList<>();

        protected BlockEntry(String name, T value) {
            super(name, value);
        }

        public BlockEntry<T> itemBlock(Class<? extends ItemBlock> itemForm) {
            itemBlock = itemForm;
            return this;
        }

        public BlockEntry<T> tile(Class<? extends TileEntity> tile, String id) {
            tiles.add(tile);
            tileIds.add(id);
            return this;
        }

        public T register() {
            claim(name);
            String key = langKey();
            checkLang(name, value.func_149739_a(), "tile.null", "tile." + key);

            value.func_149663_c(key);
            if (textured) value.func_149658_d(texturePath());
            if (entryTab != null) value.func_149647_a(entryTab);

            sink.block(value, itemBlock, name);
            // Tile entities are registered after their block, in the order tile() was called.
            for (int i = 0; i < tiles.size(); i++) sink.tile(tiles.get(i), tileIds.get(i));

            finish(new ItemStack(value, 1));
            return value;
        }
    }
}
