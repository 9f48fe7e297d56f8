package com.bradavel.keep.bean;

/**
 * The price of a truth game request; its fields are read by no screen.
 */
public class _Price {
}
