/*
 * States a recording passes through, including recording driven by a countdown.
 */
package com.galsaza.jokefriends.util;

public enum RecordState {
    READY,
    RECORDING,
    STOP,
    COUNT_DOWN_RECORDING
}
