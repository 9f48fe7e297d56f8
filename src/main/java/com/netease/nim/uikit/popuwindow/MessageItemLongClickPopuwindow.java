/*
 * Shows a borderless, unanimated popup with copy, delete and more items for a long-pressed chat
 * message. The constructor inflates the layout, makes this object the click listener of all three
 * items, and installs a touch handler that closes the popup on a release above the item container.
 * onClick turns the tapped view into one of the ITEM_ indices and passes it to the registered
 * OnMessagePopuClickListener, if there is one.
 */
package com.netease.nim.uikit.popuwindow;

import android.app.ActionBar;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.bradavel.live.R;

public class MessageItemLongClickPopuwindow extends BasePopupWindow implements View.OnClickListener {
    private View rootView;

    private View copy;

    private View more;

    private View delete;

    /**
     * These are the indices passed to OnMessagePopuClickListener.click. Copy is 0 here, while the
     * recent-contacts popup uses 1 for copy, so callers must use each popup's own constants.
     */
    public static final int ITEM_COPY=0;

    public static final int ITEM_DELETE=1;

    public static final int ITEM_MORE=2;

   public MessageItemLongClickPopuwindow(final Context context){
       rootView= LayoutInflater.from(context).inflate(R.layout.message_item_long_click_popu_layout,null);
       setContentView(rootView);
       copy = rootView.findViewById(R.id.message_long_click_puopu_item_copy);
       delete = rootView.findViewById(R.id.message_long_click_puopu_item_delete);
       more = rootView.findViewById(R.id.message_long_click_puopu_item_more);

       copy.setOnClickListener(this);
       delete.setOnClickListener(this);
       more.setOnClickListener(this);
       setAnimationStyle(0);
       setBackgroundDrawable(null);
       setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
       setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
       // Returning true consumes every touch. Only an ACTION_UP whose y lies above the top of the
       // item container, in rootView coordinates, dismisses the popup. With the container top at
       // 120 px, a release at y=80 closes it and a release at y=150 does not.
       rootView.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v, MotionEvent event) {
               int height = rootView.findViewById(R.id.message_long_click_puopu_item_container).getTop();
               int y = (int) event.getY();
               if (event.getAction() == MotionEvent.ACTION_UP) {
                   if (y < height) {
                       dismiss();
                   }
               }
               return true;
           }
       });
   }

    /**
     * A click is dropped when no listener is set, and no branch here dismisses the popup.
     */
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.message_long_click_puopu_item_copy){
            if(onMessagePopuClickListener==null){
                return;
            }
            onMessagePopuClickListener.click(ITEM_COPY);
        }else if(view.getId()==R.id.message_long_click_puopu_item_delete){
            if(onMessagePopuClickListener==null){
                return;
            }
            onMessagePopuClickListener.click(ITEM_DELETE);
        }else if(view.getId()==R.id.message_long_click_puopu_item_more){
            if(onMessagePopuClickListener==null){
                return;
            }
            onMessagePopuClickListener.click(ITEM_MORE);
        }
    }


    public OnMessagePopuClickListener onMessagePopuClickListener;

    public interface OnMessagePopuClickListener{
       void click(int index);
    }


    public void setOnMessagePopuClickListener(OnMessagePopuClickListener onMessagePopuClickListener) {
        this.onMessagePopuClickListener = onMessagePopuClickListener;
    }
}
