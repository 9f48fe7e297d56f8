/*
 * Builds the messages tab from the IM client's recent conversations. loadRecentContacts queries
 * them, folds the strangers into one unread total, ranks the rest and refreshes RecentAdapter. It
 * runs on every resume, on every change the IM observer reports, and after a conversation is
 * deleted or unread counts are cleared. RecentAdapter puts the stranger entry at row 0 and shifts
 * every conversation down by one, so contacts and the rows stay offset by one. The unread total of
 * all conversations, strangers included, also goes to the unread managers.
 */
package com.bradavel.live.club.love.msg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.live.R;
import com.bradavel.live.club.love.StrangerChatLauncher;
import com.bradavel.live.club.love.dynamic.activity.DynamicMsgActivity;
import com.bradavel.live.club.love.msg.activity.ContactListActivity;
import com.bradavel.live.club.love.msg.dialog.ClearListDialog;
import com.bradavel.live.club.love.msg.helper.ChatSessionHelper;
import com.bradavel.live.club.love.msg.reminder.ReminderManager;
import com.bradavel.live.club.love.msg.session.extension.AVChatCustomAttachment;
import com.bradavel.live.club.love.msg.session.extension.BQMMValneZoAttachment;
import com.bradavel.live.club.love.msg.session.extension.DynamicCommentAttachment;
import com.bradavel.live.club.love.msg.session.extension.DynamicGiftAttachment;
import com.bradavel.live.club.love.msg.session.extension.GiftAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMTipsWarnAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnPayAttachment;
import com.bradavel.live.club.love.msg.session.extension.IMWarnWordsAttachment;
import com.bradavel.live.club.love.msg.session.extension.TruthAttachment;
import com.bradavel.live.club.love.msg.session.extension.TruthQuestionAttachment;
import com.bradavel.live.club.love.msg.session.extension.TruthTipsAttachment;
import com.bradavel.live.club.love.util.ImageLoader;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.bean.SystemMessageConfig;
import com.netease.nim.uikit.business.session.helper.MessageContentHelper;
import com.netease.nim.uikit.business.session.helper.SystemMessageUnreadManager;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.popuwindow.RecentConstactsItemLongClickPopuWindow;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages tab: the stranger entry (unread conversations with users who are neither friends
 * nor official accounts, opened in the stranger screens), then the official accounts and the other
 * conversations, pinned ones first, each with its last message, time and unread count.
 */
public class MessageFragment extends Fragment implements View.OnClickListener {
    private static final int REQUEST_STRANGER = 1;

    /**
     * The conversations shown after the stranger row, in rank order. It is rebuilt from scratch on
     * every load, so it never holds a stranger.
     */
    private final List<RecentContact> contacts = new ArrayList<>();
    /**
     * Sum of the unread counts of the conversations counted as strangers at the last load, shown
     * on row 0.
     */
    private int strangerUnread;
    private RecentAdapter adapter;
    /**
     * Created on the first long press and reused after that.
     */
    private RecentConstactsItemLongClickPopuWindow popupWindow;

    /**
     * Any change to the recent contacts triggers a full reload instead of patching the list with
     * the changed entries.
     */
    private final Observer<List<RecentContact>> recentObserver = changed -> loadRecentContacts();

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        view.findViewById(R.id.home_msg_top_contact).setOnClickListener(this);
        view.findViewById(R.id.home_msg_top_more).setOnClickListener(this);
        RecyclerView listView = view.findViewById(R.id.msg_list_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecentAdapter();
        listView.setAdapter(adapter);
        // Registered here and removed in onDestroyView, so the observer lives only as long as the
        // view.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the tab, so counts changed elsewhere are current when it
        // shows.
        loadRecentContacts();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroyView();
    }

    /**
     * A stranger is an account that is neither official nor a friend and has unread messages. Once
     * its messages are read it falls back into the ordinary list, e.g. a non-friend with 0 unread
     * is ranked like any other contact.
     */
    private static boolean isStranger(RecentContact contact) {
        String id = contact.getContactId();
        return !SystemMessageConfig.isOfficialId(id) && !UserLoginInfo.getInstance().isFriend(id) && contact.getUnreadCount() > 0;
    }

