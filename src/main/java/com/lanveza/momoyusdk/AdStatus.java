/*
 * Stages an ad moves through, from unloaded to shown and hidden.
 */
package com.lanveza.momoyusdk;

public enum AdStatus {
    NONE,
    LOADING,
    READY,
    RENDERING,
    APPEAR,
    DISAPPEAR,
}
