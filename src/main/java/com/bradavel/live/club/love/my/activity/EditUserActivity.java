/*
 * Edits the current user's profile: a face photo, an ordered photo album shown in a four-column
 * grid, and basic fields such as nickname, birthday, signature, relationship state, occupation,
 * residence, languages and tag lists. onCreate builds the uploader, wires the views and starts two
 * requests: loadUserInfo fills the fields, and loadPhotos fills the shared photos and photoKeys
 * lists. Those two lists must stay index-aligned, because the grid, drag-to-reorder, delete and
 * upload callbacks all index into both. Picking an image runs gallery, then crop, then upload, and
 * the upload callback writes the server key into photoKeys. Album edits set hasChanges, and only
 * savePhotoOrder sends the comma-joined keys; birthday and relationship state are saved to the
 * server as soon as they are picked.
 */
package com.bradavel.live.club.love.my.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bradavel.keep.bean.Skill;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.like.ToUserRoomInfoResponse;
import com.bradavel.keep.bean.http.my.TagResponse;
import com.bradavel.keep.bean.http.my.UpdateNameResponse;
import com.bradavel.keep.bean.http.my.UserPhotoResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.ClubConfigManager;
import com.bradavel.live.club.love.base.ui.view.dialog.DefaultDialog;
import com.bradavel.live.club.love.base.ui.view.dialog.OptimizationDialog;
import com.bradavel.live.club.love.common.helper.picture.PictureLauncher;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.datepicker.BirthdayPicker;
import com.bradavel.live.club.love.avatar.AvatarPickerAdapter;
import com.bradavel.live.club.love.avatar.ImageUploader;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.live.activity.H5WebViewActivity;
import com.bradavel.live.club.love.my.adapter.FeaturesAdapter;
import com.bradavel.live.club.love.my.view.PicPickDialog;
import com.bradavel.live.club.love.my.view.UserBasicInfoKVView;
import com.bradavel.live.club.love.my.view.UserInfoRecyclerView;
import com.bradavel.live.club.love.picker.EmotionStatePicker;
import com.bradavel.live.club.love.tags.TagLists;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.ui.activitys.appfaceauth.AppfaceActionActivity;
import com.bradavel.live.ui.activitys.base.BaseActivity;
import com.mt.http.net.JsonResponseHandler;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.permission.AndPermissionCheck;

import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑个人资料：头像、相册与基本信息
 */
