/*
 * Tests Registrar while the loader is put into pre-init for the mod "regtest". The registrar
 * builds lang keys from its prefix, texture names from the mod id, and sets the creative tab.
 * Register runs bind callbacks before the step callbacks. It refuses an item whose constructor set
 * a different lang key, and it refuses registration outside pre-init. Each test saves the loader's
 * state and active mod before changing them, and restores both afterwards.
 */
package com.valtavel.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.LoaderState;
import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RegistrarTest {

    /**
     * One tab for the whole class; the test compares it by identity.
     */
    private static final CreativeTabs TAB = new CreativeTabs("regtest");

    private final Loader loader = Loader.instance();
    /**
     * From the assertions: lang keys take the form item.regtest.<name>, textures regtest:<name>,
     * and the GameRegistry entries sit under regtest.
     */
    private final Registrar registrar = new Registrar("regtest.", "regtest", TAB);
    private LoaderState stateBefore;
    private String modBefore;

    @BeforeEach
    void enterPreInit() {
        // As FML runs the preInit of a mod that uses the registrar.
        stateBefore = Arrays.stream(LoaderState.values()).filter(loader::isInState).findFirst().orElseThrow();
        modBefore = loader.activeModId();
        loader.setActiveModId("regtest");
        // Registration is allowed only in this state, as the third test shows.
        loader.setState(LoaderState.PREINITIALIZATION);
    }

    @AfterEach
    void restore() {
        // Restoring both values keeps this test's pre-init state from leaking into other tests.
        loader.setState(stateBefore);
        loader.setActiveModId(modBefore);
    }

    @Test
    void registersItemsAndBlocksWithTheirKeysTexturesAndTab() {
        List<String> order = new ArrayList<>();
        // Each callback appends to order, so the list shows both what each one saw and the order
        // they ran in.
        Item gear = registrar.item("gear", new Item())
                .then(item -> order.add("step"))
                .bind(stack -> order.add("bind " + stack.field_77994_a + " " + stack.func_77973_b().func_77658_a()))
                .register();
        // Registering a block also registers an item for it, as the ItemBlock check below shows.
        Block ore = registrar.block("ore", new Block(Material.field_151576_e)).register();

        assertSame(gear, GameRegistry.findItem("regtest", "gear"));
        // The key is item. plus the registrar's prefix plus the name: "item." + "regtest." +
        // "gear".
        assertEquals("item.regtest.gear", gear.func_77658_a());
        // The texture name is the mod id and the name joined by a colon.
        assertEquals("regtest:gear", gear.func_111208_A());
        assertSame(TAB, gear.func_77640_w());
        // Binds get a size-1 stack of the registered item and run before the steps.
        assertEquals(List.of("bind 1 item.regtest.gear", "step"), order);

        assertSame(ore, GameRegistry.findBlock("regtest", "ore"));
        assertEquals("tile.regtest.ore", ore.func_149739_a());
        assertInstanceOf(ItemBlock.class, GameRegistry.findItem("regtest", "ore"));
    }

    @Test
    void aKeySetInTheConstructorMustMatchTheRegistrars() {
        // func_77655_b sets the key item.cog here, which differs from the registrar's
        // item.regtest.cog.
        Item named = new Item().func_77655_b("cog");
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> registrar.item("cog", named).register());
        assertEquals("cog sets lang key item.cog in its constructor, the registrar sets item.regtest.cog", e.getMessage());
        // The failed check leaves nothing in the registry.
        assertNull(GameRegistry.findItem("regtest", "cog"));
    }

    @Test
    void outsidePreInitNothingIsRegisteredButTheNameIsClaimed() {
        // AVAILABLE is after pre-init, so register throws and nothing is registered.
        loader.setState(LoaderState.AVAILABLE);
        IllegalStateException late = assertThrows(IllegalStateException.class,
                () -> registrar.item("late", new Item()).register());
        assertEquals("late is registered outside pre-init", late.getMessage());
        assertNull(GameRegistry.findItem("regtest", "late"));

        loader.setState(LoaderState.PREINITIALIZATION);
        // The failed late call still claimed "late" on this registrar, so even in pre-init a
        // second call with that name fails.
        IllegalStateException twice = assertThrows(IllegalStateException.class,
                () -> registrar.item("late", new Item()).register());
        assertEquals("registry name late is registered twice", twice.getMessage());
    }
}
