// Stand-in for com.youth.banner.Banner (youth banner 1.4.x, not served by any registry):
// a ViewPager of the images, each shown through the code's own ImageLoader, with the title of the
// current page (title styles) or its number, turning pages every delay while attached, and calling
// the OnBannerListener with the position tapped.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

	private static final int NOT_INDICATOR = 0;
	private static final int NUM_INDICATOR_TITLE = 3;
	private static final int CIRCLE_INDICATOR_TITLE = 4;
	private static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

	private final ViewPager viewPager;
	private final TextView titleView;
	private final TextView indicatorView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Object> images = new ArrayList<>();
	private final List<String> titles = new ArrayList<>();
	private int bannerStyle = 1;
	private int delayTime = 2000;
	private ImageLoader imageLoader;
	private OnBannerListener listener;
	private boolean started;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (images.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
				handler.postDelayed(this, delayTime);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setBackgroundColor(0x44000000);
		titleView.setPadding(16, 8, 16, 8);
		addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		indicatorView = new TextView(context);
		indicatorView.setTextColor(Color.WHITE);
		indicatorView.setPadding(16, 8, 16, 8);
		addView(indicatorView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	public Banner setBannerStyle(int bannerStyle) {
		this.bannerStyle = bannerStyle;
		return this;
	}

	public Banner setImages(List<?> imageUrls) {
		images.clear();
		if (imageUrls != null) {
			images.addAll(imageUrls);
		}
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
		return this;
	}

	public Banner setBannerTitles(List<String> titles) {
		this.titles.clear();
		if (titles != null) {
			this.titles.addAll(titles);
		}
		return this;
	}

	public Banner setIndicatorGravity(int type) {
		return this;
	}

	public Banner setDelayTime(int delayTime) {
		this.delayTime = delayTime;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		this.listener = listener;
		return this;
	}

	public Banner start() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext())
						: new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (imageLoader != null) {
					imageLoader.displayImage(getContext(), images.get(position), imageView);
				}
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.OnBannerClick(position);
						}
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showPage(0);
		started = true;
		restartTurning();
		return this;
	}

	private void showPage(int position) {
		boolean titleStyle = bannerStyle == NUM_INDICATOR_TITLE || bannerStyle == CIRCLE_INDICATOR_TITLE
				|| bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
		if (titleStyle && position < titles.size()) {
			titleView.setText(titles.get(position));
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
		if (bannerStyle != NOT_INDICATOR && images.size() > 1) {
			indicatorView.setText((position + 1) + "/" + images.size());
			indicatorView.setVisibility(View.VISIBLE);
		} else {
			indicatorView.setVisibility(View.GONE);
		}
	}

	private void restartTurning() {
		handler.removeCallbacks(turn);
		if (started && isAttachedToWindow() && images.size() > 1) {
			handler.postDelayed(turn, delayTime);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		restartTurning();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turn);
		super.onDetachedFromWindow();
	}
}
