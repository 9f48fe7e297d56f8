/*
 * Models a large configuration payload in which PayBean gathers int flags, URLs, a token, ads,
 * banners, country tabs, honour products, big-gift effect files and an AppConfig of client
 * defaults. Behaviour beyond get and set sits in two places. BigGift bases equality and hashing on
 * giftid and version. PayBean.getApp_conf creates a default AppConfig the first time it is read
 * while none is set. Static nested types can be built alone, while the non-static ones need an
 * enclosing PayProportionResponse.
 */
package com.bradavel.keep.bean.http.pay;

import com.bradavel.keep.bean.Banner;
import com.bradavel.keep.bean.ImLimit;
import com.bradavel.keep.bean.MyAds;
import com.bradavel.keep.bean.MyIcons;
import com.elretec.agora.beauty.bean.SenseMEEntity;

import app.net.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class PayProportionResponse extends BaseResponse {
	private PayBean data;

	public PayBean getData() {
		return data;
	}

	public void setData(PayBean data) {
		this.data = data;
	}

	/**
	 * Honour product group made of image strings and ProductsBean entries. Both classes are
	 * Serializable, which works with Java serialization only if the list instances stored in them
	 * are serializable too.
	 */
	public static class HonourProDucts implements Serializable {
		private List<String> images;
		private List<ProductsBean> list;

		public List<String> getImages() {
			return images;
		}

		public List<ProductsBean> getList() {
			return list;
		}

		public void setImages(List<String> images) {
			this.images = images;
		}

		public void setList(List<ProductsBean> list) {
			this.list = list;
		}

		/**
		 * One honour product. id and version read 0 when unset, and text_color is a string in
		 * whatever colour format was stored.
		 */
		public static class ProductsBean implements Serializable {
			private int id;
			private String left_img;
			private String right_img;
			private String text_color;
			private int version;
			private String webp;
			private String webp_new;

			public int getId() {
				return id;
			}

			public String getLeft_img() {
				return left_img;
			}

			public String getRight_img() {
				return right_img;
			}

			public String getText_color() {
				return text_color;
			}

			public int getVersion() {
				return version;
			}

			public String getWebp() {
				return webp_new;
			}

			public String getWebp_new() {
				return webp_new;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setLeft_img(String left_img) {
				this.left_img = left_img;
			}

			public void setRight_img(String right_img) {
				this.right_img = right_img;
			}

			public void setText_color(String text_color) {
				this.text_color = text_color;
			}

			public void setVersion(int version) {
				this.version = version;
			}

			public void setWebp(String webp) {
				this.webp = webp;
			}

			public void setWebp_new(String webp_new) {
				this.webp_new = webp_new;
			}
		}
	}

	/**
	 * Country tab entry holding a display name and a sid. It is non-static, so it needs an
	 * enclosing response to construct with new.
	 */
	public class CountryTab {
		private String name;
		private String sid;

		public String getName() {
			return name;
		}

		public String getSid() {
			return sid;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}
	}

	/**
	 * Big-gift descriptor that mixes remote data (giftid, url, version, md5_file, mp3_url) with
	 * local download state. Only giftid and version take part in equals and hashCode, so two
	 * objects with different download paths still compare equal.
	 */
	public static class BigGift implements Serializable {
		private String giftid;
		private String url;
		private int version;

		private String md5_file;//文件的md5

		private String mp3_url;


		private String downloadFileName;//下载时 文件名称
		private String downloadFilePath;//下载后的存储地址
		private int downloadFileLength;//下载的文件大小

		private String downloadMp3FilePath;//下载的mp3地址

		/**
		 * An int selector with no values defined here; it defaults to 0.
		 */
		private int fileEffectType;

		@Override
		public boolean equals(Object obj) {
			// The identity check comes first, so an object equals itself even when its giftid is
			// null or its version is 0.
			if(this==obj){
				return true;
			}else if (!(obj instanceof BigGift)){
				return false;
			}
			BigGift bigGift= (BigGift) obj;
			// The other object needs a non-null giftid and a non-zero version, or the result is
			// false. For example, two distinct objects with giftid "12" and version 0 compare
			// unequal.
			if (bigGift.getGiftid()==null||bigGift.getVersion()==0){
				return false;
			}
			// Compares version and giftid text only. For example, "7"/3 equals another "7"/3 but
			// not "7"/4. A null giftid on this side gives false rather than throwing.
			return bigGift.getVersion() == getVersion() && bigGift.getGiftid().equals(getGiftid());

		}

		@Override
		public String toString() {
			return "BigGift{" +
					"giftid='" + giftid + '\'' +
					", url='" + url + '\'' +
					", version=" + version +
					", md5_file='" + md5_file + '\'' +
					", mp3_url='" + mp3_url + '\'' +
					", downloadFileName='" + downloadFileName + '\'' +
					", downloadFilePath='" + downloadFilePath + '\'' +
					", downloadFileLength=" + downloadFileLength +
					", downloadMp3FilePath='" + downloadMp3FilePath + '\'' +
					", fileEffectType=" + fileEffectType +
					'}';
		}

		@Override
		public int hashCode() {
			// Parses giftid as a decimal int, so a non-numeric id throws NumberFormatException; a
			// null id counts as -1, and large products wrap around in int arithmetic. For example,
			// giftid "7" with version 3 gives 7*123+3*12 = 897, and a null id with version 2 gives
			// -123+24 = -99.
			return (getGiftid()==null?-1:Integer.valueOf(getGiftid()))*123+version*12;
		}


		public int getDownloadFileLength() {
			return downloadFileLength;
		}

		public String getDownloadFileName() {
			return downloadFileName;
		}

		public String getGiftid() {
			return giftid;
		}

		public String getUrl() {
			return url;
		}

		public int getVersion() {
			return version;
		}

		public int getFileEffectType() {
			return fileEffectType;
		}

		public String getMd5_file() {
			return md5_file;
		}


		public void setMd5_file(String md5_file) {
			this.md5_file = md5_file;
		}

		public String getDownloadFilePath() {
			return downloadFilePath;
		}

		public String getMp3_url() {
			return mp3_url;
		}

		public String getDownloadMp3FilePath() {
			return downloadMp3FilePath;
		}

		public void setDownloadMp3FilePath(String downloadMp3FilePath) {
			this.downloadMp3FilePath = downloadMp3FilePath;
		}

		public void setDownloadFileLength(int downloadFileLength) {
			this.downloadFileLength = downloadFileLength;
		}

		public void setDownloadFileName(String downloadFileName) {
			this.downloadFileName = downloadFileName;
		}

		public void setDownloadFilePath(String downloadFilePath) {
			this.downloadFilePath = downloadFilePath;
		}

		public void setFileEffectType(int fileEffectType) {
			this.fileEffectType = fileEffectType;
		}

		public void setGiftid(String giftid) {
			this.giftid = giftid;
		}

		/**
		 * Writes the same giftid field as setGiftid; either spelling may be used.
		 */
		public void setGiftId(String by) {
			this.giftid = by;
		}

		public void setMp3_url(String mp3_url) {
			this.mp3_url = mp3_url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersion(int version) {
			this.version = version;
		}
	}

	/**
	 * Ad entry. act_type has a getter but no setter, so unless it is written by direct field
	 * access it reads 0.
	 */
	public class Adx {
		private int act_type;
		private String img;
		private String uri_param;
		private String uri_type;

		public int getAct_type() {
			return act_type;
		}

		public String getImg() {
			return img;
		}

		public String getUri_param() {
			return uri_param;
		}

		public String getUri_type() {
			return uri_type;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setUri_param(String uri_param) {
			this.uri_param = uri_param;
		}

		public void setUri_type(String uri_type) {
			this.uri_type = uri_type;
		}
	}

	/**
	 * The array is stored and returned by reference, so a caller that modifies it changes this
	 * object's state.
	 */
	public class Pay {
		private int[] andorid;

		public int[] getAndorid() {
			return andorid;
		}

		public void setAndorid(int[] andorid) {
			this.andorid = andorid;
		}

	}

	/**
	 * Client tuning values with built-in defaults. The fields are public and mutable, so a change
	 * made through one holder is seen by everyone sharing the same instance.
	 */
	public static class AppConfig {
		//付费曝光因子
		public float reportPurchaseFactor = 0.5f;
		/**
		 * 首页排序规则
		 */
		public String focus_tabs = "find";
		//是否加载slider
		public boolean show_slider_live = true;

		/**
		 * 推荐聊天好友个数
		 */
		public int random_stranger_friend_num = 5;
		/**
		 * Defaults to 60; no unit or range is enforced here.
		 */
		public int max_enter_backgroud_seconds = 60;

		public boolean is_monitor_net = false;
		public int min_post_size = 30;
		public boolean is_live_low_latency_mod = false;
	}



	/**
	 * Root of the payload. The int flags nobar, noyueliao, noimvideo and novideo start at 0, while
	 * screenshot_flg and kefu_flg start at 1. Object and list fields start null, except app_conf,
	 * which getApp_conf fills on demand.
	 */
	public static class PayBean {
		private String agro_token;
		private MyAds ads;
		private String make_url;
		private int nobar  = 0;
		private int noyueliao = 0;
		private int noimvideo = 0;
		private int[] notabs;
		private int novideo = 0;
		private Pay pay;
		private int first_pay;
		private int hideSearch;
		private ImLimit im_limit;
		private String lang;
		private int cdlocation;
		private String global_bg;
		private int rate;
		private MyIcons myicon;
		private int show_rank_list;
		private String show_rank_list_url;
		private int newer_send_button;
		private String newrank_url;
		/**
		 * No setter exists for app_conf; it is written only by direct field access or by the
		 * fallback in getApp_conf.
		 */
		private AppConfig app_conf;
		private int xiaona;
		private String invite_url;
		private String invite_tips;
		private String week_top1_url;
		private String boy_make_url;
		private String cancer_url;
		private List<CountryTab> country;
		private SenseMEEntity face_authentication;
		private Adx adx;
		private List<Banner> banners;
		private List<BigGift> biggift;
		/**
		 * This int is separate from AppConfig.focus_tabs, a String defaulting to "find"; nothing
		 * links the two.
		 */
		private int focus_tabs;
		/**
		 * Both flags default to 1 and have getters but no setters.
		 */
		private int screenshot_flg=1;
		private int kefu_flg=1;
		private HonourProDucts honour_products;

		public MyAds getAds() {
			return ads;
		}

		public Adx getAdx() {
			return adx;
		}

		public String getAgro_token() {
			return agro_token;
		}

		public AppConfig getApp_conf() {
			// When app_conf is null, a fresh AppConfig with its defaults is created and stored.
			// The method therefore never returns null, and repeated calls return the same instance
			// until the field is replaced.
			if (null == app_conf) {
				app_conf = new AppConfig();
			}
			return app_conf;
		}

		public List<Banner> getBanners() {
			return banners;
		}

		/**
		 * The list is returned as stored. Lookups on it with contains or indexOf use
		 * BigGift.equals, which matches on giftid and version only.
		 */
		public List<BigGift> getBiggift() {
			return biggift;
		}

		public String getBoy_make_url() {
			return boy_make_url;
		}

		public String getCancer_url() {
			return cancer_url;
		}

		public int getCdlocation() {
			return cdlocation;
		}

		public List<CountryTab> getCountry() {
			return country;
		}

		public SenseMEEntity getFace_authentication() {
			return face_authentication;
		}

		public int getFirst_pay() {
			return first_pay;
		}

		public int getFocus_tabs() {
			return focus_tabs;
		}

		public String getGlobal_bg() {
			return global_bg;
		}

		public int getHideSearch() {
			return hideSearch;
		}

		public HonourProDucts getHonour_products() {
			return honour_products;
		}

		public ImLimit getIm_limit() {
			return im_limit;
		}

		public String getInvite_tips() {
			return invite_tips;
		}

		public String getInvite_url() {
			return invite_url;
		}

		public int getKefu_flg() {
			return kefu_flg;
		}

		public String getLang() {
			return lang;
		}

		public String getMake_url() {
			return make_url;
		}

		public MyIcons getMyicon() {
			return myicon;
		}

		public int getNewer_send_button() {
			return newer_send_button;
		}

		public String getNewrank_url() {
			return newrank_url;
		}

		public int getNobar() {
			return nobar;
		}

		public int getNoimvideo() {
			return noimvideo;
		}

		public int[] getNotabs() {
			return notabs;
		}

		public int getNovideo() {
			return novideo;
		}

		public int getNoyueliao() {
			return noyueliao;
		}

		public Pay getPay() {
			return pay;
		}

		public int getRate() {
			return rate;
		}

		public int getScreenshot_flg() {
			return screenshot_flg;
		}

		public int getShow_rank_list() {
			return show_rank_list;
		}

		public String getShow_rank_list_url() {
			return show_rank_list_url;
		}

		public String getWeek_top1_url() {
			return week_top1_url;
		}

		public int getXiaona() {
			return xiaona;
		}

		public void setAds(MyAds ads) {
			this.ads = ads;
		}

		public void setAdx(Adx adx) {
			this.adx = adx;
		}

		public void setAgro_token(String agro_token) {
			this.agro_token = agro_token;
		}

		public void setBanners(List<Banner> banners) {
			this.banners = banners;
		}

		public void setBiggift(List<BigGift> biggift) {
			this.biggift = biggift;
		}

		public void setBoy_make_url(String boy_make_url) {
			this.boy_make_url = boy_make_url;
		}

		public void setCancer_url(String cancer_url) {
			this.cancer_url = cancer_url;
		}

		public void setCdlocation(int cdlocation) {
			this.cdlocation = cdlocation;
		}

		public void setCountry(List<CountryTab> country) {
			this.country = country;
		}

		public void setFace_authentication(SenseMEEntity face_authentication) {
			this.face_authentication = face_authentication;
		}

		public void setFirst_pay(int first_pay) {
			this.first_pay = first_pay;
		}

		public void setFocus_tabs(int focus_tabs) {
			this.focus_tabs = focus_tabs;
		}

		public void setGlobal_bg(String global_bg) {
			this.global_bg = global_bg;
		}

		public void setHideSearch(int hideSearch) {
			this.hideSearch = hideSearch;
		}

		public void setHonour_products(HonourProDucts honour_products) {
			this.honour_products = honour_products;
		}

		public void setIm_limit(ImLimit im_limit) {
			this.im_limit = im_limit;
		}

		public void setInvite_tips(String invite_tips) {
			this.invite_tips = invite_tips;
		}

		public void setInvite_url(String invite_url) {
			this.invite_url = invite_url;
		}

		public void setLang(String lang) {
			this.lang = lang;
		}

		public void setMake_url(String make_url) {
			this.make_url = make_url;
		}

		public void setMyicon(MyIcons myicon) {
			this.myicon = myicon;
		}

		public void setNewer_send_button(int newer_send_button) {
			this.newer_send_button = newer_send_button;
		}

		public void setNewrank_url(String newrank_url) {
			this.newrank_url = newrank_url;
		}

		public void setNobar(int nobar) {
			this.nobar = nobar;
		}

		public void setNoimvideo(int noimvideo) {
			this.noimvideo = noimvideo;
		}

		public void setNotabs(int[] notabs) {
			this.notabs = notabs;
		}

		public void setNovideo(int novideo) {
			this.novideo = novideo;
		}

		public void setNoyueliao(int noyueliao) {
			this.noyueliao = noyueliao;
		}

		public void setPay(Pay pay) {
			this.pay = pay;
		}

		public void setRate(int rate) {
			this.rate = rate;
		}

		public void setShow_rank_list(int show_rank_list) {
			this.show_rank_list = show_rank_list;
		}

		public void setShow_rank_list_url(String show_rank_list_url) {
			this.show_rank_list_url = show_rank_list_url;
		}

		public void setWeek_top1_url(String week_top1_url) {
			this.week_top1_url = week_top1_url;
		}

		public void setXiaona(int xiaona) {
			this.xiaona = xiaona;
		}
	}
}
