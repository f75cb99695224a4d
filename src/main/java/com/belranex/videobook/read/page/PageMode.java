package com.belranex.videobook.read.page;

/**
 * How a page turn is animated.
 */
public enum PageMode {
    /** The new page slides in over the old one. */
    COVER,
    /** The old page curls away like paper, showing the new one beneath. */
    SIMULATION,
    /** Both pages move together. */
    SLIDE
}
