/*
 * Holds a friend-match result whose data payload splits users into two lists, contacts and
 * stranger, each made of the same per-user record. A caller reads getData() and then either list.
 * Any level stays null when nothing was set, so callers check data and each list before iterating.
 */
package com.bradavel.keep.bean.http.pay;

import app.net.response.BaseResponse;

import java.util.List;

public class FriendMatchResponse extends BaseResponse {

	/**
	 * Per-user record shared by both lists. It is static, so it can be created without a response
	 * instance. age, beforeSecond, level and sex are plain ints that read 0 when never set.
	 */
	public static class myFriends {
		private int age;
		private String appface;
		private int beforeSecond;
		private int level;
		private String nickname;
		private int sex;
		private String sign;
		private String uid;

		public int getAge() {
			return age;
		}

		public String getAppface() {
			return appface;
		}

		public int getBeforeSecond() {
			return beforeSecond;
		}

		public int getLevel() {
			return level;
		}

		public String getNickname() {
			return nickname;
		}

		public int getSex() {
			return sex;
		}

		public String getSign() {
			return sign;
		}

		public String getUid() {
			return uid;
		}

		public void setAge(int age) {
			this.age = age;
		}

		public void setAppface(String appface) {
			this.appface = appface;
		}

		public void setBeforeSecond(int beforeSecond) {
			this.beforeSecond = beforeSecond;
		}

		public void setLevel(int level) {
			this.level = level;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setSign(String sign) {
			this.sign = sign;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}
	}

	private myFriendsBean data;

	public myFriendsBean getData() {
		return data;
	}

	public void setData(myFriendsBean data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so code outside needs an enclosing FriendMatchResponse to construct
	 * it with new. The two lists are independent, and nothing here stops the same uid from
	 * appearing in both.
	 */
	public class myFriendsBean {
		private List<myFriends> contacts;
		private List<myFriends> stranger;

		public List<myFriends> getContacts() {
			return contacts;
		}

		public List<myFriends> getStranger() {
			return stranger;
		}

		public void setContacts(List<myFriends> contacts) {
			this.contacts = contacts;
		}

		public void setStranger(List<myFriends> stranger) {
			this.stranger = stranger;
		}
	}
}
