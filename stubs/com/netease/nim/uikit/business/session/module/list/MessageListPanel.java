// Stand-in for the IM UI kit's MessageListPanel: a chat's messages in the list view
// nim_message_list, from the history kept by the IM service, with those that arrive added as they
// come and the list emptied when the chat's record is cleared.
package com.netease.nim.uikit.business.session.module.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.live.R;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.ImServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanel {
    private final Container container;
    private final List<IMMessage> items = new ArrayList<>();
    private final RecyclerView listView;
    private final MsgAdapter adapter;

    private final Observer<List<IMMessage>> incomingObserver = this::onIncoming;

    private final MessageListPanelHelper.LocalMessageObserver clearObserver = this::onClearMessages;

    public MessageListPanel(Container container, View rootView, IMMessage anchor, MsgAdapter.ViewHolderEventListener listener) {
        this.container = container;
        listView = rootView.findViewById(R.id.nim_message_list);
        listView.setLayoutManager(new LinearLayoutManager(container.activity));
        adapter = new MsgAdapter(items, listener);
        listView.setAdapter(adapter);
        // The whole stored history of the chat is loaded at once in this stub, unlike the kit's
        // panel, which queries it a page at a time and loads older messages as the user pulls
        // down.
        items.addAll(ImServer.get().history(ImServer.get().getAccount(), container.account));
        adapter.notifyDataSetChanged();
        int position = items.size() - 1;
        for (int i = 0; anchor != null && i < items.size(); i++) {
            if (items.get(i).getUuid().equals(anchor.getUuid())) {
                position = i;
            }
        }
        if (position >= 0) {
            listView.scrollToPosition(position);
        }
        // Only received messages and clears are watched in this stub; the kit's panel also watches
        // message status and attachment progress and updates the items already shown.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, true);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, true);
    }

    /** A message this screen sent. */
    public void onMsgSend(IMMessage message) {
        if (isMine(message) && !items.contains(message)) {
            items.add(message);
            refresh();
        }
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, false);
        MessageListPanelHelper.getInstance().registerObserver(clearObserver, false);
    }

    private boolean isMine(IMMessage message) {
        return container.account.equals(message.getSessionId()) && message.getSessionType() == container.sessionType;
    }

    private void onIncoming(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMine(message)) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            refresh();
        }
    }

    private void onClearMessages(String account) {
        if (container.account.equals(account)) {
            items.clear();
            refresh();
        }
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }
}
