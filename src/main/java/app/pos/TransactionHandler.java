/*
 * Turns a caller's payment request into steps on the one shared PosApplication session, and turns
 * the host's replies into result callbacks. startTransaction checks the order data and calls
 * startPayment, which maps the type string to session enums, formats the amounts and starts either
 * a handshake or an offline flow. Replies come in through onTransactionResult and go to
 * handleSuccess or handleFailure. These remove session key fields from the JSON and send a command
 * code through sendResultObject. Sign-in, offline-key and invoice-check successes move on to
 * processDefaultPostType, selectDevice and connectDevice, which pick and open a card reader. The
 * static posApp, session, instance and prefs are set in the constructor, so a handler must be
 * constructed before any other member is used.
 */
package app.pos;

import app.pos.ActionEvents.TransactionType;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.bluetooth.CallbackHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHandler extends LocationActivity implements ProcessListener, Marker {

	/**
	 * Shared by every handler and opened only by the first constructor. getPassword and
	 * getUserName read it, and a successful INITIALIZATION_FETCH_OFFLINE_KEY reply writes the
	 * terminal id into it.
	 */
	public static SharedPreferences prefs;

	/**
	 * Static alias of the session. Each constructor sets it again, and the static paths
	 * (connectDevice, handleFailure, selectDevice) reach the session only through it.
	 */
	public static PosApplication posApp;

	/**
	 * Passed to startPayment as postType. The switch there matches exact upper-case strings, so
	 * the default "sale" takes the switch default (SALE), while the case-insensitive label chain
	 * also gives SALE.
	 */
	public String transactionType = "sale";
	/**
	 * Passed to startPayment as terminalId, which copies it into posApp.terminalId.
	 */
	public String terminalId;
	/**
	 * Passed to startPayment as the auth token, and written back into posApp.authToken when an
	 * initialization reply comes in.
	 */
	public String sessionName;
	/**
	 * Passed to startPayment as accId, which becomes posApp.acquirerTxnId.
	 */
	public String lastMessage = "";

	/**
	 * In startTransaction, true makes a non-blank orderId required. startPayment copies it into
	 * posApp.checkInvoice, so true also makes processDefaultPostType post CHECK_INVOICE before
	 * connecting a reader.
	 */
	public boolean onlineMode = true;

	public String merchantEmail = "merchant@shop.example";
	public String merchantRef = "merchantRef1";
	/**
	 * Passed as channel and stored as posApp.connectionType. That value chooses between USB,
	 * serial and Bluetooth in selectDevice and connectDevice.
	 */
	public String transport = "bluetooth";
	public String transactionDate = "13-11-2015";
	/**
	 * Rewritten inside startPayment. Only a PWCB payment keeps it as the cash-back amount; every
	 * other type resets it to "00".
	 */
	public String amountText = "0.00";

	public Context context;

	public SignatureView signatureView;
	/**
	 * PNG bytes of the last signature, set by the Continue button. A CAPTURE_SIGNATURE success
	 * reply adds them to the result as Base64.
	 */
	public byte[] signatureBytes;
	public Button continueButton;
	public Button clearButton;
	public String[] labels;
	/**
	 * Hex colour strings passed to Color.parseColor for the buttons and the button bar. A blank
	 * value is replaced with a fixed default in initializeSignatureView2.
	 */
	public String primaryColor;
	public String secondaryColor;
	/**
	 * Host layout for the signature panel, also handed to the session as progressLayout.
	 * startTransaction refuses to run (MD41) while it is null.
	 */
	public FrameLayout signatureContainer;
	public Map<String, String> extraData;
	/**
	 * Continue submits only while this is true. Submitting or pressing Clear sets it back to
	 * false.
	 */
	public boolean signatureDirty;
	public List<String> pendingItems = new ArrayList<>();
	/**
	 * Set once initializeSignatureView2 has run. handleSuccess then shows the signature panel for
	 * replies that need a signature, instead of failing them with MD37.
	 */
	public boolean signatureEnabled = false;
	/**
	 * The most recently constructed handler. startTransaction and handleFailure reach shared state
	 * through it.
	 */
	public static TransactionHandler instance;

	public String invoiceNumber;
	/**
	 * orderId and shipperId are copied into success and failure JSON so the caller can match a
	 * result to its order.
	 */
	public String orderId = "111";
	public String shipperId = "123";
	/**
	 * Overwritten by startTransaction with the callback's currency code, which startPayment then
	 * stores as posApp.currencyCode.
	 */
	public String transactionId = "356";

	/**
	 * The order matters: the session is fetched and aliased first, then this handler registers as
	 * the session's callback and becomes the static instance.
	 */
	public TransactionHandler(Context context) {
		this.context = context;
		// The session core is shared: every handler works on the one PosApplication of the app.
		this.core = PosApplication.getInstance(context);
		// posApp and session are static aliases of core.
		posApp = core;
		session = core;
		// Only an Activity context is recorded. connectDevice later uses currentActivity to start
		// screens and to run work on the UI thread.
		if (context instanceof Activity) core.currentActivity = (Activity) context;
		// Callbacks from the session now reach the most recently constructed handler.
		core.serviceCallback = this;
		if (prefs == null) {
			prefs = context.getSharedPreferences("com.mosambee.mpos", Context.MODE_PRIVATE);
		}
		instance = this;


	}

	/** The session this handler runs payments on (the same object as posApp). */
	public PosApplication core;
	public static PosApplication session;
	public String password;
	public String username;
	/**
	 * Checked only in checkPrerequisites. A null or empty mode passes the check.
	 */
	public String communicationMode;
	/** Runtime permissions a payment needs before it starts. */
	public String[] permissions = {android.Manifest.permission.ACCESS_FINE_LOCATION};

	/**
	 * True when a payment can start: a context, a user name (required for USB mode) and a known
	 * communication mode. A failed check sends its own result (MD2 or MD32).
	 */
	public boolean checkPrerequisites() {
		// A missing context or core fails the check without sending any result.
		if (context == null || core == null) {
			return false;
		}
		// The match ignores case. For example, mode "USB" with username "" sends MD2 and returns
		// false.
		if ("usb".equalsIgnoreCase(communicationMode) && (username == null || username.isEmpty())) {
			core.sendResult("processTransaction", Boolean.FALSE, "MD2", core.getMessage("MD2"), "", "", null);
			return false;
		}
		// Any mode other than bt, usb or serial fails. For example, "wifi" sends MD32, while null
		// or "" passes.
		if (communicationMode != null && !communicationMode.isEmpty()
				&& !"bt".equalsIgnoreCase(communicationMode) && !"usb".equalsIgnoreCase(communicationMode)
				&& !"serial".equalsIgnoreCase(communicationMode)) {
			core.sendResult("processTransaction", Boolean.FALSE, "MD32", core.getMessage("MD32"), "", "", null);
			return false;
		}
		return true;
	}

	/** A host reply for the action: a "success" result goes to handleSuccess, anything else to handleFailure. */
	public void onTransactionResult(JSONObject response, ActionEvents.TransactionType type) {
		// optString gives "" when "result" is missing, so such a reply counts as a failure. A null
		// reply is replaced with an empty object, so handleFailure's own null branch (MD09) is
		// never reached from here.
		if (response != null && "success".equalsIgnoreCase(response.optString("result"))) {
			handleSuccess(response, type);
		} else {
			handleFailure(response == null ? new JSONObject() : response, type);
		}
	}

	/**
	 * True until the session reports that the offline period has expired. connectDevice applies
	 * the same test before connecting.
	 */
	public boolean isReady() {

		return !posApp.isOfflineExpired();
	}

	/**
	 * this method will return paired device
	 */
	public Set<BluetoothDevice>getPairedPosDevices(){

		// The filtered set is what selectDevice counts to choose between connecting, MD16 and
		// MD15.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();


		Set<BluetoothDevice> set = new HashSet<>();

		for(BluetoothDevice device : bondedDevices) {

			// The prefix match is case-sensitive. For example, "QPOS-0042" is kept and "Headset"
			// is dropped.
			if(device.getName().startsWith("MPOS") || device.getName().startsWith("QPOS") ||
					device.getName().startsWith("Mosambee ") || device.getName().startsWith("MP-"))
					 {
					set.add(device);
			}
		}
		return  set;
	}
	public String getPassword() {
		// Returns "" when no password has been stored.
		return prefs.getString("password", "");
	}


	/**
	 * Used as the sequence number in card results. A session id of "NA" gives 0, and "356" gives
	 * 356; any other non-numeric id makes parseLong throw NumberFormatException.
	 */
	public Long getSequenceNumber() {
		String transactionId = posApp.transactionId;
		String newTransactionId = "NA".equalsIgnoreCase(transactionId) ? "00"
				: transactionId;
		return Long.parseLong(newTransactionId);
	}


	public String getUserName() {

		// Reads the "name" key, which the INITIALIZATION_FETCH_OFFLINE_KEY success writes with the
		// terminal id.
		return prefs.getString("name", "");
	}




	/**
	 * Chooses the step after a successful sign-in or offline-key fetch. Depending on the type and
	 * the invoice flag, it posts another request, starts key injection or connects a reader.
	 */
	public final void processDefaultPostType() {
		try {

			// These types need a card reader. If checkInvoice is set (taken from onlineMode), the
			// invoice is checked first, and the CHECK_INVOICE success handler then connects the
			// reader.
			if (posApp.transactionType.equals(ActionEvents.TransactionType.SALE) || posApp.transactionType.equals(ActionEvents.TransactionType.PRE_AUTH)
					|| posApp.transactionType.equals(ActionEvents.TransactionType.CBWP) || posApp.transactionType.equals(ActionEvents.TransactionType.PWCB)
					|| posApp.transactionType.equals(ActionEvents.TransactionType.REFUND) || posApp.transactionType.equals(ActionEvents.TransactionType.EMI_HDFC_ENQUIRY)
					|| posApp.transactionType.equals(ActionEvents.TransactionType.EMI_SALE) || posApp.transactionType.equals(ActionEvents.TransactionType.CASH_WITHDRAWAL)
					|| posApp.transactionType.equals(ActionEvents.TransactionType.BALANCE_ENQUIRY) || posApp.transactionType.equals(ActionEvents.TransactionType.BRAND_EMI)) {
				if (posApp.checkInvoice) {
					posApp.postTransaction(ActionEvents.TransactionType.CHECK_INVOICE);
				} else {
					// USB and serial readers are opened directly. Any other transport picks from
					// the paired Bluetooth devices.
					if ((posApp.connectionType.toLowerCase().equalsIgnoreCase("usb") ||
							posApp.connectionType.toLowerCase().equalsIgnoreCase("serial"))) {
						connectDevice(null);
					}else {
						selectDevice(getPairedPosDevices());
					}
				}
			} else if (posApp.transactionType.equals(ActionEvents.TransactionType.KEYINJECTION)) {
				// Key injection skips both the invoice check and reader selection and starts a
				// Bluetooth transaction with the session's EMI amount and type.
				posApp.startBluetoothTxn(posApp.emiAmount, posApp.emiType);
			}else {
				// Types that need no reader are posted as they are, after an invoice check if one
				// was asked for.
				if (posApp.checkInvoice) {
					posApp.postTransaction(ActionEvents.TransactionType.CHECK_INVOICE);
				} else {
					// A wallet status request is sent as a TRANSACTION_RECEIPT post with printing
					// asked for.
					if (posApp.transactionType == ActionEvents.TransactionType.WALLET_STATUS) {

						posApp.printRequested = true;
						posApp.postTransaction(ActionEvents.TransactionType.TRANSACTION_RECEIPT);
					} else {
						posApp.postTransaction(posApp.transactionType);
					}
				}
			}
		} catch (Exception e) {
			// Any exception is passed to ReaderException with a context label instead of being
			// thrown to the caller.
			new ReaderException(e, " check default post type", posApp);
		}


	}

	public void reportResult(String command, Boolean success,
                             String responseCode, String message, String sequenceNo,
                             String amount, JSONObject jsonData) {

		// Always forwards null as the JSON payload, so results sent through this method carry only
		// the code, message, sequence number and amount.
		posApp.sendResultObject(command, success, responseCode, message,
				sequenceNo, amount, null);


	}

	/**
	 * Checks the callback, signature container and order id, copies the order data into fields,
	 * then calls startPayment with those fields. A rejection is reported as a result, not thrown.
	 */
	public void startTransaction(final String id, final Double amount, final Double cashBack,final String shiperId, TransactionResult callBack) {
		
		// With no callback, MD66 is sent under the "setCurrency" command and nothing else changes.
		if (callBack== null) {
			posApp.sendResultObject("setCurrency", false, "MD66",
					posApp.getErrorMessage("MD66"), "NA", "NA", null);
			return;
		}
		try {

			// Hides the signature panel left over from an earlier payment.
			if(signatureEnabled){
				signatureContainer.setVisibility(View.GONE);
			}
			orderId=id;
			shipperId=shiperId;
			transactionId =callBack.currencyCode;
			posApp.currencyCode=transactionId;

			if(signatureContainer==null){

				instance.reportResult("processTransaction",
						false, "MD41", posApp.getErrorMessage("MD41"),
						"","", null);
				return;
			}
			// Online payments need a real order id. For example, "   " trims to "" and is rejected
			// with MD49.
			if(onlineMode){
				if (orderId.trim().equals("")) {

					instance.reportResult("processTransaction",
							false, "MD49", posApp.getErrorMessage("MD49"),
							"","", null);
					return;
				}
				startPayment(transactionType,amount, terminalId,sessionName,lastMessage,context, invoiceNumber,orderId,
						onlineMode,merchantEmail, merchantRef, transport, transactionDate,
						amountText,transactionId);
			}else{
				// When offline mode is set but the network is up, the payment goes ahead as usual.
				// Without a network, only "SALE" (any case) goes ahead, and every other type gets
				// MD65.
				if (instance.isOnline()) {

					startPayment(transactionType,amount, terminalId,sessionName,lastMessage,context, invoiceNumber, orderId,
							onlineMode,merchantEmail, merchantRef, transport, transactionDate,
							amountText,transactionId);
				} else {

					if(transactionType.equalsIgnoreCase("SALE")){
						startPayment(transactionType,amount, terminalId,sessionName,lastMessage,context, invoiceNumber, orderId,
								onlineMode,merchantEmail, merchantRef, transport, transactionDate,
								amountText,transactionId);
					}else{

						reportResult("Post", false, "MD65","Could not perform transaction in offline mode","NA","00",null);
					}

				}
			}

		} catch (Exception e) {
			new ReaderException(e, " Process trans", posApp);
		}
	}
	
	/**
	 * Copies the request into the session, sets the session transaction type and post-type label,
	 * sets the cash back, then starts the online handshake or the offline flow. The outcome comes
	 * back later through the session, not as a return value.
	 */
	public void startPayment(String postType,Double tranAmount,String terminalId,String authToken,String accId,Context context,String invoiceNo,String orderId,boolean onlineMode,
			String emailAddress, String merchantReference,String channel,
			String billingDate,String billingAmount,String currencyType){

		posApp.terminalId=terminalId;
		posApp.authToken=authToken;
		// For example, 100.5 is stored as "100.50".
		posApp.transactionAmount = formatAmount(tranAmount);
		// Resets the startPayment response flag before the new request starts.
		posApp.setResponseFlag("startPayment",false);
		posApp.currencyCode=currencyType;
		posApp.acquirerTxnId=accId;
		posApp.invoiceNumber=invoiceNo;
		// The match is exact and case-sensitive, so "sale" or any unknown string becomes SALE.
		// "EMI" also marks the payment as offline and runs an EMI enquiry.
		switch (postType) {

		case "SALE":
			posApp.setTxnType(ActionEvents.TransactionType.SALE);
			break;
		case "REFUND":
			posApp.setTxnType(ActionEvents.TransactionType.REFUND);
			break;
		case "CBWP":
			posApp.setTxnType(ActionEvents.TransactionType.CBWP);
			break;
		case "PWCB":
			posApp.setTxnType(ActionEvents.TransactionType.PWCB);
			break;
		case "PREAUTH":
			posApp.setTxnType(ActionEvents.TransactionType.PRE_AUTH);
			break;
		case "CASH WITHDRAWAL":
			posApp.setTxnType(ActionEvents.TransactionType.CASH_WITHDRAWAL);
			break;
		case "BALANCE ENQUIRY":
			posApp.setTxnType(ActionEvents.TransactionType.BALANCE_ENQUIRY);
			break;
		case "TIP":
			posApp.setTxnType(ActionEvents.TransactionType.TIP);
			break;
		case "BRAND EMI":
			posApp.setTxnType(ActionEvents.TransactionType.BRAND_EMI);
			break;
		case "EMI":
			posApp.isOfflineTxn = true;
			posApp.setTxnType(ActionEvents.TransactionType.EMI_HDFC_ENQUIRY);
			break;
		default:
			posApp.setTxnType(ActionEvents.TransactionType.SALE);
			break;
		}
		posApp.acquirerTxnId=accId;
		posApp.orderId=orderId;
		posApp.checkInvoice=onlineMode;
		posApp.connectionType=channel;
		// This second mapping ignores case and adds CASH and CHEQUE. For example, "cash" sets the
		// transaction type to SALE (the switch default) but the post-type label to CASH.
		TransactionType postTypeLabel;
		if (postType.equalsIgnoreCase("sale")){
			postTypeLabel = TransactionType.SALE;
		}else if (postType.equalsIgnoreCase("cash")){
			postTypeLabel = TransactionType.CASH;
		}else if (postType.equalsIgnoreCase("cheque")){
			postTypeLabel = TransactionType.CHEQUE;
		}else if (postType.equalsIgnoreCase("CBWP")){
			postTypeLabel = TransactionType.CBWP;

		}
		else if (postType.equalsIgnoreCase("PWCB")){
			postTypeLabel = TransactionType.PWCB;

		}
		else if (postType.equalsIgnoreCase("BALANCE ENQUIRY")){
			postTypeLabel = TransactionType.BALANCE_ENQUIRY;

		}
		else if (postType.equalsIgnoreCase("CASH WITHDRAWAL")){
			postTypeLabel = TransactionType.CASH_WITHDRAWAL;
		}else if(postType.equalsIgnoreCase("BRAND EMI")){
			postTypeLabel = TransactionType.BRAND_EMI;
		}
		else {
			postTypeLabel = TransactionType.SALE;
		}
		posApp.postTypeField = postTypeLabel;
		// An empty billing amount resets amountText to "00".
		if(billingAmount.equals("")){
			amountText="00";
		}
		// Only PWCB uses amountText as cash back; for example, "20" becomes "20.00". Every other
		// type gets "0.00" and amountText is reset. A non-numeric amountText makes parseDouble
		// throw.
		if(postType.equals("PWCB")){
			posApp.cashBackAmount =formatAmount(Double.parseDouble(amountText));
		}else{

			amountText = "00";
			posApp.cashBackAmount =formatAmount(Double.parseDouble("00"));
		}
		// The session's own online flag, not the onlineMode argument, decides between the
		// handshake and the offline flow.
		if(posApp.isOnlineMode()){
			posApp.startHandshake();
		}else{
			posApp.startOfflineTransaction();
		}
		
	
		
	}

	/**
	 * Works in two modes. With a layout reference it only records the container and the colours.
	 * With null it builds the signature panel inside the recorded container. The first mode must
	 * have run before the second, which handleSuccess calls with null.
	 */
	public void initializeSignatureView2(final WeakReference<FrameLayout>signatureLayout,
			String primaryColor, String secondaryColor) {
		Logger.logMessage("Signature view used---------------------"
				+ (signatureLayout != null ? signatureLayout.get() : "Null"));
		try{
			signatureEnabled=true;
			if(signatureLayout!=null){
				signatureContainer = signatureLayout.get();
				posApp.progressLayout=signatureContainer;
				// A blank colour is replaced with a fixed hex default. The primary colour is also
				// handed to the session as pinDefault.
				this.primaryColor = (primaryColor.trim().equals("") ? "#55004A"
						: primaryColor);
				this.secondaryColor = (secondaryColor.trim().equals(""  ) ? "#750F5A"
						: secondaryColor);
				posApp.pinDefault=this.primaryColor;
			}else{
				// Views are created and attached on the UI thread, because handleSuccess can run
				// on another thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						signatureContainer.setVisibility(View.VISIBLE);
						// Clears the previous signature so CAPTURE_SIGNATURE cannot send old
						// bytes.
						signatureBytes = null;
						Logger.logMessage("Signature view initiated---------------------");



						signatureView = new SignatureView(context);
						signatureView.requestFocus();
						signatureView.setVisibility(View.VISIBLE);
						signatureView.setBackgroundColor(Color.WHITE);
						// Links the drawing view back to this handler; the button listeners below
						// reset signatureDirty through this link.
						signatureView.marker = TransactionHandler.this;

						continueButton = new Button(context);
						
						continueButton.setText("Continue");
						continueButton.setPadding(10, 10, 10, 10);
						continueButton.setBackgroundColor(Color.parseColor(TransactionHandler.this.primaryColor));
						continueButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// A tap before anything is drawn does nothing.
								if (signatureDirty) {

									posApp.sendMessage(1012);
									signatureContainer.setVisibility(View.GONE);
									// Cached bitmaps in the session are recycled and the cache
									// emptied before the signature is captured.
									HashMap<String, Bitmap> bitmapCache = posApp.bitmapCache;
									if (bitmapCache != null) {
										for (String key : bitmapCache.keySet()) {
											Bitmap bitmap = posApp.bitmapCache.get(key);
											if (bitmap != null) {
												bitmap.recycle();
											}
										}
										posApp.bitmapCache.clear();
									}
									
									posApp. transactionCancelled = true;
									
									// The drawing cache must be on before getDrawingCache returns
									// the rendered strokes. The copy is saved as PNG, which is
									// lossless, so the quality value 0 has no effect.
									signatureView.setDrawingCacheEnabled(true);
									
								    ByteArrayOutputStream baos = new ByteArrayOutputStream();
								    Bitmap.createBitmap(signatureView.getDrawingCache()).compress(Bitmap.CompressFormat.PNG, 0, baos);
								    byte[] imageBytes = baos.toByteArray();
									signatureBytes=imageBytes;
									// The signature bytes go to the session as pinBytes, and
									// UPDATE_TC then sends them to the host.
									posApp.pinBytes=imageBytes == null ? "NA".getBytes() : imageBytes;
									posApp.postTransaction(ActionEvents.TransactionType.UPDATE_TC);
									// Clears the strokes so the panel is empty for the next
									// payment.
									signatureView.path.reset();
									signatureView.invalidate();
									((TransactionHandler) signatureView.marker).signatureDirty = false;



									Logger.logMessage("Signature done---------------------");
								}
							}
						});

						clearButton = new Button(context);
						clearButton.setText("Clear");
						clearButton.setBackgroundColor(Color.parseColor(TransactionHandler.this.primaryColor));
						clearButton.setPadding(10, 10, 10, 10);
						// Pressing clears the strokes and shows the secondary colour, and
						// releasing restores the primary colour. Returning false lets the button
						// handle the touch as usual.
						clearButton.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
									clearButton.setBackgroundColor(Color.parseColor(TransactionHandler.this.secondaryColor));
									signatureView.path.reset();
									signatureView.invalidate();
									((TransactionHandler) signatureView.marker).signatureDirty = false;
									break;
								case MotionEvent.ACTION_UP:
									clearButton.setBackgroundColor(Color.parseColor(TransactionHandler.this.primaryColor));
									break;
								default:
									break;
								}
								return false;
							}
						});


						// Lays the drawing view over the full area, with a button bar at the
						// bottom holding Clear and Continue, aligned right.
						RelativeLayout rl = new RelativeLayout(context);
						LinearLayout llBtns = new LinearLayout(context);
						llBtns.setBackgroundColor(Color.parseColor(TransactionHandler.this.secondaryColor));
						llBtns.setOrientation(LinearLayout.HORIZONTAL);
						llBtns.setGravity(Gravity.RIGHT);
						llBtns.setPadding(0, 15, 0, 15);


						LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						btnParams.setMargins(0, 0, 10, 0);

						llBtns.addView(clearButton, btnParams);
						llBtns.addView(continueButton, btnParams);

						RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						buttonLayout.addRule(RelativeLayout.BELOW,  signatureView.getId());
						RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						rl.addView(signatureView, rlParams);
						rl.addView(llBtns, buttonLayout);
						signatureContainer.addView(rl, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					}
				});
			}
		}
		catch(Exception e){
			new ReaderException(e, " initializeSignatureView()", posApp);
		}
	}
	
	/**
	 * Locale.US keeps a dot as the decimal separator whatever the device locale. For example, 7.5
	 * gives "7.50" and 100 gives "100.00".
	 */
	public String formatAmount(Double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	/**
	 * Picks how to reach the reader. USB, serial, the listed model and a vendor terminal connect
	 * without a Bluetooth device. Otherwise exactly one matching paired device is needed.
	 */
	public void selectDevice(final Set<BluetoothDevice> pairedDevices)
	{
	   try {

			if (posApp.connectionType != null) {

				// USB, serial, the listed device model and a Verifone terminal (its own reader)
				// connect without a Bluetooth device, whatever is paired.
				if (posApp.connectionType.toLowerCase().equals("usb") ||
						posApp.connectionType.toLowerCase().equals("serial") ||
						Build.MODEL.equalsIgnoreCase("MF919") || posApp.isVerifoneDevice()) {
					connectDevice(null);

				} else if (pairedDevices.size() == 1) {
					// For example, with one paired "MPOS…" device and connectionType "bt", that
					// device is connected. With none, MD16 is sent; with two or more, MD15.
					connectDevice((BluetoothDevice) pairedDevices.toArray()[0]);
				} else if (pairedDevices.size() == 0)
					posApp.sendResultObject("13", false, "MD16", posApp.getErrorMessage("MD16"), "00", "00", null);
				else
					posApp.sendResultObject("14", false, "MD15", posApp.getErrorMessage("MD15"), "00", "00", null);
			}else {
				// A missing connectionType is reported like several paired devices, with MD15.
				posApp.sendResultObject("14", false, "MD15", posApp.getErrorMessage("MD15"), "00", "00", null);
			}
	    } catch (Exception e) {

	    	new ReaderException(e, " setList", posApp);
	    }
	}

	public String getMessage(String certificateMessage) {
		
		// Looks up the message text for a code in the session.
		return posApp.getErrorMessage(certificateMessage);
	}

	public boolean isOnline() {
		return posApp.isNetworkOnline();
	}

	public void setTerminalId(String terminalId) {

		// Keeps the session's terminal id and this handler's field the same.
		posApp.terminalId=terminalId;
		this.terminalId = terminalId;
	}



	@Override
	public TransactionType getSession() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		throw null;
	}

	/**
	 * Sends the failure result for a host reply, or MD09 when there is no reply. Most cases remove
	 * sessionId and DES3Key from the JSON before it reaches the caller. Which command code is used
	 * depends on the request type.
	 */
	public void handleFailure(JSONObject errorResponse, ActionEvents.TransactionType payment) {
		posApp.dismissProgress();
		try {
			if (errorResponse == null) {
				posApp.sendResultObject("15", false,  "MD09", posApp.getErrorMessage("MD09"), null,
						null, null);
			} else {

				switch (payment) {
					// A failed initialization puts the handler's session name back as the auth
					// token and pushes the terminal id into the session before reporting the
					// failure.
					case INITIALIZATION_FETCH_OFFLINE_KEY:
						posApp.authToken = instance.sessionName;
						instance.setTerminalId(terminalId);
						posApp.sendResultObject("initializationSetup", false, "NA", "Initialization Failed", "NA", "NA", null);

						break;
					case SALE_COMPLETE_LIST:
					case VOID_LIST:
						errorResponse.remove("sessionId");
						errorResponse.remove("DES3Key");

						posApp.sendResultObject("7", false, posApp.getJsonString(errorResponse, "responseCode"), posApp.getJsonString(errorResponse, "message"),
								"NA", "NA", errorResponse);
						break;
					case RECEIPT:
						errorResponse.remove("DES3Key");
						errorResponse.remove("sessionId");
						posApp.sendResultObject("18", false, posApp.getJsonString(errorResponse, "responseCode"), posApp.getJsonString(errorResponse, "message"), posApp.getJsonString(errorResponse, "transactionId"),posApp.getJsonString(errorResponse, "amount"), errorResponse);
						break;
					// An offline sign-in failure also removes cardRange and adds the order and
					// shipper ids to the payload.
					case OFFLINE_SIGN_IN:
						if (signatureContainer != null && signatureContainer.getVisibility() == View.VISIBLE) {
							signatureContainer.setVisibility(View.GONE);
						}
						try {
							errorResponse.put("orderId", orderId);
							errorResponse.put("shipperId", shipperId);
							errorResponse.remove("sessionId");
							errorResponse.remove("DES3Key");
							errorResponse.remove("cardRange");
						} catch (JSONException e) {
							e.printStackTrace();
						}


						posApp.sendResultObject("21", false, posApp.getJsonString(errorResponse, "responseCode"), posApp.getJsonString(errorResponse, "message"), posApp.transactionId,posApp.getJsonString(errorResponse, "amount"), errorResponse);
						break;
					// Card payment failures hide the signature panel and report under command
					// "21", with the session's transaction id as the sequence number.
					case SALE:
					case PWCB:
					case CBWP:
					case EMI_SALE:
						if (signatureContainer != null && signatureContainer.getVisibility() == View.VISIBLE) {
							signatureContainer.setVisibility(View.GONE);
						}
						try {
							errorResponse.put("orderId", orderId);
							errorResponse.put("shipperId", shipperId);
							errorResponse.remove("sessionId");
							errorResponse.remove("DES3Key");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						posApp.sendResultObject("21", false, posApp.getJsonString(errorResponse, "responseCode"), posApp.getJsonString(errorResponse, "message"), posApp.transactionId,posApp.getJsonString(errorResponse, "amount"), errorResponse);
						break;
					case TRANSACTION_RECEIPT:
						if (signatureContainer != null && signatureContainer.getVisibility() == View.VISIBLE) {
							signatureContainer.setVisibility(View.GONE);
						}
						errorResponse.remove("DES3Key");
						errorResponse.remove("sessionId");


						// A failed receipt is reported with an empty amount.
						posApp.sendResultObject("19", false, posApp.getJsonString(errorResponse, "responseCode"), posApp.getJsonString(errorResponse, "message"), posApp.getJsonString(errorResponse, "transactionId"), "", errorResponse);

						break;
					case TIP:
						errorResponse.remove("sessionId");
						errorResponse.remove("DES3Key");
						posApp.sendResultObject("7", false, posApp.getJsonString(errorResponse, "responseCode"), posApp.getJsonString(errorResponse, "message"), posApp.transactionId, null,
								errorResponse);

						break;
					case SETTLEMENT:
						errorResponse.remove("sessionId");
						errorResponse.remove("DES3Key");
						posApp.sendResultObject("7", false, posApp.getJsonString(errorResponse, "responseCode"), posApp.getJsonString(errorResponse, "message"),
								"NA", "NA", errorResponse);

						break;
					// Only this exact message text is reported as a failure ("16") without a
					// payload. Any other message is removed from the payload and reported as
					// success=true ("17") with the MD14 text.
					case CHECK_INVOICE:

						errorResponse.remove("DES3Key");
						errorResponse.remove("sessionId");

						String message = posApp.getJsonString(errorResponse, "message");
						if (message.equals("Error report. Please contact mosambee")) {
							posApp.sendResultObject("16", false, "MD14", message, posApp.getJsonString(errorResponse, "transactionId"), posApp.getJsonString(errorResponse, "amount"), null);

						} else {
							errorResponse.remove("message");
							posApp.sendResultObject("17", true, "MD14", posApp.getErrorMessage("MD14"), posApp.getJsonString(errorResponse, "transactionId"), posApp.getJsonString(errorResponse, "amount"), errorResponse);
						}
						break;
					// A failed sign-in while isStarted is set runs logIn again once and clears the
					// flag. For example, a second failure then reports MD01.
					case SI:
						if (signatureContainer != null && signatureContainer.getVisibility() == View.VISIBLE) {
							signatureContainer.setVisibility(View.GONE);
						}
						if (posApp.isStarted == true) {
							posApp.logIn();
							posApp.isStarted = false;
						} else {
							posApp.sendResultObject("20", false, "MD01", posApp.getErrorMessage("MD01"), null, "", null);
						}

						break;
					// Other types are reported like a failed card payment, but the signature panel
					// is left as it is.
					default:
						errorResponse.remove("sessionId");
						errorResponse.remove("DES3Key");

						posApp.sendResultObject("21", false, posApp.getJsonString(errorResponse, "responseCode"), posApp.getJsonString(errorResponse, "message"), posApp.transactionId,posApp.getJsonString(errorResponse, "amount"), errorResponse);
						break;


				}
			}
		} catch (Exception ex) {
			// A failure while building the result is printed and passed to ReaderException, so
			// handleFailure itself never throws.
			ex.printStackTrace();

			new ReaderException(ex, " onFailure ", posApp);
		}
	}

	/**
	 * Sends the success result for a host reply, or moves the payment on to its next step. There
	 * is no outer try, so the reply must not be null; onTransactionResult only calls this with a
	 * non-null reply.
	 */
	public void handleSuccess(JSONObject response, ActionEvents.TransactionType payment) {
		posApp.dismissProgress();

				switch (payment) {
					case INITIALIZATION_FETCH_OFFLINE_KEY:
						posApp.authToken = instance.sessionName;
						instance.setTerminalId(terminalId);
						// The terminal id is stored under both "name" and "username"; getUserName
						// reads "name".
						prefs.edit().putString("name", posApp.terminalId).apply();
						prefs.edit().putString("username", posApp.terminalId).apply();


						posApp.sendResultObject("initializationSetup", true, "NA", "Initialization Complete", "NA", "NA", null);
						break;
					case CASH:
					case CHEQUE:
					case VOID:
					case SALE_COMPLETE:
					case BHARAT_QR_CHECK_STATUS:
						response.remove("sessionId");
						response.remove("DES3Key");

						// For these types the session's transaction id is the sequence number and
						// the reply's message and amount are passed through.
						posApp.sendResultObject("7", true, "NA", posApp.getJsonString(response, "message"), posApp.transactionId.toString(), posApp.getJsonString(response, "amount"), response);
						break;
					case SIGN_IN:
						// A successful sign-in moves straight on to the invoice check or reader
						// connection.
						processDefaultPostType();
						break;
					case SMS:
						posApp.sendResultObject("10", true, "NA", "SMS has been sent to null", posApp.transactionId,"", response);
						break;
					case PAY_BY_LINK:
						posApp.sendResultObject("10 Payby link", true, "NA", "SMS/Email has been sent successfully to " +posApp.phoneNumber+ ".", posApp.transactionId,"", response);
						break;
					case EMAIL:
						posApp.sendResultObject("11", true, "NA", "Email has been sent.", posApp.transactionId,"", response);
						break;
					case BHARAT_QR:


						try {
							response.remove("sessionId");
							response.remove("DES3Key");
							response.remove("qrFields");

							// put returns the same object, so the amount is added to the payload
							// in the same call. The masked card number goes in the sequence-number
							// position.
							posApp.sendResultObject("qr_code", true, "NA", "Qr Generated successfully.", posApp.cardNumberMasked,posApp.transactionAmount, response .put("amount",posApp.transactionAmount));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;

					// Card payments: the result is sent at once, or held back while a signature is
					// taken.
					case PRE_AUTH:
					case CASH_WITHDRAWAL:
					case CBWP:
					case PWCB:

					case SALE:
					case EMI_SALE:
					case BALANCE_ENQUIRY:


						Logger.logMessage("SALE response received---------------------");

						try {
							response.remove("sessionId");
							response.put("orderId", orderId);
							response.put("shipperId", shipperId);
							// When a signature is needed and the panel is enabled, no result is
							// sent here. The panel is shown, and its Continue button later posts
							// UPDATE_TC.
							if (signatureEnabled) {
								if (posApp.getJsonString(response, "isSignatureRequired").equals("true")) {

									Logger.logMessage("Inside isSignatureRequired:  true");
									posApp.sendMessage(1011);

									initializeSignatureView2(null, null, null);
								} else {

									Logger.logMessage("Inside isSignatureRequired:  false- ----"
											+ posApp.transactionType);

									// For cash-back types, the reply's amount and cashBack are
									// replaced with the values this session sent. For example, the
									// session's transaction amount "100.00" and cash back "5.00"
									// are what the caller sees.
									if (posApp.transactionType.equals(ActionEvents.TransactionType.CBWP) || posApp.transactionType.equals(ActionEvents.TransactionType.PWCB)) {
										if (response.has("cashBack")) {
											response.remove("cashBack");
										}
										if (response.has("amount")) {
											response.remove("amount");
										}
										response.put("cashBack", posApp.cashBackAmount);
										response.put("amount", posApp.transactionAmount);
									}

									if (response.has("emvData")) {
										response.remove("emvData");
									}
									posApp.sendResultObject("1", true, "NA", posApp.getJsonString(response, "message"), getSequenceNumber().toString(), posApp.getJsonString(response, "amount"), response);

								}
							} else {

								Logger.logMessage("Inside isSignatureRequired Acme:  true");


								// Without a signature panel, a reply that needs a signature for
								// transaction mode "1" is failed with MD37.
								if ((posApp.getJsonString(response, "isSignatureRequired").equals("true")) && (posApp.getTxnMap().get("transactionMode").equals("1"))) {
									posApp.sendResultObject("2", false, "MD37", posApp.getErrorMessage("MD37"), "", "", null);
								} else {

									if (posApp.transactionType.equals(ActionEvents.TransactionType.CBWP) || posApp.transactionType.equals(ActionEvents.TransactionType.PWCB)) {
										if (response.has("cashBack")) {
											response.remove("cashBack");
										}
										if (response.has("amount")) {
											response.remove("amount");
										}
										response.put("cashBack", posApp.cashBackAmount);
										response.put("amount", posApp.transactionAmount);
									}

									if (response.has("emvData")) {
										response.remove("emvData");
									}
									// The message, amount and payload here come from the session's
									// current response rather than from response.
									posApp.sendResultObject("3", true, "NA", posApp.getJsonString(posApp.currentResponse.json, "message"), getSequenceNumber().toString(), posApp.getJsonString(posApp.currentResponse.json, "amount"), posApp.currentResponse.json);
								}
								// Clears the session's transaction result map once this branch has
								// reported.
								posApp.txnResultMap.clear();

							}
						} catch (Exception e) {

							new ReaderException(e, " onsuccess()", posApp);
						}


						break;

					case CAPTURE_SIGNATURE:
						try {
							// Adds the captured signature as Base64 to the payload.
							response.put("signature", Base64.encodeToString(signatureBytes, Base64.DEFAULT));
							response.remove("sessionId");

							if (posApp.transactionType.equals(ActionEvents.TransactionType.CBWP) || posApp.transactionType.equals(ActionEvents.TransactionType.PWCB)) {
								response.put("cashBack", posApp.cashBackAmount);
								response.put("amount", posApp.transactionAmount);
							}

						} catch (JSONException ex) {
							Logger.logException(ex);
						}

						posApp.sendResultObject("4", true, "NA", posApp.getJsonString(response, "message"), getSequenceNumber().toString(), posApp.getJsonString(response, "amount"), response);
						break;

					case FETCH_OFFLINE_KEY:

						// Handled like SIGN_IN: once the key is fetched, the payment moves to the
						// invoice check or reader connection.
						processDefaultPostType();
						break;
					case RECEIPT:

						try {

							response.put("orderId", orderId);
							response.put("shipperId", shipperId);

							if (posApp.transactionType.equals(ActionEvents.TransactionType.CBWP) || posApp.transactionType.equals(ActionEvents.TransactionType.PWCB)) {
								response.put("cashBack", posApp.cashBackAmount);
								response.put("amount", posApp.transactionAmount);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						response.remove("sessionId");
						response.remove("DES3Key");

						// The caller gets MD29 as a failure with no payload, even though the reply
						// succeeded.
						posApp.sendResultObject("5", false, "MD29", posApp.getErrorMessage("MD29"), "", "", null);


						break;


					case TRANSACTION_RECEIPT:

						response.remove("DES3Key");
						response.remove("sessionId");


						try {

							if (posApp.transactionType.equals(ActionEvents.TransactionType.CBWP) || posApp.transactionType.equals(ActionEvents.TransactionType.PWCB)) {
								response.put("cashBack", posApp.cashBackAmount);
								response.put("amount", posApp.transactionAmount);
							}
							response.put("orderId", orderId);
							response.put("shipperId", shipperId);

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// printRequested is set by processDefaultPostType for a wallet-status
						// request. The receipt is printed with the printer class for this device
						// instead of being returned, and the flag is cleared afterwards.
						if (posApp.printRequested) {
							// An empty reply cannot be printed and is reported as MD58.
							if (response.length() == 0) {
								posApp.sendResultObject("Print Receipt", false,
										"MD58",
										posApp.getErrorMessage("MD58"), "NA", "NA",
										null);
							} else {
								try {
									if (posApp.isKnownDevice()) {
										new ReceiptPrinter().onButtonPrint(posApp, context, response);
									} else if (posApp.isVerifoneDevice()) {
										new ReceiptPrinter3().print(posApp, context, response);
									} else if (Build.MODEL.equals("MF919")) {

										posApp.deviceType = "MF919";
										ReceiptPrinter2 printer2 = new ReceiptPrinter2(posApp, posApp.currentActivity);
										posApp.receiptPrinter = printer2;
										printer2.printReceipt(response,posApp);

									}


								} catch (RemoteException ex) {
									ex.printStackTrace();

								}
							}
							posApp.printRequested = false;
						} else {

							// Without a print request, the receipt is returned to the caller under
							// command "6".
							posApp.sendResultObject("6", true, posApp.getJsonString(response, "responseCode"), posApp.getJsonString(response, "message"), posApp.getJsonString(response, "transactionId"), posApp.getJsonString(response, "amount"), response);
						}
						break;
					case SETTLEMENT:

						posApp.sendResultObject("8", true, "NA", posApp.getJsonString(response, "message"), "00", "00", response);
						break;
					case HISTORY:

						posApp.sendResultObject("12", true, "NA", "NA", "00", "", response);
						break;

					case TIP:
						response.remove("sessionId");
						response.remove("DES3Key");

						posApp.sendResultObject("9", true, "NA", "NA", posApp.transactionId, null, response);
						break;
					case CHECK_INVOICE:
						// Once the invoice check passes, cash and cheque are posted straight away,
						// and every other type connects a reader as processDefaultPostType would.
						if ((posApp.transactionType == ActionEvents.TransactionType.CASH) || (posApp.transactionType == ActionEvents.TransactionType.CHEQUE)) {

							posApp.postTransaction(posApp.transactionType);
						} else {
							if ((posApp.connectionType.toLowerCase().equalsIgnoreCase("usb") ||
									posApp.connectionType.toLowerCase().equalsIgnoreCase("serial")) ||
									Build.MODEL.equalsIgnoreCase("MF919")) {

								connectDevice(null);
							} else {
								selectDevice(getPairedPosDevices());
							}
						}
						break;

					default:
						// Any other successful type is reported under command "13" with the reply
						// as it came.
						posApp.sendResultObject("13", true, "NA", "NA", "00", "", response);
						break;
				}

	}


	/**
	 * Opens a connection to the reader chosen for the payment. Branches are tried in this order:
	 * vendor terminal, the listed model, USB, serial, then Bluetooth by device-name prefix.
	 * Nothing happens once the offline period has expired.
	 */
	public final void connectDevice(BluetoothDevice device){
		PosApplication terminal=TransactionHandler.posApp;

		if(!terminal.isOfflineExpired()){


		terminal.lastMessage = "";
		// Resets the session's per-payment fields before connecting. getSequenceNumber gives 0
		// until the id is replaced.
		terminal.transactionId = "0";
		terminal.emvTag8A = "NA";
		Logger.logMessage("+++++++listItemClick");
		try {
			if (terminal.isVerifoneDevice()) {
				terminal.startEmvProcess();
			}else if (Build.MODEL.equals("MF919")) {
				terminal.deviceType = "MF919";

				terminal.clearFlags();
				// The terminal's own readers take the card on its transaction screen.
				terminal.currentActivity.startActivity(new android.content.Intent(terminal.currentActivity, com.pos.app.TransactionActivity.class)
						.putExtra("transactionType", terminal.transactionType.label));

			}else if (terminal.connectionType != null && terminal.connectionType.toLowerCase().equals("usb")) {

				try {
					UsbDeviceFinder finder = new UsbDeviceFinder();
					// Only the first USB device found is used; with none, MD39 is sent.
					ArrayList<String> deviceList = finder.listDevices(TransactionHandler.posApp.appContext);

					if (deviceList.size() == 0) {
						terminal.sendResultObject("deviceList == null---else", false, "MD39", terminal.getErrorMessage("MD39"), "", "",null);
					} else {
						Logger.logMessage("+++++++USB");

						CharSequence[] devices;
						String usbDeviceId;
						terminal.deviceType = "QPOS";
						devices = deviceList.toArray(new CharSequence[deviceList.size()]);
						usbDeviceId = (String) devices[0];
						terminal.usbDevice=UsbDeviceFinder.devicesByName.get(usbDeviceId);
						// The terminal must be started in USB mode before openUsb is given the
						// device found by name.
						terminal.initTerminal(CallbackHost.CommunicationMode.USB_OTG_CDC_ACM);

						terminal.terminalHandler.openUsb(terminal.usbDevice);
					}
				} catch (IllegalArgumentException ex) {

					// An IllegalArgumentException during USB setup is reported as MD51; any other
					// error goes to ReaderException.
					terminal.sendResultObject("USBBBBB", false, "MD51", terminal.getErrorMessage("MD51"), "", "",null);

				}catch (Exception e) {

					new ReaderException(e, " usb communication", terminal);
				}




			} else if ((terminal.connectionType != null && terminal.connectionType.toLowerCase().equals("serial"))) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				String date = sdf.format(Calendar.getInstance().getTime());
				try {

					terminal.deviceType = "QPOS";

					// Serial readers are started by two messages to the session's main handler. A
					// NoSuchMethodError is reported as MD48.
					terminal.mainHandler.sendEmptyMessage(0);
					terminal.mainHandler.sendEmptyMessage(2);


				}catch (NoSuchMethodError e){
					terminal.sendResultObject("serial", false, "MD48", terminal.getErrorMessage("MD48"), "", "",null);

				} catch (Exception e) {

					new ReaderException(e, "Serial communication", terminal);
				}

			} else if (device != null && device.getName().startsWith("Mosambee")) {
				try {
					// Opens an RFCOMM socket for the serial-port service UUID. If connect fails,
					// the EMV data handler is reset and isConnected below reports MD19.
					terminal.bluetoothSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

					terminal.bluetoothSocket.connect();
				} catch (IOException io) {

					try {
						terminal.emvDataHandler.reset();
					} catch (Exception e) {
						e.printStackTrace();
					}
					io.printStackTrace();
				}


				terminal.readerDeviceName = device.getName();

				if (!terminal.bluetoothSocket.isConnected()) {
					terminal.sendResultObject("listItemClick", false, "MD19", terminal.getErrorMessage("MD19"), "", "",null);
				} else {

					// Reading from the connected socket runs on its own worker thread, kept in the
					// session.
					terminal.workerThread = new Thread(new ConnectRunnable(terminal));
					terminal.workerThread.start();
				}
			} else if ((device != null) && (device.getName().startsWith("MPOS") || device.getName().startsWith("QPOS"))) {



				// These readers use the Bluetooth 2 mode callback host. The APDU channel is
				// created once and reused as the session's card handler on later connections.
				terminal.deviceType = "QPOS";
				terminal.devicePath = device.getAddress();
				terminal.terminalHandler = CallbackHost.getInstance(CallbackHost.CommunicationMode.BLUETOOTH_2Mode);
				Context appContext = terminal.appContext;
				PosApplication application = PosApplication.getInstance(appContext);
				CallbackHost terminalHandler = terminal.terminalHandler;
				Activity currentActivity = terminal.currentActivity;
				// a single channel is shared across connections
				if (ApduChannel.instance == null) {
					ApduChannel.instance = new ApduChannel(appContext, application, terminalHandler, currentActivity);
				}
				terminal.cardBinHandler = ApduChannel.instance;

				if (terminal.terminalHandler != null) {

					terminal.terminalHandler.setContext(terminal.appContext);

					Handler uiHandler = new Handler(Looper.getMainLooper());

					// Listener callbacks are delivered on the main looper.
					terminal.terminalHandler.initListener(uiHandler, terminal.cardBinHandler);

					try {
						if (terminal.bluetoothSocket != null) {
							terminal.bluetoothSocket = null;
						}

						terminal.bluetoothSocket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

					} catch (Exception e) {
						e.printStackTrace();
						new ReaderException(e, " BLUETOOTH_UUID", terminal);
					}


					// Closes any open connection before a new one starts.
					if (terminal.terminalHandler.isConnected()) {
						terminal.terminalHandler.disconnect();
					}

					terminal.sendMessage(1002);
					terminal.cardBinHandler.terminalSettingFetched = false;
					double amount = Double.parseDouble(terminal.cardBinHandler.controller.transactionAmount);
					double cashBack = Double.parseDouble(terminal.cardBinHandler.controller.cashBackAmount);
					// The status text shows the total charged. For example, "100.00" plus "5.00"
					// gives "105.00".
					terminal.cardBinHandler.statusText = String.format("%.2f", (amount + cashBack));
				}
			} else if (device.getName().startsWith("MP-")) {
				TransactionDialog.DialogState dialogState = TransactionDialog.DialogState.CONNECTING;
				boolean dialogShown = terminal.isDialogShown;
				// The progress view and the connecting dialog must be shown on the UI thread. The
				// connection itself then runs on a new thread through DeviceConnectTask.
				terminal.currentActivity.runOnUiThread(terminal::showProgress);
				terminal.currentActivity.runOnUiThread(new ShowDialogRunnable(terminal, dialogState, dialogShown, null));
				terminal.readerDeviceName = device.getName();
				terminal.deviceType = "MP63";
				terminal.prepareConnection();
				final Thread connectThread = new Thread(new DeviceConnectTask(terminal,device));
				connectThread.start();

			}

		} catch (Exception e) {
			e.printStackTrace();

			new ReaderException(e, " onclickListener",terminal);
		}
	}else{
		// With an expired offline period, MD62 is reported only when the network is also down;
		// with a network, nothing is sent.
		if (!terminal.isNetworkOnline()) {
			reportResult("Login Status check", false,
					"MD62",  getMessage("MD62"),
					"NA", "NA", null);
		}

	}
}
}
