/*
 * Shows a banner carousel of AdvImageBean images with a page indicator, a title view, autoplay and
 * tap callbacks. setViews wraps the list with a copy of the last item in front and the first item
 * at the end. The page-change listener maps adapter positions to indicator positions and, when a
 * swipe settles on a copy, jumps silently to the matching real page. AutoPlayHandler advances the
 * pager every LOOPER_TIME, and the touch listener pauses it on press and restarts it on release. A
 * FixedSpeedScroller is put into the ViewPager by reflection so that setmDuration sets how long
 * each page animation takes.
 */
package com.syritec.kaonaer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.kaonaer.R;
import com.syritec.kaonaer.base.XsImageLoadView;
import com.syritec.kaonaer.bean.AdvImageBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AutoSlippingViewPager extends LinearLayout {
	
	/**
	 * Static, so setLooperTime changes the autoplay interval for every instance.
	 */
	private static int LOOPER_TIME = 5000;  // 5s
	private static int VIEWPAGER_TIME = 1000;  // 1s
	/**
	 * Animation length used while the user is touching, instead of VIEWPAGER_TIME for programmatic
	 * moves.
	 */
	private static int SCROLL_TIME = 100;  // 0.1s
	
	private ViewPager viewPager;
	private AdsPageAdapter adapter;
	private AutoSlippingViewPagerIndicator viewPagerIndicator;
	private AutoPlayHandler autoPlayHandler;
	private Message message;
	private OnPageItemClickListener onPageItemClickListener;
	private FixedSpeedScroller mScroller;
	private TextView tvTitle ;
	private RelativeLayout rlRootView ;
	
	private boolean autoLooper = false;  // default not auto looper
	private boolean autoPlay=false;
	/**
	 * Set false on touch while there is more than one real item and set true again when the pager
	 * goes idle; read through canScrollBack.
	 */
	private boolean canScroll = true;
	private static Bitmap def_bitmap;
	private float DOWN_X = 0 ;
	private float DOWN_Y = 0 ;
	
	/**
	 * Pixel thresholds: a tap must move less than HORIZONTAL_DISTANCE on both axes; a vertical
	 * drag must exceed VERTICAL_DISTANCE.
	 */
	private static final int HORIZONTAL_DISTANCE = 30;
	private static final int VERTICAL_DISTANCE = 50;
	
	/**
	 * The wrapped list, so its size is the real item count plus 2.
	 */
	private List<AdvImageBean> headerViews ; 
	
	public AutoSlippingViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public AutoSlippingViewPager(Context context) {
	    super(context);
		init(context);
    }
	
	/**
	 * 初始化
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.rlRootView = (RelativeLayout) inflater.inflate(R.layout.layout_auto_slipping_view_pager, null) ;
		
		addView(rlRootView) ;
		
		tvTitle = (TextView) this.rlRootView.findViewById(R.id.tvTitle) ;
		
		viewPager = (ViewPager) this.rlRootView.findViewById(R.id.my_view_pager);
		// Swaps ViewPager's private mScroller field. If the field lookup throws, mScroller stays
		// null, which is why every setmDuration call checks it first.
		try {  
   		 Field mField =ViewPager.class.getDeclaredField("mScroller");  
   		 mField.setAccessible(true);  
   		 mScroller= new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());  
	   		 mField.set(viewPager, mScroller);  
	   } catch (Exception e) {  
	   		 e.printStackTrace();  
	   }  
		viewPagerIndicator = (AutoSlippingViewPagerIndicator) this.rlRootView .findViewById(R.id.view_pager_indicator);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// With 3 real items (count 5), positions 1..3 map to indicators 0..2, position 0
				// (copy of the last item) maps to 2 and position 4 (copy of the first) maps to 0.
				if( position == 0 ) {
					viewPagerIndicator.setCurrentPageIndicator(viewPagerIndicator.getIndicatorCount() - 1);
				}else if( position == viewPager.getAdapter().getCount() - 1 ) {
					viewPagerIndicator.setCurrentPageIndicator(0);
				}else {
					viewPagerIndicator.setCurrentPageIndicator(position - 1);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// Once the pager is idle on a copy, it jumps without animation to
				// the real page. With count 5, position 0 goes to 3 and position 4 goes to 1.
				if(state == ViewPager.SCROLL_STATE_IDLE){  
					int count = adapter.getCount() ;
					int curr = viewPager.getCurrentItem() ;  
					Log.e(" onPageScrollStateChanged count:" + count ,"curr:"+curr);  
					if( curr == 0 ) {  
						if(mScroller != null){  
							mScroller.setmDuration(VIEWPAGER_TIME);  
						}  
						viewPager.setCurrentItem(count - 2 ,false );  
					}else if(curr == count-1 ){  
						if(mScroller != null){  
							mScroller.setmDuration(VIEWPAGER_TIME);  
						}  
						viewPager.setCurrentItem(1 ,false);  
					}  
					adapter.notifyDataSetChanged();  
					// The swipe has settled, so outer views may scroll again.
					canScroll = true;
				}
				
			}
		});
		
		this.viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					DOWN_X = ev.getX() ;
					DOWN_Y = ev.getY() ;
					if( autoPlayHandler != null ) {
						autoPlayHandler.removeMessages(0);	
						if(mScroller != null){  
			   				mScroller.setmDuration(SCROLL_TIME);  
			   			}  
					}
					break;
				case MotionEvent.ACTION_MOVE:
					float current_x = ev.getX() ;
					float current_y = ev.getY() ;
					// A mostly vertical drag, or a single real item (count 3), is consumed here so
					// the pager does not page, and the parent may intercept, for example to scroll
					// vertically.
					if( (Math.abs(DOWN_Y - current_y) > VERTICAL_DISTANCE && Math.abs(DOWN_X - current_x) < HORIZONTAL_DISTANCE) ||  (adapter != null && adapter.getCount() == 3)  ) {
						v.getParent().requestDisallowInterceptTouchEvent(false); 
						return true ;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					// A cancelled gesture still restarts autoplay, which ACTION_DOWN had paused.
					startAutoSlipping();
					break;
				case MotionEvent.ACTION_UP:
					startAutoSlipping();
					if( onPageItemClickListener != null  ) {
						// The reported index is the adapter position, so the first real item is 1
						// and the callers have to subtract 1.
						if(  Math.abs(ev.getX() - DOWN_X)< HORIZONTAL_DISTANCE && Math.abs(ev.getY() - DOWN_Y) < HORIZONTAL_DISTANCE  ) {
							onPageItemClickListener.onItemClicked(viewPager.getCurrentItem());
						}
					}
					break;
				}
				
				// More than 3 pages means at least two real items, so a touch that may page blocks
				// outer scrolling until idle.
				if( adapter != null && adapter.getCount() > 3 ) {
					canScroll = false ;
		   		}else {
		   			canScroll = true ;
		   		}
				
				// By default the parent is kept from stealing the gesture, and returning false
				// lets ViewPager process it.
				v.getParent().requestDisallowInterceptTouchEvent(true); 
				return false ;
			}
		});
		
		
	}
	
	public boolean canScrollBack() {
		return canScroll ;
	}
	
	public void hideRootView() {
		rlRootView.setVisibility(View.GONE);
	}
	
	public void showRootView() {
		rlRootView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The list must be non-empty, or views.get throws. Example: [A,B,C] becomes [C,A,B,C,A] and
	 * the indicator gets 3 dots.
	 */
	public void setViews(List<AdvImageBean> views) {
		List<AdvImageBean> myViews = new ArrayList<AdvImageBean>() ;
		myViews.add(views.get(views.size() - 1)) ;
		myViews.addAll(views) ;
		myViews.add(views.get(0)) ;
		headerViews = myViews ;
		adapter = new AdsPageAdapter(headerViews );
		viewPager.setAdapter(adapter);
		viewPagerIndicator.setIndacatorCount(headerViews.size()-2);
	}
	public void  removeViews() {
		if(headerViews != null ) {
			// This is the adapter's own list, so clearing it drops the adapter count to 0.
			headerViews.clear();
			adapter.notifyDataSetChanged();
			viewPagerIndicator.setIndacatorCount(0);	
		}
		
	}
	
	/**
	 * 点击viewpager中item的回调接口
	 * @param onPageItemClickListener
	 */
	public void setOnPageItemClickListener(
			OnPageItemClickListener onPageItemClickListener) {
		this.onPageItemClickListener = onPageItemClickListener;
	}
	
	/**
	 * 设置当前页的位置
	 * @param pageIndex
	 */
	public void setCurrentPage(int pageIndex) {
		if( adapter==null ) {
			throw new IllegalStateException("you should call setViews(List<View> views) method first");
		}
		// pageIndex is a real index: with 3 items the count is 5, valid indexes are 0..2, and
		// index 1 shows adapter position 2.
		if(  pageIndex >= adapter.getCount() - 2 || pageIndex<0 ) {
			throw new IllegalArgumentException("the argument pageIndex was out of bound");
		}
		viewPager.setCurrentItem(pageIndex+1);
		if(mScroller != null){  
			mScroller.setmDuration(VIEWPAGER_TIME);  
		}
		viewPagerIndicator.setCurrentPageIndicator(pageIndex);
	}
	
	/**
	 * 设置是否自动循环，默认是false，如果true的话，那么将可以在到最后一页的时候继续自行向左滑动，如果是false，那么到最后一页的时候将不能继续向左滑动了
	 * @param isLooper
	 */
	public void setAutoLooper(boolean isLooper) {
		this.autoLooper = isLooper;
	}
	
	/**
	 * 设置是否自动播放，如果true的话就是自动播放，否则不自动播放
	 * @param isAllowed
	 */
	public void setAutoSlipping(boolean isAllowed) {
		this.autoPlay = isAllowed;
		startAutoSlipping();
	}
	
	/**
	 * 停止自动轮播
	 */
	public void stopAutoSlipping() {
		this.autoPlay = false;
		if (autoPlayHandler != null) {
			autoPlayHandler.removeMessages(0);
		}
	}
	
	public void setLooperTime(int looperTime) {
		// Takes effect for the next message scheduled, not for one already pending.
		LOOPER_TIME = looperTime;
	}
	
	/**
	 * 开始自动轮播了
	 */
	public void startAutoSlipping() {
		if (autoPlayHandler == null) {
			// Created lazily, so it binds to the looper of the thread that first starts autoplay.
			autoPlayHandler = new AutoPlayHandler();
		}
		
		if (autoPlay) {
			// Any pending tick is dropped first, so at most one advance is queued.
			autoPlayHandler.removeMessages(0);
			message = new Message();
			message.what = 0;
			autoPlayHandler.sendMessageDelayed(message, LOOPER_TIME);
		}
	}
	
	public void setIndicatorLocation(int[] layoutAlign, int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (layoutAlign != null) {
			for (int align : layoutAlign) {
				lp.addRule(align);
			}
		}
		viewPagerIndicator.setLayoutParams(lp);
		viewPagerIndicator.setPadding(left, top, right, bottom);
	}
	
	public void setIndicatorPadding(int padding) {
		viewPagerIndicator.setIndicatorPaddings(padding);
	}
	
	public void setIndicatorDrawable(int indicatorNorRes, int indicatorSelRes ) {
		viewPagerIndicator.setIndicatorIcon(indicatorNorRes, indicatorSelRes);
	}
	
	public void setIndicatorDrawable( Drawable indicatorNor, Drawable indicatorSel ) {
		viewPagerIndicator.setIndicatorIcon(indicatorNor, indicatorSel);
	}
	
	public void setIndicatorVisiability(int visibility){
		viewPagerIndicator.setVisibility(visibility);
	}
	
	/**
	 * viewPager的回调接口
	 */
	public interface OnPageItemClickListener {
		public void onItemClicked(int whitch);
	}
	
	/**
	 * Pages are created on demand from the wrapped list, and each page object is the image view
	 * itself.
	 */
	private class AdsPageAdapter extends PagerAdapter {
		
		List<AdvImageBean> views ;
		
		public AdsPageAdapter(List<AdvImageBean> views ) {
			if (views == null) {
				throw new IllegalArgumentException("the argument of views can not be null");
			}
			this.views = views;
			if(def_bitmap == null) {
				def_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_adv_big) ;
			}
		}
		
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (View)arg1;
		}
		
		@Override
		public Object instantiateItem(View container, int position) {
			XsImageLoadView ivImage = new XsImageLoadView(container.getContext()) ;
			ivImage.setScaleType(ImageView.ScaleType.FIT_XY) ;
			// With a single real item (size 3) only position 1 is added and loaded; the copies at
			// 0 and 2 get an empty view that is not attached.
			if( views.size() > 3 || (position != 0 && position != 2) ) {
				((ViewPager) container).addView(ivImage, 0);
				AdvImageBean bean = views.get(position) ;
				// A preset bitmap on the bean takes priority over loading from the image URL.
				if( bean.getDefaultBitmap() == null ) {
					ivImage.loadImage( views.get(position).getImageUrl()) ;
				}else {
					ivImage.setImageBitmap(bean.getDefaultBitmap());
				}
			}
			
			return ivImage ;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return views.get(position).getDetail() ;
		}

	}
	
	/**
	 * 自动轮播消息处理类
	 */
	@SuppressLint("HandlerLeak")
	private class AutoPlayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (AutoSlippingViewPager.this.autoPlay) {
				// Only runs with at least two real items; otherwise it stops without rescheduling.
				if (viewPager != null && adapter != null && adapter.getCount() > 3) { // viewpager中含有数据的时候才起作用
					if (AutoSlippingViewPager.this.autoLooper)// 自动循环
					{
						if (mScroller != null) {
							mScroller.setmDuration(VIEWPAGER_TIME);
						}
						// With count 5 and current 3, it moves to 4 (copy of the first), and the
						// idle handler then jumps to 1.
						viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
					} else { // 不自动循环，则需要判断是否到了最后一页
						if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
							if (mScroller != null) {
								mScroller.setmDuration(VIEWPAGER_TIME);
							}
							// In non-looping mode, reaching the last position rewinds to 0 and
							// turns autoplay off, so the next tick does nothing.
							viewPager.setCurrentItem(0);
							autoPlay= false;
						} else {
							if (mScroller != null) {
								mScroller.setmDuration(VIEWPAGER_TIME);
							}
							viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
						}
					}
					// Reschedules itself, which keeps autoplay going until stopped or paused by
					// touch.
					message = autoPlayHandler.obtainMessage(0);
					this.sendMessageDelayed(message, LOOPER_TIME);
				}
			}
		}
	} // end AutoPlayHandler
	
}
