/*
 * Drives the PinPlease plug-in end to end through console lines. Each test deletes the plugins
 * folder and starts a new Server, which loads the plug-in from plugin.yml. It then types actions
 * such as joining, granting permissions, placing or looking at blocks, running /pp commands,
 * clicking keypad slots and waiting ticks. run returns everything printed during those lines, and
 * the assertions read player messages, event outcomes, block states and the YAML files under
 * plugins/PinPlease. restart stops the current server before building the next, so files survive
 * but blocks and players do not.
 */
package me.torsatec.PinPlease;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Console;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Starts the plug-in from its plugin.yml in the stand-in server, with no files, and plays it from the console. */
class PinPleaseTest {
    /**
     * How each plug-in message starts under the default config: the prefix in gold (§6), a reset
     * (§r), then the text in gray (§7), per the ChatColor codes.
     */
    private static final String PREFIX = "§6[PinPlease] §r§7";
    private static final Path FOLDER = Paths.get("plugins", "PinPlease");

    /**
     * Every Server built in restart prints into this buffer through an autoflushing UTF-8
     * PrintStream, which is how run can read what its lines printed.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        if (Files.exists(Paths.get("plugins"))) {
            try (Stream<Path> files = Files.walk(Paths.get("plugins"))) {
                // Reverse order puts each path after everything beneath it, so files and
                // subfolders are deleted before their folder; File.delete fails on a folder that
                // is not empty.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        restart();
    }

    private void restart() throws Exception {
        // Stopping first lets the old plug-in run onDisable before the new Server loads it again.
        // The new Server starts with empty worlds and no players, so a test that restarts must set
        // its blocks and join again.
        if (server != null) {
            server.stop();
        }
        server = new Server(new PrintStream(output, true, "UTF-8"));
        server.start();
    }

    /** Types the lines into the console and gives what it printed. */
    private String run(String... lines) {
        // Drops earlier output, start-up included, so only what these lines print is returned.
        output.reset();
        for (String line : lines) {
            Console.execute(server, line);
        }
        // Decoded as UTF-8 because the colour codes use the non-ASCII § character.
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    private String file(String name) throws IOException {
        return new String(Files.readAllBytes(FOLDER.resolve(name)), StandardCharsets.UTF_8);
    }

    private String uuid(String player) {
        // The player must have joined the current server; otherwise getPlayer gives null and this
        // throws.
        return server.getPlayer(player).getUniqueId().toString();
    }

    /** alice places a door at 0 64 0 (its top half with no place event, as in the game), looks at that half and sets the pin. */
    private String door(String pin) {
        return run("join alice", "perm alice PinPlease.create", "alice place WOODEN_DOOR 0 64 0",
                "set WOODEN_DOOR 0 65 0 8", "alice look 0 65 0", "alice /pp create " + pin);
    }

    private int buttons(String player) {
        // Counts the printed slot lines for a pane with data 8, which are the keypad buttons not
        // currently lit. The split limit of -1 keeps trailing pieces, so n matches always give n+1
        // pieces.
        return run(player + " inventory").split(" STAINED_GLASS_PANE 8 ", -1).length - 1;
    }

    @Test
    void enablingWritesTheConfigWhosePrefixAndColoursStartTheMessages() throws Exception {
        assertTrue(file("config.yml").contains("Time_To_Keep_Open"));
        assertTrue(run("join alice", "alice /pp").contains("[alice] " + PREFIX + "Commands:"));

        // Overwrites the config with three keys, and the restart makes the plug-in read them. The
        // expected line is built from Primary_Format (&c becomes §c), then Prefix and a space,
        // then a reset, then Secondary_Format (§f), then the text.
        Files.write(FOLDER.resolve("config.yml"), "Prefix: '[Locks]'\nPrimary_Format: '&c'\nSecondary_Format: '&f'\n".getBytes(StandardCharsets.UTF_8));
        restart();
        assertTrue(run("join alice", "alice /pp").contains("[alice] §c[Locks] §r§fCommands:"));
    }

    @Test
    void ppAndPinpleaseListTheCommandsByPermission() {
        String op = run("join alice op", "alice /pinplease");
        assertTrue(op.contains("/pp create #,#,#,#...") && op.contains("/pp remove") && op.contains("/pp showpin"));
        String none = run("join bob", "bob /pp");
        assertTrue(none.contains("Commands:"));
        assertFalse(none.contains("/pp create"));
        // Arguments after /pp still give the list. bob holds only the remove node here, so only
        // that command is shown.
        String remover = run("perm bob PinPlease.remove", "bob /pp help me");
        assertTrue(remover.contains("Commands:") && remover.contains("/pp remove"));
        assertFalse(remover.contains("/pp create") || remover.contains("/pp showpin"));
    }

    @Test
    void placingALockableBlockRecordsItsOwner() throws IOException {
        run("join alice", "alice place CHEST 5 64 5", "alice place STAINED_GLASS_PANE 6 64 5");
        assertTrue(file("data.yml").contains("X:5_Y:64_Z:5_world: " + uuid("alice")));
        assertFalse(file("data.yml").contains("X:6_Y:64_Z:5"));
        // bob places a chest at the same coordinates in another world. The data key ends in the
        // world name, so alice keeps her block in world and may still set its pin.
        run("join bob", "world nether", "bob place CHEST 5 64 5", "world world", "perm alice PinPlease.create", "alice look 5 64 5");
        assertTrue(run("alice /pp create 1").contains("Successfully set pin!"));
    }

    @Test
    void createStoresTheDoorPinAtItsBottomHalf() throws IOException {
        assertTrue(door("3,1,2").contains(PREFIX + "Successfully set pin!"));
        // The pin is stored under the door's bottom half, Y 64, even though alice looked at the
        // top half, Y 65.
        assertTrue(file("pins.yml").contains("world.X:0_Y:64_Z:0"));
        assertTrue(file("pins.yml").contains("  X:0_Y:64_Z:0: 3,1,2"));
        assertFalse(file("pins.yml").contains("X:0_Y:65_Z:0"));
    }

    @Test
    void createRefusesWhatItMustNot() {
        door("3,1,2");
        assertTrue(run("alice /pp create 1").contains("That already has a pin!"));
        run("alice place TRAP_DOOR 2 64 0", "alice look 2 64 0");
        // Each bad input is refused in turn: a non-number, then 0, then 55, since the numbers run
        // from 1 to 54.
        assertTrue(run("alice /pp create 1,a").contains("Please only use numbers in your pin."));
        assertTrue(run("alice /pp create 0").contains("Please only include numbers from 1 -> 54 in your pin."));
        assertTrue(run("alice /pp create 2,55").contains("Please only include numbers from 1 -> 54 in your pin."));
        run("alice place STAINED_GLASS_PANE 3 64 0", "alice look 3 64 0");
        assertTrue(run("alice /pp create 1").contains("You must be looking directly at a door, trap door, or gate!"));

        run("join bob", "bob look 2 64 0");
        // Without the create node, the refusal message names the admin node.
        assertTrue(run("bob /pp create 1").contains("Lacking Permission Node: PinPlease.admin"));
        run("perm bob PinPlease.create");
        assertTrue(run("bob /pp create 1").contains("That isn't yours!"));
        // The admin node lets bob pin alice's trap door, and the message shows a red (§c) staff
        // notice right after the prefix.
        assertTrue(run("perm bob PinPlease.admin", "bob /pp create 1").contains(PREFIX + "§cSTAFF OVERRIDE"));
        run("perm bob PinPlease.size.3", "bob place FENCE_GATE 4 64 0", "bob look 4 64 0");
        // size.3 allows three numbers, so a pin of four is refused and three numbers inside 1 to
        // 54 are accepted.
        assertTrue(run("bob /pp create 1,2,3,4").contains("You don't have the permissions to make a password this long."));
        assertTrue(run("bob /pp create 10,20,30").contains("Successfully set pin!"));
    }

    @Test
    void showpinGivesThePinAfterARestartOrSaysThereIsNone() throws Exception {
        door("3,1,2");
        assertTrue(file("data.yml").contains("X:0_Y:64_Z:0_world: " + uuid("alice")));
        restart();
        // After the restart the world is empty, so both door halves are set again without place
        // events; the owner and the pin must come back from the files.
        String shown = run("set WOODEN_DOOR 0 64 0", "set WOODEN_DOOR 0 65 0 8", "join alice op", "alice look 0 65 0", "alice /pp showpin");
        // The pin comes as a second message, so the output shows the first line, a newline, then
        // [alice] and the pin in the secondary colour.
        assertTrue(shown.contains(PREFIX + "The code for this is: \n[alice] §r§73,1,2"));
        // Looking before placing still works, because World keeps one Block per position, so the
        // block alice looks at becomes the chest.
        assertTrue(run("alice look 0 66 0", "alice place CHEST 0 66 0", "alice /pp showpin").contains("That does not have a pin set!"));
    }

    @Test
    void removeIsTheOwnersAndTakesTheDoubleChestsOtherHalf() throws IOException {
        door("3,1,2");
        run("join bob", "perm bob PinPlease.remove", "bob look 0 64 0");
        assertTrue(run("bob /pp remove").contains("That isn't yours!"));
        run("perm alice PinPlease.remove");
        // Removing through the top half deletes the entry stored under the bottom half.
        assertTrue(run("alice look 0 65 0", "alice /pp remove").contains("Pin successfully removed!"));
        assertFalse(file("pins.yml").contains("X:0_Y:64_Z:0"));

        // Two adjacent chests form a double chest; removing through one half must also drop the
        // pin of the other.
        run("alice place CHEST 5 64 5", "alice place CHEST 6 64 5", "alice look 5 64 5", "alice /pp create 1",
                "alice look 6 64 5", "alice /pp create 2");
        run("join carol", "perm carol PinPlease.admin", "carol look 6 64 5");
        assertTrue(run("carol /pp remove").contains(PREFIX + "§cSTAFF OVERRIDE"));
        assertFalse(file("pins.yml").contains("X:5_Y:64_Z:5") || file("pins.yml").contains("X:6_Y:64_Z:5"));
    }

    @Test
    void rightClickOpensAKeypadSizedByTheHighestNumber() {
        run("join alice op");
        String[] pins = {"2,9", "20,3", "35", "36"};
        // The expected number of unlit buttons for each pin: a highest number of 9, 20 or 35 gives
        // that many buttons, while 36 gives 54.
        int[] sizes = {9, 20, 35, 54};
        for (int i = 0; i < pins.length; i++) {
            // set adds each trap door without a place event, and close shuts the keypad left open
            // by the previous round.
            run("set TRAP_DOOR " + i + " 70 0", "alice look " + i + " 70 0", "alice /pp create " + pins[i], "alice close");
            assertTrue(run("alice rightclick").contains("PlayerInteractEvent cancelled"));
            assertEquals(sizes[i], buttons("alice"), pins[i]);
        }
        run("alice close", "set TRAP_DOOR 9 70 0", "alice look 9 70 0");
        // A trap door with no pin leaves the right-click alone and opens no keypad.
        assertTrue(run("alice rightclick").contains("PlayerInteractEvent not cancelled"));
        assertTrue(run("alice inventory").startsWith("container.crafting"));
    }

    @Test
    void theRightSequenceOpensTheDoorUntilTheTimeIsUp() {
        door("3,1,2");
        // Button 1 sits at slot 12, and clicking slots 14, 12 and 13 types the code 3,1,2.
        run("alice rightclick", "alice click 14", "alice click 12", "alice click 13");
        assertEquals("AIR 0\nAIR 0\n", run("block 0 64 0", "block 0 65 0"));
        // While the door is open, both halves are air. The door is not back after 59 ticks, and
        // both halves, the top with data 8, return on the 60th.
        assertEquals("AIR 0\n", run("wait 59", "block 0 64 0"));
        assertEquals("WOODEN_DOOR 0\nWOODEN_DOOR 8\n", run("wait 1", "block 0 64 0", "block 0 65 0"));
    }

    @Test
    void theRightSequenceOpensAChestOrAnEnderChest() {
        run("join alice op", "set CHEST 5 64 5", "alice look 5 64 5", "alice /pp create 2",
                "set ENDER_CHEST 7 64 5", "alice look 7 64 5", "alice /pp create 4");
        // Pin 2 is slot 13 and pin 4 is slot 21. The right code leaves the chest's own inventory
        // open, and its title is the last line because the chest holds no items.
        assertTrue(run("alice look 5 64 5", "alice rightclick", "alice click 13", "alice inventory").endsWith("\nChest\n"));
        assertTrue(run("alice close", "alice look 7 64 5", "alice rightclick", "alice click 21", "alice inventory").endsWith("\nEnder Chest\n"));
    }

    @Test
    void theKeypadLightsThePressedButtonAndOpensNothingOnAWrongSequence() {
        door("3,1,2");
        run("alice rightclick");
        // Slot 0 holds no button, yet the click is still cancelled.
        assertTrue(run("alice click 0").contains("InventoryClickEvent cancelled"));
        // The pressed button shows data 5 with no name for four ticks, then on the fifth tick
        // returns to data 8 with the name 1.
        assertTrue(run("alice click 12", "alice inventory").contains("\n12 STAINED_GLASS_PANE 5 1\n"));
        assertTrue(run("wait 4", "alice inventory").contains("\n12 STAINED_GLASS_PANE 5 1\n"));
        assertTrue(run("wait 1", "alice inventory").contains("\n12 STAINED_GLASS_PANE 8 1 §6§l1\n"));
        // The typed order 1,2,3 does not match 3,1,2, so the door stays shut.
        run("alice click 13", "alice click 14");
        assertEquals("WOODEN_DOOR 0\n", run("block 0 64 0"));
    }

    @Test
    void closingOrLoggingInClearsTheTypedCodeAndMovingClosesTheKeypad() {
        door("3,1,2");
        // Closing after typing 3 clears it, so typing 1,2 afterwards opens nothing.
        run("alice rightclick", "alice click 14", "alice close", "alice rightclick", "alice click 12", "alice click 13");
        assertEquals("WOODEN_DOOR 0\n", run("block 0 64 0"));
        // Joining again while the keypad is open clears the typed 3 in the same way.
        run("alice close", "alice rightclick", "alice click 14", "join alice", "alice click 12", "alice click 13");
        assertEquals("WOODEN_DOOR 0\n", run("block 0 64 0"));
        // After a move event the open inventory is the player's own, container.crafting, with no
        // items listed.
        assertTrue(run("alice move", "alice inventory").endsWith("container.crafting\n"));
    }
}
