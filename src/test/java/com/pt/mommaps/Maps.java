package com.pt.mommaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** What a user sees and does on the map screens: markers, touches, balloons and list rows. */
final class Maps {

	private static final int[] MARKERS = { R.drawable.ballon_yellow, R.drawable.ballon_red,
			R.drawable.ballon_blue };
	private static final String[] COLOURS = { "yellow", "red", "blue" };

	private Maps() {
	}

	/**
	 * GeoPoint takes millionths of a degree: 42.3786 gives about 42378600. The cast truncates
	 * toward zero, so a product just under a whole number loses one.
	 */
	static GeoPoint point(double latitude, double longitude) {
		return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	}

	/** Waits until no fetch's progress dialog shows any more. */
	static void fetched() {
		Device.waitFor("the fetch", () -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog instanceof ProgressDialog && dialog.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	/** The markers as the map draws them, bottom to top, each as "title colour". */
	static List<String> markers(MapView map) {
		final List<Bitmap> drawn = new ArrayList<Bitmap>();
		// Records each bitmap instead of drawing it, in draw order.
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(bitmap);
			}

			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				drawn.add(bitmap);
			}
		};
		List<String> titles = new ArrayList<String>();
		for (Overlay overlay : map.getOverlays()) {
			overlay.draw(canvas, map, false);
			// Every overlay must be an ItemizedOverlay; anything else throws ClassCastException.
			ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
			for (int i = 0; i < items.size(); i++) {
				titles.add(items.getItem(i).getTitle());
			}
		}
		// One bitmap per item, so the i-th bitmap belongs to the i-th title.
		assertEquals(titles.size(), drawn.size());
		for (int i = 0; i < titles.size(); i++) {
			for (int c = 0; c < MARKERS.length; c++) {
				// Compared by identity with the resource's own bitmap; a marker matching none gets
				// no colour.
				if (((BitmapDrawable) map.getResources().getDrawable(MARKERS[c])).getBitmap() == drawn.get(i)) {
					titles.set(i, titles.get(i) + " " + COLOURS[c]);
				}
			}
		}
		return titles;
	}

	/** A finger put down at one point of the view, moved to another and lifted. */
	static void touch(View view, float x1, float y1, float x2, float y2) {
		// All three events share one down time, so they form one gesture, 20 ms apart.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x2, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x2, y2, 0));
		Device.idle();
	}

	/**
	 * Taps the marker drawn at the point and then the balloon that opened, which must close;
	 * gives the balloon's texts.
	 */
	static List<String> balloon(MapView map, GeoPoint point) {
		Point p = map.getProjection().toPixels(point, null);
		touch(map, p.x, p.y, p.x, p.y);
		// A tap may start a fetch, so it waits before looking for the balloon.
		fetched();
		View balloon = null;
		for (int i = 0; i < map.getChildCount(); i++) {
			// The last visible child is taken as the balloon.
			if (map.getChildAt(i).getVisibility() == View.VISIBLE) {
				balloon = map.getChildAt(i);
			}
		}
		assertNotNull("no balloon", balloon);
		List<String> texts = Device.texts(balloon);
		float x = balloon.getLeft() + balloon.getWidth() / 2f;
		float y = balloon.getTop() + balloon.getHeight() / 2f;
		touch(map, x, y, x, y);
		assertEquals(View.GONE, balloon.getVisibility());
		return texts;
	}

	/** The texts of every row of the list, as scrolling through it shows them. */
	static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds each row afresh, so rows off screen are read too.
			texts.addAll(Device.texts(list.getAdapter().getView(i, null, list)));
		}
		return texts;
	}

	/** A list row's rating balloons: R full, h half, - empty. */
	static String rating(View row) {
		int[] ids = { R.id.ballon1, R.id.ballon2, R.id.ballon3, R.id.ballon4, R.id.ballon5 };
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			int res = shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
			// Anything neither red nor half counts as empty.
			sb.append(res == R.drawable.ballon_red ? 'R' : res == R.drawable.baloon_half ? 'h' : '-');
		}
		return sb.toString();
	}

	/** The extras a screen was started with, joined by "|". */
	static String extras(Intent intent, String... keys) {
		// Starts with the short class name, e.g. ".AddressDetails"; a missing extra appears as
		// "null".
		StringBuilder sb = new StringBuilder(intent.getComponent().getShortClassName());
		for (String key : keys) {
			sb.append('|').append(intent.getStringExtra(key));
		}
		return sb.toString();
	}
}
