// Stand-in for the game's dedicated server, which no registry reachable here serves.
package net.minecraft.network.chat;

/** A chat text. */
public final class Component {

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }
}
