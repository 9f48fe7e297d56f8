// Stand-in for the IM UI kit's InputPanel: the text box (editTextMessage), its send button
// (buttonSendMessage) and the row of actions (nim_actions_layout, when the layout has one) of a
// chat screen, and the sticker button (nim_sticker_button) that shows the emoji store's keyboard
// (DTStoreKeyboard) in nim_sticker_keyboard. Text, stickers and GIFs go out through the screen's
// ModuleProxy, and the gift button (nim_gift_button) opens the kit's GiftDialog, whose gifts go out
// through the screen's sendGiftMessage. The stand-in has no voice recording.
package com.netease.nim.uikit.business.session.module.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.popuwindow.GiftDialog;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.valnezo.sdk.model.DTImage;
import com.valnezo.store.ValnezoStore;
import com.valnezo.store.visible.messaging.DTStoreSendMessageListener;
import com.valnezo.store.visible.messaging.DTStoreSticker;
import com.valnezo.store.widget.DTStoreEditView;
import com.valnezo.store.widget.DTStoreKeyboard;

import java.util.List;

public class InputPanel {
    private final Container container;
    private final List<BaseAction> actions;
    private final Activity activity;
    private final EditText editText;
    private final FrameLayout stickerLayout;
    private SessionCustomization customization;
    private GiftDialog giftDialog;

    public InputPanel(Container container, View view, List<BaseAction> actions, Activity activity) {
        this.container = container;
        this.actions = actions;
        this.activity = activity;
        editText = view.findViewById(R.id.editTextMessage);
        ValnezoStore.attachEditView((DTStoreEditView) editText);
        view.findViewById(R.id.buttonSendMessage).setOnClickListener(v -> sendText());
        stickerLayout = view.findViewById(R.id.nim_sticker_keyboard);
        view.findViewById(R.id.nim_sticker_button).setOnClickListener(v -> toggleStickers());
        view.findViewById(R.id.nim_gift_button).setOnClickListener(v -> showGiftDialog());
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                container.proxy.onInputPanelExpand();
            }
        });
        LinearLayout actionsLayout = view.findViewById(R.id.nim_actions_layout);
        for (int i = 0; i < actions.size(); i++) {
            BaseAction action = actions.get(i);
            action.setIndex(i);
            action.setContainer(container);
            if (actionsLayout != null) {
                Button button = new Button(activity);
                if (action.getTitleId() != 0) {
                    button.setText(action.getTitleId());
                }
                button.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                button.setOnClickListener(v -> action.onClick());
                actionsLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    private void sendText() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(StringUtil.removeBlanks(text))) {
            return;
        }
        container.proxy.sendMessage(MessageBuilder.createTextMessage(container.account, container.sessionType, text), null);
    }

    private void toggleStickers() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
            return;
        }
        hideInputKeyBord();
        if (stickerLayout.getChildCount() == 0) {
            ValnezoStore.setSendMessageListener(new DTStoreSendMessageListener() {
                @Override
                public void onSendSticker(DTStoreSticker sticker) {
                    container.proxy.sendMessage(MessageContentHelper.createCustomBQMMValneZoMessage(container.account,
                            container.sessionType, 1, sticker.code, null, null), null);
                }

                @Override
                public void onSendDTImage(DTImage image) {
                    container.proxy.sendMessage(MessageContentHelper.createCustomBQMMValneZoMessage(container.account,
                            container.sessionType, 2, image.getImage(), null, image), null);
                }
            });
            DTStoreKeyboard keyboard = new DTStoreKeyboard(activity);
            stickerLayout.addView(keyboard, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ValnezoStore.attachKeyboard(keyboard);
        }
        stickerLayout.setVisibility(View.VISIBLE);
    }

    /** The kit's gift dialog, with the gifts of the moment: a chosen gift or the backpack's video call goes to the screen. */
    public void showGiftDialog() {
        hideInputKeyBord();
        giftDialog = new GiftDialog(activity, false);
        giftDialog.setListener(new GiftDialog.GiftItemClickListener() {
            @Override
            public void sendGift(String giftid, int giftnum, int price, String giftName, boolean isMy) {
                container.proxy.sendGiftMessage(giftid, giftnum, price, giftName, isMy);
            }

            @Override
            public void sendAVChatVideo() {
                container.proxy.startAudioVideoCall(AgoraAVChatType.VIDEO);
            }
        });
        giftDialog.show();
    }

    public void setCustomization(SessionCustomization customization) {
        this.customization = customization;
    }

    public void switchToTextLayout(boolean needShowInput) {
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
        if (needShowInput) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideInputKeyBord() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    public void collapse(boolean immediately) {
        // immediately is ignored and only the soft keyboard is hidden; the kit's panel also closes
        // its emoji and action areas, at once or after a short delay as immediately asks.
        hideInputKeyBord();
    }

    /** Voice recording is not offered, so nothing is ever being recorded. */
    public boolean isRecording() {
        return false;
    }

    public void clearInputText() {
        editText.setText("");
    }

    /** Hands an activity result to the action that asked for it (see BaseAction.makeRequestCode). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        } else if (customization != null) {
            customization.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** The gift area of the sweetness level; the stand-in's panel has none. */
    public void updateSweetGifts(int sweetLevel) {
    }

    /** The coins left, in the gift dialog while it is open. */
    public void updateCoin(int coin) {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.updateCoin(coin);
        }
    }

    /** The backpack count of a gift item, in the gift dialog. */
    public void updateBackpack(int id, int num) {
        if (giftDialog != null) {
            giftDialog.updateBackpack(id, num);
        }
    }
}
