/*
 * Static helpers that turn a remote user's room profile into display text and key lists, format
 * numbers, distances and counts, and hash strings to lowercase hex. They also collect device
 * identifiers, build the login headers for requests, style gender and level badges, and load
 * images through Fresco or Glide. Resource strings go through getString3, which uses the current
 * activity on ActivityStack when there is one and the application context otherwise. The class
 * holds no fields. The one persistent value, the generated user id, lives in SharedPreferences and
 * is created lazily by getUserId.
 */
package com.bradavel.live.club.love.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.luck.picture.lib.widget.toast.ToastDialog;
import com.bradavel.keep.bean.Skill;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.UserChoiceResponse;
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse;
import com.bradavel.keep.bean.http.my.TagResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.LoveClubApplication;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.image.ImageLoader;
import com.bradavel.live.club.love.image.ImageOptionsBuilder;
import com.bradavel.live.club.love.my.adapter.ChoiceAdapter;
import com.bradavel.live.club.love.tags.TagLists;
import com.bradavel.live.club.love.cache.AppContext;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LoveClubUtils {
    /**
     * Builds an id by appending a random number from 0 to 998 to the current time in milliseconds.
     * The random part adds one to three digits, so the length of the result varies.
     */
    private static String generateUserId() {
        Random random = new Random();
        return "" + System.currentTimeMillis() + random.nextInt(999);
    }

    /**
     * Resolves a string resource with the current activity's resources while an activity is on the
     * stack, and with the application context otherwise. getString, getString2, getResString and
     * the profile helpers below all end up here.
     */
    public static String getString3(int id) {
        if (ActivityStack.getCurrentActivity() != null) {
            return ActivityStack.getCurrentActivity().getString(id);
        }

        return AppContext.getContext().getString(id);
    }

    public static String getString(int id) {
        return getString3(id);
    }

    public static String getString2(int id) {
        return getString3(id);
    }

    public static String getResString(int id) {
        return getString3(id);
    }

    /**
     * Same activity-first lookup as getString3, but the arguments fill the resource's format
     * placeholders.
     */
    public static String getFormattedString(int id, Object... args) {
        if (ActivityStack.getCurrentActivity() != null) {
            return ActivityStack.getCurrentActivity().getString(id, args);
        }

        return AppContext.getContext().getString(id, args);
    }

    /**
     * Falls back to the default intro in two cases: the intro is null or empty, or the trimmed
     * intro equals the input hint text, ignoring case. Any other intro is returned as it is,
     * untrimmed.
     */
    public static String getUserIntro(ToUserRoomInfoResponse.ToUserRoom userInfo) {
        if (TextUtils.isEmpty(userInfo.getIntro())) {
            return getString3(R.string.default_user_intro);
        } else if (userInfo.getIntro().trim().equalsIgnoreCase(getString3(R.string.im_msg_input_hint))) {
            return getString3(R.string.default_user_intro);
        } else {
            return userInfo.getIntro();
        }
    }

    /**
     * Returns one key per skill, in list order; a null skill list gives an empty list.
     */
    public static ArrayList<String> getSkillKeys(ToUserRoomInfoResponse.ToUserRoom userInfo) {
        ArrayList<String> keys = new ArrayList<>();
        List<Skill> skills = userInfo.getSkills();
        if (skills != null) {
            for (Skill skill : skills) {
                keys.add(skill.getKey());
            }
        }

        return keys;
    }

    /**
     * Joins the values of the spoken languages with commas and no spaces, for example "a,b,c". A
     * null or empty list gives the to-be-perfected text instead. Each item must be a
     * ChoiceAdapter.SelectableChoice, because getValue is read through that cast.
     */
    public static String getSpeakLangText(ToUserRoomInfoResponse.ToUserRoom userInfo) {
        List<UserChoiceResponse.ChoiceItem> list = userInfo.getSpeak_lang();
        StringBuilder sb = new StringBuilder();

        if (list == null || list.size() == 0) {
            sb.append(LoveClubUtils.getString3(R.string.to_be_perfected));
        } else {
            for (int i = 0; i < userInfo.getSpeak_lang().size(); i++) {
                sb.append(((ChoiceAdapter.SelectableChoice) userInfo.getSpeak_lang().get(i)).getValue());
                if (i != userInfo.getSpeak_lang().size() - 1) {
                    sb.append(",");
                }
            }
        }

        return sb.toString();
    }

    /**
     * Collects the key of each spoken-language item, in order, with no cast; a null list gives an
     * empty list.
     */
    public static ArrayList<String> getSpeakLangKeys(ToUserRoomInfoResponse.ToUserRoom userInfo) {
        ArrayList<String> keys = new ArrayList<>();
        List<UserChoiceResponse.ChoiceItem> list = userInfo.getSpeak_lang();
        if (list != null) {
            for (UserChoiceResponse.ChoiceItem item : list) {
                keys.add(item.getKey());
            }
        }

        return keys;
    }

    /**
     * The result holds at most one element, the trade id as a string, and is empty when no trade
     * is set.
     */
    public static ArrayList<String> getTradeIdList(ToUserRoomInfoResponse.ToUserRoom userInfo) {
        ArrayList<String> ids = new ArrayList<>();
        ToUserRoomInfoResponse.Trade tradeItem = userInfo.getTrade();
        if (tradeItem != null) {
            ids.add(tradeItem.getTrade_id() + "");
        }

        return ids;
    }

    /**
     * A missing location or country gives the to-be-perfected text. The city is appended as
     * "country,city" only when it exists and its value is non-empty; otherwise only the country
     * value is returned.
     */
    public static String getLocationText(ToUserRoomInfoResponse.ToUserRoom userInfo) {
        if (userInfo.getLive_location() == null || userInfo.getLive_location().country == null) {
            return LoveClubUtils.getString3(R.string.to_be_perfected);
        } else if (userInfo.getLive_location().city != null && !TextUtils.isEmpty(userInfo.getLive_location().city.getValue())) {
            return userInfo.getLive_location().country.getValue() + "," + userInfo.getLive_location().city.getValue();
        } else {
            return userInfo.getLive_location().country.getValue();
        }
    }

    /**
     * Country key first, then city key, each added only when present, so the list has zero, one or
     * two entries.
     */
    public static ArrayList<String> getLocationKeys(ToUserRoomInfoResponse.ToUserRoom userInfo) {
        ArrayList<String> keys = new ArrayList<>();
        ToUserRoomInfoResponse.LiveLocation location = userInfo.getLive_location();
        if (location != null) {
            UserChoiceResponse.ChoiceItem country = location.country;
            if (country != null) {
                keys.add(country.getKey());
            }

            UserChoiceResponse.ChoiceItem city = location.city;
            if (city != null) {
                keys.add(city.getKey());
            }
        }

        return keys;
    }

    /**
     * A null marriage choice gives the to-be-perfected text; otherwise the choice's display value
     * is returned.
     */
    public static String getMarriageText(ToUserRoomInfoResponse.ToUserRoom userInfo) {
        if (userInfo.getMarriage() == null) {
            return LoveClubUtils.getString3(R.string.to_be_perfected);
        } else {
            return userInfo.getMarriage().getValue();
        }
    }

    public static String getTradeName(ToUserRoomInfoResponse.ToUserRoom userInfo) {
        if (userInfo.getTrade() == null) {
            return LoveClubUtils.getString3(R.string.to_be_perfected);
        } else {
            return userInfo.getTrade().getName();
        }
    }

    /**
     * Copies the profile's tag groups into the shared TagLists singleton. Group id 1 sets
     * occupations, 2 sets greetings and 3 sets gifts; any other id is ignored. A group with null
     * child tags leaves its list unchanged, and a later group with the same id overwrites an
     * earlier one.
     */
    public static void applyUserTags(ToUserRoomInfoResponse.ToUserRoom userRoomInfo) {
        List<TagResponse.Tags> list = userRoomInfo.getTag();
        if (list != null) {
            for (TagResponse.Tags item : list) {
                if (item != null) {
                    List<TagResponse.ChildTag> childTags = item.getTags();
                    if (childTags != null) {
                        List<String> tagIds = new ArrayList<>();
                        for (TagResponse.ChildTag childTag : childTags) {
                            tagIds.add(childTag.getId() + "");
                        }

                        if (item.getId() == 1) {
                            TagLists.getInstance().setOccupations(tagIds);
                        } else if (item.getId() == 2) {
                            TagLists.getInstance().setGreetings(tagIds);
                        } else if (item.getId() == 3) {
                            TagLists.getInstance().setGifts(tagIds);
                        }
                    }
                }
            }
        }
    }

    /**
     * Divides through BigDecimal built from each double's string form, rounding half up to the
     * given number of decimals. For example, 1500 / 1000 at scale 10 gives 1.5000000000, returned
     * as 1.5.
     */
    public static  double divideScaled(double a, double b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            BigDecimal b1 = new BigDecimal(Double.toString(a));
            BigDecimal b2 = new BigDecimal(Double.toString(b));
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
    }

    /**
     * Divides in plain double arithmetic first, then rounds half-even to the scale. A whole result
     * drops its fraction: 4 / 2 gives "2", while 3 / 2 gives "1.5".
     */
    public static String divideToString(double a, double b, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            double number = a / b;
            BigDecimal b1 = new BigDecimal(Double.toString(number)).setScale(scale, BigDecimal.ROUND_HALF_EVEN);
            Double temp = b1.doubleValue();
            if (temp - temp.intValue() == 0) {
                return String.valueOf(temp.intValue());
            } else {
                return temp.toString();
            }
        }
    }

    /**
     * Values of zero or less return the fixed literal below. Under 1000 the metres are formatted
     * by the default-locale NumberFormat with an "m" suffix. Larger values are rounded to one
     * decimal of a kilometre; 12345 becomes 123.45 tenths, rounds to 123, and gives "12.3Km". Any
     * rounded value of 60 km or more returns the caller's nan text.
     */
    public static String formatDistance(float meter, String nan) {
        if (meter <= 0) {
            return "\u672a\u77e5\u8ddd\u79bb";
        } else {
            if (meter < 1000) {
                NumberFormat nf = NumberFormat.getInstance();
                return nf.format(meter) + "m";
            } else {
                // Rounding happens here, before the 60 km check. So 59960 m rounds to 60.0 and
                // already takes the nan branch.
                float km = Math.round(meter / 1000.0f * 10) / 10.0f;
                if (km >= 60) {
                    return nan;
                } else {
                    double km1 = new BigDecimal(km).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    NumberFormat nf = NumberFormat.getInstance();
                    return nf.format(km1) + "Km";
                }
            }
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset with SHA-1, then renders the
     * 20-byte digest as 40 lowercase hex characters through toHexString.
     */
    public static String sha1Hex(String str) {
        MessageDigest sh1 = null;

        try {
            sh1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, SHA-1 should be supported?", e);
        }

        sh1.update(str.getBytes());
        return toHexString(sh1.digest());
    }

    /**
     * Integer division runs before the multiplication, so the result is whole multiples of scale.
     * With base 750 and scale 1080, value 1500 gives 2160 and any value below 750 gives 0.
     */
    public static int scaleValue(int base, int scale, int value) {
        return value / base * scale;
    }

    /**
     * Delegates to TCAgent, so the id is whatever that SDK reports for this device.
     */
    public static String getDeviceId(Context ctx) {
        return TCAgent.getDeviceId(ctx);
    }

    /**
     * Any exception, such as a missing Wi-Fi service or connection info, turns into an empty
     * string rather than propagating.
     */
    public static String getMacAddress(Context context) {
        try {
            return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Lists every installed package, reported by the package manager with no extra flags, as
     * package name and loaded label, using the application context.
     */
    public static String getInstalledAppsInfo() {
	StringBuilder sb = new StringBuilder();
	Context context = AppContext.getContext();
	PackageManager pm = context.getPackageManager();
	List<PackageInfo> pinfos = pm.getInstalledPackages(0);
	for (PackageInfo info : pinfos) {
	    ApplicationInfo ai = info.applicationInfo;
	    if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
		// 为系统应用
	    }
	    // entries are "package|label", separated by commas
	    sb.append(info.packageName).append("|").append(ai.loadLabel(pm).toString()).append(",");
	}

	String settingStr = sb.toString();
	// Drops the trailing comma left by the loop; no packages gives an empty string.
	return settingStr.length() > 0 ? settingStr.substring(0, sb.length() - 1) : "";
    }

    /**
     * Reads a device-local user id from a private preferences file. On first use, or whenever the
     * stored value is empty, it generates a new id and saves it with apply(). Later calls then
     * return the same id.
     */
    public static String getUserId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PLDroidMediaStreamingxxx", context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        if ("".equals(userId)) {
            userId = LoveClubUtils.generateUserId();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("userId", userId);
            editor.apply();
        }
        return userId;
    }

    /**
     * Does nothing when the vibrator service is unavailable; otherwise vibrates once for the given
     * duration.
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * When showing, the view is focused before the keyboard is requested so the input method
     * attaches to it. Hiding only needs the view's window token. A missing InputMethodManager
     * makes either branch a no-op.
     */
    public static void toggleSoftInput(boolean show, Context context, View editText) {
        if (show) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        } else {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Counts below 1000 are printed as they are. Exact thousands become "Nk", so 3000 gives "3k".
     * Other counts divide through divideScaled and append the double's text, so 1500 gives "1.5k"
     * and 1234 gives "1.234k".
     */
    public static String formatCount(int count) {
        if (count < 1000) {
            return count + "";
        } else if (count % 1000 == 0) {
            return (count / 1000) + "k";
        } else {
            return LoveClubUtils.divideScaled(count, 1000, 10) + "k";
        }
    }

    /**
     * Above 1000 the count is truncated to whole thousands, so 1999 shows "1k". A count of exactly
     * 1000 or less shows the raw number.
     */
    public static void setCompactCount(TextView textView, int count) {
        if (count > 1000) {
            textView.setText(String.valueOf(count / 1000 + "k"));
        } else {
            textView.setText(String.valueOf(count));
        }
    }

    /**
     * Gender 2 picks the female background and any other value picks the male one. The age is
     * shown as the badge text in the violet colour.
     */
    public static void setGenderBadgeDark(TextView tv, int gender, int age) {
        tv.setBackgroundResource(gender == 2 ? R.drawable.icon_gender_female2 : R.drawable.icon_gender_male2);
        tv.setTextColor(LoveClubUtils.getColor(tv.getContext(), R.color.electric_violet));
        tv.setText(String.valueOf(age));
    }

    /**
     * Same gender rule as the dark badge, but uses the light backgrounds and white text.
     */
    public static void setGenderBadgeLight(TextView tv, int gender, int age) {
        tv.setBackgroundResource(gender == 2 ? R.drawable.icon_gender_female1 : R.drawable.icon_gender_male1);
        tv.setTextColor(LoveClubUtils.getColor(tv.getContext(), R.color.white));
        tv.setText(String.valueOf(age));
    }

    /**
     * Gender 2 groups levels in steps of ten into five backgrounds, so level 25 gives band 2.
     * Every other gender groups levels in steps of five into ten backgrounds, so level 23 gives
     * band 4 and level 45 or above gives band 9. Zero or negative levels get band 0. The raw level
     * is always shown as the text.
     */
    public static void setUserLevelBadge(TextView tv, int gender, int level) {
        int resId;

        if (gender == 2) {
            int tmp = level / 10;
            if (tmp <= 0) {
                resId = R.drawable.user_level_girl_0;
            } else if (tmp <= 1) {
                resId = R.drawable.user_level_girl_1;
            } else if (tmp <= 2) {
                resId = R.drawable.user_level_girl_2;
            } else if (tmp <= 3) {
                resId = R.drawable.user_level_girl_3;
            } else {
                resId = R.drawable.user_level_girl_4;
            }
        } else {
            int tmp = level / 5;
            if (tmp <= 0) {
                resId = R.drawable.user_level_boy_0;
            } else if (tmp <= 1) {
                resId = R.drawable.user_level_boy_1;
            } else if (tmp <= 2) {
                resId = R.drawable.user_level_boy_2;
            } else if (tmp <= 3) {
                resId = R.drawable.user_level_boy_3;
            } else if (tmp <= 4) {
                resId = R.drawable.user_level_boy_4;
            } else if (tmp <= 5) {
                resId = R.drawable.user_level_boy_5;
            } else if (tmp <= 6) {
                resId = R.drawable.user_level_boy_6;
            } else if (tmp <= 7) {
                resId = R.drawable.user_level_boy_7;
            } else if (tmp <= 8) {
                resId = R.drawable.user_level_boy_8;
            } else {
                resId = R.drawable.user_level_boy_9;
            }
        }

        tv.setBackgroundResource(resId);
        tv.setText(String.valueOf(level));
    }

    /**
     * Picks femaleLevel for gender 2 and maleLevel for everything else, keeping the same gender
     * rule as setUserLevelBadge.
     */
    public static void setUserLevelBadgeByGender(TextView tv, int gender, int maleLevel, int femaleLevel) {
        if (gender == 2) {
            LoveClubUtils.setUserLevelBadge(tv, gender, femaleLevel);
        } else {
            LoveClubUtils.setUserLevelBadge(tv, gender, maleLevel);
        }
    }

    /**
     * Returns an empty map unless the logged-in user has a non-zero uid and a non-empty token. The
     * Aurora token is added only on top of those two and only when it is non-empty.
     */
    public static HashMap<String, String> buildAuthHeaders() {
        HashMap<String, String> authHeaders = new HashMap<>();

        UserLoginInfo uli = UserLoginInfo.getInstance();
        int uid = uli.getUid();
        String token = uli.getToken();
        String auroraToken = com.bradavel.live.club.love.msg.aurora.token.AuroraTokenStore.getToken();

        if (uid != 0 && !TextUtils.isEmpty(token)) {
            authHeaders.put(ParamKeys.KEY_UID, uid + "");
            authHeaders.put(ParamKeys.KEY_TOKEN, token);
            if (!TextUtils.isEmpty(auroraToken)) {
                authHeaders.put(ParamKeys.KEY_AURORA_TOKEN, auroraToken);
            }
        }

        return authHeaders;
    }

    /**
     * Loads a resource id into the Fresco view through ImageLoader, with the size set to 150
     * before building.
     */
    public static void loadAvatarById(SimpleDraweeView avatar, int id) {
        ImageOptionsBuilder imageOptionsBuilder = ImageLoader.loadResource(AppContext.getContext(), id).configure();
        imageOptionsBuilder.setSize(150);
        imageOptionsBuilder.build().setInto(avatar);
    }

    /**
     * Same as loadAvatarById but from a URL string.
     */
    public static void loadAvatarByUrl(SimpleDraweeView avatar, String avatarUrl) {
        ImageOptionsBuilder imageOptionsBuilder = ImageLoader.load(avatarUrl).configure();
        imageOptionsBuilder.setSize(150);
        imageOptionsBuilder.build().setInto(avatar);
    }

    /**
     * Fresco shows the low-resolution request while the full one loads. Passing the old controller
     * lets the view reuse it instead of building from scratch. Both paths must parse as URIs.
     */
    public static void loadLowAndFullImage(SimpleDraweeView imageView, String lowPath, String fullPath) {
        Uri lowUri = Uri.parse(lowPath);
        Uri fullUri = Uri.parse(fullPath);

        AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
            .setLowResImageRequest(ImageRequest.fromUri(lowUri))
            .setImageRequest(ImageRequest.fromUri(fullUri))
            .setOldController(imageView.getController())
            .build();

        imageView.setController(controller);
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Glide is bound to the application instance, so the load is not tied to an activity's
     * lifecycle. The RESOURCE disk strategy caches the decoded result. This variant sets a
     * placeholder but no error drawable.
     */
    public static void loadPlaceholderImage(Context context, String url, int placeholder, ImageView avatar) {
        com.bumptech.glide.RequestBuilder<Drawable> builder;
        builder = Glide.with(LoveClubApplication.getInstance()).load(url);

        RequestOptions options = new RequestOptions()
            .placeholder(placeholder)
            .dontAnimate()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);

        builder.apply(options);
        builder.into(avatar);
    }

    public static void showImage(Context context, String url, int placeholder, ImageView imageView) {
        loadPlaceholderImage(context, url, placeholder, imageView);
    }

    /**
     * Crops the image to a circle and uses the placeholder both while loading and on failure.
     */
    public static void loadCircleImage(Context context, String url, int placeholder, ImageView avatar) {
        com.bumptech.glide.RequestBuilder<Drawable> builder;
        builder = Glide.with(LoveClubApplication.getInstance()).load(url);

        RequestOptions options = new RequestOptions()
            .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
            .error(placeholder)
            .placeholder(placeholder)
            .dontAnimate()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);

        builder.apply(options);
        builder.into(avatar);
    }

    /**
     * Rounds all four corners by borderRadius with a zero margin; the placeholder also serves as
     * the error image.
     */
    public static void loadRoundedImage(Context context, String url, int placeholder, ImageView avatar, int borderRadius) {
        com.bumptech.glide.RequestBuilder<Drawable> builder;
        builder = Glide.with(LoveClubApplication.getInstance()).load(url);

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(borderRadius, 0, RoundedCornersTransformation.CornerType.ALL))
            .error(placeholder)
            .placeholder(placeholder)
            .dontAnimate()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);

        builder.apply(options);
        builder.into(avatar);
    }

    /**
     * Applies a blur transformation with radius 40 after the caching and placeholder options.
     */
    public static void loadBlurredImage(Context context, String url, int placeholder, ImageView avatar) {
        com.bumptech.glide.RequestBuilder<Drawable> builder;
        builder = Glide.with(LoveClubApplication.getInstance()).load(url);

        RequestOptions options = new RequestOptions()
            .error(placeholder)
            .placeholder(placeholder)
            .dontAnimate()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
            .transform(new jp.wasabeef.glide.transformations.BlurTransformation(40));

        builder.apply(options);
        builder.into(avatar);
    }

    /**
     * Starts from a center-crop transform; as in loadPlaceholderImage, no error drawable is set.
     */
    public static void loadCenterCropImage(Context context, String url, int placeholder, ImageView avatar) {
        com.bumptech.glide.RequestBuilder<Drawable> builder;
        builder = Glide.with(LoveClubApplication.getInstance()).load(url);

        RequestOptions options = RequestOptions.centerCropTransform()
            .placeholder(placeholder)
            .dontAnimate()
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
        builder.apply(options);
        builder.into(avatar);
    }

    /**
     * Masks each byte to 0–255 and left-pads single-digit hex with a zero. For example, 0x0A
     * becomes "0a", so every byte yields exactly two lowercase characters.
     */
    private static String toHexString(byte[] b) {
        String hs = "";

        for (int n = 0; n < b.length; n++) {
            String stmp = Integer.toHexString((int)(b[n]) & 0xFF);
            hs += (stmp.length() == 1 ? "0" : "") + stmp;
        }

        return hs;
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and returns 32 lowercase hex characters through hex. Both
     * checked exceptions become RuntimeException.
     */
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return LoveClubUtils.hex(md.digest(message.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * Setting bit 0x100 forces three hex digits, and substring(1, 3) keeps the last two. For
     * example, 0x0A gives "10a", which yields "0a".
     */
    private static String hex(byte[] array) {
        StringBuilder sb = new StringBuilder();

        for (byte anArray : array) {
            sb.append(Integer.toHexString((anArray & 0xFF) | 0x100).substring(1, 3));
        }

        return sb.toString();
    }

    /**
     * Shows the resolved string for 1500 ms, with no check for empty text.
     */
    public static void showToastRes(int resId) {
	ToastDialog.createToastConfig().ToastShow(LoveClubUtils.getString3(resId), 1500);
    }

    /**
     * Null or empty text is ignored, so no blank toast appears.
     */
    public static void showToastText(String text) {
	if (TextUtils.isEmpty(text)) {
            return;
        }

	ToastDialog.createToastConfig().ToastShow(text, 1500);
    }

    public static void showToast(String text) {
        showToastText(text);
    }

    public static void showToast(int resId) {
        showToastRes(resId);
    }
}
