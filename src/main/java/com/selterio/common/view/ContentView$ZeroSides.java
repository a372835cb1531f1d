/*
 * Enumerates side selections: none, left, right or both.
 */
package com.selterio.common.view;

public enum ContentView$ZeroSides {NONE, LEFT, RIGHT, BOTH}
