package com.bradavel.keep.bean;

import java.io.Serializable;

/**
 * Carried by its response as the server sends it; no screen reads its fields.
 */
public class InterestInfo implements Serializable {
}
