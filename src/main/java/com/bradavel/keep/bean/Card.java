/*
 * Contract for types that can report whether they are empty.
 */
package com.bradavel.keep.bean;

public interface Card {

    boolean isEmpty();
}
