/*
 * A ViewPager holding one InfoFlowPageView per category returned by
 * InfoCategory.getCanShowInMain(). The pages are built once in the constructor and wrapped in a
 * ViewViewPagerAdapter. Selecting a page reports a tab-show stat, turns the old page inactive and
 * the new one active. On attach the pager registers for ad events and may show a
 * locked-screen-capable bring-enter dialog, gated by ConfigHelper and BringEnterHelper and counted
 * through BringEnterCounter. Detach undoes this. Pager positions are indices into
 * getCanShowInMain(), so each lookup relies on that list keeping the order it had at construction.
 */
package com.cs.bd.infoflow.sdk.core.activity.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.infoflow.sdk.core.InfoCategory;
import com.cs.bd.infoflow.sdk.core.R;
import com.cs.bd.infoflow.sdk.core.ad.AdEventSource;
import com.cs.bd.infoflow.sdk.core.ad.AdInfo;
import com.cs.bd.infoflow.sdk.core.ad.AdRegistry;
import com.cs.bd.infoflow.sdk.core.stats.InfoFlowStats;
import com.cs.bd.infoflow.sdk.core.helper.ConfigHelper;
import com.cs.bd.infoflow.sdk.core.helper.bring.BringEnterCounter;
import com.cs.bd.infoflow.sdk.core.helper.bring.BringEnterHelper;
import com.cs.bd.infoflow.sdk.core.activity.base.ActivityUtils;
import com.cs.bd.infoflow.sdk.core.util.DebugLog;
import com.cs.bd.infoflow.sdk.core.widget.adapter.ViewViewPagerAdapter;

import java.util.List;

/**
 * <br>类描述: 管理多个信息流界面的<p>
 * 功能详细描述: 初始化几个信息流界面 + 提供对这几个信息流的界面的访问 + 提供进入归巢开关
 */
public class InfoFlowViewPager extends ViewPager implements AdEventSource.AdListener {

	/* 归巢 */
	private boolean bringEnterShowing;
	/**
	 * Created lazily in shouldShowBringEnter, and only when the bring-enter mode is 0; while it
	 * stays null no dialog is shown.
	 */
	private BringEnterHelper bringEnterChecker;
	/**
	 * Kept so the click handler and onDetachedFromWindow can dismiss it; each showBringEnterDialog
	 * call replaces it.
	 */
	private Dialog bringEnterDialog;

	/**
	 * Static, so the 330 by 415 dp target size is converted to pixels once and shared by every
	 * instance.
	 */
	private static AsyncImageLoader.ImageScaleConfig bringImageConfig;

	//信息流
	private final InfoFlowPageView[] pageViews;
	private final ViewViewPagerAdapter pagerAdapter;
	private Context context;

	public InfoFlowViewPager(Context context) {
		this(context, null);
	}