    /**
     * Sort key: official accounts 0, pinned conversations 1, the rest 2. An official account stays
     * at 0 even if it is pinned.
     */
    private static int rank(RecentContact contact) {
        if (SystemMessageConfig.isOfficialId(contact.getContactId())) {
            return 0;
        }
        return UserLoginInfo.getInstance().isUp(contact.getContactId()) ? 1 : 2;
    }

    /**
     * The query is asynchronous. The callback replaces contacts and strangerUnread wholesale, so
     * when loads overlap, whichever answers last wins.
     */
    private void loadRecentContacts() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                // A failed query, a missing list or an adapter not yet created leaves the previous
                // contents on screen untouched.
                if (code != 200 || recents == null || adapter == null) {
                    return;
                }
                contacts.clear();
                strangerUnread = 0;
                int unread = 0;
                for (RecentContact contact : recents) {
                    // unread counts every conversation, strangers included, while strangerUnread
                    // takes only the strangers. For example, a friend with 3 and a stranger with 2
                    // give unread 5 and strangerUnread 2.
                    unread += contact.getUnreadCount();
                    if (isStranger(contact)) {
                        strangerUnread += contact.getUnreadCount();
                    } else {
                        contacts.add(contact);
                    }
                }
                // the list comes latest first; the sort keeps that order within each rank
                Collections.sort(contacts, (a, b) -> Integer.compare(rank(a), rank(b)));
                // The list is now sorted, e.g. latest first [plain A, official B, pinned C, plain
                // D] became [B, C, A, D], so the whole list is redrawn at once.
                adapter.notifyDataSetChanged();
                // Both managers get the same total, stranger messages included.
                SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unread);
                ReminderManager.getInstance().setSystemUnread(unread);
            }
        });
    }

    /**
     * Preview text under the name. Text messages show their content, images a fixed string, and
     * anything else a label picked by attachment class. The default label is used when there is no
     * attachment or its class is not listed.
     */
    private String digest(RecentContact contact) {
        if (contact.getMsgType() == MsgTypeEnum.text) {
            return contact.getContent();
        }
        if (contact.getMsgType() == MsgTypeEnum.image) {
            return getString(R.string.msg_type_img);
        }
        MsgAttachment attachment = contact.getAttachment();
        int type = MessageContentHelper.TIPS_CONTENT_DEFAULT;
        // Branches are tried in order, and the first match picks the label.
        if (attachment instanceof DynamicGiftAttachment) {
            type = MessageContentHelper.TIPS_CONTENT_DYNAMIC_GIFT;
        } else if (attachment instanceof GiftAttachment) {
            type = MessageContentHelper.TIPS_CONTENT_GIFT;
        } else if (attachment instanceof DynamicCommentAttachment) {
            type = MessageContentHelper.TIPS_CONTENT_DYNAMIC_COMMENT;
        } else if (attachment instanceof BQMMValneZoAttachment) {
            type = MessageContentHelper.TIPS_CONTENT_BQ;
        } else if (attachment instanceof AVChatCustomAttachment) {
            // Chat type 3 gives the audio label; every other type, not only 4, gives the video
            // label.
            type = ((AVChatCustomAttachment) attachment).getType() == 3 ? MessageContentHelper.TIPS_CONTENT_AVCHAT_AUDIO
                    : MessageContentHelper.TIPS_CONTENT_AVCHAT_VIDEO;
        } else if (attachment instanceof TruthAttachment || attachment instanceof TruthQuestionAttachment
                || attachment instanceof TruthTipsAttachment) {
            type = MessageContentHelper.TIPS_CONTENT_TRUTH;
        } else if (attachment instanceof IMWarnAttachment || attachment instanceof IMWarnPayAttachment
                || attachment instanceof IMWarnWordsAttachment) {
            type = MessageContentHelper.TIPS_CONTENT_WARN;
        } else if (attachment instanceof IMTipsWarnAttachment) {
            type = MessageContentHelper.TIPS_CONTENT_TIPS;
        }
        return MessageContentHelper.getTipsContent(type);
    }

    /**
     * A remark name the user set wins over the account's own display name, and an empty remark
     * counts as none.
     */
    private String displayName(String account) {
        String remark = UserLoginInfo.getInstance().getRemarkName(account);
        return TextUtils.isEmpty(remark) ? UserInfoHelper.getUserDisplayName(account) : remark;
    }

    private void openContact(RecentContact contact) {
        String id = contact.getContactId();
        // This one account id opens DynamicMsgActivity instead of a chat session.
        if ("10011".equals(id)) {
            startActivity(new Intent(getContext(), DynamicMsgActivity.class));
        } else {
            ChatSessionHelper.startChatting(getContext(), id, null, displayName(id));
        }
    }

    private void showItemMenu(View anchor, RecentContact contact) {
        if (popupWindow == null) {
            popupWindow = new RecentConstactsItemLongClickPopuWindow(getContext(),
                    RecentConstactsItemLongClickPopuWindow.FROM_SESSION_CHAT_LIST, -1);
        }
        // Set again on every press so the reused window acts on the contact pressed now, not on
        // the one it was first shown for.
        popupWindow.setOnPopuItemclickListener(index -> {
            if (index == RecentConstactsItemLongClickPopuWindow.CLEAR_CURRENT_ITEM) {
                ChatSessionHelper.deleteConversation(contact);
                // Reloads right away so the deleted row disappears.
                loadRecentContacts();
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Clears the unread count of each listed conversation that has any. Strangers are not in
     * contacts, so their unread messages stay.
     */
    private void clearUnread() {
        // Works on a copy of contacts, so the loop does not depend on that list staying unchanged
        // while it runs.
        for (RecentContact contact : new ArrayList<>(contacts)) {
            if (contact.getUnreadCount() > 0) {
                ThrottledActions.clearSessionUnread(contact.getContactId(), contact.getSessionType(), contact.getUnreadCount());
            }
        }
        loadRecentContacts();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_msg_top_contact) {
            startActivity(new Intent(getContext(), ContactListActivity.class));
        } else if (v.getId() == R.id.home_msg_top_more) {
            // Menu dialog; only its clear-unread button does anything beyond closing it.
            ClearListDialog dialog = new ClearListDialog(getContext(), 1);
            dialog.setButtonListener(button -> {
                dialog.dismiss();
                if (button.getId() == R.id.dialog_clear_unread_btn) {
                    clearUnread();
                }
            });
            dialog.show();
        }
    }

    private class RecentAdapter extends RecyclerView.Adapter<RecentHolder> {
        @NonNull
        @Override
        public RecentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_recent_contact_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecentHolder holder, int position) {
            // Row 0 is always the stranger entry, even when strangerUnread is 0, in which case its
            // badge is hidden.
            if (position == 0) {
                holder.avatar.setImageResource(android.R.drawable.ic_dialog_email);
                holder.nickname.setText(R.string.stranger_messages);
                // Message and time are emptied because a recycled holder may still show a
                // conversation's text.
                holder.message.setText(null);
                holder.time.setText(null);
                holder.setUnread(strangerUnread);
                holder.itemView.setOnClickListener(v ->
                        StrangerChatLauncher.startStrangerActivity(requireActivity(), REQUEST_STRANGER));
                // Removed because a recycled holder may still carry a conversation's long-press
                // menu.
                holder.itemView.setOnLongClickListener(null);
                return;
            }
            // Rows are offset by one, so row 1 shows contacts.get(0).
            RecentContact contact = contacts.get(position - 1);
            String id = contact.getContactId();
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(id);
            // The avatar is loaded with null when the IM client has no info for the account.
            ImageLoader.loadAvatar(holder.avatar, userInfo == null ? null : userInfo.getAvatar());
            holder.nickname.setText(displayName(id));
            holder.message.setText(digest(contact));
            holder.time.setText(TimeUtil.getTimeShowString(contact.getTime()));
            holder.setUnread(contact.getUnreadCount());
            holder.itemView.setOnClickListener(v -> openContact(contact));
            holder.itemView.setOnLongClickListener(v -> {
                showItemMenu(v, contact);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            // One more than contacts, for the stranger row, so the count is never below 1.
            return contacts.size() + 1;
        }
    }

    private static class RecentHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView message;
        final TextView time;
        final TextView unread;

        RecentHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_head);
            nickname = itemView.findViewById(R.id.tv_nickname);
            message = itemView.findViewById(R.id.tv_message);
            time = itemView.findViewById(R.id.tv_date_time);
            unread = itemView.findViewById(R.id.unread_number_tip);
        }

        /**
         * Hidden at 0 or below; above 99 it shows "99+", e.g. 120 shows "99+" and 7 shows "7".
         */
        void setUnread(int count) {
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }
}
