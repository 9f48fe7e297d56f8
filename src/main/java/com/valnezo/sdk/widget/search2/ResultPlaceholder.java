/*
 * An empty package-private class with no fields or methods.
 */
package com.valnezo.sdk.widget.search2;

class ResultPlaceholder {}
