// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** Who runs a command: a name, a permission level and where its feedback goes. */
public final class CommandSourceStack {

    private final String name;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(String name, int permissionLevel, Consumer<String> output) {
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /** Shows the message to this source; a broadcast also names the source, as operators see it. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        String text = message.get().getString();
        output.accept(broadcastToAdmins ? "[" + name + ": " + text + "]" : text);
    }

    public void sendFailure(Component message) {
        output.accept(message.getString());
    }
}
