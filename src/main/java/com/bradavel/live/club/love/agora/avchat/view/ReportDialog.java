/*
 * Lets the user report the other party of a video chat. Construction sets up the window and the
 * list of report types, then fetches those types, and the user picks one row, tapping it again to
 * clear the choice. On submit, a type with rid above 0 waits for a screenshot from
 * AgoraAVChatManager: a bitmap is PNG-encoded into imageBytes, and handler message 1 starts an
 * upload through UploadManager whose reply comes back as message 2. A null bitmap, or a rid of 0
 * or below, goes through the plain submitReport request instead. selectedContent, imageBytes and
 * loadingDialog are shared across these callbacks.
 */
package com.bradavel.live.club.love.agora.avchat.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.bradavel.keep.bean.UserLoginInfo;
import com.bradavel.keep.bean.http.ReportResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.agora.avchat.helper.AgoraAVChatManager;
import com.bradavel.live.club.love.agora.avchat.helper.BitmapListener;
import com.bradavel.live.club.love.auth.session.LoginManager;
import com.bradavel.live.club.love.base.ui.view.dialog.DialogFactory;
import com.mt.http.iface.LoadingDialog;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.device.ApiClient;
import com.bradavel.live.club.love.util.UploadManager;
import com.bradavel.live.club.love.util.LoveClubUtils;
import com.mt.http.net.JsonResponseHandler;
import app.net.response.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;

/**
 * 视频聊天举报
 */
public class ReportDialog extends Dialog implements UploadManager.UploadListener {

    private Context context;

    /**
     * Id of the reported user, sent as touid on both submit paths.
     */
    private String targetUid;

    private ReportAdapter reportAdapter;

    /**
     * Chosen report type, compared by rid; null until a row is tapped, and cleared after a
     * successful image report.
     */
    private ReportResponse.ReportContent selectedContent = null;

    /**
     * PNG bytes of the screenshot, set in the bitmap callback and read by uploadReportImage; reset
     * after a successful image report.
     */
    private byte[] imageBytes = null;

    /**
     * At most one is kept: onSubmitClick dismisses the old one before creating another, and each
     * response path dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * All setup happens through initWindow, so the type list starts loading as soon as the dialog
     * is built.
     */
    public ReportDialog(Context context, String targetUid) {
        super(context, R.style.msDialogTheme);
        this.context = context;
        this.targetUid = targetUid;
        initWindow();
    }

    /**
     * Result 1 with a non-empty list replaces the adapter's data and redraws; an empty or missing
     * list keeps the current rows. Other results show the server message, and transport failures
     * show a generic network error.
     */
    private void loadReportContents() {
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.REPORT_TYPES), new RequestParams(headers), new JsonResponseHandler(ReportResponse.class) {

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getResult() == 1) {
                    ReportResponse res = (ReportResponse) response;
                    if (res.getData() != null && res.getData().getList() != null && res.getData().getList().size() > 0) {
                        reportAdapter.setContents(res.getData().getList());
                        reportAdapter.notifyDataSetChanged();
                    }
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * The upload path delivers plain text, so the reply is parsed here with Gson. A null parse,
     * for example from an empty reply, or malformed JSON gives the network-error toast, and
     * malformed JSON also logs the raw text. Result 1 clears the screenshot and selection before
     * closing.
     */
    private void handleReportResponse(String content){
        try {
            // close the progress dialog
            if(loadingDialog != null){
                loadingDialog.dismiss();
            }
            Gson gson = new Gson();
            BaseResponse response = gson.fromJson(content, BaseResponse.class);
            if (response == null) {
                LoveClubUtils.showToastRes(R.string.fail_to_net);
                return;
            }
            if (response.getResult() == 1) {
                LoveClubUtils.showToastRes(R.string.report_success);

                imageBytes = null;
                selectedContent = null;

                dismiss();
            } else {
                LoveClubUtils.showToastText(response.getMsg());
            }
        } catch (JsonSyntaxException ex) {
            LoveClubLogger.getInstance().error(content + "\n" + ex);
            LoveClubUtils.showToastRes(R.string.fail_to_net);
        }
    }

    /**
     * Without a window, the method returns before any view or request is set up. Views are built
     * before loadReportContents so reportAdapter exists when the reply arrives. Back presses and
     * outside taps don't close the dialog; the close button and a successful report do.
     */
    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setContentView(R.layout.dialog_avchat_video_report);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        initViews();

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        loadReportContents();
    }

