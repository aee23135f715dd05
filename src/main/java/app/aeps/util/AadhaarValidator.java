package app.aeps.util;

/**
 * Checks an Aadhaar number: twelve digits whose Verhoeff checksum is 0.
 */
public class AadhaarValidator {

    /** Verhoeff multiplication table d(j, k). */
    public static final int[][] MULTIPLICATION = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8},
            {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2},
            {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}
    };

    /** Verhoeff permutation table p(pos mod 8, digit). */
    public static final int[][] PERMUTATION = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 8, 7, 6, 0},
            {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5},
            {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}
    };

    public static boolean isValid(String aadhaar) {
        if (aadhaar == null || aadhaar.length() != 12) {
            return false;
        }
        int check = 0;
        // The rightmost digit (the check digit) is position 0.
        for (int pos = 0; pos < aadhaar.length(); pos++) {
            char ch = aadhaar.charAt(aadhaar.length() - 1 - pos);
            if (ch < '0' || ch > '9') {
                return false;
            }
            check = MULTIPLICATION[check][PERMUTATION[pos % 8][ch - '0']];
        }
        return check == 0;
    }
}
