package com.ui.uiframework.senum;

/**
 * Title settings kept in SharedPreferences; getKey() is the preference key.
 */
public enum KeyType {
    CHILD_MARGIN("child_margin"),
    CHILD_TEXT_COLOR("child_text_color"),
    CHILD_TEXT_SIZE("child_text_size"),
    TITLE_BACKGROUND_COLOR("title_background_color"),
    TITLE_HEIGHT("title_height");

    private final String key;

    KeyType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
