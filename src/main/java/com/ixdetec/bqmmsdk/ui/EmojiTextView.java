/*
 * Text view that shows a message mixing plain text, small and big emoji, and web stickers.
 * setContent wraps the input in an EmojiPayload whose hash identifies the content. When that hash
 * changes, the view shows hidden loading placeholders, then either downloads a web sticker or
 * requests emojis, and the callbacks post their results back through a handler. Each message
 * carries the payload hash from when it was made, so results for content that has since been
 * replaced are dropped. Loaded emojis become animated spans, which run only while the view is
 * attached and visible.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.valnezo.sdk.widget.search.AssetDrawable;
import com.valnezo.store.StoreManager;
import com.valnezo.store.model.EmojiCodeItem;
import com.valnezo.store.packages.ResourceIds;
import com.ixdetec.baseframe.utils.DensityUtil;
import com.ixdetec.baseframe.utils.LogUtil;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.bean.WebGifInfo;
import com.ixdetec.bqmmsdk.core.BqmmManager;
import com.ixdetec.bqmmsdk.core.EmojiDatabase;
import com.ixdetec.bqmmsdk.core.EmojiTextParser;
import com.ixdetec.bqmmsdk.loader.SdkPreferences;
import com.ixdetec.bqmmsdk.loader.SpanResizer;
import com.ixdetec.bqmmsdk.ui.span.AnimatedEmojiSpan;
import com.ixdetec.bqmmsdk.ui.span.EmojiDrawableSource;
import com.ixdetec.bqmmsdk.web.CachedGif;
import com.ixdetec.bqmmsdk.web.WebEmojiDownloader;
import com.ixdetec.sop.api.models.open.forms.BQMMEventParam;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmojiTextView extends TextView implements EmojiLoadListener {

	static final int SHOW_EMOJI_LIST_MESSAGE         = 112;
	static final int SHOW_PLACEHOLDER_MESSAGE        = 113;
	static final int SHOW_WEB_EMOJI_MESSAGE          = 114;

	/**
	 * Shared by every instance and keyed by payload hash. It marks content already reloaded by
	 * onPackageLoaded and is cleared once that content is shown or fails.
	 */
	private static SparseArray<Boolean> processedIds = new SparseArray<Boolean>();
	private float textScale                          = 1.0f;
	private Class[] spanTypes                        = null;
	/**
	 * Pixel size of small emoji; zero or less falls back to the text size.
	 */
	private int emojiSize                            = -1;
	private EmojiPayload payload;
	private String currentCode                       = null;

	/**
	 * Side in pixels given to big emoji and their placeholders.
	 */
	private int bigEmojiSize                         = 120;
	// whether the view is currently attached to a window
	private Boolean attached                         = false;
	// when true, only the placeholder is shown and no content is loaded
	private boolean suppressLoad                     = false;
	TextFilter textFilter;
	/**
	 * Placeholder spans of the current text. They are created hidden, and SHOW_PLACEHOLDER_MESSAGE
	 * makes them visible.
	 */
	private List<HideableImageSpan> animatedSpans     = new ArrayList();

	private boolean loadEnabled                      = true;
	/**
	 * Set once a loaded emoji or web sticker span is built; nothing shown here sets it back.
	 */
	private boolean hasEmojiSpan                     = false;
	/**
	 * Web sticker size in pixels, worked out by setWebSticker and used for the sticker's
	 * placeholder and span.
	 */
	private int webWidth;
	private int webHeight;
	private Drawable loadingDrawable;
	private Drawable loadingDrawableSecond;

	private static class MessageHandler extends Handler {
		WeakReference<EmojiTextView> ownerRef;
		MessageHandler(EmojiTextView owner) {
			this.ownerRef = new WeakReference<EmojiTextView>(owner);
		}
		@Override
		public void handleMessage(android.os.Message msg) {
			EmojiTextView owner = ownerRef.get();
			// Drops any message stamped with another payload's hash, so a slow result cannot
			// replace content set later. Because only a weak reference is held, a collected view
			// also ends handling here.
			if (owner == null || owner.payload.hashCode() != msg.arg1) return;
			switch (msg.what) {
				case SHOW_PLACEHOLDER_MESSAGE:
					for (HideableImageSpan span : owner.animatedSpans) {
						span.setHidden(Boolean.FALSE);
					}
					owner.postInvalidate();
					break;
				case SHOW_WEB_EMOJI_MESSAGE:
					WebEmoji webEmoji = (WebEmoji)msg.obj;
					owner.showWebEmoji(webEmoji);
					break;
				case SHOW_EMOJI_LIST_MESSAGE:
					List<Object> emojiList = (List<Object>)msg.obj;
					owner.showContent(emojiList);
			}
		}
	};
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the view.
	 */
	final Handler messageHandler = new MessageHandler(this);
	final Handler getMessageHandler() {
		return messageHandler;
	}

	public EmojiTextView(Context context) {
		this(context, null);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attached = false;
		try {
			// Two separate drawables are used because small and big placeholders get different
			// bounds from setBounds, and one instance holds only one set.
			loadingDrawable =  new AssetDrawable(context.getResources(), "bqmm_emoji_loading.png");
			loadingDrawableSecond = new AssetDrawable(context.getResources(), "bqmm_emoji_loading.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getCurrentCode() {
		return currentCode;
	}

	public void setTextScale(float textScale) {
		this.textScale = textScale;
	}

	public void setBigEmojiSize(int bigEmojiSize) {
		this.bigEmojiSize = bigEmojiSize;
	}


	public void setTextFilter(TextFilter textFilter) {
		this.textFilter = textFilter;
	}

	/**
	 * Notifies this view that emoji data has loaded; if the given id matches
	 * the current content, the content is loaded again (once per id)
	 * @param packageIdStr
	 *        the content id as a string
	 */
	@Override
	public void onPackageLoaded(String packageIdStr) {
		try {
			// The id string is compared with the payload hash, so only a numeric string naming the
			// current content has an effect. Any other string is ignored through the catch.
			int packageId = Integer.parseInt(packageIdStr);
			if (payload != null && packageId == payload.hashCode()) {
				// only load if we haven't already started loading the content once
				if (processedIds.get(packageId) == null) {
					loadContent();
					processedIds.put(packageId, true);
				}
			}
		} catch (NumberFormatException e) {

		}
	}

	public void setWebSticker(String guid, String imgUrl, int width, int height, int isGif) {
		// Scales on the largest side in dp: above 110 it shrinks to 110, below 75 it grows to 75,
		// otherwise it is kept. For example, 220x100 gives times 0.5 and 110x50 dp, and 50x30
		// gives times 1.5 and 75x45 dp; both are then converted to pixels.
		int maxW = Math.max(width, height);
		float times;
		if (maxW > 110) {
			times = 110 / (float)maxW;
		} else if (maxW < 75){
			times = 75 / (float)maxW;
		} else {
			times = 1;
		}

		this.webWidth = DensityUtil.dpToPx(width * times);
		this.webHeight = DensityUtil.dpToPx(height * times);

		try {
			// Builds one row holding the sticker fields that loadWebSticker reads back; the image
			// URL also serves as the content text.
			JSONArray contentArray = new JSONArray();
			JSONObject webStickerObject = new JSONObject();
			webStickerObject.put("url", imgUrl);
			webStickerObject.put("guid", guid);
			webStickerObject.put("isGif", isGif == 1);
			webStickerObject.put("packageId", "websticker_main_package");
			contentArray.put(webStickerObject);
			setContent(imgUrl, "webtype", contentArray);
		} catch ( JSONException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the content of the view from its text, its content type and its
	 * JSON rows
	 */
	public void setContent(String uuid, String type, JSONArray contents) {
		EmojiPayload oldPayload = payload;
		try {
			// On a JSON error the earlier payload stays in place and nothing reloads.
			payload = new EmojiPayload(uuid, type, contents);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		// For a face message, posts a "viewEmoji" event for the first code on every call, even
		// when the content is unchanged.
		if (TextUtils.equals(type, "facetype") && payload.getCodes() != null && payload.getCodes().size() > 0) {
			String code = payload.getCodes().get(0);
			if (code != null) {
				EmojiCodeItem codeItem = EmojiCodeItem.parse(code);
				BQMMEventParam bqmmEventParam = new BQMMEventParam();
				bqmmEventParam.setEmojiCode(codeItem.code);
				bqmmEventParam.setSessionId(codeItem.sessionId);
				bqmmEventParam.setCount(1);
				StoreManager.postEvent("viewEmoji", bqmmEventParam);
			}
		}

		// Because reloading happens only on a new hash, setting the same content again keeps what
		// is already shown.
		if (oldPayload == null || payload.hashCode() != oldPayload.hashCode()) {
			loadContent();
		}
	}

	public void setFaceContent(JSONArray messageArray) {
		setContent(EmojiTextParser.buildContentCode(messageArray),"facetype", messageArray);
	}

	public void setSuppressLoad(boolean suppressLoad) {
		this.suppressLoad = suppressLoad;
	}

	public void setSpanTypes(Class[] spanTypes) {
		this.spanTypes = spanTypes;
	}

	public void setEmojiSize(int size) {
		this.emojiSize = size;
	}

	public boolean hasEmojiSpans() { return hasEmojiSpan; }

	public boolean isLoadEnabled() {
		return loadEnabled;
	}

	public int getBigEmojiSize() {
		return bigEmojiSize;
	}

	/**
	 * Needs a payload to be set first; arg1 holds the hash that MessageHandler checks.
	 */
	final Message createMessage(int msgId) {
		Message msg = new Message();
		msg.what = msgId;
		msg.arg1 = payload.hashCode();
		return msg;
	}

	/**
	 * Fills the text with hidden placeholder spans and sets it on this view
	 * @param emojiDrawable
	 *        the drawable used for small emoji
	 * @param bigEmojiDrawable
	 *        the drawable used for big emoji and web stickers
	 */
	private void setEmojiDrawables(Drawable emojiDrawable, Drawable bigEmojiDrawable) {
		animatedSpans.clear();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        JSONArray rowsArray = payload.getRows();
        // Falls back to the text size when no positive emoji size was set.
        int emojiSize = this.emojiSize > 0 ? this.emojiSize : (int) this.getTextSize();
        emojiDrawable.setBounds(0, 0, emojiSize, emojiSize);

		HideableImageSpan emojiSpan;
		// A web sticker gets a single span over fixed text, sized by webWidth and webHeight.
		if ( TextUtils.equals(payload.getType(), "webtype")) {
			bigEmojiDrawable.setBounds(0, 0, webWidth, webHeight);
			spannableStringBuilder.append("webSticker");
			emojiSpan = new HideableImageSpan(bigEmojiDrawable);
			emojiSpan.setHidden(Boolean.TRUE);
			spannableStringBuilder.setSpan(emojiSpan,
					0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			animatedSpans.add(emojiSpan);
		} else {
			bigEmojiDrawable.setBounds(0, 0, this.bigEmojiSize, this.bigEmojiSize);

			try {
				// Each row is [text, kind]: kind "1" covers the text with a small span, kind "2"
				// with a big span, and any other kind leaves it as plain text. For example, rows
				// ["hi","0"] and ["[smile]","1"] give "hi[smile]", with a small span over the last
				// seven characters.
				for (int i=0; i < rowsArray.length(); i++) {
					JSONArray messageRow = rowsArray.getJSONArray(i);
					spannableStringBuilder.append(messageRow.get(0).toString());
					String emojiTypeString = messageRow.getString(1);
					if (TextUtils.equals(emojiTypeString, "1")) {
						emojiSpan = new HideableImageSpan(emojiDrawable);
						emojiSpan.setHidden(Boolean.TRUE);
						// The span covers only the text appended for this row, counted back from
						// the builder's end.
						spannableStringBuilder.setSpan(emojiSpan,
								spannableStringBuilder.length() - messageRow.get(0).toString().length(),
								spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else if (TextUtils.equals(emojiTypeString, "2")) {
						emojiSpan = new HideableImageSpan(bigEmojiDrawable);
						emojiSpan.setHidden(Boolean.TRUE);
						spannableStringBuilder.setSpan(emojiSpan,
								spannableStringBuilder.length() - messageRow.get(0).toString().length(),
								spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						continue;
					}
					animatedSpans.add(emojiSpan);
				}
			} catch (JSONException e) {
				LogUtil.error("JSONException when getMsgEmojiCodes");
			}
		}
		setText(spannableStringBuilder);
	}

	/**
	 * Maps a row's kind to a label: "1" gives smallEmoji and "2" gives bigEmoji, while a missing
	 * row or any other kind gives textType.
	 */
	private String getEmojiType(int position) throws JSONException {
		JSONArray rowsArray = payload.getRows();
		if (rowsArray != null && rowsArray.length() > 0 && rowsArray.length() > position) {
			JSONArray messageRow = rowsArray.getJSONArray(position);
			if (messageRow.get(1).equals("1"))
				return "smallEmoji";
			else if (messageRow.get(1).equals("2")) {
				return "bigEmoji";
			}
		}
		return "textType";
	}

	private void showFailPlaceholder() {
		setEmojiDrawables(getResources().getDrawable(ResourceIds.getInstance().emojiFailIcon),
				getResources().getDrawable(ResourceIds.getInstance().stickerFailIcon));
		// Clears the processed mark so a later package notification can load this content again.
		clearProcessed(payload.hashCode());
		// Goes through the handler rather than acting here, so the stale-content check applies to
		// it too.
		getMessageHandler().sendMessage(createMessage(SHOW_PLACEHOLDER_MESSAGE));
	}

	private void showLoadingPlaceholder() {
		setEmojiDrawables(loadingDrawable, loadingDrawableSecond);
		// If content arrives within the 50 ms delay, the loading spans are replaced before they
		// ever show.
		getMessageHandler().sendMessageDelayed(createMessage(SHOW_PLACEHOLDER_MESSAGE), 50);
	}

	private void startSpans(AnimatedEmojiSpan[] spans) {
		for (AnimatedEmojiSpan span : spans) {
			span.startAnimation();
		}
	}

	private void stopSpans(AnimatedEmojiSpan[] spans) {
		for (AnimatedEmojiSpan span : spans) {
			span.stopAnimation();
		}
	}

	/**
	 * Returns null for plain text, and callers then skip animation.
	 */
	private AnimatedEmojiSpan[] findEmojiSpans(CharSequence text) {
		if (text instanceof Spanned) {
			Spanned spanned = (Spanned) text;
			return spanned.getSpans(0, spanned.length(), AnimatedEmojiSpan.class);
		}
		return null;
	}

	private void startAnimating() {
		AnimatedEmojiSpan[] spans = findEmojiSpans(getText());
		if (spans != null) {
			startSpans(spans);
		}
	}

	private void stopAnimating() {
		AnimatedEmojiSpan[] spans = findEmojiSpans(getText());
		if (spans != null) {
			stopSpans(spans);
		}
	}

	/**
	 * Handles loading content (async if the emoji server request must be
	 * made, otherwise synchronous)
	 */
	private void loadContent() {
		currentCode = null;
		// The placeholder comes first, so something is shown even when suppressLoad stops loading
		// here.
		if (isLoadEnabled()) showLoadingPlaceholder();
		if (suppressLoad) return;
		if (TextUtils.equals(payload.getType(), "webtype")) {
			loadWebSticker();
		}  else {
			loadEmojiFromServer();
		}
	}

	private void loadWebSticker() {
		try {
			String imgUrl = payload.getRows().getJSONObject(0).getString("url");
			String stickerGuid = payload.getRows().getJSONObject(0).getString("guid");
			boolean isStickerGif = payload.getRows().getJSONObject(0).getBoolean("isGif");
			String stickerPackageId = payload.getRows().getJSONObject(0).getString("packageId");
			// A cached GIF with frames is recorded in the database and shown at once. Otherwise
			// the sticker is downloaded, and WebEmojiCallback posts the result back.
			CachedGif gifInfo = (CachedGif) SdkPreferences.getInstance().getGifValue(stickerPackageId, stickerGuid);
			if (gifInfo == null || gifInfo.getFrames().size() <= 0) {
				Log.d("jordan","downloadUrl:" + imgUrl);
				WebEmoji webEmoji = new WebEmoji();
				webEmoji.setMainImage(imgUrl);
				webEmoji.setGuid(stickerGuid);
				webEmoji.setIs_animated(isStickerGif);
				webEmoji.setPackageId(stickerPackageId);
				List<WebEmoji> webEmojiList = new ArrayList<WebEmoji>();
				webEmojiList.add(webEmoji);

				WebEmojiDownloader.getInstance().download(webEmojiList, new WebEmojiCallback(this));
			} else {
				WebGifInfo x = new WebGifInfo();
				x.setGifGuid(stickerGuid);
				x.setPackageGuid(stickerPackageId);
				x.setGifFrameCount(gifInfo.getFrameCount());
				EmojiDatabase.getInstance().saveWebGif(x);

				WebEmoji webEmoji = new WebEmoji();
				webEmoji.setGuid(stickerGuid);
				webEmoji.setMainImage(imgUrl);
				webEmoji.setIs_animated(isStickerGif);
				webEmoji.setPackageId(stickerPackageId);
				showWebEmoji(webEmoji);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void loadEmojiFromServer() {
		// Without codes, the content code is set as plain text and no request is made.
		if (payload.getCodes() != null) {
			final String emojiType = payload.getFirstCode();
			BqmmManager.getInstance().requestEmojis(payload.getCodes(), new EmojiListCallback(this, emojiType));
		} else {
			setText(payload.getFirstCode());
		}
	}

	private void clearProcessed(int id) {
		processedIds.remove(id);
	}

	private void showContent(List<Object> content) {
		if (content == null || content.size() == 0) {
			showFailPlaceholder();
		} else {
			showEmojiList(content);
		}
	}



	private void showWebEmoji(final WebEmoji webemoji) {
		if (webemoji == null) {
			showFailPlaceholder();
		}  else {
			webemoji.setWebEmoji(true);
			webemoji.setIsEmoji(false);
			SpannableStringBuilder spannable = new SpannableStringBuilder();

			String textBak = "bqmmGif";
			spannable.append(textBak);
			hasEmojiSpan = true;

			// The payload hash, as a string, and the web size are handed to the drawable source.
			EmojiDrawableSource span = new EmojiDrawableSource(webemoji, String.valueOf(payload.hashCode()), this, webWidth, webHeight);
			AnimatedEmojiSpan.ViewCallback drawableProxy = new AnimatedEmojiSpan.ViewCallback(this);

			spannable.setSpan(new AnimatedEmojiSpan(span, drawableProxy), spannable.length() - textBak.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			clearProcessed(payload.hashCode());
			setText(spannable);
		}
	}

	private void showEmojiList(List<Object> emojiList) {
		animatedSpans.clear();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		for (int i = 0; i < emojiList.size(); i++) {
			// Emoji entries become spans over "[code]", and any other entry is appended as its
			// toString text. currentCode ends up as the code of the last Emoji in the list.
			if (emojiList.get(i) instanceof Emoji) {
				Emoji ei = (Emoji) emojiList.get(i);
				EmojiCodeItem codeItem = EmojiCodeItem.parse(ei.getEmoCode());
				currentCode = codeItem.code;
				String emojiCode = "[" + currentCode + "]";
				spannableStringBuilder.append(emojiCode);
				int emojiSize = this.emojiSize > 0 ? this.emojiSize : (int) this.getTextSize();

				DynamicDrawableSpan span;
				// An emoji without a guid or image path uses a fail drawable sized by its row
				// kind. If that drawable cannot be found, the entry is skipped and its "[code]"
				// text stays without a span.
				if (TextUtils.isEmpty(ei.getGuid()) || TextUtils.isEmpty(ei.getPathofImage())) {
					Drawable emojiFailDrawable = ResourceHelper.getDrawable("bqmm_emoji_eo_fail_default", null);
					if (emojiFailDrawable != null) {
						String emojiType;
						try {
							// The list index is used as the row index when looking up the kind.
							emojiType = getEmojiType(i);
						} catch (JSONException e) {
							e.printStackTrace();
							emojiType = "smallEmoji";
						}
						if (emojiType.equals("smallEmoji")) {
							emojiFailDrawable.setBounds(0, 0, emojiSize, emojiSize);
						} else if (emojiType.equals("bigEmoji")) {
							emojiFailDrawable.setBounds(0, 0, this.bigEmojiSize, this.bigEmojiSize);
						}
						span = new ImageSpan(emojiFailDrawable);
					} else {
						continue;
					}
				} else {
					hasEmojiSpan = true;
					EmojiDrawableSource span2 = new EmojiDrawableSource(ei, String.valueOf(payload.hashCode()), emojiSize, this.bigEmojiSize, this);
					AnimatedEmojiSpan.ViewCallback drawableProxy = new AnimatedEmojiSpan.ViewCallback(this);
					span = new AnimatedEmojiSpan(span2, drawableProxy);
				}
				spannableStringBuilder.setSpan(span,
						spannableStringBuilder.length() - emojiCode.length(),
						spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spannableStringBuilder.append(emojiList.get(i).toString());
			}
		}
		// Clears the processed mark so a later package notification can load this content again.
		clearProcessed(payload.hashCode());
		setText(spannableStringBuilder);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		startAnimating();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
		stopAnimating();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		switch (visibility) {
			case View.INVISIBLE:
			case View.GONE:
				stopAnimating();
				break;
			case View.VISIBLE:
				startAnimating();
				break;
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Animations of the old text are stopped before it is replaced.
		stopAnimating();
		Spannable s;
		if (text instanceof Spannable) {
			s = (Spannable)text;
		} else {
			s = new SpannableString(text);
		}
		// Resizing acts on s, and the filter, when one is set, receives that same spannable; the
		// filter's result is what gets set.
		SpanResizer.resize(s, 0, s.length(), textScale, this.getPaint(), this.spanTypes);
		if (textFilter != null) {
		    text = textFilter.onSetText(s);
		}
		super.setText(text, type);
		// Animation restarts here only while attached; otherwise onAttachedToWindow starts it.
		if (attached != null && attached) {
			startAnimating();
		}
	}

	/**
	 * Normalised form of the content: its type, rows, emoji codes and content code. Their combined
	 * hash identifies the content across the view, its messages and processedIds.
	 */
	class EmojiPayload {

		private String firstCode;
		private JSONArray rows;
		private List<String> codes;
		private String type;

		public EmojiPayload(String uuid, String contentType, JSONArray contentMessage) throws JSONException {
			boolean hasEmojis = !TextUtils.equals(contentType, "facetype") && codes != null && codes.size() > 0;
			if (TextUtils.equals(contentType, "webtype")) {
				this.rows = contentMessage;
			} else {
				// A face message keeps only the first element of its first row and marks it "2",
				// so it is shown as one big emoji.
				if (TextUtils.equals(contentType, "facetype")) {
					JSONArray messageRow = contentMessage.getJSONArray(0);
					contentMessage = new JSONArray();
					JSONArray contentRow = new JSONArray();
					contentRow.put(messageRow.get(0));
					contentRow.put("2");
					contentMessage.put(contentRow);
				}
				if (contentMessage != null){
					this.rows = contentMessage;
					codes = EmojiTextParser.getEmojiCodes(contentMessage);
					firstCode = EmojiTextParser.buildContentCode(contentMessage);
				} else {
					// no rows given: show the plain text as a single text row
					firstCode = uuid;
					// The fallback row uses kind "0", which setEmojiDrawables leaves as plain
					// text.
					JSONArray contentRow = new JSONArray();
					contentRow.put(uuid);
					contentRow.put("0");
					this.rows = new JSONArray();
					this.rows.put(contentRow);
				}
			}
			this.type = resolveType(contentType, hasEmojis);
		}

		private String resolveType(String type , boolean hasEmojis){
			if (type.equals("webtype")) {
				return "webtype";
			} else if (type.equals("facetype")) {
				return "facetype";
			} else if (type.equals("emojitype") && hasEmojis) {
				return "emojitype";
			} else {
				return "textType";
			}
		}

		public String getType() {
			return type;
		}

		public List<String> getCodes() {
			return codes;
		}

		public String getFirstCode() {
			return firstCode;
		}

		public JSONArray getRows() {
			return rows;
		}

		@Override
		public int hashCode() {
			int hash = 0;
			if (type != null) {
				hash += type.hashCode();
			}
			if (firstCode != null) {
				hash += firstCode.hashCode();
			}
			if (rows != null) {
				hash += rows.hashCode();
			}
			return hash;
		}
	}

	/**
	 * Lets the owner change the text before it is set on this view
	 */
	public interface TextFilter {
		public CharSequence onSetText(CharSequence text);
	}
}
