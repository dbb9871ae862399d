/*
 * Plugin entry point: on enable it writes the bundled config.yml if none exists, registers the
 * listener that holds back selected command lines until re-entered, and binds /comc to its
 * executor with the loaded config.
 */
package solbetec.main.commandconfirmation;

import solbetec.main.commandconfirmation.commands.CommandConfirmationCommand;
import solbetec.main.commandconfirmation.listeners.CommandConfirmationListener;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: sets up the config, the listener and /comc.
 */
public class CommandConfirmation extends JavaPlugin {

    public CommandConfirmationListener event_listener;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        this.event_listener = new CommandConfirmationListener(this);
        getServer().getPluginManager().registerEvents(this.event_listener, this);

        getCommand("comc").setExecutor(new CommandConfirmationCommand(getConfig(), this));
    }

}
