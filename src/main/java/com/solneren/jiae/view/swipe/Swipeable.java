package com.solneren.jiae.view.swipe;

/**
 * An adapter whose rows hold a SwipeLayout bound through a SwipeManager.
 */
public interface Swipeable {
}
