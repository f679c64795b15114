/*
 * An empty marker class; instances carry no data beyond their type.
 */
package com.galsaza.jokefriends.Event;

public class LoginEvent {
    public LoginEvent() {
    }
}
