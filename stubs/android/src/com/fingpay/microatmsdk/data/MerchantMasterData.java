// Stand-in for the Fingpay micro-ATM SDK data class com.fingpay.microatmsdk.data.MerchantMasterData (closed SDK,
// not available). The app only holds references of this type.
package com.fingpay.microatmsdk.data;

public class MerchantMasterData {
}
