/*
 * Builds the display-text message: header D2, version 01, the screen line in type and the status
 * in flags, with the text laid out in 21-character lines and hex-encoded as the payload.
 */
package app.pos.command;

import emv.protocol.MessageBuilder;
import app.ui.util.UiHelper;

import java.util.Locale;

/**
 * Display Text command to the screen
 */
@SuppressWarnings("WeakerAccess")
public class DisplayTextCommand extends MessageBuilder {

    public boolean centered = false;

    public DisplayTextCommand(String line, String status, String value, boolean isCenterText) {
        super();

        header = "D2";
        version = "01";
        type = line;
        flags = status;
        centered = isCenterText;
        String textLine = "";

        // Centered mode prepends a blank line of 21 spaces, then the whole value centered as one
        // line.
        if (isCenterText) {
            textLine = UiHelper.appendToNewBuilder(textLine).toString();
            String text = "";
            for (int i = 0; i < 21; i++) {
                text = UiHelper.concatTwoStrings(text, " ");
            }
            text = UiHelper.appendToNewBuilder(textLine).append(text).toString();
            textLine = UiHelper.appendToNewBuilder(text).append(centerText(value)).toString();
        } else {
            // Each '|'-separated segment becomes its own 21-character line, so "A|B" gives 42
            // characters.
            String[] text = value.split("\\|");
            String newText = "";
            for (String s : text) {
                newText = UiHelper.appendToNewBuilder(newText).append(centerText(s)).toString();
            }
            textLine = newText;
        }
        String newText = "";
        // Each character becomes its uppercase hex code, e.g. 'A' gives 41 and a space gives 20.
        for (int i = 0; i < textLine.length(); i++) {
            newText = UiHelper.appendToNewBuilder(newText).append(Integer.toHexString(textLine.charAt(i)).toUpperCase(Locale.getDefault())).toString();
        }
        payload = newText;
    }

    /**
     * Pads to 21 characters with the left side rounded down: "HI" gets 9 spaces before and 10
     * after; text longer than 21 makes total negative, so it is returned unchanged.
     */
    public static String centerText(String msg) {
        int total = 21 - msg.length();
        int side = total / 2;
        int side2 = total % 2 + side;
        for (int i = 0; i < side; i++)
            msg = " " + msg;
        for (int j = 0; j < side2; j++)
            msg = UiHelper.concatTwoStrings(msg, " ");
        return msg;
    }

    @Override
    public CommandCode getResult() {
        return CommandCode.DISPLAY_TEXT;
    }

    @Override
    public String toString() {
        return "Display Text";
    }
}
