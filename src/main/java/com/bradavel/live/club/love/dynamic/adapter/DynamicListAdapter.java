/*
 * Turns a mixed list of posts, post comments and a recommendation strip into RecyclerView rows,
 * and handles the likes, gifts and translations that users trigger from those rows. The
 * constructor maps each item type to a layout and installs one item click handler; addData groups
 * comments; convert binds each row by its view type. Row actions send HTTP requests through
 * ApiClient, change the bound Dynamic or TranslateModel in place, and then either rebind the row
 * with notifyItemChanged or set the affected TextViews directly. The two lazily computed image
 * bounds and giftType are shared by all rows.
 */
package com.bradavel.live.club.love.dynamic.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.dynamic.DynamicComment;
import com.bradavel.keep.bean.dynamic.DynamicImg;
import com.bradavel.keep.bean.dynamic.TranslateModel;
import com.bradavel.keep.bean.http.TranslateResponse;
import com.bradavel.keep.bean.http.dynamic.DynamicRecommendResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ActivityStack;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.base.ui.view.LikeView;
import com.bradavel.live.club.love.common.helper.picture.PictureLauncher;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.card.adapter.CardAdapter;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.room.view.gift.GiftFlowerTipsDialog;
import com.bradavel.live.club.love.util.AppHelper;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.ScreenSize;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.util.stats.StatisticsUtil;
import com.bradavel.live.ui.card.data.BaseCardData;
import com.bradavel.live.ui.card.data.RecommendCardData;
import com.bradavel.live.ui.card.data.RecommendCardItem;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.bean.IMSendGiftNewResponse;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.GiftCache;

import app.card.holder.BaseCardHolder;
import app.rpc.records.AppConstants2;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-type adapter whose row kinds are chosen by the integer item type each MultiItemEntity
 * reports; convert switches on those same integers, so a type added here also needs a layout
 * registered in the constructor.
 */
