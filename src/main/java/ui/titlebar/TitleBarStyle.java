/*
 * Gives the title bar a dark look, with a black background, a white back arrow and white title
 * text. Because initTitleBar is final, subclasses keep this styling and cannot replace it.
 */
package ui.titlebar;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

/** 参考 黑色主题 配置title bar */
public abstract class TitleBarStyle extends TitleBar {

    @Override
    protected final void initTitleBar() {
        root.setBackgroundResource(R.drawable.ysf_title_bar_bg_black);

        ImageView backView = (ImageView) findViewById(R.id.ysf_title_bar_back_view);
        TextView titleView = (TextView) findViewById(R.id.ysf_title_bar_title);

        backView.setImageResource(R.drawable.ysf_title_bar_back_icon_white);

        titleView.setTextColor(Color.WHITE);
    }
}
