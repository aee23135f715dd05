/*
 * Maps a card number string to a numeric brand code by checking prefixes in a fixed order and then
 * the lengths that brand allows. The first prefix branch that matches decides the outcome. If that
 * prefix matches but the length is wrong, the result is -1 and later branches are not tried. A
 * number that matches no prefix gets 8. The codes are 0 visa, 1 master card, 2 maestro, 3 amex, 4
 * enRoute, 5 diners, 6 discover and 7 JCB.
 */
package app.pos;

public class CardBrandDetector {

    /**
     * Returns the brand code for the card number from its prefix and length, or -1 if none matches.
     */
    public static int detectBrand(String cardNumber) {
        int result = -1;
        // The number needs at least six characters, because all five prefixes are cut up front; a
        // shorter string throws StringIndexOutOfBoundsException even when only the first digit is
        // checked.
        String firstOne = cardNumber.substring(0, 1);
        String firstTwo = cardNumber.substring(0, 2);
        String firstThree = cardNumber.substring(0, 3);
        String firstFour = cardNumber.substring(0, 4);
        String firstSix = cardNumber.substring(0, 6);
        /**
         * visa
         * */
        if (firstOne.equals("4")) {
            if (cardNumber.length() == 13 || cardNumber.length() == 16) {
                result = 0;
            }
            /**
             * master card
             * */
        } else if (firstTwo.compareTo("51") >= 0 && firstTwo.compareTo("55") <= 0) {
            if (cardNumber.length() == 16) {
                result = 1;
            }
            /**
             * amex
             * */
        } else if (firstTwo.equals("34") || firstTwo.equals("37")) {
            if (cardNumber.length() == 15) {
                result = 3;
            }
            /**
             * enRoute
             * */
        } else if (firstFour.equals("2014") || firstFour.equals("2149")) {
            if (cardNumber.length() == 15) {
                result = 4;
            }
            /**
             * diners
             * */
        } else if (firstTwo.equals("36") ||
                firstTwo.equals("38") ||
                firstTwo.equals("39") ||
                firstThree.equals("309") ||
                firstThree.compareTo("300") >= 0 && firstThree.compareTo("305") <= 0) {
            if (cardNumber.length() == 14) {
                result = 5;
            }
            /**
             * discover
             * */
        } else if (firstFour.equals("6011") ||
                firstSix.compareTo("622126") >= 0 && firstSix.compareTo("622925") <= 0 ||
                firstThree.compareTo("644") >= 0 && firstThree.compareTo("649") <= 0 ||
                firstTwo.equals("65")) {
            if (cardNumber.length() == 15) {
                result = 6;
            }
            /**
             * maestro
             * */
        } else if (firstTwo.equals("50") ||
                firstFour.equals("5612") ||
                firstFour.equals("5893") ||
                firstFour.equals("6304") ||
                firstFour.equals("6759") ||
                firstFour.equals("6761") ||
                firstFour.equals("6762") ||
                firstFour.equals("6763") ||
                firstFour.equals("0604") ||
                firstFour.equals("6390")) {
            if (cardNumber.length() >= 12 && cardNumber.length() <= 19) {
                result = 2;
            }
            /**
             * JCB
             * */
        } else if (firstFour.compareTo("3528") >= 0 && firstFour.compareTo("3589") <= 0) {
            if (cardNumber.length() == 16) {
                result = 7;
            }
        } else {
            // This differs from the -1 default: 8 means no known prefix matched, as for a number
            // starting with "9".
            result = 8;
        }

        return result;
    }
}
