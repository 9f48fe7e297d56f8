/*
 * List adapter for registration reward entries; each row loads the item's img into an ImageView
 * and shows its num as the row text.
 */
package com.bradavel.live.club.love.base.ui.view.dialog;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bradavel.keep.bean.http.RegRewordResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.util.ImageLoader;

public class RegisterRewordDialog$ItemAdapter extends BaseQuickAdapter<RegRewordResponse.RegReword, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, RegRewordResponse.RegReword item) {
        ImageView img = helper.getView(R.id.dialog_reg_reword_item_img);
        // ImageLoader fetches the picture from the item's img value into the row's image view.
        ImageLoader.loadImage(img, item.getImg());
        helper.setText(R.id.dialog_reg_reword_item_content, item.getNum());
    }

    protected RegisterRewordDialog$ItemAdapter() {
        super(0);
    }
}
