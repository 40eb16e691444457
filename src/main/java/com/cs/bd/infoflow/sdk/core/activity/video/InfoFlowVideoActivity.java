/*
 * Shows one item: the item's JSON from the launcher's extra is parsed into a VideoInfo, its title
 * and source fill the text views, and its image is loaded asynchronously into the image view.
 */
package com.cs.bd.infoflow.sdk.core.activity.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.data.model.VideoInfo;

/**
 * The video screen: the item's image, title and source.
 */
public class InfoFlowVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_infoflow_activity_video);
        // The extra must hold a JSON object, as VideoInfo.fromJson parses it as one.
        VideoInfo info = VideoInfo.fromJson(getIntent().getStringExtra(VideoActivityLauncher.EXTRA_VIDEO));
        ((TextView) findViewById(R.id.tv_info_item_title)).setText(info.getTitle());
        ((TextView) findViewById(R.id.tv_info_item_source)).setText(info.getSource());
        final ImageView image = findViewById(R.id.iv_info_item_img);
        // No request when the item has no image URL or an empty one; the view keeps what the
        // layout gives it.
        if (!TextUtils.isEmpty(info.getImageUrl())) {
            AsyncImageManager.getInstance(this).loadImage(null, info.getImageUrl(), null, null,
                    new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                        @Override
                        public void imageLoadSuccess(String imgUrl, Bitmap bitmap, String params) {
                            // Only success is handled; after a failed load the image view stays as
                            // it was.
                            image.setImageBitmap(bitmap);
                        }
                    });
        }
    }
}
