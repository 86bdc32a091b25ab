package com.renvimex.util;

import org.bukkit.block.BlockFace;
import org.joml.Vector3f;

/**
 * Display layout for a bottomless barrel, per facing direction.
 * Positions are offsets from the center of the barrel block.
 */
public class BarrelDisplayLayout {

    /**
     * Offsets are in blocks from the block center. Rotations are Euler degrees, applied X, then Y,
     * then Z by the helper.
     */
    public static class ElementTransform {
        public final Vector3f position;
        public final Vector3f rotationDegrees;
        public final Vector3f size;

        public ElementTransform(Vector3f position, Vector3f rotationDegrees, Vector3f size) {
            this.position = position;
            this.rotationDegrees = rotationDegrees;
            this.size = size;
        }
    }

    /**
     * Text has no size field because DisplayEntityHelper always draws it at half scale.
     */
    public static class TextTransform {
        public final Vector3f position;
        public final Vector3f rotationDegrees;

        public TextTransform(Vector3f position, Vector3f rotationDegrees) {
            this.position = position;
            this.rotationDegrees = rotationDegrees;
        }
    }

    /**
     * ring1 and ring2 use the same material and differ only in transform.
     */
    public static class Layout {
        public final ElementTransform ring1;
        public final ElementTransform ring2;
        public final TextTransform text;
        public final ElementTransform item;

        public Layout(ElementTransform ring1, ElementTransform ring2,
                      TextTransform text, ElementTransform item) {
            this.ring1 = ring1;
            this.ring2 = ring2;
            this.text = text;
            this.item = item;
        }
    }

