package com.jalnero.conseilbienetre.objects;

/**
 * Active free game, as received from /games/active
 */
public class Game {
}
