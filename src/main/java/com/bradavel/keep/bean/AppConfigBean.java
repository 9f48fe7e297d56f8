/*
 * Holds one package-private integer list, pop_secret_level, with no accessors or defaults.
 */
package com.bradavel.keep.bean;

import java.util.List;

public class AppConfigBean {
    List<Integer> pop_secret_level;
}
