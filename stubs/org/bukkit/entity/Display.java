// Stand-in for the Paper server API: an entity that only shows something.
package org.bukkit.entity;

import org.bukkit.util.Transformation;

public abstract class Display extends Entity {

    /** Block and sky light, 0 to 15. */
    public record Brightness(int blockLight, int skyLight) {
    }

    private Transformation transformation;
    private Brightness brightness;
    private float width, height;

    public Transformation getTransformation() { return transformation; }
    public void setTransformation(Transformation transformation) { this.transformation = transformation; }
    public void setBrightness(Brightness brightness) { this.brightness = brightness; }
    public void setDisplayWidth(float width) { this.width = width; }
    public void setDisplayHeight(float height) { this.height = height; }
}
