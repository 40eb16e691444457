/*
 * Binds video entries of the info list to recycled rows: onCreateViewHolder inflates the row,
 * onBindViewHolder fills title, source, like state, duration and cover image, and canHandle limits
 * the binder to VideoInfo items flagged as video. The binder is also the click listener for the
 * like icon. The icon's tag carries its view holder, so onClick can reach the adapter item and the
 * row's count view. A tapped row is reported to stats and the report helper before the video
 * activity starts. The image scale config and row width are static, so they are computed once and
 * shared by every instance.
 */
package com.cs.bd.infoflow.sdk.core.widget.adapter.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.activity.base.ActivityUtils;
import com.cs.bd.infoflow.sdk.core.activity.video.VideoActivityLauncher;
import com.cs.bd.infoflow.sdk.core.data.model.VideoInfo;
import com.cs.bd.infoflow.sdk.core.helper.ConfigHelper;
import com.cs.bd.infoflow.sdk.core.stats.InfoFlowStats;
import com.cs.bd.infoflow.sdk.core.stats.report.ItemReportHelper;
import com.cs.bd.infoflow.sdk.core.util.TimeFormatter;
import com.cs.bd.infoflow.sdk.core.widget.FontTextView;
import com.cs.bd.infoflow.sdk.core.widget.adapter.SimpleRecyclerViewHolder;

/** item_video(image, title, source, likeCount, duration) */
public class VideoItemBinder extends BaseItemBinder<VideoInfo> implements View.OnClickListener{

    /**
     * Built lazily on the first bind and reused for every later load: a 240 by 96 dp target size
     * converted to pixels.
     */
    private static AsyncImageLoader.ImageScaleConfig imageConfig;
    /**
     * Zero means not measured yet; the first bind fills it with the real screen width from
     * DrawUtils.
     */
    private static int itemWidth = 0;

    public VideoItemBinder() {
    }

