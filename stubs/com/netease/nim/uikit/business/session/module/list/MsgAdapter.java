// Stand-in for the IM UI kit's MsgAdapter: the message list's adapter. Each message gets the view
// holder the app registered for its attachment (NimUIKit.registerMsgItemViewHolder), else the
// kit's text or picture item.
package com.netease.nim.uikit.business.session.module.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatType;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.Holder> {
    /** Five minutes between two messages show the time again. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    /** What the items ask of the chat screen. */
    public interface ViewHolderEventListener {
        void onAVChatItemClick(AgoraAVChatType type);

        void onGiftItemClick(int giftId, int type);

        void updateEnergyQMDBeanCoin(int coin);
    }

    private final List<IMMessage> items;
    private final ViewHolderEventListener eventListener;
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();

    public MsgAdapter(List<IMMessage> items, ViewHolderEventListener eventListener) {
        this.items = items;
        this.eventListener = eventListener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> holder = holderFor(items.get(position));
        int type = holderTypes.indexOf(holder);
        if (type < 0) {
            holderTypes.add(holder);
            type = holderTypes.size() - 1;
        }
        return type;
    }

    private static Class<? extends MsgViewHolderBase> holderFor(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() != null) {
            Class<? extends MsgViewHolderBase> registered = NimUIKit.getMsgItemViewHolder(message.getAttachment());
            if (registered != null) {
                return registered;
            }
        }
        return message.getMsgType() == MsgTypeEnum.image ? MsgViewHolderPicture.class : MsgViewHolderText.class;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase item;
        try {
            item = holderTypes.get(viewType).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + holderTypes.get(viewType), e);
        }
        return new Holder(item.create(this, parent), item);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        IMMessage message = items.get(position);
        boolean showTime = position == 0 || message.getTime() - items.get(position - 1).getTime() > TIME_GAP;
        holder.item.bind(message, showTime);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase item;

        Holder(View view, MsgViewHolderBase item) {
            super(view);
            this.item = item;
        }
    }
}
