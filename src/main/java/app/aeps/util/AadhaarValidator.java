package app.aeps.util;

import app.response.AadhaarTables;

/**
 * Checks an Aadhaar number: twelve digits whose Verhoeff checksum is 0.
 */
public class AadhaarValidator {

    /** Verhoeff multiplication table d(j, k), kept in AadhaarTables. */
    public static final int[][] MULTIPLICATION = AadhaarTables.multiplicationTable;

    /** Verhoeff permutation table p(pos mod 8, digit), kept in AadhaarTables. */
    public static final int[][] PERMUTATION = AadhaarTables.permutationTable;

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
