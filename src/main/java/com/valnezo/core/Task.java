package com.valnezo.core;

public interface Task {
    void execute();
}
