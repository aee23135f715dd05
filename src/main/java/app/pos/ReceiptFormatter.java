/*
 * Holds a receipt's text and amount fields, plus two helpers. buildTitle makes a three-line title
 * block whose first line is enlarged. optString reads a JSON value and falls back to NA.
 */
package app.pos;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collection of information that composes receipt.
 */
public class ReceiptFormatter{

	public PosApplication activity;
    public String appName, cardNumber, cardHolderName, accNo, cardID, tipAmount, description, version, batchNumber,
			referenceNumber, authCode, terminalId, receiptNumber, merchantName, note, merchantId, header;
	public double subtotal, tip, tax,total;
	/** Receipt lines filled from the host reply by ReceiptPrinter2. */
	public String currency, time, date, footer, signature;


		/**
		 * Amounts start at zero, version at "1" and note empty; every other String field stays
		 * null until something sets it.
		 */
		public  ReceiptFormatter() {

		subtotal = 0;
		tip = 0;
		tax = 0;
		total = 0;
	   version="1";
		note="";

	}

    //==========================UTIL METHODS=============================

	public final Spanned buildTitle(String title, String message) {
		// Side effect: message becomes appName. The text is title, appName and a fixed version
		// line on three lines, and only the characters from 0 to title.length() are scaled by 1.5.
		this.appName = message;
		SpannableString spannable = new SpannableString(title + "\n" + this.appName + "\n V 1.1.1");
		spannable.setSpan(new RelativeSizeSpan(1.5f), 0, title.length(), 0);
		return spannable;
	}


	public String optString(JSONObject json, String key) {
		try {
			// Returns NA for a null object, a missing key, an empty string, or the text "null" in
			// any case; for example, {"a":"NULL"} gives NA. A JSONException is logged and also
			// gives NA.
			if (json != null && json.has(key) && json.getString(key)!=null && !json.getString(key).equalsIgnoreCase("") && !json.getString(key).equalsIgnoreCase("null")) {
				return json.getString(key);
			}
		} catch (JSONException ex) {
			Logger.logException(ex);
		}

		return "NA";
	}
}
