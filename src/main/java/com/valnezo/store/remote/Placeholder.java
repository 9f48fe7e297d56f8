/*
 * An empty package-private class with no members or behavior.
 */
package com.valnezo.store.remote;

class Placeholder {
}
