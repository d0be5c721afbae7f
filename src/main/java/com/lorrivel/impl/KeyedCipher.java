package com.lorrivel.impl;

import com.lorrivel.base.VigenereCipher;

/**
 * Final wrapper exposing VigenereCipher with a constructor that sets key and text together;
 * decrypt needs both set.
 */
public final class KeyedCipher extends VigenereCipher {

    public KeyedCipher() {
        super();
    }

    /**
     * @param key  the digit key used to decrypt the text
     * @param text the text to be decrypted
     */
    public KeyedCipher(String key, String text) {
        super.setKey(key);
        super.setText(text);
    }

    @Override
    public final void setKey(String key) {
        super.setKey(key);
    }

    @Override
    public final void setText(String text) {
        super.setText(text);
    }

    @Override
    public final String decrypt() {
        return super.decrypt();
    }

}
