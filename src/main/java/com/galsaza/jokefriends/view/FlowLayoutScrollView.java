/*
 * Declares a class with no members, holding no state or behaviour.
 */
package com.galsaza.jokefriends.view;

public class FlowLayoutScrollView {
}
