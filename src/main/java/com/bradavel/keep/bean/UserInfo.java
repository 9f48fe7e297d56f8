/*
 * Holds one user's profile, account and room values as plain fields, each with a getter and
 * setter, and does nothing beyond storing and returning them. Two inner classes carry nested data:
 * AboutMenu holds one optional set of three strings, and RankUserInfo is the element type of a
 * list. Nothing is checked or derived, so a fresh object reports 0 for every int and null for
 * every String, list and array until a setter fills it.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo {
	/**
	 * Non-static inner class, so creating one needs an enclosing UserInfo, as in outer.new
	 * AboutMenu(); it holds three independent Strings and no logic.
	 */
	public class AboutMenu implements Serializable {

		/**
		 * Pinned so Java serialization does not compute the UID from the class shape, which keeps
		 * older streams readable after compatible field changes.
		 */
		private static final long serialVersionUID = 1L;

		private String about_level;

		/**
		 * 直播相关
		 */
		private String about_live;

		private String about_other;

		public String getAbout_level() {
			return about_level;
		}

		public String getAbout_live() {
			return about_live;
		}

		public String getAbout_other() {
			return about_other;
		}

		public void setAbout_level(String about_level) {
			this.about_level = about_level;
		}

		public void setAbout_live(String about_live) {
			this.about_live = about_live;
		}

		public void setAbout_other(String about_other) {
			this.about_other = about_other;
		}
	}

	private String appface;
	private int age;
	private int sex;

	/**
	 * cach and cash are separate fields with their own accessor pairs; writing one never changes
	 * the other.
	 */
	private int cach;
	private int cash;
	private String nickname;
	private int numid;

	/**
	 * Kept as a String, unlike the int counters below, so callers get the value as text and must
	 * parse it to compare it as a number.
	 */
	private String rank_num;
	private String intro;
	private int like_num;
	private int follow_num;
	private int charm_num;
	private int fans_num;
	private int video_num;

	/*
	主播星级
	 */
	private int master_level;
	private int is_robot;

	private String phone;
	private int phone_stats;

	private int roomid;
	private String token;
	private int uid;
	private int pid;
	private int jiazu_master;//是否是家族长，0表示 不是，1表示是
	private int rcostcoin;
	private int state;
	private String tag;
	private int isgoodid;

	private int share_position;

							/*
							 是否开启巡航
							 */
	private int patrol;

	/**
	 * Public, unlike the other fields, so code can read or replace it directly as well as through
	 * getAbout_menu and setAbout_menu; both paths reach the same reference.
	 */
	public AboutMenu about_menu;
	private int isfans;
	private int index;
	private int praise;
	private int next_level_coin;

	private int level;

	private int is_master;
	private int giftvalue;
	private String key;
	private int isfollow;
	private int coin;
	/**
	 * getRank_userinfo returns this same list object, so changes made through it show up in the
	 * bean.
	 */
	private List<RankUserInfo> rank_userinfo;
	private String vip2timeline;
	public int getVip1() {
		return vip1;
	}

	public void setVip1(int vip1) {
		this.vip1 = vip1;
	}

	/**
	 * Declared after its accessors; Java resolves fields by name across the whole class body, so
	 * the order has no effect.
	 */
	private int vip1;
	public String getVip2timeline() {
		return vip2timeline;
	}

	public void setVip2timeline(String vip2timeline) {
		this.vip2timeline = vip2timeline;
	}
	public List<RankUserInfo> getRank_userinfo() {
		return rank_userinfo;
	}
	public void setRank_userinfo(List<RankUserInfo> rank_userinfo) {
		this.rank_userinfo = rank_userinfo;
	}
	public int getCoin() {
		return coin;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}
	public String getKey() {
		return key;
	}
	public int getLike_num() {
		return like_num;
	}
	public int getIsfollow() {
		return isfollow;
	}
	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public int getIs_master() {
		return is_master;
	}
	public void setIs_master(int is_master) {
		this.is_master = is_master;
	}
	public int getGiftvalue() {
		return giftvalue;
	}
	public void setGiftvalue(int giftvalue) {
		this.giftvalue = giftvalue;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public int getNext_level_coin() {
		return next_level_coin;
	}
	public void setNext_level_coin(int next_level_coin) {
		this.next_level_coin = next_level_coin;
	}
	public int getIsfans() {
		return isfans;
	}
	public void setIsfans(int isfans) {
		this.isfans = isfans;
	}
	public int getIs_robot() {
		return is_robot;
	}
	public void setIs_robot(int is_robot) {
		this.is_robot = is_robot;
	}
	public int getMaster_level() {
		return master_level;
	}
	public void setMaster_level(int master_level) {
		this.master_level = master_level;
	}
	/**
	 * Also a non-static inner class that needs an enclosing UserInfo to construct; each entry
	 * pairs an appface string with an int rank.
	 */
	public class RankUserInfo{
		private String appface;
		private int rank;
		public String getAppface() {
			return appface;
		}
		public void setAppface(String appface) {
			this.appface = appface;
		}
		public int getRank() {
			return rank;
		}
		public void setRank(int rank) {
			this.rank = rank;
		}
	}
	public int getJiazu_master() {
		return jiazu_master;
	}
	public void setJiazu_master(int jiazu_master) {
		this.jiazu_master = jiazu_master;
	}

	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public String getPlat() {
		return plat;
	}
	public void setPlat(String plat) {
		this.plat = plat;
	}

	private String plat;

	private int SORTKEY;
	public int getSORTKEY() {
		return SORTKEY;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, so the bare
	 * assignment writes the field without needing this.
	 */
	public void setSORTKEY(int sORTKEY) {
		SORTKEY = sORTKEY;
	}

	private int vip;
    /**
     * getTags_cfg hands out this array itself, so a caller that changes its elements changes the
     * bean's tags.
     */
    private InterestInfo[] tags_cfg;

	public int getRcostcoin() {
		return rcostcoin;
	}
	public void setRcostcoin(int rcostcoin) {
		this.rcostcoin = rcostcoin;
	}
	public int getCash() {
		return cash;
	}
	public void setCash(int cash) {
		this.cash = cash;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public InterestInfo[] getTags_cfg() {
		return tags_cfg;
	}
	public void setTags_cfg(InterestInfo[] tags_cfg) {
		this.tags_cfg = tags_cfg;
	}
	public AboutMenu getAbout_menu() {
		return about_menu;
	}
	public void setAbout_menu(AboutMenu about_menu) {
		this.about_menu = about_menu;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public int getIsgoodid() {
		return isgoodid;
	}
	public void setIsgoodid(int isgoodid) {
		this.isgoodid = isgoodid;
	}
	public String getAppface() {
		return appface;
	}
	public void setAppface(String appface) {
		this.appface = appface;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getRank_num() {
		return rank_num;
	}
	public void setRank_num(String rank_num) {
		this.rank_num = rank_num;
	}
	public int getNumid() {
		return numid;
	}
	public void setNumid(int numid) {
		this.numid = numid;
	}
	public int getCharm_num() {
		return charm_num;
	}
	public void setLike_num(int like_num) {
		this.like_num = like_num;
	}
	public void setCharm_num(int charm_num) {
		this.charm_num = charm_num;
	}
	public int getVideo_num() {
		return video_num;
	}
	public void setVideo_num(int video_num) {
		this.video_num = video_num;
	}
	public int getFans_num() {
		return fans_num;
	}
	public void setFans_num(int fans_num) {
		this.fans_num = fans_num;
	}

	public int getFollow_num() {
		return follow_num;
	}
	public void setFollow_num(int follow_num) {
		this.follow_num = follow_num;
	}
	public int getCach() {
		return cach;
	}
	public void setCach(int cach) {
		this.cach = cach;
	}

	public int getRoomid() {
		return roomid;
	}
	public void setRoomid(int roomid) {
		this.roomid = roomid;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getPhone_stats() {
		return phone_stats;
	}
	public void setPhone_stats(int phone_stats) {
		this.phone_stats = phone_stats;
	}

	public int getPatrol () {
		return patrol;
	}

	public void setPatrol (int patrol) {
		this.patrol = patrol;
	}

	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setShare_position(int shareposition) {
		this.share_position = shareposition;
	}
	public int getShare_position () {
		return share_position;
	}
}
