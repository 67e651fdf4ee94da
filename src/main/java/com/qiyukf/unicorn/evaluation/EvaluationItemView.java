/*
 * A vertical item with an icon above a small label, used as one level choice in EvaluationDialog.
 * The parent shows selection through setSelected, which the label's background and text colour
 * selectors react to, and a tap plays a short pulse on the icon.
 */
package com.qiyukf.unicorn.evaluation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.dwyxt.mi.R$color;
import com.yy.dwyxt.mi.R$drawable;

/**
 * ClassName:EvaluationItemView
 * 评价项View
 */
public class EvaluationItemView extends LinearLayout {

    private ImageView icon;
    private TextView label;

    public EvaluationItemView(Context context) {
        this(context, null);
    }

    public EvaluationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.VERTICAL);
        icon = new ImageView(getContext());
        icon.setPadding(0, lib.core.common.util.ui.ScreenUtil.dpToPx(5), 0, lib.core.common.util.ui.ScreenUtil.dpToPx(5));
        // The icon is centred inside its bounds without cropping, with 5 dp of padding above and
        // below.
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams iconLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(icon, iconLayoutParams);

        label = new TextView(getContext());
        // The selector background and colour state list restyle the label when the item is marked
        // selected.
        label.setBackgroundResource(R$drawable.ysf_evaluation_dialog_select_text_bg_selector);
        label.setPadding(lib.core.common.util.ui.ScreenUtil.dpToPx(5), lib.core.common.util.ui.ScreenUtil.dpToPx(3), lib.core.common.util.ui.ScreenUtil.dpToPx(5), lib.core.common.util.ui.ScreenUtil.dpToPx(3));
        label.setTextColor(getResources().getColorStateList(R$color.ysf_evaluation_dialog_select_text_selector));
        // setTextSize(float) takes sp, so the label is 9 sp.
        label.setTextSize(9);
        LayoutParams labelLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(label, labelLayoutParams);
    }

    /**
     * Scales the icon to 1.2 around its centre over 250 ms, then back to 1.0 over the next 250 ms.
     * clearAnimation first drops any running pulse, so repeated taps restart from normal size.
     * fillAfter holds each reached scale rather than letting it snap back.
     */
    public final void playPulseAnimation() {
        icon.clearAnimation();

        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1, (float) 1.2, 1, (float) 1.2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation1.setDuration(250);
        scaleAnimation1.setFillAfter(true);

        // Starts when the first ends and scales on top of its held 1.2, so 1 / 1.2 brings the icon
        // back to 1.0.
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1, (float) (1 / 1.2), 1, (float) (1 / 1.2), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(250);
        scaleAnimation2.setStartOffset(250);
        scaleAnimation2.setFillAfter(true);

        // Passing true makes both scales share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation1);
        animationSet.addAnimation(scaleAnimation2);
        icon.startAnimation(animationSet);
    }

    public final void setIconResource(int iconResourceId) {
        icon.setImageResource(iconResourceId);
    }

    public final void setLabel(String labelText) {
        label.setText(labelText);
    }
}
