/*
 * Declares an empty interface with no methods to implement.
 */
package com.synono.listener;

public interface Listener {
}
