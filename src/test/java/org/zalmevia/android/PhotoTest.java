/*
 * Covers the MediaStore image picker and the photo page. media() inserts image rows and writes a
 * real PNG at the DATA path each row reports, so the picker has files to list. Caller asks for a
 * multiple pick. The test starts the picker with the Intent the caller issued and hands the
 * picker's result back through receiveResult, where Caller records it. The photo page is fed a
 * drawable id, a file URL and an HTTP download URL for a user whose photo bytes are set in
 * store(). waitFor polls until the decoded bitmap's width equals the size that was written, which
 * tells one image from another.
 */
package org.zalmevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.CheckBox;

import com.ixrelin.cyz.AppCase;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

import standin.server.Store;

/**
 * The MediaStore picker through DmoPage.getPictureMultipleFromPath, and the photo page.
 */
public class PhotoTest extends AppCase {
	public static class Caller extends DmoPage {
		int requestCode;
		Intent data;

		@Override
		public void onPageResult(int requestCode, int resultCode, Intent data) {
			this.requestCode = requestCode;
			this.data = data;
		}
	}

	/** A caller's grid whose rows carry no tick, the second no icon either. */
	public static class Grid extends DmoGridPage {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initGridView();
			setListAdapter(new DmoGridAdapter(this, "multiple"));
			// The first row has a drawable icon and no checked key; the second has only text. The
			// test expects a tap on row 0 not to tick it and a click on row 1's icon to start
			// nothing.
			getListAdapter().refreshDataSet(new List<Line<String, Object>>("[{icon:" + R.drawable.dot_green + "},{text1:'无图'}]"));
		}
	}

	private static byte[] png(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Writes a square size×size RGB PNG. Its width is later used to tell which image was
		// loaded.
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Adds one image to MediaStore for each size, with its file. */
	private static void media(int... sizes) throws Exception {
		ContentResolver resolver = app().getContentResolver();
		for (int size : sizes) {
			ContentValues values = new ContentValues();
			values.put(Media.DISPLAY_NAME, "img" + size + ".png");
			values.put(Media.MIME_TYPE, "image/png");
			// insert returns the new row's URI, and querying its DATA column gives the file path
			// that row points at.
			Cursor c = resolver.query(resolver.insert(Media.EXTERNAL_CONTENT_URI, values), new String[] { Media.DATA }, null, null, null);
			c.moveToFirst();
			File file = new File(c.getString(0));
			c.close();
			// Writes the file at the reported path, creating the parent directories first.
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), png(size));
		}
	}

	private static String path(DmoGridPage page, int pos) {
		return (String) page.getListAdapter().getDataSet().get(pos).get("imageUri");
	}

	private static View cell(DmoGridPage page, int pos) {
		return page.getListAdapter().getView(pos, null, page.getGridView());
	}

	private static View tap(DmoGridPage page, int pos) {
		View cell = cell(page, pos);
		page.getGridView().performItemClick(cell, pos, pos);
		return cell;
	}

	private static boolean ticked(View cell) {
		return ((CheckBox) cell.findViewById(android.R.id.checkbox)).isChecked();
	}

	@Test
	public void multiplePickKeepsTicksAndReturnsTheChosenImagesToTheCaller() throws Exception {
		media(30, 40, 50);
		Caller caller = start(Caller.class);
		// Request code 7 must come back unchanged in onPageResult.
		caller.getPictureMultipleFromPath(7);
		Intent request = started(caller);
		DmoChoiceMediaImagePage picker = start(DmoChoiceMediaImagePage.class, request);
		assertEquals(3, picker.getListAdapter().getCount());
		// Tapping row 2 ticks it, and tapping row 1 twice ticks and then unticks it. A freshly
		// built cell for row 2 is still ticked, so the tick is kept in the row data.
		assertTrue(ticked(tap(picker, 2)));
		tap(picker, 1);
		tap(picker, 1);
		assertTrue(ticked(cell(picker, 2)));
		View first = cell(picker, 0);
		// Clicking the checkbox itself also ticks a row, which makes two ticks, and the title
		// shows that count.
		first.findViewById(android.R.id.checkbox).performClick();
		assertEquals("请选取图片(2)", picker.titleBar.getTitle().getText().toString());
		// Clicking the icon opens the photo page for that row instead of ticking it.
		first.findViewById(android.R.id.icon).performClick();
		Intent show = started(picker);
		assertEquals(DmoShowPhotoPage.class.getName(), show.getComponent().getClassName());
		assertEquals("file://" + path(picker, 0), show.getStringExtra("imageUrl"));

		assertEquals("选定", picker.titleBar.getAction().getText().toString());
		picker.findViewById(R.id.bAction_titlebar).performClick();
		assertTrue(picker.isFinishing());
		// The picker's result code and Intent are passed to the caller as if the picker had
		// returned. The rows come back in list order, 0 then 2, not in the order they were tapped.
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(7, caller.requestCode);
		List<Line<String, Object>> chosen = new List<Line<String, Object>>(caller.data.getStringExtra("list"));
		assertEquals(2, chosen.size());
		assertEquals(path(picker, 0), chosen.get(0).get("imageUri"));
		assertEquals(path(picker, 2), chosen.get(1).get("imageUri"));
	}

	@Test
	public void gridRowsWithoutATickOrAnIconTakeTaps() {
		Grid page = start(Grid.class, new Intent().putExtra("type", "multiple"));
		assertFalse(ticked(tap(page, 0)));
		cell(page, 1).findViewById(android.R.id.icon).performClick();
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void singlePickReturnsTheFirstTap() throws Exception {
		media(30, 40);
		// In single mode the action button is hidden, and the first tap finishes the picker with
		// that one row.
		DmoChoiceMediaImagePage picker = start(DmoChoiceMediaImagePage.class, new Intent().putExtra("type", "single").putExtra("title", "选一张"));
		assertEquals(View.INVISIBLE, picker.titleBar.getAction().getVisibility());
		tap(picker, 1);
		assertTrue(picker.isFinishing());
		List<Line<String, Object>> chosen = new List<Line<String, Object>>(shadowOf(picker).getResultIntent().getStringExtra("list"));
		assertEquals(1, chosen.size());
		assertEquals(path(picker, 1), chosen.get(0).get("imageUri"));
	}

	private static int shownWidth(DmoShowPhotoPage page) {
		// Returns -1 until a BitmapDrawable is set, so waitFor keeps polling while the image is
		// still loading.
		return page.getPhoto().getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) page.getPhoto().getDrawable()).getBitmap().getWidth() : -1;
	}

	@Test
	public void photoPageShowsADrawableAFileOrAnHttpImage() throws Exception {
		Intent intent = new Intent().putExtra("imageUrl", String.valueOf(R.drawable.dot_green)).putExtra("title", "票据");
		DmoShowPhotoPage page = start(DmoShowPhotoPage.class, intent);
		assertEquals("票据", page.titleBar.getTitle().getText().toString());
		// A numeric imageUrl is treated as a drawable resource id.
		assertEquals(R.drawable.dot_green, shadowOf(page.getPhoto().getDrawable()).getCreatedFromResId());
		page.findViewById(R.id.bBack_titlebar).performClick();
		assertTrue(page.isFinishing());

		File image = new File(app().getCacheDir(), "photo.png");
		Files.write(image.toPath(), png(36));
		DmoShowPhotoPage file = start(DmoShowPhotoPage.class, new Intent().putExtra("imageUrl", "file://" + image.getPath()));
		// Without a "title" extra the page shows its default title.
		assertEquals("查看图片", file.titleBar.getTitle().getText().toString());
		waitFor(() -> shownWidth(file) == 36);

		Store.User user = store().addUser(newPhone(), "赵六", null, "1");
		user.photo = png(24);
		// The download URL is built from R.string.api_url and the new user's id. The photo was set
		// as a 24-pixel PNG, so a width of 24 proves it was fetched.
		String url = app().getString(R.string.api_url) + "common/doDownload.do?userId=" + user.userId;
		DmoShowPhotoPage http = start(DmoShowPhotoPage.class, new Intent().putExtra("imageUrl", url));
		waitFor(() -> shownWidth(http) == 24);
	}
}
