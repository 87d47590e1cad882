package com.bratenia.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratenia.bikinibody.R;

/**
 * Draws one divider per visible child. Orientation is always 0 or 1 because the constructor and
 * the setter both reject any other value.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {
	private static final int[] ATTRS = new int[]{
		android.R.attr.listDivider
	};

	private Drawable divider;

	// 0 = horizontal list, 1 = vertical list
	private int orientation;
	private Context context;

	/**
	 * Creates a divider decoration for the given orientation.
	 * @param orientation Divider orientation. Should be 0 (horizontal list) or 1 (vertical list).
	 */
	public ListDividerDecoration( Context context, int orientation ) {
		this.context = context;
		divider = ContextCompat.getDrawable( context, R.drawable.list_divider_blue );
		setOrientation( orientation );
	}

	/**
	 * Sets the orientation for this divider.
	 * @param orientation 0 (horizontal list) or 1 (vertical list)
	 */
	public void setOrientation( int orientation ) {
		if( orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL ) {
			throw new IllegalArgumentException( "invalid orientation" );
		}
		this.orientation = orientation;
	}

	/**
	 * With orientation 1 this only loads the divider drawable. With 0 it draws strips to the right
	 * of each child.
	 */
	@Override
	public void onDraw( Canvas c, RecyclerView parent ) {
		if( orientation == LinearLayoutManager.VERTICAL ) {
			loadDivider( c, parent );
		} else {
			drawVertical( c, parent );
		}
	}

	/**
	 * Draws a strip under each visible child, inside the parent's left and right padding. The
	 * divider must already be loaded. Example: child bottom 100, bottom margin 8 and intrinsic
	 * height 2 give a strip from y 108 to 110. Orientation 0 gets none; onDraw draws its strips.
	 */
	@Override
	public void onDrawOver( Canvas c, RecyclerView parent, RecyclerView.State state ) {
		if( orientation != LinearLayoutManager.VERTICAL ) {
			return;
		}
		final int left = parent.getPaddingLeft();
		final int right = parent.getWidth() - parent.getPaddingRight();

		final int childCount = parent.getChildCount();
		for( int i = 0; i < childCount; i++ ) {
			final View child = parent.getChildAt( i );
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds( left, top, right, bottom );
			divider.draw( c );
		}
	}

	/**
	 * Only orientation 0 reserves space, adding the divider's intrinsic width to the right of each
	 * item.
	 */
	@Override
	public void getItemOffsets( Rect outRect, int itemPosition, RecyclerView parent ) {
		if( orientation != LinearLayoutManager.VERTICAL ) {
			outRect.set( 0, 0, divider.getIntrinsicWidth(), 0 );
		}
	}

	public void loadDivider( Canvas c, RecyclerView parent ) {
		divider = ContextCompat.getDrawable( context, R.drawable.list_divider_blue );
	}

	/**
	 * Strips span the parent's padded height and start at the child's right edge plus its right
	 * margin.
	 */
	public void drawVertical( Canvas c, RecyclerView parent ) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for( int i = 0; i < childCount; i++ ) {
			final View child = parent.getChildAt( i );
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
			final int left = child.getRight() + params.rightMargin;
			final int right = left + divider.getIntrinsicHeight();
			divider.setBounds( left, top, right, bottom );
			divider.draw( c );
		}
	}
}
