/*
 * Carries the payload of a family of system tips whose layout is picked by the integer tipsType
 * given to the constructor, which also passes it to CustomAttachment. packData and parseData each
 * branch on tipsType and touch only that layout's fields, so one instance uses a small subset of
 * its fields and leaves the rest at their defaults. parseData reads through fastjson, hands whole
 * or nested objects to Gson for the 209, 212 and 213 layouts, and sends failures to LoveClubLogger
 * instead of throwing. Each small private parse helper wraps one read in its own catch so a bad
 * key cannot stop the reads after it.
 */
package com.bradavel.live.club.love.msg.session.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.bradavel.keep.bean.RoomLevelUpTips;
import com.bradavel.keep.bean.UpgradeGirlFunction;
import com.bradavel.keep.bean.WeekStar;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.ParamKeys;

import java.util.ArrayList;
import java.util.List;

public class SystemTipsAttachment extends CustomAttachment {
    /**
     * Set in the constructor and used as the switch for both packData and parseData; setTipsType
     * changes which branch later calls take.
     */
    private int tipsType;

    private int _mycoin;// 剩余金币
    private int _mybean;// 剩余乐币
    private int _mysex;// 性别
    private int _mygold;// 剩余砖石数

    private int tuid; // 被叫方uid
    private String rt_id; //接受方的 Rtid

    /**
     * Filled only by the 227 branch of parseData, which replaces it with a new list on every such
     * parse.
     */
    private List<String> rate_tag;

    /**
     * Read from the payload key type in the 218, 219 and 227 branches and written back for 218 and
     * 219; it is separate from tipsType and from avChatType, which the 234 branch reads from the
     * same key.
     */
    private int type;

    private String msg;
    private int timeout; // 呼叫超时

    private String title;
    private String mask;
    private String succ;

    private String url;

    /**
     * Set by the 213 branch, which maps the whole payload onto WeekStar with Gson.
     */
    private WeekStar weekStar;
    /**
     * Set by the 212 branch in the same way, from the whole payload.
     */
    private RoomLevelUpTips levelUp;

    private String content;

    /**
     * packData for 209 puts this object itself into the JSON, and parseData reads it back with
     * Gson from the nested _function object.
     */
    private UpgradeGirlFunction _function;

    private int id;
    private int count;

    /**
     * Read by the 223 and 224 branches; roomtoken below is read only by 225.
     */
    private String roomid;
    private String roomtoken;
    /**
     * A String, read by the 223, 234 and 32 branches, while tuid is an int.
     */
    private String uid;

    /**
     * Filled only by the 234 branch from the payload key type; getAVChatType and getAvChatType
     * both return it.
     */
    private int avChatType;
    private String appface;
    private String nickname;
    private int sex;
    private int level;
    private int age;
    private String rtmp;

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    private String from_type;

    private List<String> tags;
    private String intro;

    private String flag;

    private String tappface;
    /**
     * Set only by the 232 branch of parseData; packData does not write it or uri_type.
     */
    private String uri_param;
    private String uri_type;

    public int getAVChatType() {
        return avChatType;
    }

    public int getAge() {
        return age;
    }

    public String getAppface() {
        return appface;
    }

    public int getAvChatType() {
        return avChatType;
    }

    public String getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public String getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public int getLevel() {

        return level;
    }

    public RoomLevelUpTips getLevelUp() {
        return levelUp;
    }

