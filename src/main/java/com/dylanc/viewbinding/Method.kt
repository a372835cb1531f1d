/*
 * Chooses whether the fragment helper binds the existing view or inflates anew.
 */
package com.dylanc.viewbinding

enum class Method { BIND, INFLATE }
