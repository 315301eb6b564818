/*
 * A horizontal star-rating widget. The XML constructor inflates a layout holding two weighted
 * views, plus empty and full star images that can be overridden from attributes. setRate later
 * splits a total weight of 100 between those two views so that the filled share follows the rate.
 * setRate relies on init having found the two views, and only the constructor that takes an
 * AttributeSet runs init.
 */
package com.syritec.kaonaer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syritec.kaonaer.R;

public  class StarView extends LinearLayout {
	private View left;
	private View right;
	private Context mContext;
	public StarView(Context context) {
		super(context);
		this.mContext = context;
	}
	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		this.init(attrs);
	}
	private void init(AttributeSet attrs){
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.global_star, this);
		left=this.findViewById(R.id.global_star_left);
		right=this.findViewById(R.id.global_star_right);
		ImageView emptyStarImg=(ImageView) findViewById(R.id.global_star_empty);
		ImageView fullStarImg=(ImageView) findViewById(R.id.global_star_full);
		if(attrs!=null){
			// Indexes 0 and 1 are the first two attributes of the StarView styleable. An absent
			// attribute gives null and leaves the layout's own image in place, and the array is
			// recycled once it has been read.
			TypedArray typedArray=mContext.obtainStyledAttributes(attrs, R.styleable.StarView); 
			Drawable emptyStarDrawable=typedArray.getDrawable(0);
			Drawable fullStarDrawable=typedArray.getDrawable(1);
			if(emptyStarDrawable!=null){
				emptyStarImg.setImageDrawable(emptyStarDrawable);
			}
			if(fullStarDrawable!=null){
				fullStarImg.setImageDrawable(fullStarDrawable);
			}
			typedArray.recycle();
		}

	}
	public void setRate(int rate){
		int realRate;// weight of the filled part, out of 100
		// Rates fall into buckets of ten, each mapped to a fixed weight. For example, 75 lands in
		// the 71 to 80 bucket, so the left view gets weight 78 and the right view gets 22. A rate
		// of 10 or less, negatives included, gives 8.
		if(rate>90){
			realRate=100;
		}else if(rate>80&&rate<=90){
			realRate=92;
		}else if(rate>70&&rate<=80){
			realRate=78;
		}else if(rate>60&&rate<=70){
			realRate=71;
		}else if(rate>50&&rate<=60){
			realRate=58;
		}else if(rate>40&&rate<=50){
			realRate=50;
		}else if(rate>30&&rate<=40){
			realRate=38;
		}else if(rate>20&&rate<=30){
			realRate=29;
		}else if(rate>10&&rate<=20){
			realRate=18;
		}else{
			realRate=8;
		}
		LayoutParams leftParam=(LayoutParams) left.getLayoutParams();
		LayoutParams rightParam=(LayoutParams) right.getLayoutParams();
		leftParam.weight=realRate;
		rightParam.weight=100-realRate;
		left.setLayoutParams(leftParam);
		right.setLayoutParams(rightParam);
	}
}
