/*
 * Carries the data payload of a payment order as one HuaweiPayData object that groups merchant,
 * product, amount, currency, request and signature values. Callers take getData() and read the
 * values they need. Every field stays null or 0 until it is set, and nothing here validates the
 * values or combines them.
 */
package com.bradavel.keep.bean.http.pay;

import app.net.response.BaseResponse;

public class HuaweiPayResponse extends BaseResponse {
	private HuaweiPayData data;

	public HuaweiPayData getData() {
		return data;
	}

	public void setData(HuaweiPayData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so constructing it with new outside this response requires an
	 * enclosing HuaweiPayResponse instance. The fields are independent, and no getter derives one
	 * value from another.
	 */
	public class HuaweiPayData {
		/**
		 * The amount is kept as text, not as a number, so its format (decimal places, separators)
		 * is whatever was stored. Parse it before doing any arithmetic.
		 */
		private String amount;
		/**
		 * applicationID and sdkChannel are ints that read 0 when never set, and callers cannot
		 * tell that apart from an explicit 0.
		 */
		private int applicationID;
		private String country;
		private String currency;
		private String extReserved;
		private String merchantName;
		private String merchantId;
		private String productDesc;
		private String productName;
		private String requestId;
		private int sdkChannel;
		private String serviceCatalog;
		/**
		 * sign is stored and returned as given; nothing here computes it or checks it against the
		 * other fields.
		 */
		private String sign;
		private String url;
		/**
		 * url and urlVer are two separate strings, and no link between them is enforced here.
		 */
		private String urlVer;
		public String getAmount() {
			return amount;
		}
		public int getApplicationID() {
			return applicationID;
		}
		public String getCountry() {
			return country;
		}
		public String getCurrency() {
			return currency;
		}
		public String getExtReserved() {
			return extReserved;
		}
		public String getMerchantId() {
			return merchantId;
		}
		public String getMerchantName() {
			return merchantName;
		}
		public String getProductDesc() {
			return productDesc;
		}
		public String getProductName() {
			return productName;
		}
		public String getRequestId() {
			return requestId;
		}
		public int getSdkChannel() {
			return sdkChannel;
		}
		public String getServiceCatalog() {
			return serviceCatalog;
		}
		public String getSign() {
			return sign;
		}
		public String getUrl() {
			return url;
		}
		public String getUrlVer() {
			return urlVer;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public void setApplicationID(int applicationID) {
			this.applicationID = applicationID;
		}
		public void setCountry(String country) {
			this.country = country;
		}
		public void setCurrency(String currency) {
			this.currency = currency;
		}
		public void setExtReserved(String extReserved) {
			this.extReserved = extReserved;
		}
		public void setMerchantName(String merchantName) {
			this.merchantName = merchantName;
		}
		public void setMerchantld(String merchantId) {
			this.merchantId = merchantId;
		}
		public void setProductDesc(String productDesc) {
			this.productDesc = productDesc;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		public void setRequestId(String requestId) {
			this.requestId = requestId;
		}
		public void setSdkChannel(int sdkChannel) {
			this.sdkChannel = sdkChannel;
		}
		public void setServiceCatalog(String serviceCatalog) {
			this.serviceCatalog = serviceCatalog;
		}
		public void setSign(String sign) {
			this.sign = sign;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setUrlVer(String urlVer) {
			this.urlVer = urlVer;
		}

	}
}
