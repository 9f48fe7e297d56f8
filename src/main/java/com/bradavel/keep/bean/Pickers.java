/*
 * Holds a showContent and showId pair that is set only through the two-argument constructor. There
 * are no setters, and the no-argument constructor leaves both fields null.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;

public class Pickers implements Serializable {
    private static final long serialVersionUID = 1L;

    private String showContent;
    private String showId;

    public Pickers(String showContent, String showId) {
        super();

        this.showContent = showContent;
        this.showId = showId;
    }

    public Pickers() {

    }

    public String getShowContent() {
        return showContent;
    }

    public String getShowId() {
        return showId;
    }

}
