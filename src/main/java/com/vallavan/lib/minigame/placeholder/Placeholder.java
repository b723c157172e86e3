/*
 * Declares an empty final class with no fields or methods.
 */
package com.vallavan.lib.minigame.placeholder;

public final class Placeholder {
}
