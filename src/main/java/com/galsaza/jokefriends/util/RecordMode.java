/*
 * Ways a recording is triggered: a single tap or holding down.
 */
package com.galsaza.jokefriends.util;

public enum RecordMode {
    SINGLE_CLICK,
    LONG_PRESS
}
