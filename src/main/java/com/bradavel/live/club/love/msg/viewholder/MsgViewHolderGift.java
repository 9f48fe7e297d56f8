/*
 * Renders a gift message with an icon, the name and count, a value line and a label, mirrored left
 * or right by direction. bindContentView first rewrites the layout params for the received or sent
 * side. It then reads the attachment, which it keeps in a field, to fill in the texts. A tap
 * passes the gift id from that field to the adapter's event listener, so it reflects the last
 * bind.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.session.extension.GiftAttachment;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderGift extends MsgViewHolderBase{
    private TextView coinText;
    private TextView giftNameText;
    private TextView labelText;
    private ViewGroup giftLayout;
    private SimpleDraweeView giftIcon;
    private ViewGroup giftContentLayout;
    /**
     * Cached on each bind so onItemClick can read the gift id.
     */
    private GiftAttachment attachment ;

    @Override
    protected int getContentResId() {
        return R.layout.msg_item_gift;
    }

    @Override
    protected void inflateContentView() {
        giftLayout= (ViewGroup) findView(R.id.im_gift_layout);
        giftContentLayout = (ViewGroup) findView(R.id.im_gift_content_layout);
        giftIcon= (SimpleDraweeView) view.findViewById(R.id.im_gift_icon);
        coinText = (TextView) view.findViewById(R.id.im_gift_b);
        giftNameText = (TextView) view.findViewById(R.id.im_gift_name);
        labelText = (TextView) view.findViewById(R.id.im_gift_text_label);
    }

    @Override
    protected void bindContentView() {

        //赋予显示不同的布局
        if (isReceivedMessage()){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)giftLayout.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT;

            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) giftContentLayout.getLayoutParams();
            contentLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams)giftIcon.getLayoutParams();
            iconLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) giftNameText.getLayoutParams();
            textLayoutParams.leftMargin = ScreenUtil.dip2px(20);

            LinearLayout.LayoutParams labelLayoutParams = (LinearLayout.LayoutParams) labelText.getLayoutParams();
            labelLayoutParams.leftMargin = ScreenUtil.dip2px(20);

            LinearLayout.LayoutParams coinLayoutParams = (LinearLayout.LayoutParams) coinText.getLayoutParams();
            // On received gifts the coin text sits at the right, 17dp in from the edge.
            coinLayoutParams .gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            coinLayoutParams.rightMargin = ScreenUtil.dip2px(17);

        }else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)giftLayout.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;

            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) giftContentLayout.getLayoutParams();
            contentLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams)giftIcon.getLayoutParams();
            iconLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) giftNameText.getLayoutParams();
            textLayoutParams.leftMargin = ScreenUtil.dip2px(52);

            LinearLayout.LayoutParams labelLayoutParams = (LinearLayout.LayoutParams) labelText.getLayoutParams();
            labelLayoutParams.leftMargin = ScreenUtil.dip2px(52);

            LinearLayout.LayoutParams coinLayoutParams = (LinearLayout.LayoutParams) coinText.getLayoutParams();
            // On sent gifts the coin text sits at the left with a 17dp left margin.
            coinLayoutParams.gravity= Gravity.LEFT|Gravity.CENTER_VERTICAL;
            coinLayoutParams.leftMargin = ScreenUtil.dip2px(17);
        }



        attachment = (GiftAttachment) message.getAttachment();
        String picUrl = attachment.getPic();
        String name;
        // Received messages show the getT_giftName field; sent messages show getGiftName.
        if(isReceivedMessage()) {
            name = attachment.getT_giftName();
        } else {
            name = attachment.getGiftName();
        }
        LoveClubUtils.loadAvatarByUrl(giftIcon,picUrl);
        // For example, a name of Rose with a count of 3 shows as "Rose ×3".
        giftNameText.setText(name+" ×" + attachment.getGiftNum());

        if (isReceivedMessage()) {
            // A non-empty coin type is shown as it is. Otherwise the bean count is shown with a
            // plus sign and the bean unit, so 50 beans become "+50" followed by the app_bean
            // string.
            if (!TextUtils.isEmpty(attachment.getCoin_type())){
                coinText.setText(attachment.getCoin_type());
            }else{
                coinText.setText(String.valueOf("+"+attachment.getBean()+ LoveClubUtils.getString3(R.string.app_bean)));
            }
            labelText.setText(LoveClubUtils.getString3(R.string.im_gift_receive));
        } else {
            // Sent gifts show fixed tip and label strings in place of a value.
            coinText.setText(LoveClubUtils.getString3(R.string.im_gift_tips));
            labelText.setText(LoveClubUtils.getString3(R.string.im_gift_send));
        }

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        // giftID must parse as a decimal int; null or non-numeric text makes Integer.valueOf throw
        // NumberFormatException. The type passed along is always 1.
        String giftID = attachment.getGiftID();
        int type=1;
        getAdapter().getEventListener().onGiftItemClick(Integer.valueOf(giftID),type);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

}
