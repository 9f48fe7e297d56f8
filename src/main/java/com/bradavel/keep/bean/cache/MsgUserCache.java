/*
 * Holds per-user lists fetched for messaging: friend uids, no-push uids, "up" uids, remark names
 * and banner guides, plus an md5 string for the data set. The uid lookups (isFriend, isNoPush,
 * isUp, getRemarkName) read the current lists and answer false or null while a list is unset, so
 * they can be called before any data arrives. setData copies another instance's lists in unless
 * that instance's md5 is a suffix of the stored one.
 */
package com.bradavel.keep.bean.cache;

import com.bradavel.keep.bean.http.MyMatchFriendsResponse;
import com.netease.nim.uikit.bean.ActivityGuide;

import java.util.List;

public class MsgUserCache {


    private List<String> list;
    private List<String> nopush;
    List<MyMatchFriendsResponse.RemarkNameBean> remarkname;
    private List<String> up;
    private String md5;
    private List<ActivityGuide>   banner;



    /**
     * Resets the lists and md5 to null, so the next setData always copies; the banner list set
     * through setActivity is left as is.
     */
    public void clear(){
        setList(null);
        setNopush(null);
        setRemarkname(null);
        setUp(null);
        setMd5(null);
    }

    public List<ActivityGuide> getActivity(){
        return banner;
    }
    public List<String> getList() {
        return list;
    }

    public String getMd5() {
        return md5;
    }

    public List<String> getNopush() {
        return nopush;
    }

    /**
     * Returns the first entry whose uid equals the given uid, in list order. Returns null when
     * uid or the list is null or nothing matches.
     */
    public String getRemarkName(String uid){
        if (uid!=null&&remarkname!=null){
            for (MyMatchFriendsResponse.RemarkNameBean remarkNameBean:remarkname){
                if (remarkNameBean.getUid().equals(uid)){
                    return remarkNameBean.getName();
                }
            }
        }
        return null;
    }

    public List<MyMatchFriendsResponse.RemarkNameBean> getRemarkname() {
        return remarkname;
    }

    public List<String> getUp() {
        return up;
    }

    /**
     * Membership test by String.equals over list; a null toUid or an unset list gives false, and
     * isNoPush and isUp follow the same pattern on their own lists.
     */
    public boolean isFriend(String toUid){
        if (toUid!=null){
            if (list!=null&&list.size()>0&&list.contains(toUid)){
                return true;
            }
        }
        return false;
    }

    public boolean isNoPush(String toUid){
        if (toUid!=null){
            if (nopush!=null&&nopush.size()>0&&nopush.contains(toUid)){
                return true;
            }
        }
        return false;
    }

    public boolean isUp(String toUid){
        if (toUid!=null){
            if (up!=null&&up.size()>0&&up.contains(toUid)){
                return true;
            }
        }
        return false;
    }
    public void setActivity(List<ActivityGuide> banner) {
        this.banner = banner;
    }

    /**
     * If both md5 values are non-null and the stored one ends with data's md5, nothing changes;
     * for example, stored "abc123" and incoming "123" skip the copy, while a null on either side
     * always copies. The list references are shared with data rather than copied, and banner is
     * not taken from data.
     */
    public void setData(MsgUserCache data){
        if (md5!=null&&data.getMd5()!=null&&md5.endsWith(data.getMd5())){
            return;
        }
        setList(data.getList());
        setNopush(data.getNopush());
        setRemarkname(data.getRemarkname());
        setUp(data.getUp());
        setMd5(data.getMd5());
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNopush(List<String> nopush) {
        this.nopush = nopush;
    }

    public void setRemarkname(List<MyMatchFriendsResponse.RemarkNameBean> remarkname) {
        this.remarkname = remarkname;
    }

    public void setUp(List<String> up) {
        this.up = up;
    }
}
