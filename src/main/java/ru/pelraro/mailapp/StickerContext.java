/*
 * Decides pack ownership by a plain, case-sensitive name prefix. The private constructor makes
 * MAIL, with prefix pack_, the only instance.
 */
package ru.pelraro.mailapp;

/**
 * Whose sticker packs are loaded. A configuration may also list other apps' packs; only the packs
 * whose names start with the context's prefix are kept.
 */
public class StickerContext {

    public static final StickerContext MAIL = new StickerContext("pack_");

    private final String packPrefix;

    private StickerContext(String packPrefix) {
        this.packPrefix = packPrefix;
    }

    /**
     * Package-private, so only code in this package, such as the loader, asks.
     */
    boolean owns(String packName) {
        return packName.startsWith(packPrefix);
    }
}
