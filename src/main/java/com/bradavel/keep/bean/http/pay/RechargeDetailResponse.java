/*
 * Wraps a recharge history. getData() gives a Gold whose list holds RechargeDetail entries with a
 * coin amount, a pay method and a timeline string. Callers check getData() and the list for null
 * before iterating.
 */
package com.bradavel.keep.bean.http.pay;

import app.net.response.BaseResponse;

import java.util.ArrayList;

public class RechargeDetailResponse extends BaseResponse {
	private Gold data;

	public Gold getData() {
		return data;
	}

	public void setData(Gold data) {
		this.data = data;
	}

	public class Gold {
		private ArrayList<RechargeDetail> list;

		public ArrayList<RechargeDetail> getList() {
			return list;
		}

		public void setList(ArrayList<RechargeDetail> list) {
			this.list = list;
		}
	}

	/**
	 * timeline is text, so sorting or parsing it depends on the stored format, and coin reads 0
	 * when unset. The class is non-static, so construction outside needs an enclosing response.
	 */
	public class RechargeDetail {
		private int coin;
		private String paymethod;
		private String timeline;

		public int getCoin() {
			return coin;
		}

		public String getPaymethod() {
			return paymethod;
		}

		public String getTimeline() {
			return timeline;
		}

		public void setCoin(int coin) {
			this.coin = coin;
		}

		public void setPaymethod(String paymethod) {
			this.paymethod = paymethod;
		}

		public void setTimeline(String timeline) {
			this.timeline = timeline;
		}
	}
}
