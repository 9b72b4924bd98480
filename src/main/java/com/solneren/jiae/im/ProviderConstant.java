/*
 * Content provider authority shared by the provider and by the stores that build its URIs.
 */
package com.solneren.jiae.im;

public class ProviderConstant {
    public static final String AUTHORITY = "com.solneren.jiae";
}
