/*
 * Shows card-transaction progress in an untitled, non-cancelable dialog by flipping a ViewFlipper
 * between a connecting image, a shared image-text-button layout, PIN text, a PIN-bypass layout, an
 * account-selection layout and a status layout. Callers move it between screens with showState.
 * onClick sorts button taps by their label text and passes aborts, yes/no answers and account
 * choices to the PosApplication held in callback. Views are looked up in onCreate, so showState
 * only works once the dialog has been shown, and onStop empties and nulls the flipper.
 */
package app.pos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import in.co.gurupay.R;

import java.util.Map;
import java.util.Objects;

public class TransactionDialog extends Dialog implements View.OnClickListener {

    /**
     * Each value picks one branch of showState; CANCELLED and DECLINED both end in showError.
     */
    public enum DialogState {

        CONNECTING, CANCELLED, DEVICE_POWER_ON, INSERT_CARD, SWIPE_CARD, PIN_ENTRY, INCORRECT_PIN, APPROVED, DECLINED,PINBYPASS,ACCOUNT_SELECTION,CHIP_ENABLED
    }

    public LinearLayout staticLayout, statusLayout;
    public ImageView connectingImage, staticImage;
    public ViewFlipper flipper;
    public TextView staticText, statusText, pinEntryText;
    public Button animatedLayoutButton, okButton, noButton, yesButton;
    public Button staticLayoutButton, savingButton, currentButton, checkingButton;
    /**
     * Expected to be a PosApplication: onClick casts it to that type for ABORT, ok, yes, No and
     * the account buttons, so it must be set before the dialog can take those taps.
     */
    public DialogCallback callback;
    /**
     * Kept for loading the flipper animations and the font asset in onCreate.
     */
    public Context context;
    public RelativeLayout pinLayout,accountSelectionLayout;

    public TransactionDialog(Context context){
        super(context);
        this.context=context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.transaction_dialog);
        // The back key and outside taps cannot close it; within this class only onClick dismisses
        // it.
        setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        flipper = (ViewFlipper) findViewById(R.id.flip);
        // Every later change of the displayed child plays these slide animations.
        flipper.setInAnimation(context, R.anim.left_in_anim);
        flipper.setOutAnimation(context, R.anim.left_out_anim);

        LinearLayout animatedTextLayout = (LinearLayout) findViewById(R.id.animated_layout);
        ApduResponse loaderImage = (ApduResponse) findViewById(R.id.animated_image);
        TextView loaderText = (TextView) findViewById(R.id.animated_layout_text);

        animatedLayoutButton = (Button) findViewById(R.id.animated_layout_button);
        // Every button shares this dialog as its listener, and onClick tells buttons apart by
        // visible label, not id, so relabeling a button changes what a tap does.
        animatedLayoutButton.setOnClickListener(this);

        staticLayout = (LinearLayout) findViewById(R.id.static_layout);
        staticImage = (ImageView) findViewById(R.id.static_image);
        staticText = (TextView) findViewById(R.id.static_layout_text);

        staticLayoutButton = (Button) findViewById(R.id.static_layout_button);
        staticLayoutButton.setOnClickListener(this);
        statusLayout = (LinearLayout) findViewById(R.id.status_layout);
        statusText = (TextView) findViewById(R.id.status);

        pinEntryText = (TextView) findViewById(R.id.pin_entry);

        pinLayout = (RelativeLayout)findViewById(R.id.pin_layout);
        accountSelectionLayout = (RelativeLayout)findViewById(R.id.account_selection);
        Typeface font_regular = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Regular.ttf");
        okButton = (Button)findViewById(R.id.button_ok);
        yesButton = (Button)findViewById(R.id.btn_yes);
        noButton = (Button) findViewById(R.id.btn_no);

        savingButton = (Button) findViewById(R.id.btn_saving);
        currentButton = (Button) findViewById(R.id.btn_current);
        checkingButton = (Button) findViewById(R.id.btn_checking);

        savingButton.setOnClickListener(this);
        currentButton.setOnClickListener(this);
        checkingButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        savingButton.setTypeface(font_regular);
        currentButton.setTypeface(font_regular);
        checkingButton.setTypeface(font_regular);

        okButton.setTypeface(font_regular);
        noButton.setTypeface(font_regular);
        yesButton.setTypeface(font_regular);

        okButton.setBackgroundResource(R.drawable.button_dialog);
        yesButton.setBackgroundResource(R.drawable.button_dialog);
        noButton.setBackgroundResource(R.drawable.button_dialog);
        savingButton.setBackgroundResource(R.drawable.button_dialog);
        currentButton.setBackgroundResource(R.drawable.button_dialog);
        checkingButton.setBackgroundResource(R.drawable.button_dialog);

