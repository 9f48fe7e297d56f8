/*
 * Shows a full-width dialog with one button that opens the optimization page from ApiUrls in
 * H5WebViewActivity and then closes itself. The context given to the constructor is kept and later
 * used to start that activity.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.live.activity.H5WebViewActivity;
import com.bradavel.live.club.love.config2.ParamKeys;
import com.bradavel.live.club.love.util.ScreenSize;

public class OptimizationDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private Window window;
    private TextView optimButton;



    public OptimizationDialog(Context context) {
        super(context, R.style.msDialogTheme);
        this.context=context;
        initView();
    }
    private void initView(){
        window =getWindow();
        window.setContentView(R.layout.dialog_optimization);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width =  (int)ScreenSize.width;
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        optimButton = findViewById(R.id.optim_btn);
        optimButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the optimization button starts the page and dismisses; clicks from other views are
        // ignored.
        if(v.getId()==R.id.optim_btn){
            Intent intent = new Intent(context,H5WebViewActivity.class);
            // The page URL is resolved at click time and sent under the ParamKeys.URL extra.
            intent.putExtra(ParamKeys.URL, ApiUrls.getUrl(ApiUrls.OPTIMIZATION));
            context.startActivity(intent);
            dismiss();
        }
    }
}
