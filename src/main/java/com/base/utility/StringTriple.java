/*
 * Three public strings; the gallery uses key as the image URI and value as the caption.
 */
package com.base.utility;

public final class StringTriple {
    public String key;
    public String value;
    public String extra;
}
