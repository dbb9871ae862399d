package solbetec.main.commandconfirmation.listeners;

import solbetec.main.commandconfirmation.CommandConfirmation;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Stops each command line in "selected_commands" until the player enters it again.
 */
public class CommandConfirmationListener implements Listener {

    private FileConfiguration config;
    private CommandConfirmation plugin;
    // The command line that each player was asked to confirm
    private Map<Player, String> waiting_commands = new HashMap<>();

    public CommandConfirmationListener(CommandConfirmation plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
    }

    public void UpdateConfig() {
        this.config = this.plugin.getConfig();
    }

    @EventHandler
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        String command_string = event.getMessage();

        // The same line entered again runs; any other line drops the waiting one.
        if(!command_string.equals(this.waiting_commands.remove(event.getPlayer()))
                && this.config.getStringList("selected_commands").contains(command_string)) {
            event.setCancelled(true);
            this.waiting_commands.put(event.getPlayer(), command_string);
            event.getPlayer().sendMessage("§eEnter §a" + command_string + "§e again to confirm");
        }
    }

}
