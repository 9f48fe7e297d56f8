/*
 * Carries a msg string and a RedBagInfo holding count and countdown ints, each read and written
 * through plain accessors.
 */
package com.bradavel.keep.bean;

public class RedBagMsg {
    private String msg;
    private RedBagInfo redbaginfo;

    /**
     * Non-static inner class, so an instance is created through a RedBagMsg, as bag.new
     * RedBagInfo(), and holds a hidden reference to that outer object.
     */
    public class RedBagInfo {
        private int count;
        private int countdown;

        public int getCount() {
            return count;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }
    }

    public String getMsg() {
        return msg;
    }

    public RedBagInfo getRedbaginfo() {
        return redbaginfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRedbaginfo(RedBagInfo redbaginfo) {
        this.redbaginfo = redbaginfo;
    }
}
