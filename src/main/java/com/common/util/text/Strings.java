package com.common.util.text;

/**
 * String building helpers of the card reader callbacks.
 */
public class Strings {
    public static String concat(String text, int value) {
        return text + value;
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