    /**
     * Returns the display entity layout for a barrel with the given facing direction.
     * Unknown facings fall back to the UP layout.
     */
    public static Layout forFacing(BlockFace facing) {
        // Every ring is 1.002 blocks wide and 0.125 thick. Once centered, it reaches 0.501 from
        // the center, 0.001 past each face.
        switch (facing) {
            // The rings are centered 0.25 below and above the middle. With a thickness of 0.125,
            // the lower ring spans y -0.3125 to -0.1875.
            case UP -> {
                return new Layout(
                    // Ring 1 – lower ring
                    new ElementTransform(
                        new Vector3f(0f, -0.25f, 0f),
                        new Vector3f(0f, 0f, 0f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Ring 2 – upper ring
                    new ElementTransform(
                        new Vector3f(0f, 0.25f, 0f),
                        new Vector3f(0f, 0f, 0f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Text – just above the top face, lying flat
                    new TextTransform(
                        new Vector3f(0.25f, 0.601f, -0.125f),
                        new Vector3f(-90f, 0f, 0f)
                    ),
                    // Item – lying flat above the top face
                    new ElementTransform(
                        new Vector3f(0.2f, 0.7f, 0.125f),
                        new Vector3f(-90f, 0f, 0f),
                        new Vector3f(0.4f, 0.4f, 0.4f)
                    )
                );
            }
            // Mirror of UP. The rings swap order, and text and item move to the bottom with their
            // X rotation negated.
            case DOWN -> {
                return new Layout(
                    // Ring 1 – upper ring
                    new ElementTransform(
                        new Vector3f(0f, 0.25f, 0f),
                        new Vector3f(0f, 0f, 0f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Ring 2 – lower ring
                    new ElementTransform(
                        new Vector3f(0f, -0.25f, 0f),
                        new Vector3f(0f, 0f, 0f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Text – just below the bottom face, lying flat
                    new TextTransform(
                        new Vector3f(0.25f, -0.401f, 0.125f),
                        new Vector3f(90f, 0f, 0f)
                    ),
                    // Item – lying flat below the center
                    new ElementTransform(
                        new Vector3f(0.2f, -0.3125f, -0.125f),
                        new Vector3f(90f, 0f, 0f),
                        new Vector3f(0.4f, 0.4f, 0.4f)
                    )
                );
            }
            // These ring positions are set together with the 90° rotation and with spawnRing's
            // centering translation, which is not rotated. Changing either one shifts the ring off
            // the barrel. The text sits at z -0.501, 0.001 outside the face, and is turned 180° to
            // face north; the SOUTH text needs no turn.
            case NORTH -> {
                return new Layout(
                    // Ring 1 – rotated 90° about X
                    new ElementTransform(
                        new Vector3f(0f, 0.5635f, 0.1875f),
                        new Vector3f(90f, 0f, 0f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Ring 2 – rotated 90° about X
                    new ElementTransform(
                        new Vector3f(0f, 0.5635f, 0.6875f),
                        new Vector3f(90f, 0f, 0f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Text – just outside the north face, turned 180° about Y
                    new TextTransform(
                        new Vector3f(0.245f, 0.25f, -0.501f),
                        new Vector3f(0f, 180f, 0f)
                    ),
                    // Item – on the north face, lower than the text
                    new ElementTransform(
                        new Vector3f(0.2f, 0.125f, -0.5f),
                        new Vector3f(0f, 0f, 0f),
                        new Vector3f(0.4f, 0.4f, 0.4f)
                    )
                );
            }
            // Uses the NORTH ring transforms with ring1 and ring2 exchanged.
            case SOUTH -> {
                return new Layout(
                    // Ring 1 – rotated 90° about X
                    new ElementTransform(
                        new Vector3f(0f, 0.5635f, 0.6875f),
                        new Vector3f(90f, 0f, 0f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Ring 2 – rotated 90° about X
                    new ElementTransform(
                        new Vector3f(0f, 0.5635f, 0.1875f),
                        new Vector3f(90f, 0f, 0f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Text – just outside the south face
                    new TextTransform(
                        new Vector3f(0.245f, 0.25f, 0.501f),
                        new Vector3f(0f, 0f, 0f)
                    ),
                    // Item – on the south face, lower than the text
                    new ElementTransform(
                        new Vector3f(0.2f, 0.125f, 0.5f),
                        new Vector3f(0f, 0f, 0f),
                        new Vector3f(0.4f, 0.4f, 0.4f)
                    )
                );
            }
            // WEST and EAST share the same ring transforms. Only the text and item positions and
            // rotations differ.
            case WEST -> {
                return new Layout(
                    // Ring 1 – rotated 90° about Z
                    new ElementTransform(
                        new Vector3f(0.3125f, -0.4375f, 0f),
                        new Vector3f(0f, 0f, 90f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Ring 2 – rotated 90° about Z
                    new ElementTransform(
                        new Vector3f(0.8125f, -0.4375f, 0f),
                        new Vector3f(0f, 0f, 90f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Text – west of the center, turned -90° about Y
                    new TextTransform(
                        new Vector3f(-0.251f, 0.25f, 0f),
                        new Vector3f(0f, -90f, 0f)
                    ),
                    // Item – west of the center, lower than the text
                    new ElementTransform(
                        new Vector3f(-0.3125f, 0f, 0f),
                        new Vector3f(0f, 90f, 0f),
                        new Vector3f(0.4f, 0.4f, 0.4f)
                    )
                );
            }
            case EAST -> {
                return new Layout(
                    // Ring 1 – rotated 90° about Z
                    new ElementTransform(
                        new Vector3f(0.3125f, -0.4375f, 0f),
                        new Vector3f(0f, 0f, 90f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Ring 2 – rotated 90° about Z
                    new ElementTransform(
                        new Vector3f(0.8125f, -0.4375f, 0f),
                        new Vector3f(0f, 0f, 90f),
                        new Vector3f(1.002f, 0.125f, 1.002f)
                    ),
                    // Text – east of the center, turned 90° about Y
                    new TextTransform(
                        new Vector3f(0.751f, 0.25f, 0f),
                        new Vector3f(0f, 90f, 0f)
                    ),
                    // Item – east of the center, lower than the text
                    new ElementTransform(
                        new Vector3f(0.7f, 0.125f, 0f),
                        new Vector3f(0f, -90f, 0f),
                        new Vector3f(0.4f, 0.4f, 0.4f)
                    )
                );
            }
            // Catches BlockFace values that are never a barrel facing, such as diagonals. The
            // recursion goes only one level deep.
            default -> {
                return forFacing(BlockFace.UP);
            }
        }
    }
}