    @Override
    public SimpleRecyclerViewHolder onCreateViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        super.onCreateViewHolder(context, inflater, parent);
        View containerView = inflater.inflate(R.layout.cl_infoflow_layout_video_item, parent, false);
        return new SimpleRecyclerViewHolder(containerView);
    }

    @Override
    public void onBindViewHolder(SimpleRecyclerViewHolder holder, VideoInfo info, int position) {
        super.onBindViewHolder(holder, info, position);

        // The holder keeps the bound item, so the image callback can later check which item the
        // recycled row shows now.
        holder.setData(info);

        if (itemWidth == 0) {
            DrawUtils.resetDensity(getContext());
            itemWidth = DrawUtils.getRealWidth();
        }
        holder.setWidth(itemWidth);

        final ImageView image = (ImageView) holder.getView(R.id.iv_info_item_img);
        FontTextView title  = (FontTextView) holder.getView(R.id.tv_info_item_title);
        FontTextView source  = (FontTextView) holder.getView(R.id.tv_info_item_source);

        FontTextView likeCount = (FontTextView) holder.getView(R.id.tv_info_item_like_count);
        FontTextView duration = (FontTextView) holder.getView(R.id.tv_info_item_duration);
        View ivLike  = holder.getView(R.id.tb_info_item_like);

        title.setText(info.getTitle());
        title.applyFont();

        source.setText(info.getSource());
        source.applyFont();

        // Both branches show the current like count; only the unliked branch wires the like icon
        // to onClick.
        boolean liked = info.isLiked();
        ivLike.setBackgroundResource(liked ? R.drawable.cl_infoflow_icon_item_like : R.drawable.cl_infoflow_icon_item_unlike);
        if (liked) {
            long count = info.getLikeCount();
            likeCount.setText(String.valueOf(count));
        } else {
            long count = info.getLikeCount();
            likeCount.setText(String.valueOf(count));

            // A null tag marks an icon that is not yet wired, so the holder tag and listener are
            // set once per view rather than on every bind.
            if (ivLike.getTag() == null) {
                ivLike.setTag(holder);
                ivLike.setOnClickListener(this);
            }
        }

        likeCount.applyFont();

        // One is taken off the duration and the result is scaled by 1000 before formatting; for a
        // duration of 61 the formatter gets 60000.
        long dura = info.getDuration() - 1;
        duration.setText(TimeFormatter.formatDuration(dura * 1000));

        if (imageConfig == null) {
            DrawUtils.resetDensity(holder.getRootView().getContext());
            int imgWidth = DrawUtils.dip2px(240f);
            int imgHeight = DrawUtils.dip2px(96f);
            imageConfig = new AsyncImageLoader.ImageScaleConfig(imgWidth, imgHeight, true);
        }

        // The url is captured as final so the callback can compare it with whatever item the
        // holder carries when the bitmap arrives.
        final String url = info.getImageUrl();
        // Clearing first keeps a recycled row from showing the previous item's cover while the new
        // one loads, or when the new url is empty.
        image.setImageDrawable(null);
        // The callback reads the holder back from this tag at delivery time, since by then the
        // view may be bound to another item.
        image.setTag(holder);
        if (!TextUtils.isEmpty(url)) {
            AsyncImageManager imageManager = AsyncImageManager.getInstance(holder.getRootView().getContext());
            AsyncImageLoader.SimpleImageLoadResultCallBack resultCallBack = new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                @Override
                public void imageLoadSuccess(String imageUrl, Bitmap bitmap, String imgName) {
                    SimpleRecyclerViewHolder tagHolder = (SimpleRecyclerViewHolder) image.getTag();
                    VideoInfo data = (VideoInfo) tagHolder.getData();

                    // 只在该控件仍对应同一图片时才设置，避免复用错位
                    if (url.equals(data.getImageUrl())) {
                        image.setImageBitmap(bitmap);
                    }
                }
            };

            imageManager.loadImage(null, url, imageConfig, null, resultCallBack);
        }
    }

    @Override
    public void onItemClick(View view, int position, VideoInfo itemData) {
        super.onItemClick(view, position, itemData);

        // Logs the click for the category's sender, then sends the item's report data with the
        // user group and the loader's source type.
        InfoFlowStats.uploadItemClick(getContext(), getCategory().getSender(), 0);
        ItemReportHelper.report(itemData.getReportData(),
                ConfigHelper.getInstance(getContext()).getUserGroup(),
                getCategory().getLoader().getSourceType(),
                2,
                1,
                1);

        // The request code comes from the activity that hosts the clicked view, and that activity
        // is found from the view itself.
        int requestCode = ActivityUtils.getRequestCode(ActivityUtils.findActivity(view));

        // The video data is handed over in its string form.
        VideoActivityLauncher.start(getContext(), getCategory(), itemData.getVideoData().toString(), requestCode);
    }

    @Override
    public boolean canHandle(Object object) {
        // Only VideoInfo items whose isVideo is true are accepted; anything else, null included,
        // returns false so another binder can take it.
        if (object instanceof VideoInfo) {
            VideoInfo info = (VideoInfo) object;
            return info.isVideo();
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // The tag is the holder set on the like icon during bind; any other tag is ignored.
        Object tag = v.getTag();
        if (tag instanceof SimpleRecyclerViewHolder) {
            SimpleRecyclerViewHolder holder  = (SimpleRecyclerViewHolder) tag;
            // The adapter position is read at tap time, so the item is looked up as it is now
            // rather than as it was at bind.
            int position = holder.getAdapterPosition();
            Object data = getAdapter().getItem(position);
            if (data instanceof VideoInfo) {
                VideoInfo item = (VideoInfo) data;

                // An item can be liked only once: an already liked item keeps its count and sends
                // no like stat, so a count of 12 becomes 13 only on the first tap.
                if (!item.isLiked()) {
                    item.setLiked(true);
                    long nextLikeCount = item.getLikeCount() + 1;
                    item.setLikeCount(nextLikeCount);

                    InfoFlowStats.uploadLike(getContext());
                }

                // The icon and count view are refreshed in both cases, so the row matches the item
                // even if the row was stale.
                v.setBackgroundResource(R.drawable.cl_infoflow_icon_item_like);
                View lcView = holder.getView(R.id.tv_info_item_like_count);
                if (lcView instanceof TextView) {
                    long count = item.getLikeCount();
                    ((TextView) lcView).setText(String.valueOf(count));
                }
            }
        }
    }
}