    private void initViews() {
        findViewById(R.id.dialog_avchat_video_report_ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClick();
            }
        });

        findViewById(R.id.dialog_avchat_video_report_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The list shows no rows (getItemCount is 0) until loadReportContents fills the adapter.
        RecyclerView recyclerView = findViewById(R.id.dialog_avchat_video_report_recyclerview);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        reportAdapter = new ReportAdapter(context);
        recyclerView.setAdapter(reportAdapter);
    }

    /**
     * Plain report without an image: rid and touid join the auth values in one map that is sent as
     * request parameters. Both outcomes dismiss the loading dialog; only result 1 closes the
     * report dialog.
     */
    private void submitReport(ReportResponse.ReportContent content){
        HashMap<String, String> headers = LoveClubUtils.buildAuthHeaders();
        headers.put("rid", content.getRid() + "");
        headers.put("touid", targetUid);
        ApiClient.sendRequestWithoutInterceptor(ApiUrls.getUrl(ApiUrls.REPORT), new RequestParams(headers), new JsonResponseHandler(BaseResponse.class) {
            @Override
            public void onSuccess(BaseResponse response) {
                //closed the submitting progress dialog
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                if (response.getResult() == 1) {
                    LoveClubUtils.showToastRes(R.string.report_success);
                    dismiss();
                } else {
                    LoveClubUtils.showToastText(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                //closed the submitting progress dialog
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                LoveClubUtils.showToastRes(R.string.fail_to_net);
            }
        });
    }

    /**
     * Runs from handler message 1; if the selection was cleared in the meantime, nothing is
     * uploaded. Platform and version code are added to the auth values before the upload.
     */
    private void submitReportWithImage() {
        if(selectedContent == null){
            return;
        }
        HashMap<String, String> params = LoveClubUtils.buildAuthHeaders();
        params.put(ParamKeys.PLATFORM, "android");
        params.put(ParamKeys.VERSION_CODE, LoginManager.getInstance().getVersionCode() + "");
        params.put("rid", selectedContent.getRid() + "");
        params.put("touid", targetUid);
        uploadReportImage(params);
    }

    private void onSubmitClick(){
        // Without a selected type, only a toast is shown and no request is made.
        if(selectedContent == null){
            LoveClubUtils.showToastRes(R.string.report_select_type);
            return;
        }

        //show the per-submit progress dialog
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        loadingDialog = DialogFactory.createLoadingDialog(context, LoveClubUtils.getString3(R.string.submitting), false);
        loadingDialog.show();

        // The output buffer starts at the bitmap's byte count. The quality value 100 has no effect
        // for PNG, which is lossless. Storing the bytes and going through handler message 1 moves
        // the start of the upload onto the handler's thread.
        if (selectedContent.getRid() > 0) {//usual screenshot report
            AgoraAVChatManager.getInstance().setBitmapCallback(new BitmapListener() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    if (bitmap == null) {
                        submitReport(selectedContent);
                    } else {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bitmap.getByteCount());
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        imageBytes = outputStream.toByteArray();
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        } else {//other request of report
            submitReport(selectedContent);
        }
    }

    /**
     * Registers this dialog as the uploader's listener, then sends imageBytes to the REPORT URL
     * with params. The name joins the current millis and the uid as text: millis 1000 and uid 42
     * give "100042".
     */
    private void uploadReportImage(HashMap<String, String> params) {
        UploadManager imageUploader = UploadManager.getInstance();
        imageUploader.setListener(this);
        imageUploader.upload(imageBytes, System.currentTimeMillis() + String.valueOf(UserLoginInfo.getInstance().getUid()),
                "msg", ApiUrls.getUrl(ApiUrls.REPORT), params, "image/jpeg");
    }

    /**
     * Upload callbacks are turned into handler messages: 4 = progress, 3 = all bytes sent, 2 = finished
     * with the reply text in obj.
     */
    @Override
    public void onProgress(int progress) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = progress;
        handler.sendMessage(msg);
    }

    @Override
    public void onComplete(int result) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = result;
        handler.sendMessage(msg);
    }

    @Override
    public void onResponse(int result, String info) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = result;
        msg.obj = info;
        handler.sendMessage(msg);
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that created the dialog. Case 2 logs and handles the reply, then runs on into the empty 3
     * and 4 cases.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    submitReportWithImage();
                    break;
                case 2:
                    String content = (String) msg.obj;
                    LoveClubLogger.getInstance().debug(content);
                    handleReportResponse(content);
                case 3:
                case 4:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * *********************************************
     */

    private class ReportAdapter extends RecyclerView.Adapter<ReportViewHolder> {

        private LayoutInflater inflater;

        /**
         * Null until setContents is called; the adapter keeps the caller's list reference.
         */
        private List<ReportResponse.ReportContent> contents;

        ReportAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.avchat_video_report_item_layout, parent, false);
            ReportViewHolder holder = new ReportViewHolder(v);
            holder.titleText = v.findViewById(R.id.avchat_video_report_item_text);
            holder.iconView = v.findViewById(R.id.avchat_video_report_item_icon);
            return holder;
        }

        /**
         * Each row's click toggles the selection by rid: with rid 5 selected, tapping rid 5 clears
         * it and tapping rid 7 selects that row. notifyDataSetChanged then rebinds every row, so
         * only the selected one shows the check icon. Exceptions while binding are logged and the
         * row keeps its previous state.
         */
        @Override
        public void onBindViewHolder(ReportViewHolder holder, int position) {
            try {
                final ReportResponse.ReportContent reportContent = contents.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedContent = (selectedContent != null && selectedContent.getRid() == reportContent.getRid() ? null : reportContent);
                        notifyDataSetChanged();
                    }
                });
                holder.titleText.setText(reportContent.getName());

                if (selectedContent != null && selectedContent.getRid() == reportContent.getRid()) {
                    holder.iconView.setImageResource(R.drawable.item_select);
                } else {
                    holder.iconView.setImageResource(R.drawable.shape_oval_transparent_stroke_1dp_999999);
                }
            } catch (Exception e) {
                LoveClubLogger.getInstance().logException(e);
            }
        }

        /**
         * Only stores the list; the caller must notify the adapter, as loadReportContents does.
         */
        public void setContents(List<ReportResponse.ReportContent> contents) {
            this.contents = contents;
        }

        /**
         * Returns 0 until a list has been loaded.
         */
        @Override
        public int getItemCount() {
            if (contents == null) {
                return 0;
            } else {
                return contents.size();
            }
        }
    }

    /**
     * Its two views are looked up in onCreateViewHolder rather than in the constructor.
     */
    private class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;

        ImageView iconView;

        public ReportViewHolder(View v) {
            super(v);
        }
    }
}
