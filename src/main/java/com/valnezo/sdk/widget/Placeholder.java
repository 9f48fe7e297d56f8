/*
 * Declares an empty package-private class with no members.
 */
package com.valnezo.sdk.widget;

class Placeholder {

}
