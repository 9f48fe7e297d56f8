/*
 * A compound view that inflates a title label beside a seek bar and reports slider movement to a
 * ProgressListener. The constructor reads the title and level from XML attributes, then initView
 * inflates the layout, validates both values and wires the listeners. Touches on the seek bar's
 * parent that fall within a vertical band around the bar are moved onto the bar's centre line and
 * clamped to its width, which gives the bar a wide touch area. Value changes are reported with
 * isStop false, and the final value is reported again with isStop true when tracking stops.
 */
package com.elretec.agora.beauty.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradavel.live.R;

import app.ids.Styleables;

public class BeautySeekBar extends LinearLayout implements View.OnClickListener {

    private String title;
    private ProgressListener listener;

    private int level;
    /**
     * Upper bound for level; initView accepts only values from 1 to maxLevel.
     */
    private int maxLevel = 5;

    private TextView titleView;

    private SeekBar seekBar;
    private View seekBarParent;


    public BeautySeekBar(Context context) {
        this(context, null);
    }

    public BeautySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautySeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        // The attributes are read before initView runs, because initView validates title and
        // level.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.BeautyProgressStyle, defStyle, 0);
        title = a.getString(R.styleable.BeautyProgressStyle_beauty_title);
        // Defaults to 0 when the attribute is absent, which initView then rejects as illegal.
        level = a.getInteger(R.styleable.BeautyProgressStyle_beauty_level, 0);
        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.beauty_progress, this, true);
        titleView = inflate.findViewById(R.id.beauty_progress_title);
        seekBarParent = inflate.findViewById(R.id.beauty_seekbar_parent);
        seekBar = inflate.findViewById(R.id.beauty_seekbar);
        // The bar always starts at 0; level is only validated here and is never applied to the
        // bar.
        seekBar.setProgress(0);
        if (TextUtils.isEmpty(title)) {
            throw new RuntimeException("the title is Empty");
        } else {
            titleView.setText(title);
        }

        // Valid levels are 1 through 5; for example, a level of 0 from a missing attribute, or a
        // level of 6, throws.
        if (level > maxLevel || level <= 0) {
            throw new RuntimeException("the level is illegal");
        }

        seekBarParent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect seekRect = new Rect();
                seekBar.getHitRect(seekRect);
                if ((event.getY() < (seekRect.top - 500)) || (event.getY() > (seekRect.bottom + 500)))
                    // y 坐标不在滑动条附近时不处理
                    return false;
                // y is pinned to the bar's vertical centre so the touch counts as being on its
                // track. x is made relative to the bar and clamped to the range 0 to width; for
                // example, a touch 20 px left of the bar maps to 0.
                float y = seekRect.top + seekRect.height() / 2;
                float x = event.getX() - seekRect.left;
                if (x < 0) x = 0;
                else if (x > seekRect.width()) x = seekRect.width();
                // A new event keeps the original times, action and meta state but carries the
                // adjusted coordinates, and it is forwarded to the seek bar.
                MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());

                return seekBar.onTouchEvent(me);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgress(progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final value with isStop true once the user lifts; onProgressChanged
                // has already reported the intermediate values with false.
                int progress = seekBar.getProgress();
                if (listener != null) {
                    listener.onProgress(progress, true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Programmatic changes also pass through onProgressChanged, so a listener receives them with
     * isStop false.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /**
     * isStop tells the final value at the end of a drag apart from the intermediate updates.
     */
    public interface ProgressListener {
        void onProgress(int progress, boolean isStop);
    }
}
