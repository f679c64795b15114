/*
 * Abstract fragment base, built on BaseLazyFragment, that makes every subclass report its item
 * type through getItemType.
 */
package com.galsaza.jokefriends.fragment;

import com.galsaza.jokefriends.base.BaseLazyFragment;
import com.galsaza.jokefriends.main.JokeItemType;

abstract public class BaseJokeDetailsFragment extends BaseLazyFragment implements JokeItemType {
    abstract public int getItemType();
}
