/*
 * Applies the sensitive-word filter with per-user rules and offers a small reversible text
 * encoding. encode puts a fixed marker and a bar in front of the text and Base64-encodes the
 * result. decode strips them only when the marker is present. filterTextForUser masks matched
 * words with asterisks unless the user is a friend. needsFiltering reports whether any listed word
 * appears, and always answers false for sex 1.
 */
package com.bradavel.live.club.love.sensitive;

import android.util.Base64;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;

/**
 * <pre>
 *     desc   : 敏感词屏蔽 工具
 * </pre>
 */
public class SensitiveTextHelper {
    private static String prefix = "YXhpYW9kaWFv";
    /**
     * 解密
     */
    public static String decode(String str){
        String result = str;
        try{
            String d = new String(Base64.decode(result,Base64.DEFAULT));
            if(d.startsWith(prefix+"|")){
                // A limit of 2 splits only at the first bar, so bars inside the original text
                // survive. For example, encode of "a|b" decodes back to "a|b".
                String[] a = d.split("\\|",2);
                if(a.length==2){
                    result = a[1];
                }
            }
        }catch (Exception e){
            LoveClubLogger.getInstance().logException(e);
        }
        return result;
    }
    public static String encode(String str){
        return Base64.encodeToString((prefix +"|"+str).getBytes(),Base64.DEFAULT);
    }

    /**
     * 非好友时过滤敏感词
     */
    public static String filterTextForUser(String text,String userID){
        if(SensitiveWordFilter.getInstance().containsSensitiveWord(text, SensitiveWordFilter.MAX_MATCH_TYPE)){
            //非好友过滤*
            if(!UserLoginInfo.getInstance().isFriend(userID)){
                text = SensitiveWordFilter.getInstance().replaceSensitiveWords(text, SensitiveWordFilter.MAX_MATCH_TYPE, "*");
            }
        }

        return text;
    }

    /**
     * text 是否包含敏感字符串
     */
    public static boolean needsFiltering(String text){
        if(UserLoginInfo.getInstance().getSex() == 1){ //sex 为 1 时不检查
            return false;
        }
        if(SensitiveWordFilter.getInstance().containsSensitiveWord(text, SensitiveWordFilter.MAX_MATCH_TYPE)){
            return true;
        }
        return false;
    }
}
