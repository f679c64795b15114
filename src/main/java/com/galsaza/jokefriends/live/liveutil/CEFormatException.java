/*
 * An IOException subtype that carries only the given message.
 */
package com.galsaza.jokefriends.live.liveutil;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String message) {
        super(message);
    }
}
