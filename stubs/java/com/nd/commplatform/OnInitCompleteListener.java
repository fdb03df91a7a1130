package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK's init listener, which is not to be had here. It is only
 * passed along; nothing in the game implements or calls it.
 */
public interface OnInitCompleteListener {
}
