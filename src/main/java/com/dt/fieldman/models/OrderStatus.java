package com.dt.fieldman.models;

public enum OrderStatus {
    Started(20), Completed(16);

    private final int value;

    OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