	public InfoFlowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		//初始化界面
		addOnPageChangeListener(new OnPageChangeListener() {

			// Starts at 0 because the first page is shown without an onPageSelected call; that
			// page's tab show is reported in onAttachedToWindow instead.
			private int lastPosition = 0;

			@Override
			public void onPageSelected(int position) {
				InfoFlowStats.uploadTabShow(getContext(), getInfoPageAt(position).getSender());

				// The previous page is deactivated before the new one is activated and told it was
				// selected.
				InfoFlowPageView oldPageView = (InfoFlowPageView) pagerAdapter.getViewAt(this.lastPosition);
				if (oldPageView != null) {
					oldPageView.setActive(false);
				}

				this.lastPosition = position;
				InfoFlowPageView newPageView = (InfoFlowPageView) pagerAdapter.getViewAt(position);
				if (newPageView != null) {
					newPageView.setActive(true);
					newPageView.onSelected();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The page array is sized and ordered by this list; getInfoPageAt, getPageView and
		// setCurrentItem(InfoCategory) each re-read it and depend on the same order.
		List<InfoCategory> infoPageList = InfoCategory.getCanShowInMain();
		pageViews = new InfoFlowPageView[infoPageList.size()];
		for (int i = 0, size = infoPageList.size(); i < size; i++) {
			pageViews[i] = InfoFlowPageView.create(infoPageList.get(i), context, this);
		}
		pagerAdapter = new ViewViewPagerAdapter(pageViews);
		setAdapter(pagerAdapter);

		// Assigned only after the pages are built; the pages receive the constructor argument
		// directly, and this field serves the bring-enter code.
		this.context = context;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		AdRegistry.getInstance(getContext()).addListener(this);
		// Page 0 is reported here since onPageSelected does not fire for the initial page.
		InfoFlowStats.uploadTabShow(getContext(), getInfoPageAt(0).getSender());
		Activity activity = ActivityUtils.findActivity(this);
		if (shouldShowBringEnter() && activity != null) {
			showBringEnterDialog(activity);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AdRegistry.getInstance(getContext()).removeListener(this);
		// The listener is removed first, then the shared registry is released.
		AdRegistry.getInstance(getContext()).release();
		// The dialog's window belongs to the activity, so it goes with this view.
		if (bringEnterDialog != null) {
			bringEnterDialog.dismiss();
		}
	}

	/**
	 * 检查是否显示归巢界面
	 */
	private boolean shouldShowBringEnter() {
		// Only mode 0 creates the checker; a checker created on an earlier attach is still
		// consulted even if the mode has since changed.
		if (ConfigHelper.getInstance(context).getBringEnterMode() == 0) {
			if (bringEnterChecker == null) {
				bringEnterChecker = new BringEnterHelper(context);
			}
		}
		if (bringEnterChecker != null && bringEnterChecker.shouldShow()) {
			// Set here and cleared only by the dialog's click handler.
			bringEnterShowing = true;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 显示归巢界面
	 */
	private void showBringEnterDialog(Activity activity) {
		DebugLog.d("InfoFlowViewPager", "showBringEnterDialog");
		final String entry = ConfigHelper.getInstance(context).getBringEnterEntry();
		// Built on the activity so the dialog uses its window, with a translucent title-less
		// theme.
		bringEnterDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		Window window = bringEnterDialog.getWindow();
		if (window != null) {
			// 允许在锁屏上显示
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		View dialogView = LayoutInflater.from(context).inflate(R.layout.cl_infoflow_bring_enter, null);
		final ImageView bannerView = dialogView.findViewById(R.id.cl_infoflow_banner);
		final ImageView closeView = dialogView.findViewById(R.id.cl_infoflow_close);
		String bringMaterial = ConfigHelper.getInstance(context).getBringMaterial();
		// With no material URL the banner keeps what the layout inflates, and clicks still work.
		if (bringMaterial != null) {
			DebugLog.d("InfoFlowViewPager", "bringMaterial = " + bringMaterial);

			if (bringImageConfig == null) {
				DrawUtils.resetDensity(context);
				int width = DrawUtils.dip2px(330);
				int height = DrawUtils.dip2px(415);
				bringImageConfig = new AsyncImageLoader.ImageScaleConfig(width, height, true);
			}
			// The load is asynchronous; the bitmap is applied only on success, so a failed load
			// leaves the banner unchanged.
			AsyncImageManager.getInstance(context).loadImage(null, bringMaterial, bringImageConfig, null,
					new AsyncImageLoader.SimpleImageLoadResultCallBack() {
						@Override
						public void imageLoadSuccess(String imgUrl, Bitmap bitmap, String params) {
							bannerView.setImageBitmap(bitmap);
						}
					});
		}
		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing adds one to the persisted close count, while tapping the banner enters
				// through the checker and resets the count to 0; both paths then clear the flag
				// and dismiss.
				if (view == closeView) {
					int count = BringEnterCounter.getInstance(context).getCloseCount();
					BringEnterCounter.getInstance(context).setCloseCount(count + 1);
					InfoFlowStats.uploadBringEnterClose(context, entry, 0);
				} else {
					// Non-null here because the dialog is only shown after shouldShowBringEnter
					// returned true through this checker.
					bringEnterChecker.handleEnter();
					BringEnterCounter.getInstance(context).setCloseCount(0);
					InfoFlowStats.uploadBringEnterClick(context, entry, 0);
				}
				bringEnterShowing = false;
				bringEnterDialog.dismiss();
			}
		};
		bannerView.setOnClickListener(clickListener);
		closeView.setOnClickListener(clickListener);
		bringEnterDialog.setContentView(dialogView);
		// With no back or outside dismissal, the dialog only closes through these two clicks,
		// which always clear bringEnterShowing and upload a stat, or when this view detaches.
		bringEnterDialog.setCancelable(false);
		bringEnterDialog.setCanceledOnTouchOutside(false);
		bringEnterDialog.show();
		// The show time is stamped when the dialog appears, not when it is dismissed.
		BringEnterCounter.getInstance(context).setLastShowTime(System.currentTimeMillis());
		// The count is reset once it reaches 2 at show time: after two closes the count is 2, this
		// showing sets it to 0, and the next close makes it 1.
		if (BringEnterCounter.getInstance(context).getCloseCount() >= 2) {
			BringEnterCounter.getInstance(context).setCloseCount(0);
		}
		InfoFlowStats.uploadBringEnterShow(context, entry, 0);
	}

	/* 对应页面的生命周期*/

	public void resumeCurrentPage() {
		InfoFlowPageView pageView = getCurrentView();
		if (pageView != null) {
			DebugLog.d("InfoFlowViewPager", "onActivityResume: " + pageView.getInfoPage());
			pageView.setActive(true);
		} else {
			DebugLog.d("InfoFlowViewPager", "onActivityResume: 当前界面不可知");
		}
	}

	public void pauseCurrentPage() {
		DebugLog.d("InfoFlowViewPager", "onActivityPause: ");
		InfoFlowPageView pageView = getCurrentView();
		if (pageView != null) {
			pageView.setActive(false);
			DebugLog.d("InfoFlowViewPager", "onActivityPause: " + pageView.getInfoPage());
		} else {
			DebugLog.d("InfoFlowViewPager", "onActivityPause: 当前界面不可知");
		}
	}

	public int getAdapterCount() {
		return pagerAdapter.getCount();
	}

	/**
	 * 获得分页
	 */
	public InfoCategory getInfoPageAt(int pos) {
		// The list is read afresh on each call, so pos must be a valid index into it; it equals
		// the pager position.
		List<InfoCategory> infoPageList = InfoCategory.getCanShowInMain();
		return infoPageList.get(pos);
	}

	/**
	 * 获得分页界面
	 */
	@Nullable
	public InfoFlowPageView getPageView(InfoCategory page) {
		// pageViews is filled in getCanShowInMain() order; a hidden category has no page.
		int index = InfoCategory.getCanShowInMain().indexOf(page);
		return index >= 0 ? pageViews[index] : null;
	}

	/**
	 * 获得当前界面
	 */
	@Nullable
	public InfoFlowPageView getCurrentView() {
		// The pager position indexes pageViews directly because the adapter wraps this same array.
		return pageViews[getCurrentItem()];
	}

	/**
	 * 切换界面
	 */
	public void setCurrentItem(InfoCategory page) {
		// The pager position is the category's index in the shown list.
		setCurrentItem(InfoCategory.getCanShowInMain().indexOf(page), true);
	}

	/* 广告的事件监听 */

	@Override
	public boolean isAdShown(AdInfo adInfo) {
		// Ad queries are answered only by the adapter of the page currently shown.
		MainInfoAdapter infoFlowAdapter = getCurrentView().getAdapter();
		return infoFlowAdapter.isAdShown(adInfo);
	}

	@Override
	public void onAdChanged(AdInfo adInfo) {
		// Ad changes are forwarded only to the current page's adapter; other pages are not told.
		MainInfoAdapter infoFlowAdapter = getCurrentView().getAdapter();
		infoFlowAdapter.onAdChanged(adInfo);
	}
}
