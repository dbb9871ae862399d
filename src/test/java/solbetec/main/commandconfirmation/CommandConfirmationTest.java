/*
 * Drives the plugin end to end through the stub server, comparing what one player is sent with
 * colour codes removed. Each type call builds a fresh server over the same temporary plugins
 * folder, so config.yml saved by one call is read by the next within a test. Permissions are exact
 * single nodes.
 */
package solbetec.main.commandconfirmation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandConfirmationTest {

    @TempDir
    Path plugins;

    // The player holds one node; a line without "/" is written to config.yml, as by hand.
    String type(String permission, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(plugins, new PrintStream(out), permission);
        for (String line : lines) {
            if (line.startsWith("/")) {
                server.chat(line);
            } else {
                // The running plugin keeps the config it already loaded, so a test follows such a
                // line with /comc reload.
                Files.writeString(plugins.resolve("CommandConfirmation/config.yml"), line);
            }
        }
        // Drops each § and the character after it, so "§eEnter §a/tp" compares as "Enter /tp".
        return out.toString().replaceAll("§.", "");
    }

    @Test
    void help() throws Exception {
        // Help needs no permission: /comc and /comc help together print 12 lines.
        assertEquals(12, type("none", "/comc", "/comc help").lines().count());
    }

    @Test
    void addListAndRemoveAreSaved() throws Exception {
        assertEquals("There are no commands in list\nCommand /tp @a was added.\nCommand /tp @a is already in config.\n",
                type("commandconfirmation.*", "/comc list", "/comc add tp @a", "/comc add tp @a"));
        assertEquals("All commands:\n/tp @a\nCommand /tp @a was successfully removed.\nCommand /tp @a is not in config.\n",
                type("commandconfirmation.command.*", "/comc list", "/comc remove tp @a", "/comc remove tp @a"));
        assertEquals("There are no commands in list\n", type("commandconfirmation.command.list", "/comc list"));
    }

    @Test
    void selectedCommandRunsWhenEnteredAgain() throws Exception {
        String confirm = "Enter /tp @a again to confirm\n";
        // /TP @a differs in case from the waiting /tp @a, so it runs and clears the wait, and the
        // next /tp @a is asked again; once removed, /tp @a runs at once.
        assertEquals("Attempting to reload config...\nReload complete\n" + confirm + "Ran /TP @a\n" + confirm
                + "Ran /tp @a\nCommand /tp @a was successfully removed.\nRan /tp @a\n",
                type("commandconfirmation.*", "selected_commands: [/tp @a]", "/comc reload", "/tp @a", "/TP @a",
                        "/tp @a", "/tp @a", "/comc remove tp @a", "/tp @a"));
    }

    @Test
    void permissionsAndIncorrectUsage() throws Exception {
        assertEquals("You don't have permission to use that command\n".repeat(4),
                type("none", "/comc list", "/comc reload", "/comc add tp", "/comc remove tp"));
        assertEquals("Incorrect usage. Use /comc help\n".repeat(2), type("commandconfirmation.*", "/comc foo", "/comc add"));
    }

}
