/*
 * Extends the gift bubble with a preview card of the Dynamic the gift is attached to. Both
 * inflateContentView and bindContentView call the parent first, so the gift views are found and
 * filled before the card is sized. After that the card is filled in and its click handlers are
 * set. The card is hidden when the attachment carries no Dynamic.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.dynamic.DynamicImg;
import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.session.extension.DynamicGiftAttachment;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.ScreenSize;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderDynamicGift extends MsgViewHolderGift {

    private ImageView playImage;
    private View giftTopView;
    private ImageView giftImage;
    private View giftParent;
    private TextView contentText;
    private TextView tipsText;

    @Override
    protected int getContentResId() {
        return R.layout.msg_item_dynamic_gift;
    }

    @Override
    protected void inflateContentView() {
        // The parent's lookups come first so the inherited gift views are found in this layout as
        // well.
        super.inflateContentView();
        giftParent = view.findViewById(R.id.msg_item_dynamic_gift_parent);
        playImage= (ImageView) view.findViewById(R.id.message_item_dynamic_gift_top_play_img);
        giftTopView = view.findViewById(R.id.message_item_dynamic_gift_top);
        giftImage = (ImageView) view.findViewById(R.id.message_item_dynamic_gift_top_img);
        contentText = (TextView) view.findViewById(R.id.message_item_dynamic_gift_top_content);
        tipsText = (TextView) view.findViewById(R.id.msg_item_dynamic_tips);
    }

    @Override
    protected void bindContentView() {
        // The parent fills in the gift name, coin text and alignment before the card is added.
        super.bindContentView();
        Resources res = context.getResources();
        // Unlike the comment holder, this width also subtracts the bubble head margin: the screen
        // minus avatar, margin and 12dp on each side. The top card takes the same width.
        int parentWidth = (int) ((ScreenSize.width - (res.getDimension(R.dimen.avatar_size_in_session) + res.getDimension(R.dimen.bubble_head_margin_horizontal) + ScreenUtil.dip2px(12))*2));
        giftParent.getLayoutParams().width = parentWidth;
        FrameLayout.LayoutParams temp = (FrameLayout.LayoutParams) giftTopView.getLayoutParams();
        temp.width = parentWidth;
        final DynamicGiftAttachment attachment = (DynamicGiftAttachment) message.getAttachment();
        // Without an attachment or Dynamic the card is hidden and the tip text keeps its previous
        // value.
        if (attachment == null || attachment.getDynamic()==null){
            giftTopView.setVisibility(View.GONE);
            return;
        }
        final Dynamic dynamic = attachment.getDynamic();
        giftTopView.setVisibility(View.VISIBLE);


        String imageUrl = null;
        // Uses the first image for "pic" types, or else the video poster with a play icon; if
        // neither applies, the URL is null.
        if (dynamic.getType().equals("pic") && dynamic.getImgs()!=null
                && dynamic.getImgs().size()>0){
            playImage.setVisibility(View.GONE);
            imageUrl = ((DynamicImg) dynamic.getImgs().get(0)).getUrl();
        }else if (dynamic.getVideo()!=null){
            playImage.setVisibility(View.VISIBLE);
            imageUrl = dynamic.getVideo().getPost();
        }
        ImageLoader.loadImage(giftImage,imageUrl);
        contentText.setText(attachment.getDynamic().getContent());
        giftTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openDynamicDetailForResult(0,dynamic, 0);
            }
        });
        giftTopView.setOnLongClickListener(longClickListener);

        // The tip wording depends on the message direction.
        if (isReceivedMessage()) {
            tipsText.setText(LoveClubUtils.getString3(R.string.dynamic_gift_tips1));
        } else {
            tipsText.setText(LoveClubUtils.getString3(R.string.dynamic_gift_tips2));
        }

    }
}
