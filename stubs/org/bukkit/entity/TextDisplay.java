// Stand-in for the Paper server API: a display that shows text.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;

public class TextDisplay extends Display {

    /**
     * Paper's TextAlignment also has LEFT and RIGHT; this stub has only CENTER.
     */
    public enum TextAlignment { CENTER }

    private Component text;
    private boolean defaultBackground, shadowed;
    private TextAlignment alignment;

    public Component text() { return text; }
    public void text(Component text) { this.text = text; }
    public void setDefaultBackground(boolean defaultBackground) { this.defaultBackground = defaultBackground; }
    public void setShadowed(boolean shadowed) { this.shadowed = shadowed; }
    public void setAlignment(TextAlignment alignment) { this.alignment = alignment; }
}
