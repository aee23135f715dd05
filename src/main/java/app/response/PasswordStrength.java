package app.response;

import android.graphics.Color;

import in.co.gurupay.R;

public enum PasswordStrength {
    WEAK(R.string.weak, Color.parseColor("#EA4335")),
    MEDIUM(R.string.fair, Color.parseColor("#FBBC05")),
    STRONG(R.string.good, Color.parseColor("#4285F4")),
    VERY_STRONG(R.string.strong, Color.parseColor("#34A853"));

    //strength meter is a piece of text that changes its text and color depending on the strength of the password.
    public int msgId;


    PasswordStrength(int msgId, int color) {
        this.msgId = msgId;
    }

    //it analyzes the password and returns a PasswordStrength depending on the criteria you set. For simplicity, we’ll use a points scoring system for our criteria.
    public static PasswordStrength evaluate(String pass) {
        // Example: "Abcdefg1!" scores 1 for mixed case, 1 for the digit, 1 for the symbol and 1
        // for length 9 ≥ 8, a total of 4, so VERY_STRONG. A null pass throws NullPointerException.
        int point = 0;
        boolean up = false, low = false, sp = false, dig = false;
        //Check if the password has any uppercase, lowercase, special character, or digit characters.
        for (int i = 0; i < pass.length(); i++) {
            char c = pass.charAt(i);
            // Each category's flag stops it from scoring twice, and a character counts only toward
            // the first branch it matches.
            if (!sp && !Character.isLetterOrDigit(c)) {
                point++;
                sp = true;
            } else if (!dig && Character.isDigit(c)) {
                point++;
                dig = true;
            } else if (!up || !low) {
                if (Character.isUpperCase(c))
                    up = true;
                else if (Character.isLetter(c))
                    low = true;

                // Mixed case scores once, because after up and low are both true this branch is
                // never entered again.
                if (up && low)
                    point++;
            }
        }

        int len = pass.length();
        // minLength and longLength are mutable statics that are read on every call.
        if (len >= minLength) {
            point++;
            if (len > longLength)
                point++;
        } else {
            // Below minLength all earned points are discarded, so short passwords are always WEAK.
            point = 0;
        }
        // A point for reaching minLength characters and another for going over longLength;
        // shorter passwords score nothing.

        //We’re done with the criteria. Now return the strength.
        switch (point) {
            case 0:
            case 1:
                return WEAK;
            case 2:
                return MEDIUM;
            case 3:
                return STRONG;
            case 4:
            // The maximum is 5 (three character classes plus two length points), which default
            // maps to VERY_STRONG.
            default:
                return VERY_STRONG;
        }
    }

    //Field for minimum password length.
    public static int minLength = 8;

    //Field for strong password length.
    public static int longLength = 15;
}
