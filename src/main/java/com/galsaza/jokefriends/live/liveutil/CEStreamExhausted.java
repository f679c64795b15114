/*
 * An IOException subtype with no message constructor and no state of its own.
 */
package com.galsaza.jokefriends.live.liveutil;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
