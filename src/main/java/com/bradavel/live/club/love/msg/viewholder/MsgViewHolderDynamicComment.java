/*
 * Shows a comment message as a text bubble topped by a preview card of the related Dynamic.
 * bindContentView copies the attachment's content into the message and lets the parent text holder
 * bind it. It then sizes the card from the screen width and fills in the card's image, text and
 * click handlers. layoutDirection builds on the parent's alignment by moving the outer layout and
 * the body to the start or end edge.
 */
package com.bradavel.live.club.love.msg.viewholder;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradavel.keep.bean.dynamic.Dynamic;
import com.bradavel.keep.bean.dynamic.DynamicImg;
import com.bradavel.live.R;
import com.bradavel.live.club.love.msg.session.extension.DynamicCommentAttachment;
import com.bradavel.live.club.love.navigation.Navigator;
import com.bradavel.live.club.love.util.ImageLoader;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.bradavel.live.club.love.util.ScreenSize;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class MsgViewHolderDynamicComment extends MsgViewHolderText{

    private LinearLayout parentLayout;
    private ImageView playImage;
    private View giftTopView;
    private ImageView giftImage;
    private TextView contentText;
    private TextView tipsText;

    @Override
    protected int getContentResId() {
        return R.layout.msg_item_dynamic_comment;
    }

    @Override
    protected void inflateContentView() {
        parentLayout = (LinearLayout) view.findViewById(R.id.message_item_dynamic_parent);
        playImage= (ImageView) view.findViewById(R.id.message_item_dynamic_gift_top_play_img);
        giftTopView = view.findViewById(R.id.message_item_dynamic_gift_top);
        giftImage = (ImageView) view.findViewById(R.id.message_item_dynamic_gift_top_img);
        contentText = (TextView) view.findViewById(R.id.message_item_dynamic_gift_top_content);
        tipsText = (TextView) view.findViewById(R.id.msg_item_dynamic_tips);
    }

    @Override
    protected void bindContentView() {
        // A missing attachment or missing content ends the bind before any view is touched.
        final DynamicCommentAttachment attachment = (DynamicCommentAttachment) message.getAttachment();
        if (attachment == null || attachment.getBQMMContent()==null){
            return;
        }
        // Must run before super.bindContentView, so the parent's text binding sees the
        // attachment's content instead of the original message content.
        message.setContent(attachment.getBQMMContent().getContent());
        super.bindContentView();

        Resources res = context.getResources();
        // The card spans the screen minus an avatar and 12dp on each side. For example, a 1080px
        // screen with a 120px avatar and 12dp = 36px gives 1080 - (120+36)*2 = 768px. The top card
        // is then narrowed by twice the bubble head margin.
        int parentWidth = (int) ((ScreenSize.width - (res.getDimension(R.dimen.avatar_size_in_session) + ScreenUtil.dip2px(12))*2));
        parentLayout.getLayoutParams().width = parentWidth;
        FrameLayout.LayoutParams temp = (FrameLayout.LayoutParams) giftTopView.getLayoutParams();
        temp.width = (int) (parentWidth - res.getDimension(R.dimen.bubble_head_margin_horizontal)*2);
        if (attachment.getDynamic()!=null){
            final Dynamic dynamic = attachment.getDynamic();
            giftTopView.setVisibility(View.VISIBLE);
            String imageUrl = null;
            // The card image is the first picture for "pic" types that have at least one image, or
            // otherwise the video's poster with a play icon. If neither applies, the URL stays
            // null and the play icon keeps its previous visibility.
            if ("pic".equals(dynamic.getType()) && dynamic.getImgs()!=null
                    && dynamic.getImgs().size()>0){
                playImage.setVisibility(View.GONE);
                imageUrl = ((DynamicImg) dynamic.getImgs().get(0)).getUrl();
            }else if (dynamic.getVideo()!=null){
                playImage.setVisibility(View.VISIBLE);
                imageUrl = dynamic.getVideo().getPost();
            }
            ImageLoader.loadImage(giftImage,imageUrl);
            contentText.setText(dynamic.getContent());
            giftTopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openDynamicDetailForResult(0,dynamic, 0);
                }
            });
            // Reuses the inherited long-click listener for the card.
            giftTopView.setOnLongClickListener(longClickListener);
        }else{
            // With no Dynamic the card is hidden, but the tip line below is still set.
            giftTopView.setVisibility(View.GONE);
        }

        // The tip wording differs between received and sent messages.
        if (isReceivedMessage()) {
            tipsText.setText(LoveClubUtils.getString3(R.string.dynamic_comment_tips1));
        } else {
            tipsText.setText(LoveClubUtils.getString3(R.string.dynamic_comment_tips2));
        }
    }

    @Override
    protected void layoutDirection() {
        // The parent alignment runs first, and the gravities below then override it for the outer
        // layout and the body.
        super.layoutDirection();
        if(isReceivedMessage()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
            layoutParams.gravity = Gravity.START;
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) bodyParentView.getLayoutParams();
            layoutParams1.gravity = Gravity.START;
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) parentLayout.getLayoutParams();
            layoutParams.gravity = Gravity.END;
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) bodyParentView.getLayoutParams();
            layoutParams1.gravity = Gravity.END;
        }

    }
}