public class DynamicListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Zero means the single-image bounds have not been computed yet; bindSingleImage fills both
     * fields on its first call and reuses them for every later row.
     */
    private int maxSingleImageWidth = 0;
    private int maxSingleImageHeight = 0;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Picks the navigation style used when a post row is clicked; see the item click handler in
     * the constructor.
     */
    DynamicSourceType sourceType;
    /**
     * When true, post rows show the post time and hide the online indicator; when false, they show
     * the online state instead.
     */
    private boolean showTime;
    /**
     * Receives the animation URL returned by a successful gift send; when null, the URL is simply
     * not forwarded.
     */
    private OnSvgaUrlListener svgaListener;
    /**
     * Package-visible; when it is null, the recommendation strip's "check more" button does
     * nothing.
     */
    BaseCardHolder.OnCardActionListener moreClickListener;

    /**
     * Where the list is shown; only FeedList differs in behaviour, opening post details without
     * waiting for a result.
     */
    public enum DynamicSourceType {
        Detail,//详情页
        SweetList,
        FeedList,
        UserFeed,//用户的信息流
    }

    /**
     * Callback for the SVGA animation URL that a sent gift returns, so the host screen can play
     * it.
     */
    public interface OnSvgaUrlListener {
        void onSvgaUrl(String url);
    }

    /**
     * Only stores its arguments and wires up layouts and the click handler; no request is sent
     * until a row is bound or tapped.
     */
    public DynamicListAdapter(Context context, List<MultiItemEntity> list, DynamicSourceType type, boolean showTime) {
        super(list);

        this.sourceType = type;
        this.context = context;
        this.showTime = showTime;

        // 0 empty, 1 single image, 2 video, 3 two images, 4 image grid, 5 text only,
        // 6 comment title, 7 comment, 8 recommend cards
        addItemType(0, R.layout.dynamic_list_item_empty);
        // Types 1 to 5 share one post layout; convert tells them apart by filling the media
        // container differently.
        addItemType(1, R.layout.dynamic_list_item);
        addItemType(2, R.layout.dynamic_list_item);
        addItemType(3, R.layout.dynamic_list_item);
        addItemType(4, R.layout.dynamic_list_item);
        addItemType(5, R.layout.dynamic_list_item);
        addItemType(6, R.layout.dynamic_list_item_comment_title);
        addItemType(7, R.layout.dynamic_list_item_comment);
        addItemType(8, R.layout.fragment_find_item_recommend);

        // Cached inflater used by the image binders to inflate their media sub-layouts into the
        // shared container.
        inflater = LayoutInflater.from(context);
        // Handles whole-row taps; taps on child views such as the like icon are consumed by their
        // own listeners set in convert.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
                if (entity instanceof Dynamic) {
                    // Each source type leads to the detail screen; only the feed opens it without
                    // a result, and the other sources go through the result variant so the caller
                    // can receive changes.
                    switch (sourceType) {
                        case FeedList:
                            // The first argument and the list position are passed through
                            // unchanged to the navigator.
                            Navigator.openDynamicDetail(0, (Dynamic) entity, position);
                            break;
                        case Detail:
                        case SweetList:
                        case UserFeed:
                        default:
                            Navigator.openDynamicDetailForResult(0, (Dynamic) entity, position);
                            break;
                    }
                } else if (entity instanceof DynamicComment) {
                    DynamicComment dynamicComment = ((DynamicComment) entity);
                    // Chat is offered only for comments whose author uid is present and is not the
                    // signed-in user, so tapping your own comment or a placeholder without a uid
                    // does nothing.
                    if (!TextUtils.isEmpty(dynamicComment.getUid()) && !UserLoginInfo.getInstance().isSelf(dynamicComment.getUid())) {
                        ChatSessionHelper.startChatting(context, dynamicComment.getUid(), null, dynamicComment.getUname());
                    }
                }
            }
        });
    }

    /**
     * Inserts a fresh empty DynamicComment before the first comment of each run. Example: [post]
     * plus c1 becomes [post, empty, c1]; adding c2 then gives [post, empty, c1, c2], because the
     * last item is already a comment.
     */
    @Override
    public void addData(MultiItemEntity data) {
        if (data instanceof DynamicComment) {
            int size = getData().size();
            // An empty list, or a list whose last item is anything other than a comment, starts a
            // new run of comments.
            boolean isNeedAddCommentTitle = size <= 0 || !(getData().get(size - 1) instanceof DynamicComment);
            if (isNeedAddCommentTitle) {
                List<MultiItemEntity> list = new ArrayList<>();
                // The placeholder is a DynamicComment built with no fields set, and it always sits
                // directly ahead of the new comment.
                list.add(new DynamicComment());
                list.add(data);
                // Both items go through the collection overload in a single call, then the method
                // returns so the single-item super call does not add the comment a second time.
                addData(list);
                return;
            }
        }
        super.addData(data);
    }

    /**
     * Pops the view from zero to full size on both axes over 700 ms, easing in and out; it is used
     * as feedback on the like icon.
     */
    private void playScaleAnimation(View target) {
        ObjectAnimator valueAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("scaleX", 0, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0, 1.0f))
                .setDuration(700);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }

    /**
     * Sends a like for the post. The caller has already shown the filled heart, so the filled
     * state is only kept on a result of 1; any other result or a network failure puts the empty
     * heart icon back.
     */
    private void likeDynamic(Dynamic data, ImageView likeView, int itemPosition) {

        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("dynamic_id", data.getDynamic_id());
        // Posts whose from field is "1" get an extra type of "2" in the request; the same rule is
        // used when unliking.
        if ("1".equals(data.getFrom())) {
            params.put("type", "2");
        }
        String url = ApiUrls.buildUrl(ApiUrls.LIKE_DYNAMIC);
        RequestParams queryParams = new RequestParams(params);

        // Both handlers capture the item position read at click time, so a row moved before the
        // reply arrives is refreshed at its old position.
        ApiClient.sendRequestWithoutInterceptor(url, queryParams, new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                // On success the model is updated first and the row is then rebound, so convert
                // redraws the heart and the count from the model.
                if (response.getResult() == 1) {
                    data.setZanflg(1);
                    data.setZannum(data.getZannum() + 1);
                    notifyItemChanged(itemPosition);
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                    // Undoes the filled icon that was set optimistically in convert; the like
                    // count on screen was never changed, so nothing else needs resetting.
                    likeView.setImageResource(R.drawable.dynamic_item_love);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoveClubUtils.showToastText(AppContext.getContext().getString(R.string.fail_to_net));
                likeView.setImageResource(R.drawable.dynamic_item_love);
            }
        });

    }

    /**
     * Removes the user's like. Unlike liking, nothing changes on screen until the server answers,
     * so the failure paths only show a toast.
     */
    private void unlikeDynamic(Dynamic data, int itemPosition) {

        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("dynamic_id", data.getDynamic_id());
        if ("1".equals(data.getFrom())) {
            params.put("type", "2");
        }
        String url = ApiUrls.buildUrl(ApiUrls.UNLIKE_DYNAMIC);
        RequestParams queryParams = new RequestParams(params);

        ApiClient.sendRequestWithoutInterceptor(url, queryParams, new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getResult() == 1) {
                    data.setZanflg(0);
                    int likeNum = data.getZannum() - 1;
                    // Keeps the count from going negative, for example 0 minus 1 becomes 0 instead
                    // of -1.
                    data.setZannum(likeNum >= 0 ? likeNum : 0);
                    notifyItemChanged(itemPosition);
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoveClubUtils.showToastText(AppContext.getContext().getString(R.string.fail_to_net));
            }
        });
    }

    /**
     * Decides which gift statistics event sendGift logs; 101 is the default, and values outside
     * 101 to 104 log no event.
     */
    private int giftType = 101;

    /**
     * Sends a gift on a post and, when the server returns a result of 1, updates the counters and
     * the comment list held by the row without rebinding it. The adapter and text views belong to
     * the row that was bound when the gift button was tapped. The button path passes a single
     * flower that is not from the bag; the same method is also handed to FlowerSendCallback.
     */
    final void sendGift(DynamicCommentAdapter adapter, Dynamic data, TextView giftNumTxt, TextView commentNumTxt, String giftId, int num, String giftName, boolean fromBag) {
        String eventId = "";
        // Each of the four types logs its own event id, tagged with the user's sex.
        if (giftType == 101) {
            eventId = AppConstants2.GIFT_EVENT_TYPE_101;
            StatisticsUtil.onEvent(eventId, UserLoginInfo.getInstance().getSex() + "");
        } else if (giftType == 102) {
            eventId = AppConstants2.GIFT_EVENT_TYPE_102;
            StatisticsUtil.onEvent(eventId, UserLoginInfo.getInstance().getSex() + "");
        } else if (giftType == 103) {
            eventId = AppConstants2.GIFT_EVENT_TYPE_103;
            StatisticsUtil.onEvent(eventId, UserLoginInfo.getInstance().getSex() + "");
        } else if (giftType == 104) {
            eventId = AppConstants2.GIFT_EVENT_TYPE_104;
            StatisticsUtil.onEvent(eventId, UserLoginInfo.getInstance().getSex() + "");
        }
        // The request carries the post id, the gift id and the quantity as text, on top of the
        // shared auth parameters.
        Map<String, String> map = LoveClubUtils.buildAuthHeaders();
        map.put("dynamic_id", data.getDynamic_id());
        map.put("giftid", giftId);
        map.put("giftnum", "" + num);
        // Marks gifts taken from the user's bag, so the server can tell them apart from purchased
        // ones.
        if (fromBag) {
            map.put("from", "bag");
        }
        // Posts from source "1" add source=1 here, matching the type=2 rule used for likes.
        if ("1".equals(data.getFrom())) {
            map.put("source", "1");
        }
        String requestUrl = ApiUrls.buildUrl(ApiUrls.SEND_DYNAMIC_GIFT);
        RequestParams httpParams = new RequestParams(map);
        ApiClient.sendRequestWithoutInterceptor(requestUrl, httpParams, new JsonResponseHandler(IMSendGiftNewResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                // The handler was built with IMSendGiftNewResponse.class, which is why the success
                // branch can cast the response to that type.
                if (response.getResult() == 1) {
                    IMSendGiftNewResponse res = (IMSendGiftNewResponse) response;
                    StatisticsUtil.reportAction(5);
                    StatisticsUtil.onEvent(AppConstants2.DYNAMIC_GIFT_SENT, UserLoginInfo.getInstance().getSex() + "");
                    // The animation URL goes to the listener before the counters change.
                    if (svgaListener != null) {
                        svgaListener.onSvgaUrl(res.getData().getSvgaUrl());
                    }
                    // Gift and comment counters each go up by one per send, and the TextViews are
                    // written directly because the row is not rebound.
                    data.setGiftnum(data.getGiftnum() + 1);
                    data.setCommentnum(data.getCommentnum() + 1);
                    giftNumTxt.setText(data.getGiftnum() + "");
                    commentNumTxt.setText(data.getCommentnum() + "");
                    // Builds a local gift comment from the signed-in user's profile so it appears
                    // at once; its time shows the "just now" text and not a server timestamp.
                    DynamicComment giftComment = new DynamicComment();
                    giftComment.setType("gift");
                    giftComment.setAppface(UserLoginInfo.getInstance().getAppface());
                    giftComment.setUid(UserLoginInfo.getInstance().getUid() + "");
                    giftComment.setUname(UserLoginInfo.getInstance().getNickname());
                    giftComment.setGiftid(res.getData().getGiftID());
                    giftComment.setGiftname(giftName);
                    giftComment.setGiftnum(num + "");
                    giftComment.setCtime(LoveClubUtils.getString3(R.string.just_now));
                    giftComment.setSex(UserLoginInfo.getInstance().getSex());
                    // Sex 1 shows the sender's wealth level and any other value shows the charm
                    // level, both taken from the server reply.
                    int level = (UserLoginInfo.getInstance().getSex() == 1 ?
                            res.getData().getWealthLevel() : res.getData().getCharmLevel());
                    giftComment.setLevel(level);
                    List<DynamicComment> datas = new ArrayList<>();
                    datas.add(giftComment);
                    // Added to the visible inner list for immediate display.
                    adapter.getData().addAll(datas);
                    adapter.notifyDataSetChanged();
                    // Also stored on the post itself, because convert rebuilds the inner comment
                    // list from data.getComments() every time the row is bound; without this the
                    // gift would disappear on the next rebind.
                    if (data.getComments() == null) {
                        data.setComments(datas);
                    } else {
                        data.getComments().addAll(datas);
                    }
                } else if (response.getResult() == -5) {
                    Navigator.openPayDialog();
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.fail_to_net));
            }
        });
    }

    /**
     * Drives the translate label for a post or a comment. With needToggle false it only draws the
     * current state and installs a click handler; a click calls back with needToggle true to flip
     * the state. The model has to be a Dynamic or a DynamicComment, because anything else reaches
     * the DynamicComment cast.
     */
    private void toggleTranslation(int position, TextView contentTxt, TextView transTxt, TranslateModel model, boolean needToggle) {
        String content = "", tc = "";
        if (model instanceof Dynamic) {
            content = ((Dynamic) model).getContent();
        } else {
            content = ((DynamicComment) model).getContent();
        }
        boolean showTransContent = model.isShowTransContent();
        String translateContent = model.getTranslate_content();
        // Drawing mode: the translation is shown only when it is both requested and already
        // cached; otherwise the original text is shown with the offer to translate.
        if (!needToggle) {
            if (showTransContent && !TextUtils.isEmpty(translateContent)) {
                tc = LoveClubUtils.getString3(R.string.view_original);
                contentTxt.setText(translateContent);
            } else {
                tc = LoveClubUtils.getString3(R.string.translation_full_text);
                contentTxt.setText(content);
            }
            transTxt.setText(tc);
            // The listener captures this row's views and model, so it is re-created on every bind
            // and follows the recycled views.
            transTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleTranslation(position, contentTxt, transTxt, model, true);
                }
            });
        } else {
            // Turning the translation on swaps in the cached text at once; with no cache, the
            // label shows loading and requestTranslation later rebinds the row.
            if (!showTransContent) {
                if (!TextUtils.isEmpty(translateContent)) {
                    tc = LoveClubUtils.getString3(R.string.view_original);
                    contentTxt.setText(translateContent);
                    model.setShowTransContent(true);
                    transTxt.setText(tc);
                } else {
                    tc = LoveClubUtils.getString3(R.string.loading);
                    transTxt.setText(tc);
                    // showTransContent stays false here; requestTranslation sets it only after a
                    // translation has arrived.
                    requestTranslation(position, content, model);
                }
            } else {
                // Turning the translation off always goes back to the original content, and the
                // cached translation is kept for the next toggle.
                tc = LoveClubUtils.getString3(R.string.translation_full_text);
                transTxt.setText(tc);
                model.setShowTransContent(false);
                contentTxt.setText(content);
            }
        }
    }

    //九宫格图片
    private void bindMoreImages(FrameLayout parentLayout, List<DynamicImg> imgs) {
        // Fills the nine-cell grid used for three or more images. The grid layout is inflated only
        // the first time the container is empty, and recycled rows reuse the cells after that.
        View v = null;
        // A non-empty container is assumed to already hold this grid, since the same parent is
        // filled only with the layout matching the row's type.
        if (parentLayout.getChildCount() == 0) {
            v = inflater.inflate(R.layout.dynamic_list_item_image_more, null, false);
            parentLayout.addView(v);
        }
        SimpleDraweeView[] imgViews = {
                parentLayout.findViewById(R.id.dynamic_list_item_image_img1),
                parentLayout.findViewById(R.id.dynamic_list_item_image_img2),
                parentLayout.findViewById(R.id.dynamic_list_item_image_img3),
                parentLayout.findViewById(R.id.dynamic_list_item_image_img4),
                parentLayout.findViewById(R.id.dynamic_list_item_image_img5),
                parentLayout.findViewById(R.id.dynamic_list_item_image_img6),
                parentLayout.findViewById(R.id.dynamic_list_item_image_img7),
                parentLayout.findViewById(R.id.dynamic_list_item_image_img8),
                parentLayout.findViewById(R.id.dynamic_list_item_image_img9)
        };

        // Two images or fewer belong to other row types, so the grid is hidden.
        if (imgs == null || imgs.size() <= 2) {
            parentLayout.setVisibility(View.GONE);
        } else {
            parentLayout.setVisibility(View.VISIBLE);
            int max = imgs.size();
            // Number of rows used, which is the image count divided by three and rounded up; for
            // example 5 images gives (5-1)/3+1 = 2 rows.
            int row = (max - 1) / 3 + 1;
            for (int i = 0; i < imgViews.length; i++) {
                if (i < max) {
                    imgViews[i].setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(imgViews[i], imgs.get(i).getUrl());
                    int position = i;
                    imgViews[i].setOnClickListener(v1 -> openImagePreview(imgs, position, false));
                } else {
                    // Unused cells in a used row stay INVISIBLE so the filled cells keep their
                    // width; cells in unused rows are GONE. With 5 images, cell 5 is invisible and
                    // cells 6 to 8 are gone. Only the first nine images are shown, because the
                    // loop is bounded by the nine views.
                    if (i < row * 3) {
                        imgViews[i].setVisibility(View.INVISIBLE);
                    } else {
                        imgViews[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Sizes and loads one picture, or one video poster with a play icon, keeping the image's
     * aspect ratio within the cached bounds.
     */
    private void bindSingleImage(FrameLayout parentLayout, boolean isVideo, DynamicImg img) {
        View v = null;
        // Inflated only once per container; later binds reuse the existing views.
        if (parentLayout.getChildCount() == 0) {
            v = inflater.inflate(R.layout.dynamic_list_item_image_single, null, false);
            parentLayout.addView(v);
        }
        ImageView imgView = parentLayout.findViewById(R.id.dynamic_list_item_image_single_img);
        ImageView playIcon = parentLayout.findViewById(R.id.dynamic_list_item_image_single_play);
        // With no image, the image and the play icon are hidden but the container's own visibility
        // is left as it is.
        if (img == null) {
            imgView.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            return;
        }
        parentLayout.setVisibility(View.VISIBLE);
        // The base edge is half of the screen width minus 40 dp; square images are drawn at
        // exactly this size.
        int parentWidth = (int) ((ScreenSize.width - ScreenUtil.dip2px(40)) / 2.0f);
        // Computed once: the maximum width is the screen width minus 30 dp, and the maximum height
        // is the base edge times 224/168. For example, a 500 px base edge gives a 666 px maximum
        // height.
        if (maxSingleImageWidth == 0) {
            maxSingleImageWidth = (int) (ScreenSize.width - ScreenUtil.dip2px(30));
            maxSingleImageHeight = 224 * parentWidth / 168;
        }

        int width = parentWidth;
        int height = parentWidth;

        int realWidth = img.getWidth();
        int realHeight = img.getHeight();
        // A wide image keeps the base height and stretches its width by the aspect ratio; for
        // example, 1200x600 on a 500 px base edge gives 1000x500, with the width then capped at
        // the maximum.
        if (realWidth > realHeight) {
            //横屏
            width = (int) (parentWidth * ((float) realWidth / realHeight));
            height = parentWidth;
            if (width >= maxSingleImageWidth) {
                width = maxSingleImageWidth;
            }
        } else if (realWidth < realHeight) {
            //竖屏
            width = parentWidth;
            height = (int) (parentWidth * ((float) realHeight / realWidth));
            if (height >= maxSingleImageHeight) {
                height = maxSingleImageHeight;
            }
        }

        // The cast assumes the image view sits directly inside a FrameLayout in the single-image
        // layout.
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) imgView.getLayoutParams();
        imgParams.width = width;
        imgParams.height = height;
        imgView.setLayoutParams(imgParams);

        String imgUrl = img.getUrl();
        // For videos, the thumbnail comes from the poster field while getUrl remains the playable
        // source used in the preview.
        if (isVideo) {
            imgUrl = img.getPost();
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }
        ImageLoader.loadImage(imgView, imgUrl);

        // Preview gets a one-item list, so a video plays its own URL and a photo opens at index 0.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<DynamicImg> imgList = new ArrayList<DynamicImg>();
                imgList.add(img);
                openImagePreview(imgList, 0, isVideo);
            }
        });
    }

    /**
     * Shows exactly two images side by side; any other count hides the container.
     */
    private void bindTwoImages(FrameLayout parentLayout, List<DynamicImg> imgs) {
        View v = null;
        if (parentLayout.getChildCount() == 0) {
            v = inflater.inflate(R.layout.dynamic_list_item_image_two, null, false);
            parentLayout.addView(v);
        }

        ImageView img1View = parentLayout.findViewById(R.id.dynamic_list_item_image_two_img1);
        ImageView img2View = parentLayout.findViewById(R.id.dynamic_list_item_image_two_img2);
        // The exact-size check also guards the get(0) and get(1) calls below.
        if (imgs == null || imgs.size() != 2) {
            parentLayout.setVisibility(View.GONE);
        } else {
            parentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(img1View, imgs.get(0).getUrl());
            ImageLoader.loadImage(img2View, imgs.get(1).getUrl());
            // One shared listener tells the two images apart by view id; anything other than the
            // first image opens index 1.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.dynamic_list_item_image_two_img1) {
                        openImagePreview(imgs, 0, false);
                    } else {
                        openImagePreview(imgs, 1, false);
                    }
                }
            };
            img1View.setOnClickListener(listener);
            img2View.setOnClickListener(listener);
        }
    }

    /**
     * Null or empty lists do nothing. Videos play the first item's URL; photos open the external
     * previewer at currentPosition.
     */
    private void openImagePreview(List<DynamicImg> imgs, int currentPosition, boolean isVideo) {
        if (imgs != null && imgs.size() != 0) {
            if (isVideo) {
                PictureLauncher.startVideoPlay(
                        context, imgs.get(0).getUrl());
            } else {
                // Each LocalMedia takes getUrl2 as its path and getUrl as its compressed path,
                // together with the image's size.
                List<LocalMedia> medias = new ArrayList<>();
                for (DynamicImg dynamicImg : imgs) {
                    LocalMedia media = new LocalMedia();
                    media.setWidth(dynamicImg.getWidth());
                    media.setHeight(dynamicImg.getHeight());
                    media.setPath(dynamicImg.getUrl2());
                    media.setCompressPath(dynamicImg.getUrl());
                    medias.add(media);
                }
                // Opens on the activity at the top of the stack and not on the adapter's stored
                // context.
                PictureLauncher.previewExternal(ActivityStack.getCurrentActivity(), currentPosition, medias);
            }
        }
    }

    /**
     * Asks the server to translate content and caches the result on the model. The row is then
     * rebound so convert redraws it through toggleTranslation.
     */
    private void requestTranslation(int position, String content, TranslateModel model) {
        // The translating flag stops repeated taps from sending duplicate requests for the same
        // model; every outcome below clears it again.
        if (model.isTranslating()) {
            return;
        }
        model.setTranslating(true);
        Map<String, String> map = LoveClubUtils.buildAuthHeaders();
        map.put("input", content);
        // The signed-in user's uid is sent as the target, along with the text to translate.
        map.put("target_uid", "" + UserLoginInfo.getInstance().getUid());
        String path = ApiUrls.buildUrl(ApiUrls.TRANSLATE);
        RequestParams params = new RequestParams(map);
        ApiClient.sendRequestWithoutInterceptor(path, params, new JsonResponseHandler(TranslateResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                TranslateResponse res = (TranslateResponse) response;
                // A translation counts as success only with result 1 and a non-null output; this
                // sets showTransContent so the rebind shows the translated text.
                if (res.getResult() == 1 && null != res.getData() && null != res.getData().getOutput()) {
                    model.setTranslate_content(res.getData().getOutput());
                    model.setShowTransContent(true);
                    model.setTranslating(false);
                    // The position was captured at bind time; the rebind turns the "loading" label
                    // back into the right toggle text.
                    notifyItemChanged(position);
                } else {
                    // Even on failure the row is rebound, so the label stops showing "loading" and
                    // offers the translation again.
                    model.setTranslating(false);
                    notifyItemChanged(position);
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Network failure clears the flag the same way, letting the user try again.
                model.setTranslating(false);
                notifyItemChanged(position);
                LoveClubUtils.showToastText(LoveClubUtils.getString3(R.string.fail_to_net));
            }
        });
    }

    /**
     * Binds one row according to its view type. Types 0 and 6 need no data and fall through to
     * default.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        // Reads the holder's view type instead of asking the entity, which keeps the inner switch
        // below consistent with the layout that was inflated.
        int itemType = baseViewHolder.getItemViewType();
        switch (itemType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                Dynamic data = (Dynamic) multiItemEntity;
                SimpleDraweeView photo = baseViewHolder.getView(R.id.dynamic_list_item_photo);
                View onLine = baseViewHolder.getView(R.id.dynamic_list_item_online);
                TextView tvOline = baseViewHolder.getView(R.id.tv_oline);
                TextView name = baseViewHolder.getView(R.id.dynamic_list_item_name);
                TextView time = baseViewHolder.getView(R.id.dynamic_list_item_time);

                // Time mode and online mode exclude each other; in time mode both online views are
                // hidden whatever the post's online flag is.
                if (showTime) {
                    time.setVisibility(View.VISIBLE);
                    time.setText(data.getTime());
                    onLine.setVisibility(View.GONE);
                    tvOline.setVisibility(View.GONE);
                } else {
                    // Any non-zero online flag counts as online.
                    if (data.getOnlineflg() != 0) {
                        // 在线
                        onLine.setVisibility(View.VISIBLE);
                        tvOline.setVisibility(View.VISIBLE);
                    } else {
                        // 离线
                        onLine.setVisibility(View.GONE);
                        tvOline.setVisibility(View.GONE);
                    }
                }
                // 是否实名认证
                boolean isReal = (data.getIsVerfy() == 1 ? true : false);
                // Only an isVerfy of exactly 1 counts as verified; the flag controls the
                // verification badge layout.
                baseViewHolder.setGone(R.id.real_verify_layout, isReal);
                ImageLoader.loadAvatar(photo, data.getAppface());
                name.setText(data.getUname());
                // Avatar, name and time all open the author's profile; posts with an empty uid
                // ignore the tap.
                View.OnClickListener userInfoClckListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(data.getUid())) {
                            // The uid is parsed as an int here, so it has to be numeric text.
                            Navigator.openUserInfo(context, Integer.valueOf(data.getUid()), data.getAppface());
                        }
                    }
                };
                photo.setOnClickListener(userInfoClckListener);
                name.setOnClickListener(userInfoClckListener);
                time.setOnClickListener(userInfoClckListener);

                String content = data.getContent();
                TextView contentTxt = baseViewHolder.getView(R.id.dynamic_list_item_content);
                TextView transTxt = baseViewHolder.getView(R.id.dynamic_list_item_translate);
                View layoutTranslate = baseViewHolder.getView(R.id.layout_translate);
                // Your own posts always show the plain content with no translation row.
                if (UserLoginInfo.getInstance().isSelf(data.getUid())) {
                    if (!TextUtils.isEmpty(content)) {
                        contentTxt.setVisibility(View.VISIBLE);
                        contentTxt.setText(content);
                    } else {
                        contentTxt.setVisibility(View.GONE);
                    }
                    layoutTranslate.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        contentTxt.setVisibility(View.VISIBLE);
                        // Runs before the visibility decision, so the text and the toggle label
                        // are correct even when the translation row ends up hidden.
                        toggleTranslation(baseViewHolder.getAdapterPosition(), contentTxt, transTxt, data, false);
                        // The translation row is shown only when AppHelper allows it for this
                        // content.
                        if (AppHelper.isAllowedFor(data.getContent())) {
                            transTxt.setVisibility(View.VISIBLE);
                            layoutTranslate.setVisibility(View.VISIBLE);
                        } else {
                            layoutTranslate.setVisibility(View.GONE);
                        }
                    } else {
                        contentTxt.setVisibility(View.GONE);
                        layoutTranslate.setVisibility(View.GONE);
                    }
                }

                FrameLayout imgsParent = baseViewHolder.getView(R.id.dynamic_list_item_img_parent);
                // Fills the shared media container by row type; only types 1 to 4 use it.
                switch (itemType) {
                    case 1:
                        // Type 1 takes the first image, so it relies on the image list being
                        // non-empty.
                        bindSingleImage(imgsParent, false, data.getImgs().get(0));
                        break;
                    case 2:
                        // Type 2 passes the post's video object and shows its poster with a play
                        // icon.
                        bindSingleImage(imgsParent, true, data.getVideo());
                        break;
                    case 3:
                        bindTwoImages(imgsParent, data.getImgs());
                        break;
                    case 4:
                        bindMoreImages(imgsParent, data.getImgs());
                        break;
                    case 5:
                        // Text-only posts hide the media container; the fall-through to default
                        // only breaks out.
                        imgsParent.setVisibility(View.GONE);
                    default:
                        break;
                }
                // Counts of zero are shown as empty text instead of "0", and the same applies to
                // gifts and comments below.
                baseViewHolder.setText(R.id.dynamic_list_item_love_num, data.getZannum() == 0 ?
                        "" : "" + data.getZannum());
                TextView giftNumTxt = baseViewHolder.getView(R.id.dynamic_list_item_gift_num);
                TextView commentNumTxt = baseViewHolder.getView(R.id.dynamic_list_item_msg_num);
                giftNumTxt.setText(data.getGiftnum() == 0 ? "" : data.getGiftnum() + "");
                commentNumTxt.setText(data.getCommentnum() == 0 ? "" : "" + data.getCommentnum());
                TextView loveNumTxt = baseViewHolder.getView(R.id.dynamic_list_item_love_num);

                // Registers these child views with the library's child-click mechanism for the
                // adapter's item-child listener.
                baseViewHolder.addOnClickListener(R.id.dynamic_list_item_gift_parent);
                baseViewHolder.addOnClickListener(R.id.dynamic_list_item_msg_parent);
                ImageView loveView = baseViewHolder.getView(R.id.dynamic_list_item_love);
                LikeView likeView = baseViewHolder.getView(R.id.dynamic_list_item_love_anim);
                // The heart icon reflects the model's flag, which likeDynamic and unlikeDynamic
                // update before rebinding.
                if (data.getZanflg() == 1) {
                    loveView.setImageResource(R.drawable.dynamic_item_love_click);
                } else {
                    loveView.setImageResource(R.drawable.dynamic_item_love);
                }
                loveView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores fast repeated taps, so one gesture cannot send two requests.
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        // Liking your own post is refused with a toast before any request is made.
                        if (UserLoginInfo.getInstance().isSelf(data.getUid())) {
                            LoveClubUtils.showToastRes(R.string.does_not_support_likes);
                            return;
                        }
                        // Unliking waits for the server, while liking updates the icon and the
                        // animation first and can be rolled back by likeDynamic.
                        if (data.getZanflg() == 1) {
                            unlikeDynamic(data, baseViewHolder.getAdapterPosition());
                        } else {
                            // The LikeView is reset without animation before toggle, so the burst
                            // animation starts from the unchecked state each time.
                            likeView.setCheckedWithoutAnimator(false);
                            loveView.setImageResource(R.drawable.dynamic_item_love_click);
                            playScaleAnimation(loveView);
                            likeDynamic(data, loveView, baseViewHolder.getAdapterPosition());
                            likeView.toggle();
                        }

                    }
                });
                // A new inner adapter and layout manager are created on every bind, so the comment
                // list shown always comes from data.getComments().
                RecyclerView commentRecyclerView = baseViewHolder.getView(R.id.dynamic_comment_list);
                commentRecyclerView.setLayoutManager(new LinearLayoutManager(baseViewHolder.itemView.getContext()));
                commentRecyclerView.setHasFixedSize(true);
                // The inner adapter is the same one sendGift later appends to, which lets a sent
                // gift show up without rebinding this row.
                DynamicCommentAdapter adapter = new DynamicCommentAdapter(0, new ArrayList<>());
                commentRecyclerView.setAdapter(adapter);
                // A null or empty comment list leaves the inner list empty.
                if (data.getComments() != null && data.getComments().size() > 0) {
                    adapter.getData().clear();
                    adapter.addData(data.getComments());
                }
                // This direct listener replaces the click handling for the gift area and sends
                // exactly one flower.
                baseViewHolder.getView(R.id.dynamic_list_item_gift_parent).setOnClickListener((view) -> {
                    // The stored flag defaults to true, so the confirmation dialog appears until
                    // something stores false.
                    if (ClubConfigManager.getInstance().getFileSettings().getBoolean("IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS", true)) {
                        GiftFlowerTipsDialog dialog = new GiftFlowerTipsDialog(context,
                                GiftCache.getInstance().getFlower().getName(), 1, 1, data.getSex(), new FlowerSendCallback(this, adapter, data, giftNumTxt, commentNumTxt));
                        dialog.show();
                    } else {
                        // With the tip turned off, one flower is sent straight away, not taken
                        // from the bag.
                        sendGift(adapter, data, giftNumTxt, commentNumTxt, GiftCache.getInstance().getFlower().getGiftid(), 1, GiftCache.getInstance().getFlower().getName(), false);
                    }

                });
                break;
            // Comment rows: a gift comment shows its icon and a fixed message with no translation,
            // and a text comment shows its content with a translate toggle.
            case 7:
                DynamicComment comment = (DynamicComment) multiItemEntity;
                SimpleDraweeView commentAvatarView = baseViewHolder.getView(R.id.dynamic_list_item_photo);
                ImageLoader.loadAvatar(commentAvatarView, comment.getAppface());
                baseViewHolder.setText(R.id.dynamic_list_item_comment_name, comment.getUname());
                TextView levelView = baseViewHolder.getView(R.id.dynamic_list_item_comment_level);
                LoveClubUtils.setUserLevelBadge(levelView, comment.getSex(), comment.getLevel());
                baseViewHolder.setText(R.id.dynamic_list_item_comment_time, comment.getCtime());
                TextView commentContentTxt = baseViewHolder.getView(R.id.dynamic_list_item_comment_content);
                SimpleDraweeView giftImageView = baseViewHolder.getView(R.id.dynamic_list_item_comment_gift_icon);
                TextView commentTranslateTxt = baseViewHolder.getView(R.id.dynamic_list_item_comment_translate);
                // Matching on the ending of the type covers the "gift" type that sendGift gives
                // its local comments.
                if (comment.getType() != null && comment.getType().endsWith("gift")) {
                    giftImageView.setVisibility(View.VISIBLE);
                    commentTranslateTxt.setVisibility(View.GONE);
                    commentContentTxt.setTextColor(context.getResources().getColor(R.color.color_ff3473));
                    // The message takes the form of the localized "give you" text, the gift name
                    // in quotes, and " X" with the quantity.
                    commentContentTxt.setText(LoveClubUtils.getString3(R.string.give_you)
                            + "“" + comment.getGiftname() + "”"
                            + " X" + comment.getGiftnum());
                    // The gift id is parsed as an int to build the icon URL, so gift comments need
                    // a numeric gift id.
                    ImageLoader.loadImageWithPlaceholder(giftImageView, ApiUrls.getGiftIconUrl(Integer.valueOf(comment.getGiftid())), R.color.transparent);
                } else {
                    // Resets what a recycled gift row may have changed, namely the icon and the
                    // highlight text color.
                    giftImageView.setVisibility(View.GONE);
                    commentContentTxt.setTextColor(context.getResources().getColor(R.color.black));
                    // Comments share the post translation flow; the bind position is the one the
                    // request rebinds.
                    toggleTranslation(baseViewHolder.getAdapterPosition(), commentContentTxt, commentTranslateTxt, comment, false);
                    // The label is hidden for your own comments, matching how posts behave.
                    if (!UserLoginInfo.getInstance().isSelf(comment.getUid())) {
                        commentTranslateTxt.setVisibility(View.VISIBLE);
                    } else {
                        commentTranslateTxt.setVisibility(View.GONE);
                    }
                }
                break;
            // Recommendation strip: turns each recommended item into a card and shows the cards in
            // a horizontal list.
            case 8:
                BaseCardData data1 = (RecommendCardData) multiItemEntity;
                baseViewHolder.getView(R.id.check_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Action code "1000" with no payload is what this button sends to the card
                        // action listener.
                        if(moreClickListener != null){
                            moreClickListener.onAction("1000",null);
                        }
                    }
                });
                RecyclerView rv = baseViewHolder.getView(R.id.fragment_find_item_recycleview);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv.setLayoutManager(linearLayoutManager);
                List<BaseCardData> datas = new ArrayList<>();
                // The cast assumes the card data holds DynamicRecommendResponse items; each one is
                // wrapped as a RecommendCardItem.
                for (DynamicRecommendResponse.DynamicRecommendItem item : (List<DynamicRecommendResponse.DynamicRecommendItem>) data1.getData()) {
                    datas.add(new RecommendCardItem(item));
                }
                // A new CardAdapter is built on every bind with the library's context field, not
                // the stored context.
                rv.setAdapter(new CardAdapter(mContext, datas));
                break;
            // Types 0 and 6 have static layouts with nothing to bind.
            default:
                break;
        }
    }

    /**
     * Takes effect on the next sendGift call, since the event is chosen when the gift is sent.
     */
    public void setGiftType(int type) {
        this.giftType = type;
    }

    /**
     * Replaces any earlier listener; passing null turns off the forwarding of gift animation URLs.
     */
    public void setSvgaListener(OnSvgaUrlListener listener) {
        this.svgaListener = listener;
    }

}
