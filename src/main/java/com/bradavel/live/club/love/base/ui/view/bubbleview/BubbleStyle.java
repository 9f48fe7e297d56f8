/*
 * Declares the enum of sides, plus None, that a bubble's arrow direction can name.
 */
package com.bradavel.live.club.love.base.ui.view.bubbleview;

/**
 * What a bubble view's shape is described by.
 */
public interface BubbleStyle {

    /**
     * The side of the bubble its arrow sticks out of.
     */
    enum ArrowDirection {
        None, Left, Up, Right, Down
    }
}
