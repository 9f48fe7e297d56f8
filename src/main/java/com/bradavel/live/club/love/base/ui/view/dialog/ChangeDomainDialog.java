/*
 * Shows a developer panel that switches the API environment, turns logging on or off and can set a
 * custom domain. The constructor builds everything. It reads the last saved custom domain from the
 * "version_sp" preferences and binds the logging radio group directly to LoveClubLogger. It also
 * lists five DomainOption rows, whose selection is held in selectedEnv and redrawn by
 * DomainAdapter. The OK button checks that something changed and that the password matches, then
 * hands the env type and the typed domain to ApiUrls.saveDomain and dismisses.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.bradavel.live.R;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.cache.AppContext;
import com.bradavel.live.club.love.cache.PrefsStore;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.util.LoveClubUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeDomainDialog extends Dialog {
    private EditText pwdInput;
    private EditText customInput;
    /**
     * Env type of the highlighted row. It starts at ApiUrls.defaultEnv so the current environment
     * shows as checked and an unchanged choice can be detected on OK.
     */
    private int selectedEnv =ApiUrls.defaultEnv;
    /**
     * Custom domain stored by an earlier switch, or an empty string when none was stored. On OK it
     * is compared with the typed domain to reject a custom domain identical to the one in use.
     */
    private String savedDomain = null;

    public ChangeDomainDialog(Activity context) {
        super(context, R.style.msDialogTheme);
        Window window = getWindow();
        // All setup, listeners included, sits inside this check, so without a window the dialog
        // stays empty.
        if(window != null){
            ImmersionBar bar = ImmersionBar.with(context);
            bar.keyboardEnable(true);
            bar.init();
            window.setContentView(R.layout.dialog_change_domain);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Read with an empty-string default, so savedDomain holds a String afterwards and can
            // be compared with equals on OK.
            savedDomain= (String) PrefsStore.open(AppContext.getContext(),"version_sp").get("domain_custom_save","");
            pwdInput = findViewById(R.id.dialog_change_domain_pwd);
            customInput = findViewById(R.id.dialog_change_domain_custom);
            if (!TextUtils.isEmpty(savedDomain)) {
                customInput.setText(savedDomain);
            }
            RadioGroup logGroup = findViewById(R.id.dialog_change_domain_log_radiogroup);
            RadioButton logOpen = findViewById(R.id.dialog_change_domain_log_open);
            RadioButton logClose = findViewById(R.id.dialog_change_domain_log_close);
            // Both buttons mirror the logger's current state, and the listener below writes any
            // change straight back with no confirmation or password.
            logOpen.setChecked(LoveClubLogger.getInstance().isEnabled());
            logClose.setChecked(!LoveClubLogger.getInstance().isEnabled());
            logGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.dialog_change_domain_log_open) {
                        LoveClubLogger.getInstance().setEnabled(true);
                    }else{
                        LoveClubLogger.getInstance().setEnabled(false);
                    }
                }
            });
            // Each envType equals the option's index in the list, 0 to 4; the click handler relies
            // on this, and 4 marks the custom-domain entry checked on OK.
            DomainOption online = new DomainOption(0, "线上环境");
            DomainOption up = new DomainOption(1, "线下环境");
            DomainOption pre = new DomainOption(2, "预发布环境");
            DomainOption dev = new DomainOption(3, "开发环境");
            DomainOption custom = new DomainOption(4, "自定义");
            final List<ChangeDomainDialog.DomainOption> options = new ArrayList<>();
            options.add(online);
            options.add(up);
            options.add(pre);
            options.add(dev);
            options.add(custom);

            RecyclerView domainListView = findViewById(R.id.dialog_change_domain_listview);
            domainListView.setLayoutManager(new LinearLayoutManager(context));
            DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(context.getResources().getDrawable(R.drawable.shape_rect_corners_50_eeeeee));
            domainListView.addItemDecoration(decoration);
            BaseQuickAdapter adapter = new DomainAdapter(R.layout.dialog_change_domain_item, options);
            domainListView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // envType is passed as an adapter position, which works because it equals the
                    // list index. For example, moving from 0 to 4 redraws rows 0 and 4 so only the
                    // new row shows the checked icon.
                    int originSelect = selectedEnv;
                    selectedEnv = options.get(position).envType;
                    adapter.notifyItemChanged(originSelect);
                    adapter.notifyItemChanged(selectedEnv);
                }
            });

            findViewById(R.id.dialog_change_domain_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String domain= customInput.getText().toString();
                    // A non-custom env equal to the current default is rejected as no change. The
                    // custom env needs a non-empty domain and, if custom is already the default,
                    // one different from the saved domain. For example, with default 4 and saved
                    // "a.com", typing "a.com" stops here while "b.com" goes on to the password.
                    if(selectedEnv != 4&&selectedEnv==ApiUrls.defaultEnv) {
                        LoveClubUtils.showToastText("没变化!");
                        return;
                    }else{
                        if(selectedEnv == 4){
                            if(TextUtils.isEmpty(domain)){
                                LoveClubUtils.showToastText("输入自定义域名!");
                                return;
                            }else{
                                if(selectedEnv==ApiUrls.defaultEnv&&!TextUtils.isEmpty(domain)&&savedDomain.equals(domain)){
                                    LoveClubUtils.showToastText("没变化!");
                                    return;
                                }
                            }
                        }
                    }
                    // The password is read only after the change checks pass and is compared with
                    // a fixed literal; an empty or wrong value shows a toast and keeps the dialog
                    // open.
                    final String pwd = pwdInput.getText().toString();
                    if (TextUtils.isEmpty(pwd)) {
                        LoveClubUtils.showToastText("没输密码！");
                        return;
                    }
                    if (!pwd.equals("3021")) {
                        LoveClubUtils.showToastText("密码不对!");
                        return;
                    }
                    // The typed domain is passed for every env type, not only for 4.
                    ApiUrls.saveDomain(selectedEnv,domain);
                    LoveClubUtils.showToastText("切好了！");
                    dismiss();
                }
            });
        }

    }


    /**
     * Binds each option's label and shows the checked icon when its envType equals the dialog's
     * selectedEnv, so redrawing a row is enough to move the tick.
     */
    private class DomainAdapter extends BaseQuickAdapter<DomainOption, BaseViewHolder> {
        DomainAdapter(int layoutResId, List<DomainOption> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DomainOption item) {
            ImageView select = helper.getView(R.id.dialog_change_domain_item_select);
            select.setImageResource(item.envType == selectedEnv ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
            helper.setText(R.id.dialog_change_domain_item_name, item.label);
        }
    }

    /**
     * Pairs an env type code with the label shown in the list.
     */
    private class DomainOption {
        public int envType;
        public String label;

        DomainOption(int type, String label) {
            this.envType = type;
            this.label = label;
        }
    }
}
