/*
 * Holds the one shared logger; the private constructor blocks instances.
 */
package me.c356.wearemonsterpets;

import org.slf4j.*;

public final class MonsterPetsMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("wearemonsterpets");

    private MonsterPetsMod() {
    }
}
