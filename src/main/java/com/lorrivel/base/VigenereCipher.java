/*
 * Decodes text with a repeating digit key: each character is looked up in CipherAlphabet and
 * shifted back by one key digit, wrapping past the start of the alphabet. Key and text are set
 * separately, and both must be set before decrypt.
 */
package com.lorrivel.base;

import com.lorrivel.alphabet.CipherAlphabet;

@SuppressWarnings({"WeakerAccess", "unused"})
public class VigenereCipher {

    private CipherKey key = new CipherKey(this.getClass().getSimpleName());
    private CipherAlphabet alphabet = new CipherAlphabet();
    private String text;

    /**
     * @param key the digit key used to decrypt the text
     */
    public void setKey(String key) {
        this.key.setValue(key);
    }

    /**
     * @param text the text to be decrypted
     */
    public void setText(String text) {
        this.text = text;
    }

    // Shifts each character back through the alphabet by the matching key digit, wrapping around
    public String decrypt() {

        // Text must be non-null and every key character a decimal digit; an empty key throws on
        // the first character.
        char[] txtArr = text.toCharArray();
        char[] keyArr = key.getValue().toCharArray();
        char[] dc;

        int txtLength = txtArr.length;
        int keyLength = keyArr.length;
        int idx = 0;

        dc = new char[txtLength];
        for (int i = 0; i < txtLength; i++) {
            int pim = alphabet.indexOf(txtArr[i]);
            // Digits are used in order, then keyArr[0] once more before restarting, so key "123"
            // gives shifts 1,2,3,1,1,2,3,1,...
            if (idx < keyLength) {
                // Index 0 is moved to the alphabet length, and a negative result is lifted by that
                // length; so with length L, index 2 and digit 5 give letterAt(L - 3).
                if (pim == 0) {
                    pim = alphabet.letters.length;
                } else {
                    if (pim - Integer.parseInt(String.valueOf(keyArr[idx])) < 0) {
                        int tr = alphabet.letters.length + alphabet.indexOf(txtArr[i]);
                        pim = tr;
                    }
                }
                dc[i] = (alphabet.letterAt(pim - Integer.parseInt(String.valueOf(keyArr[idx]))));
                idx++;
            } else {
                if (pim == 0) {
                    pim = alphabet.letters.length;
                } else {
                    if (pim - Integer.parseInt(String.valueOf(keyArr[0])) < 0) {
                        int tr = alphabet.letters.length + alphabet.indexOf(txtArr[i]);
                        pim = tr;
                    }
                }
                dc[i] = (alphabet.letterAt(pim - Integer.parseInt(String.valueOf(keyArr[0]))));
                idx = 0;
            }
        }

        return String.valueOf(dc);
    }

}
