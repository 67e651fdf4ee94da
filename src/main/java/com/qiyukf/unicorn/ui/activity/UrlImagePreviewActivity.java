/*
 * start() packs the url list and the starting index into the intent, and onCreate reads them back
 * into fields. show() renders the counter and loads urls[index] into the one ImageView, and each
 * tap advances index and calls show again. With three urls started at index 1, the page shows 2/3,
 * then 3/3, then closes on the next tap.
 */
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

import java.util.ArrayList;

import lib.core.media.image.ImageLoader;

/**
 * Shows images by url, one at a time from the given index; a tap on the image shows the next one,
 * and after the last the page closes.
 */
public class UrlImagePreviewActivity extends Activity implements View.OnClickListener {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_INDEX = "index";

    private ArrayList<String> urls;
    /**
     * Must lie between 0 and urls.size() - 1 whenever show() runs, or urls.get throws; a missing
     * extra defaults to 0, so urls must also be non-empty.
     */
    private int index;
    private ImageView imageView;
    private TextView indexView;

    public static void start(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, UrlImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_url_image_preview_activity);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        imageView = (ImageView) findViewById(R.id.ysf_iv_url_image_preview);
        indexView = (TextView) findViewById(R.id.ysf_tv_url_image_preview_index);
        imageView.setOnClickListener(this);
        show();
    }

    private void show() {
        // The counter is one-based: index 1 of 3 urls reads 2/3.
        indexView.setText((index + 1) + "/" + urls.size());
        ImageLoader.displayImage(urls.get(index), imageView);
    }

    @Override
    public void onClick(View v) {
        // Increments first, then compares: at the last url the index reaches urls.size(), and the
        // page finishes instead of showing.
        if (++index < urls.size()) {
            show();
        } else {
            finish();
        }
    }
}
