/*
 * Wraps a list of PayPkg items inside a data object; getData() or its list can be null when unset.
 */
package com.bradavel.keep.bean.http.pay;

import com.bradavel.keep.bean.pay.PayPkg;

import app.net.response.BaseResponse;

import java.util.List;

public class PayPkgResponse extends BaseResponse {
	private PayPkgData data;

	public PayPkgData getData() {
		return data;
	}

	public void setData(PayPkgData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so creating it outside the response needs an enclosing
	 * PayPkgResponse instance.
	 */
	public class PayPkgData {
		private List<PayPkg> list;

		public List<PayPkg> getList() {
			return list;
		}

		public void setList(List<PayPkg> list) {
			this.list = list;
		}
	}
}
