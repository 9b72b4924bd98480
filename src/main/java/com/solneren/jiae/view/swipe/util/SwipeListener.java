package com.solneren.jiae.view.swipe.util;

/**
 * How many rows of a swipe list may be open at once: Single closes the others when one opens.
 */
public enum SwipeListener {
    Single, Multiple
}