        animatedLayoutButton.setBackgroundResource(R.drawable.button_dialog);
        staticLayoutButton.setBackgroundResource(R.drawable.button_dialog);

    }

    public void showState(DialogState dialogState, boolean last, String message) {
        switch(dialogState){

            case CONNECTING:
                connectingImage = (ImageView)findViewById(R.id.connecting_static);
                // The connecting view is looked up here on each call rather than once in onCreate.
                connectingImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.processing_static));
                connectingImage.setVisibility(View.VISIBLE);

                if (flipper.getDisplayedChild() != flipper.indexOfChild(connectingImage)) {
                    flipper.setDisplayedChild(flipper.indexOfChild(connectingImage));
                }
                break;

            case CANCELLED:
                showError(message);
                break;

            case DEVICE_POWER_ON:
                staticImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.power_on_reader));
                staticText.setVisibility(View.VISIBLE);
                staticText.setText("Please power on reader");
                staticLayoutButton.setVisibility(View.VISIBLE);
                // Lowercase "ok" selects the onClick branch that only dismisses after checking
                // callback, separate from the uppercase "OK" that showError sets.
                staticLayoutButton.setText("ok");
                // The static layout is shared by several states, so each case sets image, text,
                // button visibility and label afresh; INCORRECT_PIN, for one, hides the button.
                flipper.setDisplayedChild(flipper.indexOfChild(staticLayout));
                break;

            case SWIPE_CARD:
                staticImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.swipe_card_static));
                staticText.setVisibility(View.VISIBLE);
                staticText.setText("Please swipe the card");
                staticLayoutButton.setVisibility(View.VISIBLE);
                // "ABORT" makes onClick dismiss the dialog and cancel the transaction on the
                // reader.
                staticLayoutButton.setText("ABORT");
                flipper.setDisplayedChild(flipper.indexOfChild(staticLayout));
                break;

            case CHIP_ENABLED:
                staticImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.swipe_card_static));
                staticText.setVisibility(View.VISIBLE);
                staticText.setText("Chip enabled card \n Please insert the card");
                staticLayoutButton.setVisibility(View.VISIBLE);
                staticLayoutButton.setText("ABORT");
                flipper.setDisplayedChild(flipper.indexOfChild(staticLayout));
                break;

            case INSERT_CARD:
                staticImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.insert_card_static));
                staticText.setVisibility(View.VISIBLE);
                staticText.setText("Please INSERT/SWIPE/TAP card");
                staticLayoutButton.setVisibility(View.VISIBLE);
                staticLayoutButton.setText("ABORT");
                flipper.setDisplayedChild(flipper.indexOfChild(staticLayout));
                break;

            case ACCOUNT_SELECTION :
                // Taps in this layout reach onClick, which acts only on the labels Saving,
                // Checking and Current.
                flipper.setDisplayedChild(flipper.indexOfChild(accountSelectionLayout));
                break;
            case PIN_ENTRY:

                // The flip happens only for an empty message; with a message, the text changes in
                // place. message must be non-null whenever the PIN text isn't already shown, since
                // its length is read.
                if(flipper.getDisplayedChild() != flipper.indexOfChild(pinEntryText) && message.length() ==0 ){
                    flipper.setDisplayedChild(flipper.indexOfChild(pinEntryText));
                }

                String pinentry ="Pin Entry";
                // Example: last=true with message "" gives "Pin Entry (Last Try)" followed by a
                // line break and nothing after it.
                if (last) pinentry="Pin Entry (Last Try)";

                pinEntryText.setText(pinentry + "\n" + message);

                break;

            case PINBYPASS :
                flipper.setDisplayedChild(flipper.indexOfChild(pinLayout));
                break;

            case INCORRECT_PIN:

                staticImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.incorrect_pin));
                staticText.setVisibility(View.VISIBLE);
                staticText.setText("Incorrect PIN");
                // With the button hidden, the static layout offers no tap to leave this screen; a
                // later showState call has to replace it.
                staticLayoutButton.setVisibility(View.GONE);
                flipper.setDisplayedChild(flipper.indexOfChild(staticLayout));
                break;

            case APPROVED:
                flipper.setDisplayedChild(flipper.indexOfChild(statusLayout));
                // Only APPROVED uses the status layout, with message as its whole text.
                statusText.setText(message);
                break;
            case DECLINED:
                showError(message);
                break;
            default:
                break;
        }
    }



    /**
     * The uppercase "OK" label makes onClick only dismiss, with no call to the callback.
     */
    public final void showError(String message) {
        staticImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.incorrect_pin));
        staticText.setVisibility(View.VISIBLE);
        staticText.setText(message);
        staticLayoutButton.setVisibility(View.VISIBLE);
        staticLayoutButton.setText("OK");
        flipper.setDisplayedChild(flipper.indexOfChild(staticLayout));
    }



    @Override
    public void onStop() {
        super.onStop();
        flipper.clearAnimation();
        flipper.removeAllViews();
        flipper=null;
    }

    @Override
    public void onClick(View v) {

        // Assumes every registered view is a Button, which holds for all listeners set in
        // onCreate.
        String buttonText = ((Button) v).getText().toString();

        if(buttonText.equals("ABORT")){
            dismiss();
            // MIURA readers abort through emvDataHandler; USB connections and QPOS or MPOS models
            // cancel through terminalHandler; any other setup is only dismissed. Example:
            // terminalModel "qpos" with connectionType null matches case-insensitively and
            // cancels.
            if ("MIURA".equalsIgnoreCase(((PosApplication)callback).terminalModel)){
                ((PosApplication)callback).emvDataHandler.abortTransaction();
            }else if (((PosApplication)callback).connectionType!=null && ((PosApplication)callback).connectionType.toLowerCase().equalsIgnoreCase("usb")
                    || "QPOS".equalsIgnoreCase(((PosApplication)callback).terminalModel) || "MPOS".equalsIgnoreCase(((PosApplication)callback).terminalModel)
            ){
                ((PosApplication)callback).terminalHandler.cancelTransaction();
            }
        }else if(buttonText.equals("OK") ){
            dismiss();
        }else if(buttonText.equals("ok")){
            dismiss();
            // "ok" only dismisses; this throws NullPointerException when no callback was set.
            Objects.requireNonNull((PosApplication)callback);
        }
        // These checks run after the first chain, but the labels are distinct, so one tap matches
        // at most one branch. "yes" sends "1" and "No" sends "2" as the step-1 outcome, and
        // neither dismisses the dialog.
        if (buttonText.equals("No")){
            ((PosApplication)callback).emvDataHandler.processOutcome(((PosApplication)callback).getResultMap(),1,"2");
        }else if (buttonText.equals("yes")){
            ((PosApplication)callback).emvDataHandler.processOutcome(((PosApplication)callback).getResultMap(),1,"1");
        }
        // For USB connections or QPOS/MPOS models, the chosen account is written into the
        // transaction map as accountType and the pending transaction is sent; otherwise the name
        // goes to emvDataHandler as the step-2 outcome. Example: tapping Saving on an "MPOS"
        // terminal stores accountType=saving, shows "Processing..." and calls sendTxnPending.
        if(buttonText.equals("Saving")){
            if (((PosApplication)callback).connectionType!=null && ((PosApplication)callback).connectionType.toLowerCase().equals("usb")
                    || "QPOS".equalsIgnoreCase(((PosApplication)callback).terminalModel) || "MPOS".equalsIgnoreCase(((PosApplication)callback).terminalModel)
            ) {
                Map<String,String> map =((PosApplication) callback).getTxnMap();
                map.put("accountType","saving");
                ((PosApplication) callback).setTransactionMap(map);
                ((PosApplication)callback).showCommand("Processing...");
                ((PosApplication)callback).sendTxnPending();
            }else {
                ((PosApplication)callback).emvDataHandler.processOutcome(((PosApplication)callback).getResultMap(), 2,"saving");
            }
        }else if(buttonText.equals("Checking")){
            if (((PosApplication)callback).connectionType!=null && ((PosApplication)callback).connectionType.toLowerCase().equals("usb")
                    || "QPOS".equalsIgnoreCase(((PosApplication)callback).terminalModel) || "MPOS".equalsIgnoreCase(((PosApplication)callback).terminalModel)
            ) {
                Map<String,String> map =((PosApplication) callback).getTxnMap();
                map.put("accountType","checking");
                ((PosApplication)callback).showCommand("Processing...");
                ((PosApplication) callback).setTransactionMap(map);
                ((PosApplication)callback).sendTxnPending();
            }else{
            ((PosApplication) callback).emvDataHandler.processOutcome(((PosApplication) callback).getResultMap(), 2,"checking");
            }
        }else if(buttonText.equals("Current")) {
            // Current follows the same two paths, with "current" as the account value.
            if (((PosApplication)callback).connectionType!=null && ((PosApplication)callback).connectionType.toLowerCase().equals("usb")
                    || "QPOS".equalsIgnoreCase(((PosApplication)callback).terminalModel) || "MPOS".equalsIgnoreCase(((PosApplication)callback).terminalModel)
            ) {
                Map<String,String> map =((PosApplication) callback).getTxnMap();
                map.put("accountType","current");
                ((PosApplication)callback).showCommand("Processing...");
                ((PosApplication) callback).setTransactionMap(map);
                ((PosApplication)callback).sendTxnPending();
            }else {
                ((PosApplication) callback).emvDataHandler.processOutcome(((PosApplication) callback).getResultMap(), 2,"current");
            }

        }
    }


}
