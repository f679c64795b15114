package com.galsaza.jokefriends.net;

import java.io.Serializable;

/**
 * Common parent of the request bodies under net.request; the subclasses hold the fields.
 */
public class BaseRequest implements Serializable {
}
