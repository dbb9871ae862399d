/*
 * Handles the /comc command by dispatching on its first argument to help, list, reload, add or
 * remove, and answering the sender with colour-coded chat messages. List, add and remove read the
 * "selected_commands" string list from the held configuration, and add and remove write it back
 * and save it through the plugin. Reload replaces the held configuration and then asks the
 * plugin's event listener to update its own copy. Every subcommand except help needs the wildcard
 * node, the command wildcard or its own node.
 */
package solbetec.main.commandconfirmation.commands;

import solbetec.main.commandconfirmation.CommandConfirmation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class CommandConfirmationCommand implements CommandExecutor {

    /**
     * Not final because reload swaps in the plugin's fresh configuration object; Bukkit's
     * reloadConfig builds a new one, so the old reference would keep stale values.
     */
    private FileConfiguration config;
    private CommandConfirmation plugin;

    public CommandConfirmationCommand(FileConfiguration config, Plugin plugin) {
        this.config = config;
        // Throws ClassCastException unless the plugin is a CommandConfirmation, whose
        // event_listener the reload branch needs.
        this.plugin = (CommandConfirmation) plugin;
    }

    private void sendHelpMessage(CommandSender sender) {
        sender.sendMessage("§eCommandConfirmation §7help:");
        sender.sendMessage("§e/comc help §7- Show this help message");
        sender.sendMessage("§e/comc reload §7- Reload config");
        sender.sendMessage("§e/comc add <command> §7- Add command to list");
        sender.sendMessage("§e/comc remove <command> §7- Remove command from list");
        sender.sendMessage("§e/comc list §7- Show all commands that currently need confirmation");
    }

    private void sendNoPermissionMessage(CommandSender sender) {
        sender.sendMessage("§cYou don't have permission to use that command");
    }

    private void sendIncorrectUsageMessage(CommandSender sender) {
        sender.sendMessage("§cIncorrect usage. Use §e/comc help");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any other label does nothing and still returns true, so no usage text is shown.
        if(label.equalsIgnoreCase("comc")) {
            if(args.length == 0) {
                sendHelpMessage(sender);
            } else if (args.length == 1 && args[0].equalsIgnoreCase("help")) {
                sendHelpMessage(sender);
            } else if (args.length == 1 && args[0].equalsIgnoreCase("list")) {
                if(sender.hasPermission("commandconfirmation.*") || sender.hasPermission("commandconfirmation.command.*") || sender.hasPermission("commandconfirmation.command.list")) {

                    // Bukkit returns an empty list when the key is absent, so a missing entry
                    // prints the "no commands" message.
                    List<String> commands = this.config.getStringList("selected_commands");

                    if(commands.size() > 0) {
                        sender.sendMessage("§eAll commands:");
                        for(int i=0;i<commands.size();i++) {
                            sender.sendMessage("§a" + commands.get(i));
                        }
                    } else {
                        sender.sendMessage("§eThere are no commands in list");
                    }
                } else {
                    sendNoPermissionMessage(sender);
                }
            } else if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                if(sender.hasPermission("commandconfirmation.*") || sender.hasPermission("commandconfirmation.command.*") || sender.hasPermission("commandconfirmation.command.reload")) {
                    sender.sendMessage("§cAttempting to reload config...");

                    // The file must be reloaded before the config is fetched again, and both must
                    // happen before the listener updates, or the listener would read the old
                    // values.
                    this.plugin.reloadConfig();
                    this.config = this.plugin.getConfig();
                    this.plugin.event_listener.UpdateConfig();

                    sender.sendMessage("§aReload complete");
                } else {
                    sendNoPermissionMessage(sender);
                }
            } else if(args.length >= 2 && args[0].equalsIgnoreCase("add")) {
                if(sender.hasPermission("commandconfirmation.*") || sender.hasPermission("commandconfirmation.command.*") || sender.hasPermission("commandconfirmation.command.add")) {
                    // Everything after the subcommand forms the command line
                    List<String> command_added = new ArrayList<>(args.length);
                    // Copies every argument so the subcommand word can be dropped; for "/comc add
                    // tp @a" the args are ["add","tp","@a"], the sublist is ["tp","@a"], and the
                    // stored string is "/tp @a".
                    Collections.addAll(command_added, args);
                    command_added = command_added.subList(1, command_added.size());
                    String command_string = "/" + String.join(" ", command_added);

                    List<String> commands = this.config.getStringList("selected_commands");
                    // Matching is exact and case-sensitive, so "/TP @a" and "/tp @a" count as
                    // different entries; an exact match is reported, not added twice.
                    if(!commands.contains(command_string)) {
                        commands.add(command_string);
                        // The changed list lives only in memory until saveConfig writes it to
                        // disk.
                        this.config.set("selected_commands", commands);
                        this.plugin.saveConfig();

                        sender.sendMessage("§aCommand §e" + command_string + "§a was added.");
                    } else {
                        sender.sendMessage("§aCommand §e" + command_string + "§a is already in config.");
                    }
                } else {
                    sendNoPermissionMessage(sender);
                }

            } else if (args.length >= 2 && args[0].equalsIgnoreCase("remove")) {
                if(sender.hasPermission("commandconfirmation.*") || sender.hasPermission("commandconfirmation.command.*") || sender.hasPermission("commandconfirmation.command.remove")) {
                    // Everything after the subcommand forms the command line
                    List<String> command_added = new ArrayList<>(args.length);
                    Collections.addAll(command_added, args);
                    command_added = command_added.subList(1, command_added.size());
                    // Built the same way as in add, so the removed string must match the stored
                    // one exactly, including spacing and case.
                    String command_string = "/" + String.join(" ", command_added);

                    List<String> commands = this.config.getStringList("selected_commands");
                    if(commands.contains(command_string)) {
                        // List.remove(Object) drops only the first equal entry.
                        commands.remove(command_string);
                        this.config.set("selected_commands", commands);
                        this.plugin.saveConfig();

                        sender.sendMessage("§aCommand §e" + command_string + "§a was successfully removed.");
                    } else {
                        sender.sendMessage("§aCommand §e" + command_string + "§a is not in config.");
                    }
                } else {
                    sendNoPermissionMessage(sender);
                }
            } else {
                // Also reached by extra words after help, list or reload, and by add or remove
                // with no command after them.
                sendIncorrectUsageMessage(sender);
            }
        }

        // Always true, so Bukkit never prints the plugin.yml usage text; all feedback comes from
        // the messages above.
        return true;
    }

}
