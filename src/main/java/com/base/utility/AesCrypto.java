package com.base.utility;

/**
 * Encrypted assets are not decoded in this build: there is no key and no decoder, so decrypt
 * refuses. AppConfig.encryptedAssets is false, and the assets are plain XML.
 */
public final class AesCrypto {

    /**
     * Always throws UnsupportedOperationException; the arguments are never read.
     */
    public static String decrypt(String key, String text) {
        throw new UnsupportedOperationException("encrypted assets are not decoded");
    }
}