    public String getMask() {
        return mask;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public List<String> getRate_tag() {
        return rate_tag;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getRoomtoken() {
        return roomtoken;
    }

    public String getRt_id() {
        return rt_id;
    }

    public String getRtmp() {
        return rtmp;
    }

    public int getSex() {
        return sex;
    }

    public String getSucc() {
        return succ;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTappface() {
        return tappface;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getTipsType() {
        return tipsType;
    }

    public String getTitle() {
        return title;
    }

    public int getTuid() {
        return tuid;
    }

    /**
     * Returns the payload's type value, not tipsType; it stays 0 unless a 218, 219 or 227 payload
     * or setType has set it.
     */
    @Override
    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getUri_param() {
        return uri_param;
    }

    public String getUri_type() {
        return uri_type;
    }

    public String getUrl() {
        return url;
    }

    public WeekStar getWeekStar() {
        return weekStar;
    }

    public UpgradeGirlFunction get_function() {
        return _function;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public void setAvChatType(int avChatType) {
        this.avChatType = avChatType;
    }

    public int get_mybean() {
        return _mybean;
    }

    public int get_mycoin() {
        return _mycoin;
    }

    public int get_mygold() {
        return _mygold;
    }

    public int get_mysex() {
        return _mysex;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelUp(RoomLevelUpTips levelUp) {
        this.levelUp = levelUp;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRate_tag(List<String> rate_tag) {
        this.rate_tag = rate_tag;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setRoomtoken(String roomtoken) {
        this.roomtoken = roomtoken;
    }

    public void setRt_id(String rt_id) {
        this.rt_id = rt_id;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTappface(String tappface) {
        this.tappface = tappface;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTipsType(int tipsType) {
        this.tipsType = tipsType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTuid(int tuid) {
        this.tuid = tuid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUri_param(String uri_param) {
        this.uri_param = uri_param;
    }

    public void setUri_type(String uri_type) {
        this.uri_type = uri_type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeekStar(WeekStar weekStar) {
        this.weekStar = weekStar;
    }

    public void set_function(UpgradeGirlFunction _function) {
        this._function = _function;
    }

    public void set_mybean(int _mybean) {
        this._mybean = _mybean;
    }

    public void set_mycoin(int _mycoin) {
        this._mycoin = _mycoin;
    }

    public void set_mygold(int _mygold) {
        this._mygold = _mygold;
    }

    public void set_mysex(int _mysex) {
        this._mysex = _mysex;
    }

    /**
     * The same number goes to CustomAttachment and to tipsType, so the two start equal.
     */
    public SystemTipsAttachment(int tipsType) {
        super(tipsType);
        this.tipsType = tipsType;
    }

    /**
     * Writes only the fields of the current tipsType; 212 to 215 and every value not matched here,
     * including 32, 33 and those parseData handles from 220 upward, give an empty object.
     */
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        if (tipsType == 201) {
            data.put("_mycoin", _mycoin);
            data.put("_mybean", _mybean);
            data.put("_mysex", _mysex);
            data.put("_mygold", _mygold);
        } else if (tipsType == 202) {
            data.put("tuid", tuid);
        }else if (tipsType == 203) {
            data.put("tuid", tuid);
            data.put("rt_id", rt_id);

            data.put("msg", msg);
        } else if (tipsType == 205) {
            data.put("tuid", tuid);
            data.put("msg", msg);
        } else if (tipsType == 206) {
            data.put("tuid", tuid);
        } else if (tipsType == 207) {
            data.put("tuid", tuid);
        } else if (tipsType == 208) {
            data.put("level", level);
            data.put("mask", mask);
            data.put("succ", succ);
            data.put("url", url);
        } else if (tipsType == 209) {
            data.put("level", level);
            // JSONObject.put stores the UpgradeGirlFunction object as it is; parseData expects it
            // back as a nested JSON object under this key.
            data.put("_function", _function);
            data.put("url", url);
        } else if (tipsType == 210) {
            data.put("msg", msg);
        } else if (tipsType == 212) {

        } else if (tipsType == 213) {

        } else if (tipsType == 214) {

        } else if (tipsType == 215) {

        } else if (tipsType == 216) {
            data.put("msg", msg);
            data.put("tuid", tuid);
        } else if (tipsType == 217) {
            // ParamKeys.TITLE is the key on both sides, so changing that constant changes the 217
            // key in packData and parseData alike.
            data.put(ParamKeys.TITLE, title);
            data.put("content", content);
            data.put("url", url);
        } else if (tipsType == 218 || tipsType == 219) {
            // 218 and 219 share one layout; parseData reads the same two keys for both, only in
            // the other order.
            data.put("id", id);
            data.put("type", type);
        }

        return data;
    }

    /**
     * Assigns only the current layout's fields and never throws: the outer catch logs anything
     * that escapes, which ends the branch at the failing read, so fields read before it keep their
     * new values and later ones keep their old ones. getInteger returns an Integer, and unboxing
     * an absent key's null into an int field throws NullPointerException; getIntValue, used for id
     * and count, gives 0 instead.
     */
    @Override
    protected void parseData(JSONObject data) {
        try {
            if (tipsType == 201) {
                // 201 wraps each read in its own silent catch, so an absent _mycoin leaves that
                // field unchanged, still lets _mybean, _mysex and _mygold be read, and logs
                // nothing.
                try {
                    _mycoin = data.getInteger("_mycoin");
                } catch (Exception ex) {
                }

                try {
                    _mybean = data.getInteger("_mybean");
                } catch (Exception ex) {
                }

                try {
                    _mysex = data.getInteger("_mysex");
                } catch (Exception e) {
                }

                try {
                    _mygold = data.getInteger("_mygold");
                } catch (Exception e) {
                }
            } else if (tipsType == 202) {
                // An absent tuid throws on unboxing and is only logged by the outer catch; tuid
                // keeps its prior value, 0 on a new instance.
                tuid = data.getInteger("tuid");
            }else if (tipsType == 203) {
                // tuid and rt_id share one try, so an absent tuid skips rt_id too, yet msg below
                // is still read.
                try {
                    tuid = data.getInteger("tuid");
                    rt_id = data.getString("rt_id");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }

                msg = data.getString("msg");
            } else if (tipsType == 205) {
                try {
                    tuid = data.getInteger("tuid");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                // Read outside the inner try, so it runs even when tuid failed.
                msg = data.getString("msg");
            } else if (tipsType == 206) {
                tuid = data.getInteger("tuid");
            } else if (tipsType == 207) {
                tuid = data.getInteger("tuid");
            } else if (tipsType == 208) {
                try {
                    level = data.getInteger("level");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                try {
                    mask = data.getString("mask");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                try {
                    succ = data.getString("succ");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                url = data.getString("url");
            } else if (tipsType == 209) {

                try {
                    level = data.getInteger("level");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                try {
                    Gson gson = new Gson();
                    // getJSONObject returns null when _function is absent and toJSONString then
                    // throws; the catch logs it, leaves _function unchanged and lets url still be
                    // read.
                    _function = gson.fromJson(data.getJSONObject("_function").toJSONString(), UpgradeGirlFunction.class);
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                url = data.getString("url");
            } else if (tipsType == 210) {
                msg = data.getString("msg");
            } else if (tipsType == 212) {
                Gson gson = new Gson();
                // The whole payload, not one nested key, is turned back into text and mapped by
                // Gson onto RoomLevelUpTips, so that class takes its values from the top-level
                // keys.
                RoomLevelUpTips roomLevelUpTips = gson.fromJson(data.toJSONString(), RoomLevelUpTips.class);
                levelUp = roomLevelUpTips;
            } else if (tipsType == 213) {
                Gson gson = new Gson();
                WeekStar gson2 = gson.fromJson(data.toJSONString(), WeekStar.class);
                weekStar = gson2;
            } else if (tipsType == 214) {
                msg = data.getString("msg");
            } else if (tipsType == 215) {

            } else if (tipsType == 216) {
                try {
                    msg = data.getString("msg");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                // Unlike msg above, tuid is unguarded, so an absent tuid is only logged by the
                // outer catch.
                tuid = data.getInteger("tuid");
            } else if (tipsType == 217) {
                try {
                    title = data.getString(ParamKeys.TITLE);
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                try {
                    content = data.getString("content");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                url = data.getString("url");
            } else if (tipsType == 218) {
                try {
                    // getIntValue yields 0 for an absent id without throwing, so this catch only
                    // matters for values fastjson cannot turn into an int.
                    id = data.getIntValue("id");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                try {
                    type = data.getInteger("type");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
            } else if (tipsType == 219) {
                try {
                    // Same two reads as 218 in reverse order; each has its own try, so the order
                    // makes no difference to the result.
                    type = data.getInteger("type");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
                try {
                    id = data.getIntValue("id");
                } catch (Exception ex) {
                    LoveClubLogger.getInstance().logException(ex);
                }
            } else if (tipsType == 220) {
                // An absent count gives 0 rather than an exception.
                count = data.getIntValue("count");
            } else if (tipsType == 221) {
                msg = data.getString("msg");
            } else if (tipsType == 223) {
                roomid = data.getString("roomid");
                uid = data.getString("uid");
                appface = data.getString("appface");
                // nickname is read by the guarded helper first; an absent sex or age then throws
                // on unboxing and the reads after it, through rtmp, are skipped.
                parseNickName(data);
                sex = data.getInteger("sex");
                age = data.getInteger("age");
                msg = data.getString("msg");
                rtmp = data.getString("rtmp");
            } else if (tipsType == 224) {
                roomid = data.getString("roomid");
                msg = data.getString("msg");
            } else if (tipsType == 225) {
                roomtoken = data.getString("roomtoken");
            } else if (tipsType == 226) {
                msg = data.getString("msg");
            } else if (tipsType == 227) {
                tuid = data.getInteger("tuid");
                rt_id = data.getString("rt_id");
                type = data.getInteger("type");
                // A new list is made before filling, so a null or empty rate_tag array gives an
                // empty list rather than null; a non-string element throws ClassCastException,
                // which the outer catch logs with the list partly filled.
                JSONArray array = data.getJSONArray("rate_tag");
                rate_tag = new ArrayList<>();
                if (array != null && array.size() > 0) {
                    for (Object obj : array
                            ) {
                        rate_tag.add((String) obj);
                    }
                }
            } else if (tipsType == 228) {
                msg = data.getString("msg");
                tuid = data.getInteger("tuid");
            } else if (tipsType == 229) {
                tuid = data.getInteger("tuid");
            } else if (tipsType == 231) {
                msg = data.getString("msg");
            } else if (tipsType == 232) {
                tuid = data.getInteger("tuid");
                msg = data.getString("msg");
                uri_type = data.getString("uri_type");
                uri_param = data.getString("uri_param");
            } else if (tipsType == 234) {
                // The guarded helper reads run first, so tags, age, sex, nickname, intro and flag
                // are set even if a later unguarded read here fails.
                parseExtension(data);

                // For this layout the payload key type goes into avChatType, not into the type
                // field that getType returns.
                avChatType = data.getInteger("type");
                uid = data.getString("uid");
                rt_id = data.getString("rt_id");
                tappface = data.getString("tappface");
                from_type = data.getString("from_type");


            } else if (tipsType == 32) {

                // nickname is read three ways: from nickname, then overwritten by nick, then, if
                // nickname is present, from nickname again. For {"nick":"a","nickname":"b"} the
                // result is b; for {"nick":"a"} it is a; with neither key it is null.
                parseNickName(data);
                uid = data.getString("uid");
                nickname = data.getString("nick");
                if (data.getString("nickname") != null) {
                    parseNickName(data);
                }
                // level and timeout are unboxed from getInteger, so an absent level also skips msg
                // and timeout.
                level = data.getInteger("level");
                msg = data.getString("msg");
                timeout = data.getInteger("timeout");
            } else if(tipsType==33){
                msg = data.getString("msg");
            }
        } catch (Exception ex) {
            // Logs and swallows, so callers never see a parse failure and can only notice fields
            // left at earlier values.
            LoveClubLogger.getInstance().logException(ex);
        }
    }

    /**
     * Catches Throwable, so the NullPointerException from unboxing an absent age leaves age
     * unchanged with nothing logged.
     */
    private void parseAge(JSONObject jsonObject) {
        try {
            age = jsonObject.getInteger("age");
        } catch (Throwable throwable) {
        }
    }

    private void parseContent(JSONObject jsonObject) {
        try {
            content = jsonObject.getString("content");
        } catch (Exception e) {
        }
    }

    /**
     * Each helper has its own catch, so one bad key cannot stop the others, and the order has no
     * effect because each helper sets a different field.
     */
    private void parseExtension(JSONObject jsonObject) {
        parseTag(jsonObject);

        parseAge(jsonObject);

        parseSex(jsonObject);

        parseNickName(jsonObject);

        parseIntro(jsonObject);

        parseFlag(jsonObject);
    }

    private void parseFlag(JSONObject jsonObject) {
        try {

            flag = jsonObject.getString("flag");
        } catch (Exception e) {
        }
    }

    private void parseIntro(JSONObject jsonObject) {
        try {

            intro = jsonObject.getString("intro");
        } catch (Exception e) {
        }
    }

    /**
     * An absent nickname sets the field to null rather than leaving it unchanged, since getString
     * returns null for it.
     */
    private void parseNickName(JSONObject jsonObject) {
        try {

            nickname = jsonObject.getString("nickname");
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern as parseAge, for sex.
     */
    private void parseSex(JSONObject jsonObject) {
        try {
            sex = jsonObject.getInteger("sex");

        } catch (Throwable throwable) {
        }
    }

    /**
     * If tags is not an array, getJSONArray throws before the new list is made and tags keeps its
     * old value; a null or empty array gives an empty list, and a non-string element leaves the
     * list partly filled.
     */
    private void parseTag(JSONObject jsonObject) {
        try {

            JSONArray array = jsonObject.getJSONArray("tags");
            tags = new ArrayList<>();
            if (array != null && array.size() > 0) {
                for (Object obj : array
                        ) {
                    tags.add((String) obj);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prints the fields of every layout whatever tipsType is, so fields the current layout does
     * not use show their defaults, such as 0 or null.
     */
    @Override
    public String toString() {
        return "SystemTipsAttachment{" +
                "tipsType=" + tipsType +
                ", _mycoin=" + _mycoin +
                ", _mybean=" + _mybean +
                ", _mysex=" + _mysex +
                ", _mygold=" + _mygold +
                ", tuid=" + tuid +
                ", rt_id='" + rt_id + '\'' +
                ", rate_tag=" + rate_tag +
                ", type=" + type +
                ", msg='" + msg + '\'' +
                ", timeout=" + timeout +
                ", title='" + title + '\'' +
                ", mask='" + mask + '\'' +
                ", succ='" + succ + '\'' +
                ", url='" + url + '\'' +
                ", weekStar=" + weekStar +
                ", levelUp=" + levelUp +
                ", content='" + content + '\'' +
                ", _function=" + _function +
                ", id=" + id +
                ", count=" + count +
                ", roomid='" + roomid + '\'' +
                ", roomtoken='" + roomtoken + '\'' +
                ", uid='" + uid + '\'' +
                ", avChatType=" + avChatType +
                ", appface='" + appface + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", level=" + level +
                ", age=" + age +
                ", rtmp='" + rtmp + '\'' +
                ", from_type='" + from_type + '\'' +
                ", tappface='" + tappface + '\'' +
                '}';
    }
}
