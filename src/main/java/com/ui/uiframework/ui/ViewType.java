package com.ui.uiframework.ui;

/**
 * Where CustomTitle places a child; getV() is the tag that CustomTitle.onLayout reads.
 */
public enum ViewType {
    LEFT("0"),
    MIDDLE("1"),
    RIGHT("2");

    private final String v;

    ViewType(String v) {
        this.v = v;
    }

    public String getV() {
        return v;
    }
}
