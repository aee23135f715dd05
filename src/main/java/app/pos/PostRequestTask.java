/*
 * Sends one stored offline transaction to the server as a URL-encoded form POST off the main
 * thread, then sorts the reply on the main thread. postRequest builds the body with encodeForm and
 * returns the reply text, or an empty string when nothing was read. onPostExecute decides from
 * that text whether the transaction succeeded, failed or must be retried, and records the outcome
 * in the shared PosState: successes go into cardDetailsArray and failures into cardDetailArray,
 * each entry keyed by txnId. Settled records are deleted from the offline store. The next sync
 * then starts, or, if no records remain, an "Offline Post" summary is sent and both lists are
 * cleared.
 */
package app.pos;

import app.AppConstants;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostRequestTask extends AsyncTask<Void, Void, String> {
	/**
	 * Form fields to post; encodeForm sends each key and value as a string.
	 */
	public HashMap requestJson;
	public String url;
	/**
	 * Offline record id. It is the key of each result entry and identifies the stored record to
	 * delete.
	 */
	public final String txnId;
	/**
	 * Read only by postRequest; onPostExecute reads ActionEvents.instance.state instead.
	 */
	public PosState state;

	public PostRequestTask(HashMap requestJson, String url, String txnId,
			PosState state) {
		this.requestJson = requestJson;
		this.url = url;
		this.state = state;
		this.txnId = txnId;
		Logger.logMessage("tttttt requestList::::plain " + requestJson
				+ "\nurl:::" + url);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

	}

	/**
	 * Joins the entries as key=value pairs separated by '&' and URL-encodes both sides in UTF-8; a
	 * null value is sent as an empty string. Field order follows the HashMap iteration order, so
	 * {amount=10.50, name=A B} can give "amount=10.50&name=A+B".
	 */
	public final String encodeForm(HashMap<String, String> params)
			throws UnsupportedEncodingException {
		boolean first = true;
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> pair : params.entrySet()) {
			if (first)
				first = false;
			else
				result.append("&");

			String key = pair.getKey();

			String value = pair.getValue();

			if (pair.getValue() == null) {
				value = "";
			}
			key = URLEncoder.encode(key, "UTF-8");
			value = URLEncoder.encode(value, "UTF-8");
			result.append(key);
			result.append("=");
			result.append(value);
		}
		Logger.logMessage(new StringBuilder().append("Final request:: ")
				.append(result.toString()).toString());
		return result.toString();
	}

	public String postRequest(String url, HashMap<String, String> params) {
		Logger.logMessage("REQUEST MESSAGE:::::::::" + params);
		String RESPONSE = null;
		StringBuilder sb = new StringBuilder();
		HttpURLConnection urlConnection = null;
		try {
			URL urls = new URL(AppConstants.resolveUrl(url));
			Logger.logMessage("url::" + urls);
			urlConnection = (HttpURLConnection) urls.openConnection();
			// Both timeouts are 600000 ms, which is ten minutes, so a stalled server can hold this
			// background thread that long.
			urlConnection.setReadTimeout(600000);
			urlConnection.setConnectTimeout(600000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			OutputStream os = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			// The body must be written and the stream closed before getResponseCode, which sends
			// the request and waits for the reply.
			writer.write(encodeForm(params));
			writer.flush();
			writer.close();
			os.close();
			int responseCode = urlConnection.getResponseCode();
			Logger.logMessage("responseCode in >>Manual Posting: "
					+ responseCode);

			// getResponseCode returns -1 when the reply is not valid HTTP. In that case sb becomes
			// null and the result is an empty string.
			if (responseCode > 0) {
				if (responseCode == HttpURLConnection.HTTP_OK) {

					BufferedReader br = new BufferedReader(
							new InputStreamReader(urlConnection
									.getInputStream()));
					String line;

					// Lines are appended without separators, so a multi-line body comes back as a
					// single line.
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					Logger.logMessage("RESPONSE OFFLINE TASK " + sb);
				} else {
					// For status 400 and above, HttpURLConnection.getInputStream throws, the catch
					// below runs and the record is not deleted. Only the other non-200 codes reach
					// the deletion.
					BufferedReader br = new BufferedReader(
							new InputStreamReader(urlConnection
									.getInputStream()));
					String line;

					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					state.deleteOfflineTxn(txnId);
				}

			} else {
				sb = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		if (sb != null) {
			RESPONSE = sb.toString();
		} else {
			RESPONSE = "";
		}
		return RESPONSE;

	}

	@Override
	public String doInBackground(Void... params) {
		// Stays null only if postRequest itself throws; failures inside postRequest already come
		// back as an empty string.
		String result = null;
		try {
			result = postRequest(url, requestJson);
			Logger.logMessage("RESPONSE ::::::" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	public void onPostExecute(String responeText) {

		JSONObject jsonObject = null;
		// Uses the shared state from ActionEvents rather than the field set in the constructor.
		PosState state = ActionEvents.instance.state;
		String counter = txnId;
		Logger.logMessage("Manual Posting Response : " + responeText);
		Logger.logMessage("Manual Posting Response TXN Counter: " + counter);
		ArrayList<String> mSpline = new ArrayList<>();
		// These are plain substring checks, so any reply that mentions one of these words anywhere
		// is handled as a non-success. Every other reply is parsed as a key/init response further
		// below.
		if (responeText == null || responeText.equals("")
				|| responeText.trim().contains("IDK")
				|| responeText.trim().contains("Duplicate")
				|| responeText.trim().contains("Invalid")
				|| responeText.trim().contains("Settled")) {

			if (responeText == null) {
				jsonObject = new JSONObject();
			}

			// An empty reply (no connection, a timeout or an HTTP error) is recorded as failed, and
			// its record is kept for a later retry. The batch is not advanced from here.
			if ("".equals(responeText)) {

				Logger.logMessage("No response, keeping offline transaction " + counter);
				JSONObject temp = new JSONObject();
				try {
					temp.put(counter, responeText);
				} catch (JSONException e) {

					e.printStackTrace();

				}
				state.cardDetailArray.put(temp);
			} else if (responeText.contains("IDK")) {
				// An IDK reply only triggers a key resync. Nothing is recorded or deleted, and the
				// batch is not advanced from here.
				state.syncKeys();
			}

			else {
				// For a Duplicate, Invalid or Settled reply, the entry maps txnId to the raw reply
				// text.
				JSONObject temp = new JSONObject();
				try {
					temp.put(counter, responeText);
				} catch (JSONException e) {

					e.printStackTrace();

				}
				// Plain text with neither "result" nor "message" is a final failure: the entry is
				// listed and the stored record deleted.
				if ((!responeText.contains("result"))
						&& (!responeText.contains("message"))) {
					state.cardDetailArray.put(temp);
					state.deleteOfflineTxn(counter);
				} else {
					try {
						JSONObject json = new JSONObject(responeText);
						// A result of "97", or a message starting with 97, is treated as a
						// timeout. The record is kept for a retry and nothing is listed.
						if (!state.getJsonString(json, "result")
								.equalsIgnoreCase("97")
								&& !state.getJsonString(json, "message")
										.startsWith("97")
								&& !state
										.getJsonString(json, "message")
										.startsWith(
												"97 Communication Error")) {
							state.cardDetailArray.put(temp);
							state.deleteOfflineTxn(counter);

						}

						else {
							Logger.logMessage("Timeout Case");
						}
					} catch (Exception e) {
						e.printStackTrace();
						state.cardDetailArray.put(temp);
						state.deleteOfflineTxn(counter);
						if (state.countOfflineTxns() > 0) {
							state.syncOfflineData();
						} else {

							// Last record handled: both lists go into extraData, which is wrapped
							// in a summary whose result is "success" whatever the lists hold. The
							// summary is sent, then the lists and the summary are reset for the
							// next batch.
							state.resetOfflineFailed();

							try {
								state.extraData.put("successTransactions",
										state.cardDetailsArray);
								state.extraData.put("failedTransactions",
										state.cardDetailArray);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							state.offlineSummary = new JSONObject();
							try {
								state.offlineSummary.put("result", "success");
								state.offlineSummary.put("transactions",
										state.extraData);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							new StringBuilder("Final JSON OBJECT").append(
									state.offlineSummary).toString();

							state.sendResultObject("Offline Post", true,
									"", "", "NA", "NA", state.offlineSummary);

							state.isLogin = false;
							state.offlineSummary = new JSONObject();
							state.cardDetailsArray = new JSONArray(
									new ArrayList<String>());
							state.cardDetailArray = new JSONArray(
									new ArrayList<String>());
						}

						return;
					}

				}
				// A Duplicate or Settled reply deletes the stored record directly and moves the
				// sync on, even when code 97 was seen above.
				if (responeText.trim().contains("Duplicate")
						|| (responeText.trim().contains("Settled"))) {
					state.offlineDataStore.open();
					state.offlineDataStore.deleteTransaction(counter);
					state.offlineDataStore.open();

					if (state.countOfflineTxns() > 0) {
						state.syncOfflineData();
					} else {
						state.resetOfflineFailed();
						try {
							state.extraData.put("successTransactions",
									state.cardDetailsArray);
							state.extraData.put("failedTransactions",
									state.cardDetailArray);
						} catch (JSONException e1) {

							e1.printStackTrace();

						}
						state.offlineSummary = new JSONObject();
						try {
							state.offlineSummary.put("result", "success");
							state.offlineSummary.put("transactions",
									state.extraData);
						} catch (JSONException e1) {

							e1.printStackTrace();

						}
						new StringBuilder("Final JSON OBJECT").append(
								state.offlineSummary).toString();
						state.sendResultObject("Offline Post", true, "",
								"", "NA", "NA", state.offlineSummary);
						state.isLogin = false;
						state.offlineSummary = new JSONObject();
						state.cardDetailsArray = new JSONArray(
								new ArrayList<String>());
						state.cardDetailArray = new JSONArray(
								new ArrayList<String>());
					}
				} else {
					try {
						// Putting the same key again replaces its value, so temp stays the same.
						temp.put(counter, responeText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (responeText.contains("result")
							&& responeText.contains("message")) {
						try {
							JSONObject json = new JSONObject(responeText);
							if (!state.getJsonString(json, "result")
									.equalsIgnoreCase("97")
									&& !state
											.getJsonString(json, "message")
											.startsWith("97")
									&& !state
											.getJsonString(json, "message")
											.startsWith(
													"97 Communication Error")) {
								// opt returns the stored object itself, so this identity check
								// stops temp from being appended a second time when it was already
								// added above.
								if (state.cardDetailArray.opt(state.cardDetailArray.length() - 1) != temp)
									state.cardDetailArray.put(temp);
								state.deleteOfflineTxn(counter);

							}

							else {
								Logger.logMessage("Timeout Case");
							}
						} catch (Exception e) {
							e.printStackTrace();
							state.cardDetailArray.put(temp);
							state.deleteOfflineTxn(counter);
							state.deleteOfflineTxn(counter);

							if (state.countOfflineTxns() > 0) {
								state.syncOfflineData();
							} else {

								// This finish path fills extraData but neither builds nor sends a
								// summary itself; the shared step below can do that.
								state.resetOfflineFailed();
								try {
									state.extraData.put("successTransactions",
											state.cardDetailsArray);
									state.extraData.put("failedTransactions",
											state.cardDetailArray);
								} catch (JSONException e1) {
									StringWriter errors = new StringWriter();
									e1.printStackTrace(new PrintWriter(errors));
									Logger.logMessage(errors.toString());
								}
							}

						}

					} else {
						if (state.cardDetailArray.opt(state.cardDetailArray.length() - 1) != temp)
							state.cardDetailArray.put(temp);
						state.deleteOfflineTxn(counter);
					}
					// Shared step for the Invalid case: delete the record, then continue syncing,
					// or send the summary when nothing remains, as in the other paths.
					state.deleteOfflineTxn(counter);
					if (state.countOfflineTxns() > 0) {
						state.syncOfflineData();
					} else {
						state.resetOfflineFailed();
						try {
							state.extraData.put("successTransactions",
									state.cardDetailsArray);
							state.extraData.put("failedTransactions",
									state.cardDetailArray);
						} catch (JSONException e) {
							StringWriter errors = new StringWriter();
							e.printStackTrace(new PrintWriter(errors));
							Logger.logMessage(errors.toString());
						}
						state.offlineSummary = new JSONObject();
						try {
							state.offlineSummary.put("result", "success");
							state.offlineSummary.put("transactions",
									state.extraData);
						} catch (JSONException e) {
							Logger.logException(e);
						}
						new StringBuilder("Final JSON OBJECT").append(
								state.offlineSummary).toString();
						state.sendResultObject("Offline Post", true, "",
								"", "NA", "NA", state.offlineSummary);
						state.isLogin = false;
						state.offlineSummary = new JSONObject();
						state.cardDetailsArray = new JSONArray(
								new ArrayList<String>());
						state.cardDetailArray = new JSONArray(
								new ArrayList<String>());
					}
				}
			}

		} else {
			// The reply carries no error marker, so it is parsed and handleInitResponse decides
			// whether it counts as a success.
			jsonObject = state.parseKeyResponse(responeText);
			if (state.handleInitResponse(jsonObject)) {
				// On success, the parsed object keyed by txnId goes into the success list and the
				// stored record is deleted before the sync moves on.
				JSONObject temp = new JSONObject();
				try {
					temp.put(counter, jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				state.cardDetailsArray.put(temp);
				state.offlineDataStore.open();
				state.offlineDataStore.deleteTransaction(counter);
				state.offlineDataStore.open();
				if (state.countOfflineTxns() > 0) {
					state.syncOfflineData();
				} else {
					state.resetOfflineFailed();

					try {
						state.extraData.put("successTransactions",
								state.cardDetailsArray);
						state.extraData.put("failedTransactions",
								state.cardDetailArray);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Unlike the other finish paths, this one adds to the existing offlineSummary
					// instead of creating a new object first.
					try {
						state.offlineSummary.put("result", "success");
						state.offlineSummary.put("transactions",
								state.extraData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new StringBuilder("Final JSON OBJECT").append(
							state.offlineSummary).toString();
					state.sendResultObject("Offline Post", true, "",
							"", "NA", "NA", state.offlineSummary);
					state.isLogin = false;
					state.offlineSummary = new JSONObject();
					state.cardDetailsArray = new JSONArray(
							new ArrayList<String>());
					state.cardDetailArray = new JSONArray(
							new ArrayList<String>());
				}
			} else {

				// On failure the entry is listed at once. If parsing returned null, org.json
				// removes the key and temp stays an empty object.
				JSONObject temp = new JSONObject();
				try {
					temp.put(counter, jsonObject);
				} catch (JSONException e) {

					e.printStackTrace();
				}
				state.cardDetailArray.put(temp);
				// An IDK reply triggers a key resync and the record is kept.
				if ((jsonObject == null ? new JSONObject() : jsonObject)
						.toString().contains("IDK")) {
					state.syncKeys();
				}

				else if ((responeText.contains("result"))
						|| (responeText.contains("message"))) {
					try {
						JSONObject json = new JSONObject(responeText);
						if (!state.getJsonString(json, "result")
								.equalsIgnoreCase("97")
								&& !state
										.getJsonString(json, "message")
										.startsWith("97")
								&& !state
										.getJsonString(json, "message")
										.startsWith(
												"97 Communication Error")) {
							if (state.cardDetailArray.opt(state.cardDetailArray.length() - 1) != temp)
								state.cardDetailArray.put(temp);
							state.deleteOfflineTxn(counter);

						}

						else {
							Logger.logMessage("Timeout Case");
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (state.cardDetailArray.opt(state.cardDetailArray.length() - 1) != temp)
							state.cardDetailArray.put(temp);
						state.deleteOfflineTxn(counter);

						if (state.countOfflineTxns() > 0) {
							state.syncOfflineData();
						} else {
							state.resetOfflineFailed();
							try {
								state.extraData.put("successTransactions",
										state.cardDetailsArray);
								state.extraData.put("failedTransactions",
										state.cardDetailArray);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							state.offlineSummary = new JSONObject();
							try {
								state.offlineSummary.put("result", "success");
								state.offlineSummary.put("transactions",
										state.extraData);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							new StringBuilder("Final JSON OBJECT").append(
									state.offlineSummary).toString();

							state.sendResultObject("Offline Post",
									true, "", "", "NA", "NA",
									state.offlineSummary);

							state.isLogin = false;
							state.offlineSummary = new JSONObject();
							state.cardDetailsArray = new JSONArray(
									new ArrayList<String>());
							state.cardDetailArray = new JSONArray(
									new ArrayList<String>());
						}

						return;
					}
					// Reached only after a parsed result/message reply. A failure with neither of
					// those fields and no IDK stays listed, but its record is kept and the batch
					// is not advanced.
					if (state.countOfflineTxns() > 0) {
						state.syncOfflineData();
					} else {
						state.resetOfflineFailed();
						try {
							state.extraData.put("successTransactions",
									state.cardDetailsArray);
							state.extraData.put("failedTransactions",
									state.cardDetailArray);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						state.offlineSummary = new JSONObject();
						try {
							state.offlineSummary.put("result", "success");
							state.offlineSummary.put("transactions",
									state.extraData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						new StringBuilder("Final JSON OBJECT").append(
								state.offlineSummary).toString();

						state.sendResultObject("Offline Post", true, "",
								"", "NA", "NA", state.offlineSummary);

						state.isLogin = false;
						state.offlineSummary = new JSONObject();
						state.cardDetailsArray = new JSONArray(
								new ArrayList<String>());
						state.cardDetailArray = new JSONArray(
								new ArrayList<String>());
						jsonObject = new JSONObject();
					}
				}
			}
		}

	}

}
