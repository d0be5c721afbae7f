package com.lorrivel.base;

/**
 * The digit key of a VigenereCipher; empty until a key is set.
 */
public class CipherKey {

    private String value = "";

    /**
     * @param owner the name of the cipher using the key; the key does not depend on it
     */
    public CipherKey(String owner) {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Stored as given, null included; getValue returns it unchanged.
        this.value = value;
    }

}
