package app.response;

import app.data.remote.model.BankInfo;
import app.data.remote.model.BannerItem;
import app.data.remote.model.BillParam;
import app.data.remote.model.BillPaymentRecord;
import app.data.remote.model.BillerCharge;
import app.data.remote.model.BillerTransactionRecord;
import app.data.remote.model.CardTransactionData;
import app.data.remote.model.PincodeInfo;
import app.data.remote.model.Product;
import app.data.remote.model.RechargePlan;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static parsers for server replies shaped as {service_response_code, service_response_data:
 * {action_data}}, plus one flat card-transaction reply. Every method catches any Exception, prints
 * the stack trace and returns whatever it had built by then. The same method can therefore hand
 * back null, an empty result or a partly filled one.
 */
public class ResponseParser {
	public static final String TAG = "ResponseParser";
	
	public static ArrayList<BannerItem> getBanners(String Response){
		ArrayList<BannerItem> lstBannerItems = null;
		
		try {
			// There is no null check here. A null Response goes straight to the constructor;
			// whatever it throws is caught and null is returned.
			JSONObject jResponse  = new JSONObject(Response);
			
			// The code must read as the int 200, and service_response_data must be present and not
			// JSON null; otherwise the method returns null.
			if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
				JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
				
				if (jResponseData.has("action_data")) {
					// The list is made as soon as action_data exists. A missing info object
					// therefore gives an empty list, while a missing action_data or a non-200 code
					// gives null.
					lstBannerItems = new ArrayList<BannerItem>();
					final JSONObject jData = jResponseData.getJSONObject("action_data");
					
					if (jData.has("info")) {
						final JSONObject jInfo = jData.getJSONObject("info");
						String bannerPos = null;
						
						// banner keys are numbered banner0 .. banner20
						for (int i = 0; i <= 20; i++) {
							// The bound is inclusive, so 21 keys are tried, banner0 to banner20.
							// banner21 and higher are ignored, and the list follows key number,
							// not the order in the JSON.
							bannerPos = "banner" + String.valueOf(i);
							
							if (jInfo.has(bannerPos)) {
								lstBannerItems.add(new BannerItem(jInfo.getString(bannerPos), bannerPos));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lstBannerItems;
	}
	
	
	/**
	 * A null Response returns null without parsing.
	 */
	public static HashMap<Long, PincodeInfo> getPincodeMap(String Response){
		HashMap<Long, PincodeInfo> mapData = null;
		
		if(Response != null){
			try {
				JSONObject jResponse  = new JSONObject(Response);
				
				if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
					JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
					
					if (jResponseData.has("action_data")) {
						JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
						
						// An empty action_data array leaves the map null rather than empty.
						if(jActionDataArray != null && jActionDataArray.length() > 0){
							mapData = new HashMap<Long, PincodeInfo>();
							PincodeInfo objPincodeInfo;
							JSONObject jActionData;
							
							// If element k fails to parse, the map returned still holds the
							// entries from elements 0 to k-1.
							for(int i=0; i < jActionDataArray.length(); i++){
								objPincodeInfo = new PincodeInfo();
								jActionData = jActionDataArray.getJSONObject(i);
								
								if (jActionData.has("pincode_id")) {
									objPincodeInfo.pincodeId = jActionData.getLong("pincode_id");
								}
								
								if (jActionData.has("pincode")) {
									objPincodeInfo.pincode = jActionData.getLong("pincode");
								}
								
								if (jActionData.has("city_id")) {
									jActionData.getLong("city_id");
								}
								
								if (jActionData.has("city_name")) {
									jActionData.getString("city_name");
								}
								
								if (jActionData.has("state_id")) {
									jActionData.getLong("state_id");
								}
								
								if (jActionData.has("state_name")) {
									jActionData.getString("state_name");
								}
								
								if (jActionData.has("mix_name")) {
									objPincodeInfo.mixName = jActionData.getString("mix_name");
								}
								
								// Entries are keyed by pincodeId, so a repeated id keeps only the
								// last entry. Entries without pincode_id all share the value
								// pincodeId holds on a new PincodeInfo, so only the last of them
								// survives.
								mapData.put(objPincodeInfo.pincodeId, objPincodeInfo);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return mapData;
	}
	
	
	/**
	 * A null strResponse returns null without parsing.
	 */
	public static ArrayList<BillerCharge> getBbpsCharges(String strResponse) {
		ArrayList<BillerCharge> lstCharges = null;
		
		if (strResponse != null) {
			try {
				final JSONObject jResponse = new JSONObject(strResponse);
				
				if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200
						&& jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
					final JSONObject jServiceData = jResponse.getJSONObject("service_response_data");
					
					if (jServiceData.has("action_data")) {
						final JSONObject jActionData = jServiceData.getJSONObject("action_data");
						
						// A missing bbps and a JSON-null bbps both leave the result null; an empty
						// bbps array gives an empty list.
						if ((jActionData.has("bbps")) && (!jActionData.isNull("bbps"))) {
							// The list exists before getJSONArray, so a bbps value that is not an
							// array gives an empty list rather than null.
							lstCharges = new ArrayList<BillerCharge>();
							final JSONArray jChargeArray = jActionData.getJSONArray("bbps");
							BillerCharge objCharges;
							JSONObject jCurrentCharge;
							
							// A failure on charge k returns the list holding charges 0 to k-1.
							for (int i = 0; i < jChargeArray.length(); i++) {
								objCharges = new BillerCharge();
								
								jCurrentCharge = jChargeArray.getJSONObject(i);
								
								// A charge entry with none of the three keys still adds a
								// BillerCharge with default fields.
								if (jCurrentCharge.has("charge_type")) {
									objCharges.chargeType = jCurrentCharge.getString("charge_type");
								}
								
								if (jCurrentCharge.has("category_name")) {
									objCharges.categoryName = jCurrentCharge.getString("category_name");
								}
								
								if (jCurrentCharge.has("discount")) {
									objCharges.discount = jCurrentCharge.getDouble("discount");
								}
								
								lstCharges.add(objCharges);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return lstCharges;
	}
	
	public static ArrayList<RechargePlan> getRechargePlans(String Response){
		ArrayList<RechargePlan> lstPlans = null;
		
		if(Response != null){
			try {
				JSONObject jResponse  = new JSONObject(Response);
				
				if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
					JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
					
					if (jResponseData.has("action_data")) {
						// The list is created before getJSONArray, so a non-array action_data
						// returns an empty list; a missing one returns null.
						lstPlans = new ArrayList<RechargePlan>();
						JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
						
						RechargePlan objRechargePlan;
						JSONObject jActionData;
						
						for(int i=0; i < jActionDataArray.length(); i++){
							// A plan entry missing some keys is still added, with those fields
							// left at the RechargePlan defaults.
							objRechargePlan = new RechargePlan();
							jActionData = jActionDataArray.getJSONObject(i);
							
							if (jActionData.has("plan_id")) {
								// Numeric fields go through getLong, getInt or getDouble. A value
								// that cannot be read as a number throws, ends the whole parse,
								// and leaves only the plans added before it.
								objRechargePlan.planId = jActionData.getLong("plan_id");
							}
							
							if (jActionData.has("operator_id")) {
								objRechargePlan.operatorId = jActionData.getInt("operator_id");
							}
							
							if (jActionData.has("operator_name")) {
								objRechargePlan.operatorName = jActionData.getString("operator_name");
							}
							
							if (jActionData.has("category_id")) {
								objRechargePlan.categoryId = jActionData.getInt("category_id");
							}
							
							if (jActionData.has("category")) {
								objRechargePlan.category = jActionData.getString("category");
							}
							
							if (jActionData.has("circle_id")) {
								objRechargePlan.circleId = jActionData.getInt("circle_id");
							}
							
							if (jActionData.has("circle_name")) {
								objRechargePlan.circleName = jActionData.getString("circle_name");
							}
							
							if (jActionData.has("talk_time")) {
								objRechargePlan.talkTime = jActionData.getDouble("talk_time");
							}
							
							if (jActionData.has("validity")) {
								objRechargePlan.validity = jActionData.getInt("validity");
							}
							
							if (jActionData.has("price")) {
								objRechargePlan.price = jActionData.getDouble("price");
							}
							
							if (jActionData.has("description")) {
								objRechargePlan.description = jActionData.getString("description");
							}
							
							if (jActionData.has("service_id")) {
								objRechargePlan.serviceId = jActionData.getInt("service_id");
							}
							
							if (jActionData.has("service_name")) {
								objRechargePlan.serviceName = jActionData.getString("service_name");
							}
							
							if (jActionData.has("sd_channel")) {
								objRechargePlan.sdChannel = jActionData.getInt("sd_channel");
							}
							
							if (jActionData.has("hd_channel")) {
								objRechargePlan.hdChannel = jActionData.getInt("hd_channel");
							}
							
							lstPlans.add(objRechargePlan);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return lstPlans;
	}
	
	
	public static ArrayList<BankInfo> getBanks(String Response){
		ArrayList<BankInfo> lstBanks = null;
		
		// No null check on Response; whatever the constructor throws for it is caught and null is
		// returned.
		try {
			JSONObject jResponse  = new JSONObject(Response);
			
			if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
				JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
				
				if (jResponseData.has("action_data")) {
					// The list is created before getJSONArray, so a non-array action_data gives an
					// empty list, and a failing bank entry leaves the earlier banks in the list.
					lstBanks = new ArrayList<BankInfo>();
					JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
					
					BankInfo objBankInfo;
					JSONObject jActionData;
					
					for(int i=0; i < jActionDataArray.length(); i++){
						// Missing bank keys leave BankInfo defaults, and the entry is still added.
						objBankInfo = new BankInfo();
						jActionData = jActionDataArray.getJSONObject(i);
						
						if (jActionData.has("bank_id")) {
							objBankInfo.bankId = jActionData.getString("bank_id");
						}
						
						if (jActionData.has("bank_name")) {
							objBankInfo.bankName = jActionData.getString("bank_name");
						}
						
						if (jActionData.has("ifsc_code")) {
							objBankInfo.ifscCode = jActionData.getString("ifsc_code");
						}
						
						lstBanks.add(objBankInfo);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lstBanks;
	}
	
	
	/**
	 * This reply has no service_response envelope; keys are read from the top level. Key matching
	 * is case-sensitive, so tgTransactionID and issuerCTI must match exactly. Returns null only
	 * for null input or text that is not a JSON object.
	 */
	public static CardTransactionData getCardTransaction(String strResponse) {
		CardTransactionData objWalletTransaction = null;
		
		if (strResponse != null) {
			try {
				final JSONObject jResponse = new JSONObject(strResponse);
				
				// The object is created before any field is read, so any parsable JSON gives a
				// non-null result, even one with none of these keys. Fields are read in the order
				// below. A failing getter, such as a non-numeric deviceId or a non-boolean
				// isPinVerified, leaves every later field unset.
				objWalletTransaction = new CardTransactionData();
				
				if (jResponse.has("businessName")) {
					objWalletTransaction.businessName = jResponse.getString("businessName");
				}
				
				if (jResponse.has("cashBackAmount")) {
					objWalletTransaction.cashBackAmount = jResponse.getString("cashBackAmount");
				}
				
				if (jResponse.has("billNumber")) {
					objWalletTransaction.billNumber = jResponse.getString("billNumber");
				}
				
				if (jResponse.has("receivingInstitutionCode")) {
					objWalletTransaction.receivingInstitutionCode = jResponse.getString("receivingInstitutionCode");
				}
				
				if (jResponse.has("applicationId")) {
					objWalletTransaction.applicationId = jResponse.getString("applicationId");
				}
				
				if (jResponse.has("address1")) {
					objWalletTransaction.address1 = jResponse.getString("address1");
				}
				
				if (jResponse.has("tvr")) {
					objWalletTransaction.tvr = jResponse.getString("tvr");
				}
				
				if (jResponse.has("address2")) {
					objWalletTransaction.address2 = jResponse.getString("address2");
				}
				
				if (jResponse.has("terminalId")) {
					objWalletTransaction.terminalId = jResponse.getString("terminalId");
				}
				
				if (jResponse.has("amount")) {
					objWalletTransaction.amount = jResponse.getString("amount");
				}
				
				if (jResponse.has("time")) {
					objWalletTransaction.time = jResponse.getString("time");
				}
				
				if (jResponse.has("merchantId")) {
					objWalletTransaction.merchantId = jResponse.getString("merchantId");
				}
				
				if (jResponse.has("longitude")) {
					objWalletTransaction.longitude = jResponse.getString("longitude");
				}
				
				// deviceId is read as a long, transactionType and cashBack as ints, and the two
				// is* keys as booleans; every other field is kept as a string.
				if (jResponse.has("deviceId")) {
					objWalletTransaction.deviceId = jResponse.getLong("deviceId");
				}
				
				if (jResponse.has("tipOption")) {
					objWalletTransaction.tipOption = jResponse.getString("tipOption");
				}
				
				if (jResponse.has("responseCode")) {
					objWalletTransaction.responseCode = jResponse.getString("responseCode");
				}
				
				if (jResponse.has("appLabel")) {
					objWalletTransaction.appLabel = jResponse.getString("appLabel");
				}
				
				if (jResponse.has("offlineCounter")) {
					objWalletTransaction.offlineCounter = jResponse.getString("offlineCounter");
				}
				
				if (jResponse.has("invoiceNumber")) {
					objWalletTransaction.invoiceNumber = jResponse.getString("invoiceNumber");
				}
				
				if (jResponse.has("cid")) {
					objWalletTransaction.cid = jResponse.getString("cid");
				}
				
				if (jResponse.has("cardType")) {
					objWalletTransaction.cardType = jResponse.getString("cardType");
				}
				
				if (jResponse.has("9F12")) {
					objWalletTransaction.tag9F12 = jResponse.getString("9F12");
				}
				
				if (jResponse.has("appVersion")) {
					objWalletTransaction.appVersion = jResponse.getString("appVersion");
				}
				
				if (jResponse.has("9F11")) {
					objWalletTransaction.tag9F11 = jResponse.getString("9F11");
				}
				
				if (jResponse.has("acquirerName")) {
					objWalletTransaction.acquirerName = jResponse.getString("acquirerName");
				}
				
				if (jResponse.has("tgTransactionID")) {
					objWalletTransaction.tgTransactionId = jResponse.getString("tgTransactionID");
				}
				
				if (jResponse.has("latitude")) {
					objWalletTransaction.latitude = jResponse.getString("latitude");
				}
				
				if (jResponse.has("issuerCTI")) {
					objWalletTransaction.issuerCti = jResponse.getString("issuerCTI");
				}
				
				if (jResponse.has("result")) {
					objWalletTransaction.result = jResponse.getString("result");
				}
				
				if (jResponse.has("transactionId")) {
					objWalletTransaction.transactionId = jResponse.getString("transactionId");
				}
				
				if (jResponse.has("tsi")) {
					objWalletTransaction.tsi = jResponse.getString("tsi");
				}
				
				if (jResponse.has("creditDebitCardType")) {
					objWalletTransaction.creditDebitCardType = jResponse.getString("creditDebitCardType");
				}
				
				if (jResponse.has("date")) {
					objWalletTransaction.date = jResponse.getString("date");
				}
				
				if (jResponse.has("tgName")) {
					objWalletTransaction.tgName = jResponse.getString("tgName");
				}
				
				if (jResponse.has("appPreName")) {
					objWalletTransaction.appPreName = jResponse.getString("appPreName");
				}
				
				if (jResponse.has("isPinVerified")) {
					objWalletTransaction.isPinVerified = jResponse.getBoolean("isPinVerified");
				}
				
				if (jResponse.has("currency")) {
					objWalletTransaction.currency = jResponse.getString("currency");
				}
				
				if (jResponse.has("statusCode")) {
					objWalletTransaction.statusCode = jResponse.getString("statusCode");
				}
				
				if (jResponse.has("tipAmount")) {
					objWalletTransaction.tipAmount = jResponse.getString("tipAmount");
				}
				
				if (jResponse.has("batchNumber")) {
					objWalletTransaction.batchNumber = jResponse.getString("batchNumber");
				}
				
				if (jResponse.has("firstName")) {
					objWalletTransaction.firstName = jResponse.getString("firstName");
				}
				
				if (jResponse.has("transactionStatus")) {
					objWalletTransaction.transactionStatus = jResponse.getString("transactionStatus");
				}
				
				if (jResponse.has("cardHolderName")) {
					objWalletTransaction.cardHolderName = jResponse.getString("cardHolderName");
				}
				
				if (jResponse.has("expiryDate")) {
					objWalletTransaction.expiryDate = jResponse.getString("expiryDate");
				}
				
				if (jResponse.has("approvalCode")) {
					objWalletTransaction.approvalCode = jResponse.getString("approvalCode");
				}
				
				if (jResponse.has("transactionMode")) {
					objWalletTransaction.transactionMode = jResponse.getString("transactionMode");
				}
				
				if (jResponse.has("message")) {
					objWalletTransaction.message = jResponse.getString("message");
				}
				
				if (jResponse.has("9F06")) {
					objWalletTransaction.tag9F06 = jResponse.getString("9F06");
				}
				
				if (jResponse.has("transactionType")) {
					objWalletTransaction.transactionType = jResponse.getInt("transactionType");
				}
				
				if (jResponse.has("stan")) {
					objWalletTransaction.stan = jResponse.getString("stan");
				}
				
				if (jResponse.has("retrievalReferenceNumber")) {
					objWalletTransaction.retrievalReferenceNumber = jResponse.getString("retrievalReferenceNumber");
				}
				
				if (jResponse.has("ac")) {
					objWalletTransaction.ac = jResponse.getString("ac");
				}
				
				if (jResponse.has("cashBack")) {
					objWalletTransaction.cashBack = jResponse.getInt("cashBack");
				}
				
				if (jResponse.has("cardNumber")) {
					objWalletTransaction.cardNumber = jResponse.getString("cardNumber");
				}
				
				if (jResponse.has("isSignatureRequired")) {
					objWalletTransaction.isSignatureRequired = jResponse.getBoolean("isSignatureRequired");
				}
				
				if (jResponse.has("orderId")) {
					objWalletTransaction.orderId = jResponse.getString("orderId");
				}
				
				if (jResponse.has("shipperId")) {
					objWalletTransaction.shipperId = jResponse.getString("shipperId");
				}
				
				if (jResponse.has("transType")) {
					objWalletTransaction.transType = jResponse.getString("transType");
				}
				
				if (jResponse.has("balanceAmount")) {
					objWalletTransaction.balanceAmount = jResponse.getString("balanceAmount");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return objWalletTransaction;
	}
	
	
	/**
	 * Returns "" rather than null on parse failure, on a non-200 code, and when action_data or
	 * data is absent or JSON null.
	 */
	public static String getData(String Response){
		String strResponse = "";
		
		// A null Response reaches the constructor directly; anything it throws is caught and "" is
		// returned.
		try {
			JSONObject jResponse  = new JSONObject(Response);
			
			if(jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200)
			{
				// Unlike the other methods, service_response_data is read without a has check. If
				// it is missing, the getter throws and the result stays "".
				JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
				if(jResponseData.has("action_data") && !jResponseData.isNull("action_data")){
					// action_data must be an object here; an array throws and leaves "".
					JSONObject jActionData = jResponseData.getJSONObject("action_data");
					
					if(jActionData.has("data")){
						strResponse = jActionData.getString("data");
						System.out.println("strResponse:" + strResponse);
					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return strResponse;
	}
	
	
	public static ArrayList<Product> getRewardProducts(String Response){
		ArrayList<Product> lstProducts = null;
		
		if(Response != null){
			try {
				JSONObject jResponse  = new JSONObject(Response);
				
				if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
					JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
					
					if (jResponseData.has("action_data")) {
						// The list is created before getJSONArray. A non-array action_data gives
						// an empty list, and a failing product leaves the earlier ones in place.
						lstProducts = new ArrayList<Product>();
						JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
						
						Product objProduct;
						JSONObject jActionData;
						
						for(int i=0; i < jActionDataArray.length(); i++){
							objProduct = new Product();
							jActionData = jActionDataArray.getJSONObject(i);
							
							// Unlike the other parsers, each field here also checks isNull. A JSON
							// null leaves the field at the Product default instead of reaching the
							// getter.
							if (jActionData.has("product_id") && !jActionData.isNull("product_id")) {
								objProduct.productId = jActionData.getInt("product_id");
							}
							
							if (jActionData.has("name") && !jActionData.isNull("name")) {
								objProduct.name = jActionData.getString("name");
							}
							
							if (jActionData.has("product_service_mapping_id") && !jActionData.isNull("product_service_mapping_id")) {
								objProduct.productServiceMappingId = jActionData.getInt("product_service_mapping_id");
							}
							
							if (jActionData.has("coins") && !jActionData.isNull("coins")) {
								objProduct.coins = jActionData.getInt("coins");
							}
							
							if (jActionData.has("amount") && !jActionData.isNull("amount")) {
								objProduct.amount = jActionData.getDouble("amount");
							}
							
							if (jActionData.has("description") && !jActionData.isNull("description")) {
								objProduct.description = jActionData.getString("description");
							}
							
							if (jActionData.has("service_id") && !jActionData.isNull("service_id")) {
								objProduct.serviceId = jActionData.getInt("service_id");
							}
							
							if (jActionData.has("service_name") && !jActionData.isNull("service_name")) {
								objProduct.serviceName = jActionData.getString("service_name");
							}
							
							if (jActionData.has("document_id") && !jActionData.isNull("document_id")) {
								objProduct.documentId = jActionData.getInt("document_id");
							}
							
							if (jActionData.has("document_path") && !jActionData.isNull("document_path")) {
								objProduct.documentPath = jActionData.getString("document_path");
							}
							
							if (jActionData.has("document_url") && !jActionData.isNull("document_url")) {
								objProduct.documentUrl = jActionData.getString("document_url");
							}
							
							if (jActionData.has("is_address_require") && !jActionData.isNull("is_address_require")) {
								objProduct.isAddressRequire = jActionData.getBoolean("is_address_require");
							}
							
							if (jActionData.has("is_physical_product") && !jActionData.isNull("is_physical_product")) {
								objProduct.isPhysicalProduct = jActionData.getBoolean("is_physical_product");
							}
							
							if (jActionData.has("purchased_by") && !jActionData.isNull("purchased_by")) {
								objProduct.purchasedBy = jActionData.getString("purchased_by");
							}
							
							if (jActionData.has("icon") && !jActionData.isNull("icon")) {
								objProduct.icon = jActionData.getString("icon");
							}
							
							if (jActionData.has("transaction_status") && !jActionData.isNull("transaction_status")) {
								objProduct.transactionStatus = jActionData.getString("transaction_status");
							}
							
							lstProducts.add(objProduct);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return lstProducts;
	}
	
	
	public static ArrayList<BillPaymentRecord> getBillPayments(String Response){
		ArrayList<BillPaymentRecord> lstPayments = null;
		
		// No null check on Response; any exception from the constructor is caught and null is
		// returned.
		try {
			JSONObject jResponse  = new JSONObject(Response);
			
			if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
				JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
				
				if (jResponseData.has("action_data")) {
					// The list exists before getJSONArray runs. An action_data that is not an
					// array therefore yields an empty list, while a missing action_data yields
					// null.
					lstPayments = new ArrayList<BillPaymentRecord>();
					JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
					
					BillPaymentRecord objPaymentRecord;
					JSONObject jActionData;
					
					// Each record needs every key read below, and a param_data array whose entries
					// all carry the four param keys. One missing key throws and stops the loop,
					// and the list returned holds only the records before it.
					for(int i=0; i < jActionDataArray.length(); i++){
						jActionData = jActionDataArray.getJSONObject(i);
						
						// param_data is required and must be an array. The parameters keep the
						// order of that array.
						JSONArray jActionParamArray = jActionData.getJSONArray("param_data");
						ArrayList<BillParam> lstParamData = new ArrayList<BillParam>();
						
						for(int j=0; j < jActionParamArray.length(); j++){
							JSONObject jData = jActionParamArray.getJSONObject(j);
							// All four keys, ParamName, ParamValue, receipt_column and
							// receipt_value, are required on every parameter.
							lstParamData.add(new BillParam(jData.getString("ParamName"), jData.getString("ParamValue"), jData.getString("receipt_column"), jData.getString("receipt_value")));
						}

						// receipt_data is read as a string, so the record keeps it unparsed.
						objPaymentRecord = new BillPaymentRecord(jActionData.getString("agency_name"),jActionData.getString("mobile_number"),jActionData.getString("txn_date"),jActionData.getString("bill_date"),jActionData.getString("amount"),jActionData.getString("transaction_id"),jActionData.getString("transaction_date"),jActionData.getString("status_id"),jActionData.getString("status_name"),jActionData.getString("biller_type"),jActionData.getString("biller_name"), lstParamData, jActionData.getString("receipt_data"));

						lstPayments.add(objPaymentRecord);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lstPayments;
	}
	
	/**
	 * Returns "" for null input, parse failure, a non-200 code or a missing message. action_data
	 * must be an object; an array throws and leaves "".
	 */
	public static String getActionMessage(String Response){
		String strMessage = "";
		
		if(Response != null){
			try {
				JSONObject jResponse  = new JSONObject(Response);
				
				if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
					JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
					
					if (jResponseData.has("action_data")) {
						JSONObject jActionData = jResponseData.getJSONObject("action_data");
						
						if(jActionData.has("message"))
							strMessage = jActionData.getString("message");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return strMessage;
	}
	
	
	public static ArrayList<BillerTransactionRecord> getTransactions(String Response){
		ArrayList<BillerTransactionRecord> lstTransactions = null;
		
		// No null check on Response; any exception from the constructor is caught and null is
		// returned.
		try {
			JSONObject jResponse  = new JSONObject(Response);
			
			if (jResponse.has("service_response_code") && !jResponse.isNull("service_response_code") && jResponse.getInt("service_response_code") == 200 && jResponse.has("service_response_data") && !jResponse.isNull("service_response_data")) {
				JSONObject jResponseData = jResponse.getJSONObject("service_response_data");
				
				if (jResponseData.has("action_data")) {
					// The list is created before getJSONArray, so a non-array action_data gives an
					// empty list; a missing one gives null.
					lstTransactions = new ArrayList<BillerTransactionRecord>();
					JSONArray jActionDataArray = jResponseData.getJSONArray("action_data");
					
					BillerTransactionRecord objTransactionRecord;
					JSONObject jActionData;
					
					// All thirteen keys are required. A record lacking any of them ends parsing,
					// and the records already added are still returned.
					for(int i=0; i < jActionDataArray.length(); i++){
						jActionData = jActionDataArray.getJSONObject(i);
						
						objTransactionRecord = new BillerTransactionRecord(jActionData.getString("biller_name"), jActionData.getString("biller_type"), jActionData.getString("mobile"), jActionData.getString("tds"), jActionData.getString("transaction_id"), jActionData.getString("date"), jActionData.getString("user_name"), jActionData.getString("status"), jActionData.getString("remark"), jActionData.getString("amount"), jActionData.getString("source"), jActionData.getString("commission"), jActionData.getString("rrn_number"));

						lstTransactions.add(objTransactionRecord);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lstTransactions;
	}
	
}
