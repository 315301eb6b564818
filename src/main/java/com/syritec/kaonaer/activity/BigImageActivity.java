/*
 * Shows a list of image URLs, passed in the intent, as a swipeable full-screen pager. onCreate
 * inflates one page per URL up front, and the adapter only attaches and detaches those prebuilt
 * views. Each time a page is selected, onPageSelected starts loading that page's image with
 * ImageLoader behind a progress bar. When loading fails, the launcher icon is shown instead. The
 * views list and the urls list share positions, so page i always shows urls[i], and tapping any
 * image closes the activity.
 */
package com.syritec.kaonaer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syritec.kaonaer.KaowenAppLication;
import com.syritec.kaonaer.R;
import com.syritec.kaonaer.view.TouchImageView;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.imageloader.core.assist.FailReason;
import com.miteto.mba.imageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class BigImageActivity extends Activity implements
		ViewPager.OnPageChangeListener {

	 private static final String URLS ="URLS";
	 private static final String INDEX="INDEX";
	 private ViewPager pager =null;
	 private BigImageAdapter  adapter =null;
	 private Handler handler  = new Handler();
	 private  int index =0;
	 private ArrayList<MyViewPage>views =null;
	 private	 ArrayList<String> urls = null;
	 
	
	 /**
	  * Leaves out INDEX, so onCreate falls back to showing the first image.
	  */
	 public static void lauchSelft(Context mContext,ArrayList<String> urls){
		Intent intent = new Intent(mContext,BigImageActivity.class);
		intent.putStringArrayListExtra(URLS, urls);
		mContext.startActivity(intent);
	 }
	 
	 public static void lauchSelft(Context mContext,ArrayList<String> urls,int index){
			Intent intent = new Intent(mContext,BigImageActivity.class);
			intent.putStringArrayListExtra(URLS, urls);
			intent.putExtra(INDEX, index);
			mContext.startActivity(intent);
		 }

	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_big_imgviewer);
		 
		 // Both launchers put URLS in the extras. INDEX defaults to 0 when it is absent.
		 Bundle  bundel =getIntent().getExtras();
		 
		 if(bundel!=null){
			 urls =bundel.getStringArrayList(URLS);
			 index =bundel.getInt(INDEX, 0);
		 }
		
		 pager  =(ViewPager)findViewById(R.id.imagePager);
		 views = new  ArrayList<BigImageActivity.MyViewPage>(urls.size());
		 adapter = new BigImageAdapter();
		 views =new ArrayList<BigImageActivity.MyViewPage>();
		 // Builds one page per URL in URL order, so views.get(i) matches urls.get(i) for the
		 // adapter and for onPageSelected.
		 for(int i =0; i <urls.size(); i++){
			 View view =LayoutInflater.from(this).inflate(R.layout.item_big_image, null);
			 TouchImageView imageView =(TouchImageView)view.findViewById(R.id.bigImage);
			 ProgressBar pbLoading =(ProgressBar)view.findViewById(R.id.pbloading);
			 MyViewPage page =new MyViewPage();
			 page.view =view;
			 page.image =imageView;
			 page.pbLoading=pbLoading;
			 views.add(page);
		 }
		 
		 pager.setAdapter(adapter);
		 pager.setOnPageChangeListener(this);
		 
		 // ViewPager calls onPageSelected only when the current item actually changes. For index 0
		 // the pager is already there, so the first page is loaded by a direct call instead.
		 if(index!=0){
			 pager.setCurrentItem((index));
		 }else{
			 onPageSelected(index);
		 }
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int pos) {
		// Runs on every selection, including returning to a page already seen, so the image is
		// requested again each time.
		final MyViewPage  page =views.get(pos);
		String url =urls.get(pos);
		page.pbLoading.setVisibility(View.VISIBLE);
		
		page.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
		// The listener posts its view updates through the handler, which was created with the
		// activity on the main thread, so the image and progress bar change on the UI thread.
		ImageLoader.getInstance().displayImage(url, page.image,KaowenAppLication.options,new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(ImageView arg0) {
			}
			
			@Override
			public void onLoadingFailed(FailReason arg0,ImageView arg1) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// On failure the launcher icon replaces the picture and the spinner is
						// hidden.
						page.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher));
						page.pbLoading.setVisibility(View.GONE);
					}
				});
			}
			
			@Override
			public void onLoadingComplete(final Bitmap icon,ImageView arg1) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						page.image.setImageBitmap(icon);
						page.pbLoading.setVisibility(View.GONE);
					}
				});
				
			}
			
			@Override
			public void onLoadingCancelled(ImageView arg0) {
				
			}
		});
	}
	
	 
	class  BigImageAdapter extends PagerAdapter{

		public BigImageAdapter() {
		}

		@Override
		public int getCount() {
			return urls.size(); 
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Detaching also clears the bitmap. The page shows an image again only after
			// onPageSelected runs for its position.
			container.removeView(views.get(position).view);
			views.get(position).image.setImageBitmap(null);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pager =(ViewPager)container;
			// A view that still has a parent cannot be added again, so any earlier attachment is
			// removed before the add.
			pager.removeView(views.get(position).view);
			pager.addView(views.get(position).view);
			return views.get(position).view;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// The page view itself is the key object returned by instantiateItem.
			return v ==obj;
		}	
		
	}

	
	/**
	 * Holds the root view, zoomable image and progress bar of one prebuilt page.
	 */
	class  MyViewPage{
		public View view;
		public TouchImageView image;
		public ProgressBar  pbLoading;
	}
}
