/*
 * Base dialog that calls initData when it is constructed and initView in onCreate. It also owns an
 * optional loading spinner, which it closes whenever the dialog is dismissed.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.bradavel.live.R;
import com.bradavel.live.club.love.base.ui.view.LoadingDialog;

public abstract class BaseDialog extends Dialog {

    protected Context context;
    private LoadingDialog loadingDialog;

    public BaseDialog(Context context) {
        super(context, R.style.msDialogTheme);
        // initData runs inside this constructor, before any subclass field initializers have run.
        attachContext(context);
    }

    protected abstract void initView();

    public void dismissLoading() {
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reference is cleared even if dismiss threw, so the next show creates a new
            // spinner.
            loadingDialog = null;
        }
    }

    protected abstract void initData();

    void attachContext(Context context) {
        this.context = context;
        initData();
    }

    @Override
    public void dismiss() {
        // Dismissing the dialog also closes any loading spinner still showing.
        super.dismiss();
        dismissLoading();
    }

    public void showLoading() {
        showCancelableLoading(false);
    }

    public void showCancelableLoading(boolean cancel) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setCancelable(cancel);
        loadingDialog.setCanceledOnTouchOutside(cancel);
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after the base onCreate, once the dialog window exists.
        initView();
    }
}
