/*
 * Makes a single child at least as tall as the space this layout is offered, and makes the layout
 * grow when the child needs more. FrameLayout first measures the child with the height left
 * unbounded, to find its natural height. That height is then compared with the offered height
 * minus padding, and child margins from target SDK M on. A shorter child is measured again at
 * exactly that height, while a taller one sets the layout's height to the child plus padding. With
 * zero or several children, or an unbounded height from the parent, plain FrameLayout measuring is
 * used.
 */
package club.mitator.widget;

import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 一個讓子視圖頂滿的佈局管理器
 */
public class MatchParentLayout extends FrameLayout {
    public MatchParentLayout(Context context) {
        this(context, null);
    }

    public MatchParentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MatchParentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 1) { // 限定只有一個子視圖時才有效
            final int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
            final int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            final int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
            final int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

            if (specHeightMode != MeasureSpec.UNSPECIFIED) {
                // The size is kept but the mode is relaxed, so the child reports its natural
                // height instead of being clipped to the spec.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(specHeightSize, MeasureSpec.UNSPECIFIED));

                View childView = getChildAt(0);
                int targetSdkVersion = getContext().getApplicationInfo().targetSdkVersion;

                int paddingHorizontal = 0;
                int paddingVertical = 0;

                LayoutParams childLayoutParams = (LayoutParams) childView.getLayoutParams();
                // Apps targeting M or later also subtract the child's margins. For lower targets,
                // only this layout's padding is taken away.
                if (targetSdkVersion >= VERSION_CODES.M) {
                    paddingHorizontal = getPaddingLeft() + getPaddingRight() + childLayoutParams.leftMargin + childLayoutParams.rightMargin;
                    paddingVertical = getPaddingTop() + getPaddingBottom() + childLayoutParams.topMargin + childLayoutParams.bottomMargin;
                } else {
                    paddingHorizontal = getPaddingLeft() + getPaddingRight();
                    paddingVertical = getPaddingTop() + getPaddingBottom();
                }

                // Example: an offered height of 800 with 20 top and 20 bottom padding gives 760; a
                // child measuring 300 is stretched to 760, while a child measuring 900 makes this
                // layout 940 tall.
                int validHeight = specHeightSize - paddingVertical;
                if (childView.getMeasuredHeight() < validHeight) {
                    int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, paddingHorizontal, childLayoutParams.width);
                    int childHeightSpec = MeasureSpec.makeMeasureSpec(validHeight, MeasureSpec.EXACTLY);
                    childView.measure(childWidthSpec, childHeightSpec);
                } else if (childView.getMeasuredHeight() > validHeight) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(childView.getMeasuredHeight() + paddingVertical, MeasureSpec.EXACTLY);
                } else {
                    // An exact fit keeps the dimensions super.onMeasure already set.
                    return;
                }

                // In the stretch case heightMeasureSpec is still the parent's, so the layout takes
                // the full offered size even under AT_MOST.
                setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
