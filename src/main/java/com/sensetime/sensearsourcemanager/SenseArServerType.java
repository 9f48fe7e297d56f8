/*
 * Has one constant, so any switch over this type has a single case.
 */
package com.sensetime.sensearsourcemanager;

/**
 * Which of the material service's servers the SDK talks to.
 */
public enum SenseArServerType {
    DomesticServer
}
