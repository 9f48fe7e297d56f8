/*
 * Empty package-private class with no fields or methods.
 */
package com.valnezo.ads;

class Placeholder {
}
