package app.response;

import app.model.ActionTransaction;
import app.model.CardTransaction;
import app.model.Circle;
import app.model.ComboProduct;
import app.model.TransactionRecord3;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseParser {
	public static final String TAG = ResponseParser.class.getSimpleName();

	/**
	 * Returns null unless the response parses, has service_response_code 200, a non-null
	 * service_response_data and an action_data key. If action_data is an empty array, it returns
	 * an empty list, so callers must tell null apart from empty.
	 */
	public static ArrayList<ActionTransaction> parseActions(String strResponse) {
		ArrayList<ActionTransaction> userTransactions2 = null;
		JSONArray jarray = null;
		JSONObject jo;
		String strName, strMobile, strEmail, strKhataId, strTxnType, strAmount, strSrvId, strSrc, strTxnId, strTxnDate, strDueDate, strRemarks;

		// A null or unparsable response, or any missing item field, lands in the catch below. The
		// list is created before the loop, so a failure partway returns the items read before it
		// rather than null.
		try {
			jo = new JSONObject(strResponse);
			if (jo.has("service_response_code")
					&& !jo.isNull("service_response_code")) {
				int responseCode = jo.getInt("service_response_code");
				if (responseCode == 200) {
					if (jo.has("service_response_data")
							&& !jo.isNull("service_response_data")) {
						JSONObject jo2 = jo.getJSONObject("service_response_data");
						if (jo2.has("action_data")) {
							userTransactions2 = new ArrayList<ActionTransaction>();

							jarray = jo2.getJSONArray("action_data");
							for (int i = 0; i < jarray.length(); i++) {
								JSONObject jo_inside = jarray.getJSONObject(i);

								// getString is called with no has() check, so every one of these
								// twelve keys must be present in every item, or parsing stops at
								// that item.
								strName = jo_inside.getString("name");
								strMobile = jo_inside.getString("mobile");
								strEmail = jo_inside.getString("mail");
								strKhataId = jo_inside.getString("khata_account_id");
								strTxnType = jo_inside.getString("transaction_type");
								strAmount = jo_inside.getString("amount");
								strSrvId = jo_inside.getString("service");
								strSrc = jo_inside.getString("mode");
								strTxnId = jo_inside.getString("txn_id");
								strTxnDate = jo_inside.getString("txn_date");
								strDueDate = jo_inside.getString("due_date");
								strRemarks = jo_inside.getString("remarks");
								ActionTransaction item = new ActionTransaction(strName,
										strMobile, strEmail, strKhataId,
										strTxnType, strAmount, strSrvId, strSrc,
										strTxnId, strTxnDate, strDueDate, strRemarks);
								userTransactions2.add(item);
							}
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return userTransactions2;
	}

	/**
	 * A null response is skipped up front and returns null. Other failures follow the same
	 * partial-list rule as parseActions.
	 */
	public static ArrayList<Circle> parseCircles(String strResponse) {
		ArrayList<Circle> list = null;
		JSONArray jarray = null;
		JSONObject jo;
		if (strResponse != null) {

			try {
				jo = new JSONObject(strResponse);

				// todo: this is repeated everywhere. move to some general
				// function
				if (jo.has("service_response_code") && !jo.isNull("service_response_code")) {
					int responseCode = jo.getInt("service_response_code");
					if (responseCode == 200) {
						if (jo.has("service_response_data") && !jo.isNull("service_response_data")) {
							JSONObject jo2 = jo.getJSONObject("service_response_data");
							if (jo2.has("action_data")) {
								list = new ArrayList<Circle>();
								jarray = jo2.getJSONArray("action_data");
								for (int i = 0; i < jarray.length(); i++) {
									Circle circle = new Circle();
									JSONObject jo_inside = jarray.getJSONObject(i);

									// has() is true for a JSON null too, and getInt on a null
									// value throws, ending the loop.
									if (jo_inside.has("circle_id"))
										circle.circleId = jo_inside.getInt("circle_id");

									if (jo_inside.has("circle_name"))
										circle.circleName = jo_inside.getString("circle_name");

									// the remaining fields are read but not kept
									if (jo_inside.has("operator_id"))
										jo_inside.getInt("operator_id");

									if (jo_inside.has("operator_name"))
										jo_inside.getString("operator_name");

									if (jo_inside.has("operator_short_code"))
										jo_inside.getString("operator_short_code");

									if (jo_inside.has("service_id"))
										jo_inside.getInt("service_id");

									if (jo_inside.has("service_name"))
										jo_inside.getString("service_name");

									if (jo_inside.has("super_distributor_tds"))
										jo_inside.getString("super_distributor_tds");

									if (jo_inside.has("master_distributor_tds"))
										jo_inside.getString("master_distributor_tds");

									if (jo_inside.has("distributor_tds"))
										jo_inside.getString("distributor_tds");

									if (jo_inside.has("agent_tds"))
										jo_inside.getString("agent_tds");

									if (jo_inside.has("user_id"))
										jo_inside.getString("user_id");

									if (jo_inside.has("super_distributor_id"))
										jo_inside.getString("super_distributor_id");

									if (jo_inside.has("master_distributor_id"))
										jo_inside.getString("master_distributor_id");

									if (jo_inside.has("distributor_id"))
										jo_inside.getString("distributor_id");

									if (jo_inside.has("agent_id"))
										jo_inside.getString("agent_id");

									if (jo_inside.has("super_distributor_commission"))
										jo_inside.getString("super_distributor_commission");

									if (jo_inside.has("master_distributor_commission"))
										jo_inside.getString("master_distributor_commission");

									if (jo_inside.has("distributor_commission"))
										jo_inside.getString("distributor_commission");

									if (jo_inside.has("agent_commission"))
										jo_inside.getString("agent_commission");

									list.add(circle);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Same null, empty and partial-list rules as parseActions. Only the fields assigned to the
	 * record are kept, while the others are still read.
	 */
	public static ArrayList<TransactionRecord3> parseTransactions2(String strResponse) {
		ArrayList<TransactionRecord3> transactions = null;
		JSONArray jarray = null;
		JSONObject jo;
		try {
			jo = new JSONObject(strResponse);
			// todo: this is repeated everywhere. move to some general
			// function
			if (jo.has("service_response_code")
					&& !jo.isNull("service_response_code")) {
				int responseCode = jo.getInt("service_response_code");
				if (responseCode == 200) {
					if (jo.has("service_response_data")
							&& !jo.isNull("service_response_data")) {
						JSONObject jo2 = jo
								.getJSONObject("service_response_data");
						if (jo2.has("action_data")) {
							transactions = new ArrayList<TransactionRecord3>();

							jarray = jo2.getJSONArray("action_data");
							for (int i = 0; i < jarray.length(); i++) {
								TransactionRecord3 transaction = new TransactionRecord3();
								JSONObject jo_inside = jarray.getJSONObject(i);

								// record_id and net_amount must be numeric when present, or getInt
								// throws and the remaining items are dropped.
								if (jo_inside.has("record_id"))
									jo_inside.getInt("record_id");

								if (jo_inside.has("mobile_number"))
									transaction.mobileNumber = jo_inside.getString("mobile_number");

								if (jo_inside.has("operator_txn_id"))
									jo_inside.getString("operator_txn_id");

								if (jo_inside.has("net_amount"))
									jo_inside.getInt("net_amount");

								if (jo_inside.has("transaction_id"))
									transaction.transactionId = jo_inside.getString("transaction_id");

								if (jo_inside.has("date"))
									transaction.date = jo_inside.getString("date");

								if (jo_inside.has("user_name"))
									jo_inside.getString("user_name");

								if (jo_inside.has("status"))
									transaction.status = jo_inside.getString("status");

								if (jo_inside.has("remark"))
									jo_inside.getString("remark");

								if (jo_inside.has("amount"))
									transaction.amount = jo_inside.getDouble("amount");

								if (jo_inside.has("source"))
									jo_inside.getString("source");

								if (jo_inside.has("commission"))
									transaction.commission = jo_inside.getDouble("commission");

								if (jo_inside.has("rrn_number"))
									jo_inside.getString("rrn_number");

								transactions.add(transaction);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return transactions;
	}

	/**
	 * A null response returns null without attempting a parse.
	 */
	public static ArrayList<ComboProduct> parseCombos(String strResponse) {
		ArrayList<ComboProduct> combos = null;
		if (strResponse != null) {
			JSONArray jarray = null;
			JSONObject jo;
			try {
				jo = new JSONObject(strResponse);
				if (jo.has("service_response_code") && !jo.isNull("service_response_code")) {
					int responseCode = jo.getInt("service_response_code");
					if (responseCode == 200) {
						if (jo.has("service_response_data") && !jo.isNull("service_response_data")) {
							JSONObject jo2 = jo.getJSONObject("service_response_data");
							if (jo2.has("action_data")) {
								combos = new ArrayList<ComboProduct>();
								jarray = jo2.getJSONArray("action_data");
								for (int i = 0; i < jarray.length(); i++) {
									ComboProduct combo = new ComboProduct();
									JSONObject jo_inside = jarray
											.getJSONObject(i);

									if (jo_inside.has("combo_id"))
										combo.comboId = jo_inside.getInt("combo_id");

									if (jo_inside.has("combo_name"))
										combo.comboName = jo_inside.getString("combo_name");

									// coins is the only field here also checked for JSON null, so
									// a null coins leaves the ComboProduct default in place. A
									// null combo_id or document_id still makes getInt throw.
									if (jo_inside.has("coins") && !jo_inside.isNull("coins"))
										combo.coins = jo_inside.getInt("coins");

									if (jo_inside.has("amount"))
										combo.amount = jo_inside.getDouble("amount");

									if (jo_inside.has("product_ids"))
										combo.productIds = jo_inside.getString("product_ids");

									if (jo_inside.has("document_id"))
										combo.documentId = jo_inside.getInt("document_id");

									if (jo_inside.has("document_path"))
										combo.documentPath = jo_inside.getString("document_path");

									if (jo_inside.has("document_url"))
										combo.documentUrl = jo_inside.getString("document_url");

									if (jo_inside.has("product_names"))
										combo.productNames = jo_inside.getString("product_names");

									// getBoolean throws unless the value is a boolean or the
									// strings "true"/"false" in any case.
									if (jo_inside.has("is_address_require"))
										combo.addressRequired = jo_inside.getBoolean("is_address_require");

									if (jo_inside.has("is_physical_product"))
										combo.physicalProduct = jo_inside.getBoolean("is_physical_product");

									if (jo_inside.has("description"))
										combo.description = jo_inside.getString("description");

									combos.add(combo);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return combos;
	}

	/**
	 * Unlike the list parsers, this returns "" on every failure path, never null.
	 * service_response_data is read with no has() check, so a 200 response without it throws and
	 * yields "".
	 */
	public static String extractActionData2(String strResponse) {
		JSONObject jo, json_report_data;
		String strActionData = "";
		try {
			jo = new JSONObject(strResponse);
			if (jo.has("service_response_code")
					&& !jo.isNull("service_response_code")) {
				int responseCode = jo.getInt("service_response_code");
				if (responseCode == 200) {
					json_report_data = jo.getJSONObject("service_response_data");
					if (json_report_data.has("action_data")
							&& !json_report_data.isNull("action_data")) {
						strActionData = json_report_data.getString("action_data");
						// Prints the extracted action_data, not the whole response, despite the
						// label.
						System.out.println("strResponse:" + strActionData);
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return strActionData;
	}

	// same as function above but with different name
	public static String extractActionText2(String strResponse) {
		JSONObject jo, json_report_data;
		String strResponseText2 = "";
		try {
			jo = new JSONObject(strResponse);
			if (jo.has("service_response_code")
					&& !jo.isNull("service_response_code")) {
				int responseCode = jo.getInt("service_response_code");
				if (responseCode == 200) {
					json_report_data = jo
							.getJSONObject("service_response_data");
					if (json_report_data.has("action_data")
							&& !json_report_data.isNull("action_data")) {
						strResponseText2 = json_report_data
								.getString("action_data");
						System.out.println("strResponse:" + strResponseText2);
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return strResponseText2;
	}

	/**
	 * Same null, empty and partial-list rules as parseActions. An exception thrown by the provider
	 * check also ends the loop with the items kept so far.
	 */
	public static ArrayList<CardTransaction> parseCardTransactionsByProvider(String strResponse, String provider) {
		ArrayList<CardTransaction> transactions = null;
		CardTransaction transaction;
		JSONArray jarray = null;
		JSONObject jo;
		int i;
		try {
			jo = new JSONObject(strResponse);
			// todo: this is repeated everywhere. move to some general
			// function
			if (jo.has("service_response_code") && !jo.isNull("service_response_code")) {
				int responseCode = jo.getInt("service_response_code");
				if (responseCode == 200) {
					if (jo.has("service_response_data") && !jo.isNull("service_response_data")) {
						JSONObject jo2 = jo.getJSONObject("service_response_data");
						if (jo2.has("action_data")) {
							transactions = new ArrayList<CardTransaction>();
							jarray = jo2.getJSONArray("action_data");
							for (i = 0; i < jarray.length(); i++) {
								transaction = new CardTransaction();
								JSONObject jo_inside = jarray.getJSONObject(i);

								// Every field is read before the provider filter is applied. A
								// malformed item from another provider therefore still stops the
								// parse.
								if (jo_inside.has("card_number"))
									transaction.cardNumber = jo_inside.getString("card_number");

								if (jo_inside.has("tds"))
									transaction.tds = jo_inside.getDouble("tds");

								if (jo_inside.has("transaction_id"))
									transaction.transactionId = jo_inside.getString("transaction_id");

								if (jo_inside.has("date"))
									transaction.date = jo_inside.getString("date");

								if (jo_inside.has("user_name"))
									transaction.userName = jo_inside.getString("user_name");

								if (jo_inside.has("status"))
									transaction.status = jo_inside.getString("status");

								// remark and source are read but not stored on the
								// CardTransaction.
								if (jo_inside.has("remark"))
									jo_inside.getString("remark");

								if (jo_inside.has("amount"))
									transaction.amount = jo_inside.getDouble("amount");

								if (jo_inside.has("source"))
									jo_inside.getString("source");

								if (jo_inside.has("commission"))
									transaction.commission = jo_inside.getDouble("commission");

								if (jo_inside.has("rrn_number"))
									transaction.rrnNumber = jo_inside.getString("rrn_number");

								if (jo_inside.has("customer_mobile"))
									transaction.customerMobile = jo_inside.getString("customer_mobile");

								if (jo_inside.has("api_provider_name"))
									transaction.apiProviderName = jo_inside.getString("api_provider_name");

								if (jo_inside.has("batch_number"))
									transaction.batchNumber = jo_inside.getString("batch_number");

								if (jo_inside.has("invoice_number"))
									transaction.invoiceNumber = jo_inside.getString("invoice_number");

								if (jo_inside.has("card_type"))
									transaction.cardType = jo_inside.getString("card_type");

								if (jo_inside.has("status_code"))
									transaction.statusCode = jo_inside.getString("status_code");

								if (jo_inside.has("approval_code"))
									transaction.approvalCode = jo_inside.getString("approval_code");

								if (jo_inside.has("application_identifier"))
									transaction.applicationIdentifier = jo_inside.getString("application_identifier");

								if (jo_inside.has("application_name"))
									transaction.applicationName = jo_inside.getString("application_name");

								if (jo_inside.has("message"))
									transaction.message = jo_inside.getString("message");

								if (jo_inside.has("b2b_user_business_name"))
									transaction.businessName = jo_inside.getString("b2b_user_business_name");

								if (jo_inside.has("comp_code"))
									transaction.compCode = jo_inside.getString("comp_code");

								if (jo_inside.has("terminal_id"))
									transaction.terminalId = jo_inside.getString("terminal_id");

								if (jo_inside.has("merchant_id"))
									transaction.merchantId = jo_inside.getString("merchant_id");

								if (jo_inside.has("transaction_type"))
									transaction.transactionType = jo_inside.getString("transaction_type");

								// keep only the transactions of the requested provider
								if (provider.compareToIgnoreCase(transaction.apiProviderName) == 0)
									transactions.add(transaction);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return transactions;
	}
}
