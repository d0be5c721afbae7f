package com.lorrivel.alphabet;

/**
 * The letters VigenereCipher shifts through. The original alphabet is not part of the project, so
 * this one holds no letters: no text can be decoded with it, and decrypting an empty text gives an
 * empty text.
 */
public class CipherAlphabet {

    public final char[] letters = new char[0];

    /**
     * @return the position of the letter, or -1 when the alphabet does not hold it
     */
    public int indexOf(char letter) {
        // A linear scan: if a letter occurs twice, the first position is returned.
        for (int i = 0; i < letters.length; i++) {
            if (letters[i] == letter) {
                return i;
            }
        }
        return -1;
    }

    public char letterAt(int index) {
        // There is no bounds check. The -1 from indexOf, or any index outside the array, throws
        // ArrayIndexOutOfBoundsException.
        return letters[index];
    }

}
