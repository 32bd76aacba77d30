/*
 * Relative layout that measures itself as a square whose side is the smaller of the two sizes its
 * parent offers, then measures its children against that square.
 */
package com.dorvitix.gifzzq.tpmb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
	  
    public SquareRelativeLayout(Context context) {
        super(context);
    }
 
    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public SquareRelativeLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected  void  onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
 
       // getDefaultSize gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so an
       // unconstrained axis makes the square 0. With 1080x1500 offered, both specs become EXACTLY
       // 1080 and the layout is 1080x1080.
       setMeasuredDimension(getDefaultSize(0,widthMeasureSpec),getDefaultSize(0, heightMeasureSpec));
       int childWidthSize = getMeasuredWidth();
       int childHeightSize = getMeasuredHeight();
       
       
       if(childWidthSize > childHeightSize) { 
       	
           heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY); 
           widthMeasureSpec = heightMeasureSpec;
           super.onMeasure(widthMeasureSpec, heightMeasureSpec);
       	
       } else {
       	
           widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY); 
           heightMeasureSpec = widthMeasureSpec;
           super.onMeasure(widthMeasureSpec, heightMeasureSpec);
       	
       }
    }
 
}
