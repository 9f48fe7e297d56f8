package com.bradavel.live.club.love.gift.cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bradavel.keep.bean.http.pay.PayProportionResponse;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.gift.download.GiftDownloadService;
import com.bradavel.live.club.love.cache.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class GiftCacheStore {

	/**
	 * Filled by queueGift and emptied only by downloadPendingGifts.
	 */
	private static List<PayProportionResponse.BigGift> pendingGifts = new ArrayList<>();

	public static void queueGift(PayProportionResponse.BigGift gift) {
		pendingGifts.add(gift);
	}

	public static void downloadPendingGifts(Context context){
		// Clearing after the loop means each queued gift is sent once; gifts queued later wait for
		// the next call.
		startDownloadService(context, pendingGifts);
		pendingGifts.clear();
	}

	/**
	 * Gives the empty string, not null, when nothing is saved for the id.
	 */
	public static String getMp3Path(int giftId, Context context) {
		String giftPath = (String) PrefsStore.open(context, "download_sp").get(giftId + "_mp3", "");
		LoveClubLogger.getInstance().debug("getMp3Path--->giftId:" + giftId + "--" + giftPath);
		return giftPath;
	}

	public static String getSvgaPath(int giftId, Context context) {
		String giftPath = (String) PrefsStore.open(context, "download_sp").get(giftId + "_path", "");
		LoveClubLogger.getInstance().debug("getSVGAPath--->giftId:" + giftId + "--" + giftPath);
		return giftPath;
	}

	/**
	 * Maps ten gift ids to fixed amounts, and any other id gives 0; for example 46 gives 13000 and
	 * 50009 gives 3200.
	 */
	public static int getGiftPrice(int giftId) {
		int count = 0;
		if (giftId == 21) {
			count = 2500;
		} else if (giftId == 22) {
			count = 6500;
		} else if (giftId == 23) {
			count = 8000;
		} else if (giftId == 35) {
			count = 5500;
		} else if (giftId == 46) {
			count = 13000;
		} else if (giftId == 48) {
			count = 2700;
		} else if (giftId == 50) {
			count = 2400;
		} else if (giftId == 50009) {
			count = 3200;
		} else if (giftId == 84) {
			count = 19500;
		} else if (giftId == 245) {
			count = 7000;
		}
		return count;
	}

	public static Uri getGiftUri(int giftId, Context context) {
		Uri resultUri = null;
		if (giftId == 35 || giftId == 50009 || giftId == 22
				|| giftId == 23 || giftId == 21
				|| giftId == 46 || giftId == 84
				|| giftId == 245) {
			String giftPath = (String) PrefsStore.open(context, "download_sp").get(giftId + "_path", "");
			if (TextUtils.isEmpty(giftPath)) {
				return null;
			}
			resultUri = Uri.parse("file://" + giftPath);
		}
		return resultUri;
	}

	public static boolean isSpecialGift(int giftId){
		return giftId == 21;
	}

	/**
	 * True for ten values: type 4 plus every id priced in getGiftPrice except 46, so
	 * isBigGiftType(46) is false even though 46 has a price.
	 */
	public static boolean isBigGiftType(int type) {
		boolean result = false;
		if (type == 4) {
			result = true;
		} else if (type == 21) {
			result = true;
		} else if (type == 22) {
			result = true;
		} else if (type == 23) {
			result = true;
		} else if (type == 35) {
			result = true;
		} else if (type == 48) {
			result = true;
		} else if (type == 50) {
			result = true;
		} else if (type == 50009) {
			result = true;
		} else if (type == 84) {
			result = true;
		} else if (type == 245) {
			result = true;
		}
		return result;
	}

	/**
	 * 为每个礼物启动礼物下载服务
	 */
	public static void startDownloadService(Context context, List<PayProportionResponse.BigGift> bigGifts) {
		// A null or empty list does nothing; otherwise startService is called once per gift, each
		// call with a new Intent that carries the gift under the gift extra.
		if (bigGifts != null && bigGifts.size() > 0) {
			for (PayProportionResponse.BigGift bigGift : bigGifts) {
				Intent intent = new Intent(context, GiftDownloadService.class);
				intent.putExtra("gift", bigGift);
				context.startService(intent);
			}
		}
	}

}