public class EditUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for PhotoClipActivity; its result carries the cropped file path in the extra
     * "path" and is routed to handleCroppedPhoto.
     */
    private static final int REQUEST_CROP_PHOTO = 191;

    /**
     * Face photo at the top of the screen; it is also where a cropped image is shown when
     * photoPosition is -1.
     */
    private ImageView appfaceImage;
    private View appfaceTipsView;
    private TextView appfaceScoreText;

    private UserBasicInfoKVView nameView;
    private UserBasicInfoKVView birthdayView;
    private UserBasicInfoKVView signView;
    private UserBasicInfoKVView emotionView;
    private UserBasicInfoKVView occupationView;
    private UserBasicInfoKVView residentView;
    private UserBasicInfoKVView languageView;

    private UserInfoRecyclerView featuresRecycler;
    private UserInfoRecyclerView motionRecycler;
    private UserInfoRecyclerView musicRecycler;
    private UserInfoRecyclerView foodRecycler;

    /**
     * Current values handed to the editor screens; they are refreshed by fillUserInfo and by
     * editor results, and birthday is also compared against new picks so that an unchanged date is
     * not sent.
     */
    private String nickName;
    private String intro;
    /**
     * Compared with intro so the signature editor is told whether the text is still the server's
     * default.
     */
    private String defaultIntro;
    private String birthday;


    private RecyclerView pictureRecycler;
    /**
     * Album capacity, replaced by the server's max count in loadPhotos; while photos holds fewer
     * entries, the grid shows one extra add slot after the last photo.
     */
    private int maxPhotoCount = 5;
    /**
     * Server keys in display order, parallel to photos by index; empty keys are skipped when
     * saving. Package-visible so PhotoOptionListener can remove entries.
     */
    List<String> photoKeys = new ArrayList<>();
    List<UserPhotoResponse.UserPhoto> photos = new ArrayList<>();

    private int realPersonComplete;
    PictureAdapter pictureAdapter;
    private ImageUploader imageUploader;
    /**
     * Set by choosePhoto before the gallery opens and read again when the crop result and the
     * upload callback arrive: -1 targets the face photo, any other value is a grid index, and the
     * flag tells replace from append.
     */
    private boolean isReplacingPhoto;
    private int photoPosition;

    private BirthdayPicker birthdayDialog;
    private EmotionStatePicker emotionDialog;
    /**
     * Server key of the relationship state, one more than the picker index; it stays 0 when the
     * profile has none, which makes the picker preselect index -1.
     */
    private int marriageKey = 0;

    private DefaultDialog confirmDialog;
    /**
     * Set by reorder, delete and album upload; it decides whether leaving asks first and whether
     * Done saves.
     */
    boolean hasChanges;


    /**
     * Posts all keys as one string. On result 1 the screen closes with RESULT_OK; any other result
     * only hides the progress dialog and keeps the screen open.
     */
    private void submitPhotoKeys(String photoKeys) {
        loading();
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.PHOTO_KEYS, photoKeys);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.SAVE_PHOTOS), new RequestParams(params), new JsonResponseHandler(UserPhotoResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dismissProgressDialog();
                if (baseResponse.getResult() == 1) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }
            }
        });
    }

    /**
     * Joins non-empty keys with commas in their current order, e.g. ["a", "", "b"] becomes "a,b".
     * The trailing comma is cut only when something was appended, so an empty album sends an empty
     * string.
     */
    private void savePhotoOrder() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < photoKeys.size(); i++) {
            if (!TextUtils.isEmpty(photoKeys.get(i))) {
                stringBuilder.append(photoKeys.get(i));
                stringBuilder.append(",");
            }

        }
        String keys = stringBuilder.toString();
        if (!TextUtils.isEmpty(keys)) {
            keys = keys.substring(0, keys.length() - 1);
        }
        submitPhotoKeys(keys);
    }

    /**
     * With pending album changes it asks first: Save runs savePhotoOrder, which finishes only once
     * the server accepts, and Give up finishes without saving. Touching outside does not close the
     * dialog.
     */
    private void confirmExit() {
        if (hasChanges) {
            confirmDialog = new DefaultDialog(this);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setMessage(LoveClubUtils.getString(R.string.save_cancel));
            confirmDialog.setPositiveButton(LoveClubUtils.getString(R.string.save), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    savePhotoOrder();
                }
            });

            confirmDialog.setNegativeButton(LoveClubUtils.getString(R.string.give_up), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
            confirmDialog.show();

        } else {
            finish();
        }
    }


    /**
     * Shows the cropped local file at once and then uploads it; the server key arrives later in
     * onSingleUploaded. Replace sets the new URL at the same index. Append adds to photos; at
     * index maxPhotoCount - 1 the add slot there is first reported removed, because the album
     * becomes full and getItemCount stops counting it. E.g. with max 5 and 4 photos the count
     * stays 5, and slot 4 turns from add into a photo.
     */
    private void handleCroppedPhoto(String photoPath) {
        LoveClubLogger.getInstance().debug("handleCrop:" + isReplacingPhoto + "," + photoPosition + "," + photoPath);
        if (photoPosition == -1) {
            LoveClubUtils.loadCenterCropImage(AppContext.getContext(), photoPath, 0, appfaceImage);
        } else {
            if (isReplacingPhoto) {
                photos.get(photoPosition).setImg_url(photoPath);
                pictureAdapter.notifyItemChanged(photoPosition);
            } else {
                if (photoPosition == maxPhotoCount - 1) {
                    pictureAdapter.notifyItemRemoved(photoPosition);
                }
                UserPhotoResponse.UserPhoto photo = new UserPhotoResponse.UserPhoto();
                photo.setImg_url(photoPath);
                photos.add(photo);
                pictureAdapter.notifyItemInserted(photoPosition);
                // Rebinds from the insertion point to the end so each holder's click listener,
                // which captures its position at bind time, matches the new layout.
                pictureAdapter.notifyItemRangeChanged(photoPosition, pictureAdapter.getItemCount() - photoPosition);

            }
        }
        imageUploader.uploadFile(photoPath);

        // The progress shown here is dismissed by onSingleUploaded or onUploadError.
        loading();
    }


    /**
     * Shared entry for face and grid clicks; it stops when Navigator.checkPermission(4) fails. The
     * target is kept in fields because the gallery and crop results come back later through
     * onActivityResult.
     */
    final void choosePhoto(int position, boolean replacePhoto) {
        if (!Navigator.checkPermission(4)) {
            return;
        }
        photoPosition = position;
        isReplacingPhoto = replacePhoto;
        openGallery();
    }

    private void openGallery() {
        PictureLauncher.pickSingleImage(this, null);
    }

    /**
     * Opens the face-photo page in the in-app web view; no result is expected back.
     */
    private void openAppfaceWeb() {
        Intent intent = new Intent(this, H5WebViewActivity.class);
        intent.putExtra(ParamKeys.URL, ApiUrls.getUrl(ApiUrls.APPFACE_H5));
        startActivity(intent);
    }

    /**
     * Asks for camera, audio and storage permissions under code 100 before opening the face
     * verification screen. On success it re-checks Navigator.checkPermission(4) first; on denial,
     * an exception from the follow-up call is turned into a toast asking the user to grant
     * permissions by hand.
     */
    private void startAppfaceAuth() {
        new AndPermissionCheck(new AndPermissionCheck.AndPermissionCheckListener() {
            @Override
            public void onFailed(int i, List<String> list) {
                try {
                    com.yanzhenjie.permission.a.a(EditUserActivity.this, i).f();
                } catch (Exception exception) {
                    LoveClubUtils.showToastRes(R.string.permission_open_by_hand);
                }
            }

            @Override
            public void onSucceed(int i, List<String> list) {
                if (!Navigator.checkPermission(4)) {
                    return;
                }
                Intent intent = new Intent(EditUserActivity.this, AppfaceActionActivity.class);
                startActivity(intent);
            }
        }).checkPermission(this, 100, "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");

    }

    /**
     * Saves the birthday right away, separately from the album; the field and the label change
     * only on result 1, otherwise the server's message is shown.
     */
    private void updateBirthday(final String newBirthday) {
        loading();
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.BIRTHDAY, newBirthday);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.UPDATE_BIRTHDAY), new RequestParams(params), new JsonResponseHandler(UpdateNameResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dismissProgressDialog();
                if (baseResponse.getResult() == 1) {
                    birthday = newBirthday;
                    birthdayView.setValueText(newBirthday);
                } else {
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                }
            }
        });

    }

    /**
     * Saves the relationship state right away. E.g. picker index 2 goes out as 3, and on success
     * marriageKey becomes 3, so the next open preselects index 2 again.
     */
    private void updateEmotion(final int state, final String stateText) {
        loading();
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.MARRIAGE, "" + (state + 1));
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.UPDATE_MARRIAGE), new RequestParams(params), new JsonResponseHandler(UpdateNameResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                dismissProgressDialog();
                LoveClubUtils.showToastText(getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dismissProgressDialog();
                if (baseResponse.getResult() == 1) {
                    // 服务端的 key 比选项下标大 1
                    marriageKey = state + 1;
                    setInfoValue(emotionView, stateText);
                } else {
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                }
            }
        });
    }

    /**
     * Binds an uploaded face photo's server key to the profile. On success, when getSex() returns
     * 2, a new instance of this screen is started with realPersonComplete and the edit flag; in
     * every success case the score label switches to the scoring text.
     */
    private void uploadAppfacePhoto(String key) {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("key", key);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.UPDATE_APPFACE), new RequestParams(params), new JsonResponseHandler(UserPhotoResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dismissProgressDialog();
                if (baseResponse.getResult() == 1) {
                    if (UserLoginInfo.getInstance().getSex() == 2) {
                        Intent intent = new Intent(EditUserActivity.this, EditUserActivity.class);
                        intent.putExtra("realpersoncomplete", realPersonComplete);
                        intent.putExtra("edit", true);
                        startActivity(intent);
                    }
                    appfaceScoreText.setText(LoveClubUtils.getString(R.string.appface_scoring));
                    LoveClubUtils.showToastRes(R.string.appface_update_success);
                } else {
                    LoveClubUtils.showToastText(baseResponse.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the album; maxPhotoCount and the photos list are taken from the response when
     * present. photoKeys is filled by appending each photo's key in order, matching photos index
     * by index. The adapter is created only on the first successful response, so the grid stays
     * empty until then.
     */
    public void loadPhotos() {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.USER_PHOTOS), new RequestParams(params), new JsonResponseHandler(UserPhotoResponse.class) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Clearing first means a non-1 result or empty data leaves an empty album showing
                // only the add slot.
                photos.clear();
                if (baseResponse.getResult() == 1) {
                    UserPhotoResponse response = (UserPhotoResponse) baseResponse;
                    if (response.getData() != null) {
                        maxPhotoCount = response.getData().getMaxCount();
                        if (response.getData().getPhoto() != null && response.getData().getPhoto().size() > 0) {
                            photos = response.getData().getPhoto();
                        }
                    }
                }
                for (int i = 0; i < photos.size(); i++) {
                    photoKeys.add(photos.get(i).getKey());
                }
                if (pictureAdapter == null) {
                    pictureAdapter = new PictureAdapter(EditUserActivity.this);
                    pictureRecycler.setAdapter(pictureAdapter);
                }
            }
        });
    }

    /**
     * Requests the profile with is_edit=1 and passes non-null data to fillUserInfo; a failure only
     * shows a toast and leaves the fields unset.
     */
    public void loadUserInfo() {
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put("is_edit", "1");
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.USER_ROOM_INFO), new RequestParams(params), new JsonResponseHandler(ToUserRoomInfoResponse.class) {
            @Override
            public void onFailure(Throwable throwable) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    ToUserRoomInfoResponse response = (ToUserRoomInfoResponse) baseResponse;
                    if (response.getData() != null) {
                        fillUserInfo(response.getData());
                    }
                }
            }
        });
    }


    /**
     * Must run after setContentView. It routes every editable row and tag list to onClick, sets up
     * the album grid with spacing and long-press reordering, and then starts loadUserInfo.
     */
    public void initViews() {


        appfaceImage = findViewById(R.id.activity_userinfo_edit_appface);
        appfaceImage.setOnClickListener(this);
        appfaceTipsView = findViewById(R.id.activity_userinfo_edit_appface_tips);
        appfaceTipsView.setOnClickListener(this);
        appfaceScoreText = findViewById(R.id.activity_userinfo_edit_appface_score);


        nameView = findViewById(R.id.activity_basic_userinfo_ubikv_name);
        birthdayView = findViewById(R.id.activity_basic_userinfo_ubikv_birthday);
        signView = findViewById(R.id.activity_basic_userinfo_ubikv_sign);
        emotionView = findViewById(R.id.activity_basic_userinfo_ubikv_emotion);
        residentView = findViewById(R.id.activity_basic_userinfo_ubikv_resident);
        languageView = findViewById(R.id.activity_basic_userinfo_ubikv_language);
        occupationView = findViewById(R.id.activity_basic_userinfo_ubikv_occupation);
        featuresRecycler = findViewById(R.id.activity_basic_userinfo_recycler_features);
        motionRecycler = findViewById(R.id.activity_basic_userinfo_recycler_motion);
        foodRecycler = findViewById(R.id.activity_basic_userinfo_recycler_food);
        musicRecycler = findViewById(R.id.activity_basic_userinfo_recycler_music);
        nameView.setOnClickListener(this);
        signView.setOnClickListener(this);
        emotionView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        residentView.setOnClickListener(this);
        languageView.setOnClickListener(this);
        occupationView.setOnClickListener(this);
        featuresRecycler.setOnClickListener(this);
        motionRecycler.setOnClickListener(this);
        foodRecycler.setOnClickListener(this);
        musicRecycler.setOnClickListener(this);


        pictureRecycler = findViewById(R.id.activity_userinfo_edit_pictures);
        ((SimpleItemAnimator) pictureRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        pictureRecycler.setLayoutManager(layoutManager);
        pictureRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // totalRow is a ceiling division: with 4 columns and 6 items, (6 - 1) / 4 + 1 = 2
                // rows.
                int itemPosition = parent.getChildLayoutPosition(view);
                int totalCount = 0;
                if (parent.getAdapter() != null) {
                    totalCount = parent.getAdapter().getItemCount();
                }
                int itemCount = totalCount;
                int totalRow = 0;
                if (itemCount != 0) {
                    totalRow = (itemCount - 1) / layoutManager.getSpanCount() + 1;
                }

                // E.g. 6 items in 4 columns: positions 0-3 sit in row 0 and get a 5dp bottom gap,
                // while positions 4-5 fall in the last row (index 1 = totalRow - 1) and get 0.
                outRect.bottom = itemPosition / layoutManager.getSpanCount() == 0 ? //第一行
                        totalRow <= 1 ? //只有一行的情况
                                ScreenUtil.dip2px(0)
                                :
                                ScreenUtil.dip2px(5)
                        :
                        totalRow > 1 && itemPosition >= (totalRow - 1) * layoutManager.getSpanCount() ?  //最后一行
                                ScreenUtil.dip2px(0)
                                :
                                ScreenUtil.dip2px(5);//这里设置每行的间隔

                outRect.right = ScreenUtil.dip2px(5);//右边间隔
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // Lowest index touched by the latest move; clearView rebinds from here to the end once
            // the drop ends.
            int changeStart;

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
                // notifyItemMoved does not rebind, so this refresh after the drop updates the
                // position each cell's click listener captured.
                pictureAdapter.notifyItemRangeChanged(changeStart, pictureAdapter.getItemCount() - changeStart);
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // 长按拖动，第一个参数是四个方向，所有方向都可以拖动
                    if (viewHolder.getAdapterPosition() >= photos.size()) {
                        return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
                    } else {
                        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                    }

                } else //非网格布局只允许上下拖动
                {
                    return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Moves one item from "from" to "to" by adjacent swaps, applied identically to
                // photoKeys and photos so they stay aligned. E.g. moving from 0 to 2 swaps (0,1)
                // and then (1,2), turning [a,b,c] into [b,c,a]. Drops onto the add slot are
                // refused.
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                if (to >= photos.size()) {
                    return false;
                }
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(photoKeys, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(photoKeys, i, i - 1);
                    }
                }
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(photos, i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(photos, i, i - 1);
                    }
                }

                pictureAdapter.notifyItemMoved(from, to);

                changeStart = Math.min(from, to);
                hasChanges = true;
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                //判断状态不等于0的时候，也就是执行拖动操作的时候就缩小
                if (actionState != 0) {
                    // clearView sets the scale back to 1 when the drag ends.
                    viewHolder.itemView.setScaleX(0.9f);
                    viewHolder.itemView.setScaleY(0.9f);
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }
        });
        itemTouchHelper.attachToRecyclerView(pictureRecycler);


        ImageView cancelBtn = findViewById(R.id.titlebar_cancle_btn);
        TextView completeBtn = findViewById(R.id.titlebar_yes_btn);
        cancelBtn.setOnClickListener(this);
        completeBtn.setOnClickListener(this);

        // Photos are loaded separately, by onCreate after this method returns.
        loadUserInfo();


    }

    /**
     * Turns a comma-separated choice result into Skill items, one per part, e.g. "a,b" gives two
     * items. An empty string still yields one item with an empty name, because split returns a
     * single element; text must be non-null.
     */
    public void setSkillsFromText(UserInfoRecyclerView recyclerView, String text) {
        String[] array = text.split(",");
        List<Skill> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            Skill skill = new Skill();
            skill.setName(array[i]);
            list.add(skill);
        }
        recyclerView.setFeatures(list);
    }


    /**
     * Null or empty lists show the view's default state instead of items.
     */
    public void bindRecyclerList(UserInfoRecyclerView recyclerView, List<? extends FeaturesAdapter.FeatureItem> childTags) {
        if (childTags != null && childTags.size() != 0) {
            recyclerView.setFeatures(childTags);
        } else {
            recyclerView.showDefault();
        }
    }


    /**
     * Copies the profile into the views and shared state: the data is stored in ClubConfigManager,
     * TagLists gets the current keys, and the tag groups are split into the motion, food and music
     * lists by group ids 1, 2 and 3.
     */
    public void fillUserInfo(@NonNull ToUserRoomInfoResponse.ToUserRoom data) {
        ClubConfigManager.getInstance().setToUserRoom(data);
        realPersonComplete = data.getRealpersoncomplete();
        LoveClubUtils.loadCenterCropImage(AppContext.getContext(), data.getAppface(), 0, appfaceImage);
        appfaceScoreText.setText(String.format(LoveClubUtils.getString(R.string.appface_score), data.getHeaderScore()));


        nickName = data.getNickname();
        birthday = data.getBirthday();
        nameView.setValueText(nickName);

        birthdayView.setValueText(data.getBirthday());

        intro = LoveClubUtils.getUserIntro(data);
        defaultIntro = data.getDefaultIntro();
        signView.setValueText(intro);

        // Falls back to 0 when the profile has no marriage entry; the key must be a numeric string
        // for Integer.valueOf.
        marriageKey = data.getMarriage() != null ? Integer.valueOf(data.getMarriage().getKey()) : 0;

        TagLists.getInstance().setHobbies(LoveClubUtils.getLocationKeys(data));

        TagLists.getInstance().setKeywords(LoveClubUtils.getSpeakLangKeys(data));

        LoveClubUtils.applyUserTags(data);

        TagLists.getInstance().setInterests(LoveClubUtils.getSkillKeys(data));

        TagLists.getInstance().setEmotions(LoveClubUtils.getTradeIdList(data));

        setInfoValue(occupationView, LoveClubUtils.getTradeName(data));
        setInfoValue(emotionView, LoveClubUtils.getMarriageText(data));
        setInfoValue(languageView, LoveClubUtils.getSpeakLangText(data));
        setInfoValue(residentView, LoveClubUtils.getLocationText(data));

        bindRecyclerList(featuresRecycler, data.getSkills());

        List<TagResponse.Tags> tags = data.getTag();
        List<TagResponse.ChildTag> motions = new ArrayList<>();
        List<TagResponse.ChildTag> foods = new ArrayList<>();
        List<TagResponse.ChildTag> musics = new ArrayList<>();
        // Groups with other ids or no child tags are skipped; a list left empty shows its default
        // view.
        if (tags != null) {
            for (TagResponse.Tags s : tags) {
                List<TagResponse.ChildTag> childTags = s.getTags();
                if (childTags != null && childTags.size() != 0) {
                    switch (s.getId()) {
                        case 1:
                            motions.addAll(childTags);
                            break;
                        case 2:
                            foods.addAll(childTags);
                            break;
                        case 3:
                            musics.addAll(childTags);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        bindRecyclerList(motionRecycler, motions);
        bindRecyclerList(foodRecycler, foods);
        bindRecyclerList(musicRecycler, musics);
    }


    public void setInfoValue(UserBasicInfoKVView target, String value) {
        target.setValueText(value);
    }


    public void startPhotoClip(String photoUri) {
        Intent intent = new Intent(this, PhotoClipActivity.class);
        intent.putExtra("path", photoUri);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }


    /**
     * Opens the shared choice screen with a choice type, a selection limit and a tag group id sent
     * as a string. The request code decides which row onActivityResult updates; e.g. language uses
     * type 10011 with up to 2 picks and request 9458.
     */
    public void startChoice(int choiceType, int maxChoice, int tagId, int requestCode) {
        Intent intent = new Intent(this, UserInfoChoiceActivity.class);
        intent.putExtra("choiceType", choiceType);
        intent.putExtra("maxChoice", maxChoice);
        intent.putExtra("class_id", tagId + "");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Canceled results are ignored, so nothing changes when the user backs out of a picker or
        // an editor.
        if (resultCode == Activity.RESULT_OK) {
            // A gallery result goes to cropping first, and only the first selected item is used.
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                if (selectList.size() > 0) {
                    String photoUri = selectList.get(0).getPath();
                    startPhotoClip(photoUri);
                }

            } else if (requestCode == REQUEST_CROP_PHOTO) {
                if (intent != null) {
                    String path = intent.getStringExtra("path");
                    handleCroppedPhoto(path);
                }
            } else {
                // These request codes match those set in onClick and startChoice: 9456 nickname,
                // 9457 signature, 9458 language, 9459 residence, 9460-9463 the four tag lists,
                // 9464 occupation. Text rows fall through to setInfoValue, while tag lists are
                // rebuilt from the comma list and return early.
                UserBasicInfoKVView target = null;
                String value = null;
                switch (requestCode) {
                    case 9457: {
                        if (intent == null) {
                            return;
                        }
                        value = intent.getStringExtra("intro");
                        // intro and nickName are kept so the next editor opens with the new text;
                        // the other rows update only their label.
                        intro = value;
                        target = signView;
                        break;
                    }
                    case 9456: {
                        value = intent.getStringExtra("nickName");
                        nickName = value;
                        target = nameView;
                        break;
                    }

                    case 9458:
                        value = intent.getStringExtra("choiceValue");
                        target = languageView;
                        break;
                    case 9459:
                        value = intent.getStringExtra("choiceValue");
                        target = residentView;
                        break;
                    case 9460: {
                        value = intent.getStringExtra("choiceValue");
                        setSkillsFromText(featuresRecycler, value);
                        return;
                    }
                    case 9461: {
                        value = intent.getStringExtra("choiceValue");
                        setSkillsFromText(motionRecycler, value);
                        return;
                    }
                    case 9462: {
                        value = intent.getStringExtra("choiceValue");
                        setSkillsFromText(foodRecycler, value);
                        return;
                    }
                    case 9463: {
                        value = intent.getStringExtra("choiceValue");
                        setSkillsFromText(musicRecycler, value);
                        return;
                    }
                    case 9464:
                        value = intent.getStringExtra("choiceValue");
                        target = occupationView;
                        break;
                    default:
                        return;
                }
                setInfoValue(target, value);


            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        int requestCode = 0;

        // Rows that open an editor set intent and requestCode, then break to the shared
        // startActivityForResult at the end. Every other case handles itself and returns, so the
        // final call always has an intent.
        switch (view.getId()) {

            case R.id.activity_userinfo_edit_appface: {
                // Picking an image from this dialog uses position -1, which routes the crop and
                // upload results to the face image instead of the grid.
                PicPickDialog dialog = new PicPickDialog(this);
                dialog.setPickMode(true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (view.getId() == R.id.pick_image) {
                            choosePhoto(-1, true);
                        } else if (view.getId() == R.id.pick_appface_h5) {
                            openAppfaceWeb();
                        }
                    }
                });
                dialog.show();
                return;
            }
            case R.id.activity_userinfo_edit_appface_tips:
                openAppfaceWeb();
                return;
            case R.id.activity_basic_userinfo_ubikv_name:
                intent = new Intent(this, UpdateNickNameActivity.class);
                intent.putExtra("nickName", nickName);
                requestCode = 9456;
                break;
            case R.id.activity_basic_userinfo_ubikv_birthday: {
                if (birthdayDialog == null) {
                    // The picker is built once. Its callback compares against the current birthday
                    // field, so an unchanged pick only shows a toast.
                    birthdayDialog = new BirthdayPicker(this, birthday, newBirthday -> {
                        if (!birthday.equals(newBirthday)) {
                            updateBirthday(newBirthday);
                        } else {
                            LoveClubUtils.showToastRes(R.string.update_none);
                        }
                    });
                }
                // No picker is shown until user info has supplied a birthday.
                if (!TextUtils.isEmpty(birthday)) {
                    birthdayDialog.showPicker();
                }
                return;
            }
            case R.id.activity_basic_userinfo_ubikv_sign:
                // When ClubConfigManager reports a female target without real-person verification,
                // the signature editor is not opened, and the dialog offers verification through
                // startAppfaceAuth instead.
                if (ClubConfigManager.getInstance().isFemaleTarget() && !ClubConfigManager.getInstance().isRealPersonVerified()) {
                    final DefaultDialog dialog = new DefaultDialog(this);
                    dialog.setMessage(LoveClubUtils.getString(R.string.verify_limit_signature));
                    dialog.setNegativeButton(LoveClubUtils.getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setPositiveButton(LoveClubUtils.getString(R.string.to_verify), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            startAppfaceAuth();
                        }
                    });
                    dialog.show();
                    return;
                }
                intent = new Intent(this, IntroduceOneselfActivity.class);
                // defaultIntro can still be null before user info arrives; the catch keeps the
                // click going, and the intro extra is already set by then.
                try {
                    intent.putExtra("intro", intro);
                    intent.putExtra("isSame", defaultIntro.equals(intro));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                requestCode = 9457;
                break;
            case R.id.activity_basic_userinfo_ubikv_resident:
                intent = new Intent(this, UserInfoChoiceAreaActivity.class);
                requestCode = 9459;
                break;
            case R.id.activity_basic_userinfo_ubikv_language:
                startChoice(10011, 2, 0, 9458);
                return;

            case R.id.activity_basic_userinfo_ubikv_occupation:
                startChoice(10017, 1, 0, 9464);
                return;
            case R.id.activity_basic_userinfo_ubikv_emotion:
                // The picker is created once. Each click preselects marriageKey - 1, e.g. key 3
                // selects index 2.
                if (emotionDialog == null) {
                    emotionDialog = new EmotionStatePicker(this, (state, stateText) -> updateEmotion(state, stateText));
                }
                emotionDialog.setSelectedIndex(marriageKey - 1);
                return;
            case R.id.activity_basic_userinfo_recycler_features:
                startChoice(10013, 3, 0, 9460);
                return;
            case R.id.activity_basic_userinfo_recycler_motion:
                startChoice(10014, 3, 1, 9461);
                return;
            case R.id.activity_basic_userinfo_recycler_food:
                startChoice(10015, 3, 2, 9462);
                return;
            case R.id.activity_basic_userinfo_recycler_music:
                startChoice(10016, 3, 3, 9463);
                return;
            case R.id.titlebar_cancle_btn:
                confirmExit();
                return;
            case R.id.titlebar_yes_btn:
                // Done saves only when the album changed; otherwise it closes with RESULT_OK at
                // once.
                if (hasChanges) {
                    savePhotoOrder();
                } else {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                }

                return;
            default:
                return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_album);
        // The uploader must exist before any crop result arrives, because handleCroppedPhoto calls
        // it directly.
        imageUploader = new ImageUploader(new AvatarPickerAdapter() {
            @Override
            public void onSingleUploaded(String serverKey) {
                dismissProgressDialog();
                if (photoPosition == -1) {
                    uploadAppfacePhoto(serverKey);
                } else {
                    if (isReplacingPhoto) {
                        photoKeys.remove(photoPosition);
                    }
                    photoKeys.add(photoPosition, serverKey);
                    hasChanges = true;
                }
            }

            @Override
            public void onUploadError(int code) {
                dismissProgressDialog();
            }
        });
        initViews();
        loadPhotos();
        // The one-time dialog shows only while the preference flag is false, and the flag is set
        // right after, so later launches skip it.
        boolean isOptimization = (boolean) UserLoginInfo.getInstance().getSpUtils().get("gril_optimization", false);
        if (!isOptimization) {
            OptimizationDialog dialog = new OptimizationDialog(this);
            dialog.show();
            UserLoginInfo.getInstance().getSpUtils().put("gril_optimization", true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Holds the image and the add overlay of one grid cell; both kinds of cell inflate the same
     * layout.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView pictureIcon;
        View addView;

        public PictureViewHolder(@NonNull View itemView) {
            super(itemView);
            pictureIcon = itemView.findViewById(R.id.activity_edit_picture_item_icon);
            addView = itemView.findViewById(R.id.activity_edit_picture_item_add_view);
        }
    }


    /**
     * Shows the photos, followed by one add slot while below maxPhotoCount, reading the activity's
     * photos list directly. activity is exposed so the click listeners can reach the shared lists
     * and choosePhoto.
     */
    public class PictureAdapter extends RecyclerView.Adapter<PictureViewHolder> {
        final EditUserActivity activity = EditUserActivity.this;
        private LayoutInflater inflater;

        PictureAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == 1) {
                holder.pictureIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        choosePhoto(position, false);
                    }
                });
                holder.addView.setVisibility(View.VISIBLE);
            } else {
                holder.pictureIcon.setTag(R.id.activity_edit_picture_item_icon, photos.get(position).getImg_url());
                LoveClubUtils.loadCenterCropImage(AppContext.getContext(), photos.get(position).getImg_url(), R.drawable.shape_conrners_10_d8d8d8, holder.pictureIcon);
                holder.addView.setVisibility(View.GONE);
                holder.pictureIcon.setOnClickListener(new PhotoItemClickListener(this, position));
            }

        }


        @NonNull
        @Override
        public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.activity_edit_picture_item, parent, false);
            return new PictureViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // E.g. with max 5, 3 photos give 4 cells, and 5 photos give 5 cells with no add slot.
            return photos.size() < maxPhotoCount ? photos.size() + 1 : photos.size();
        }


        @Override
        public int getItemViewType(int position) {
            // Type 1 is the add slot at index photos.size(); type 2 is a photo.
            if (isAddPosition(position)) {
                return 1;
            }
            return 2;
        }

        private boolean isAddPosition(int position) {
            return position == photos.size();
        }


    }
}
