/*
 * Describes a pay-list payload: a coin count, banners that each point at a room link, an optional
 * dialog image, and a list of Pay items. Everything hangs off getData(). Nested objects and lists
 * stay null until set, so callers null-check at each level.
 */
package com.bradavel.keep.bean.http.pay;

import com.bradavel.keep.bean.pay.Pay;

import app.net.response.BaseResponse;

import java.util.List;

public class PayListResponse extends BaseResponse {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Dialog image plus regtime, which is held as a long; no unit for regtime is defined here.
	 */
	public static class BannerDialog {
		private String img;
		private long regtime;

		public String getImg() {
			return img;
		}

		public long getRegtime() {
			return regtime;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setRegtime(long regtime) {
			this.regtime = regtime;
		}
	}

	public static class DataBean {
		/**
		 * Coin count. The leading underscore is part of the field name and carries into get_mycoin
		 * and set_mycoin.
		 */
		private int _mycoin;
		private List<BannerBean> banner;
		private BannerDialog dialog;
		/**
		 * Pay here is the imported com.bradavel.keep.bean.pay.Pay, not a nested type.
		 */
		private List<Pay> list;

		public List<BannerBean> getBanner() {
			return banner;
		}

		public BannerDialog getDialog() {
			return dialog;
		}

		public List<Pay> getList() {
			return list;
		}

		public int get_mycoin() {
			return _mycoin;
		}

		public void setBanner(List<BannerBean> banner) {
			this.banner = banner;
		}

		public void setDialog(BannerDialog dialog) {
			this.dialog = dialog;
		}

		public void setList(List<Pay> list) {
			this.list = list;
		}

		public void set_mycoin(int _mycoin) {
			this._mycoin = _mycoin;
		}

		public static class BannerBean {
			private String imgUrl;
			private RoominfoBean roominfo;

			public String getImgUrl() {
				return imgUrl;
			}

			public RoominfoBean getRoominfo() {
				return roominfo;
			}

			public void setImgUrl(String imgUrl) {
				this.imgUrl = imgUrl;
			}

			public void setRoominfo(RoominfoBean roominfo) {
				this.roominfo = roominfo;
			}

			/**
			 * Link target for a banner. url and param are kept as separate strings, and nothing
			 * here joins them.
			 */
			public static class RoominfoBean {
				private String param;
				private String url;

				public String getParam() {
					return param;
				}

				public String getUrl() {
					return url;
				}

				public void setParam(String param) {
					this.param = param;
				}

				public void setUrl(String url) {
					this.url = url;
				}
			}
		}
	}
}
