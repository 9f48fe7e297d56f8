/*
 * Shows one line of text in a fixed color, and tapping it opens EditUserActivity. createView
 * caches the text view and sets the color once, and refreshView sets the click handler and the
 * text.
 */
package app.card.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradavel.live.R;
import com.bradavel.live.club.love.my.activity.EditUserActivity;
import com.bradavel.live.ui.card.data.ContainerCardData;

public class SingleLineHolder extends BaseCardHolder<ContainerCardData> {
    TextView titleView;
    public SingleLineHolder(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onDataBound() {
        
    }

    @Override
    protected void refreshView() {
        // A new listener is set on every refresh and replaces the previous one, so only one is
        // ever attached.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditUserActivity.class);
                context.startActivity(intent);
            }
        });
        // The "" prefix turns null text into the text "null".
        titleView.setText("" + data.getData().getText());

    }


    @Override
    protected void onViewShown() {

    }

    @Override
    protected View createView(ViewGroup parent) {
        View view = inflater.inflate(R.layout.card_single_line_text, parent, false);
        titleView = view.findViewById(R.id.title);
        // The color is parsed once at creation as ARGB with full alpha, and no refresh changes it.
        titleView.setTextColor(Color.parseColor("#ffff4982"));
        return view;
    }
}
