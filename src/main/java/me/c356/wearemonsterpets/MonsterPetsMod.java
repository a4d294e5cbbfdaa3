package me.c356.wearemonsterpets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MonsterPetsMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("wearemonsterpets");

    private MonsterPetsMod() {
    }
}
