/*
 * Starts the list, choice-list, query form and query detail pages with Intent extras, the way a
 * caller would, and checks their views, callbacks and results. The pages build their rows from a
 * JSON-like "list" extra, along with "title", "buttons", "type" and "height" where these are
 * given. Rows are fetched through the adapter's getView and clicked with the same view, so any
 * checkbox change shows on that view. Records and Form subclass the pages only to record which
 * callbacks fired and with what arguments.
 */
package org.zalmevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelin.cyz.AppCase;

import org.junit.Test;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/**
 * The list pages and the pages built from a "list" extra, each started as a caller would.
 */
public class ListTest extends AppCase {
	public static class Records extends DmoQueryListPage {
		/**
		 * The -1 defaults let a test tell a click at position 0 apart from no click at all.
		 */
		int item = -1, inItem, inPosition = -1;
		Line<String, Object> line;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> dm) {
			item = position;
			line = dm;
		}

		@Override
		public void onClickInItem(int resId, View view, int position) {
			inItem = resId;
			inPosition = position;
		}
	}

	public static class Form extends DmoQueryPage {
		String clicked;

		@Override
		public void onClick(String id, View view) {
			clicked = id;
		}
	}

	/**
	 * A null convertView gives a new row on every call, so each call returns a different view for
	 * the same position.
	 */
	private static View row(DmoListPage page, int pos) {
		return page.getListAdapter().getView(pos, null, page.getListView());
	}

	private static void tap(DmoListPage page, int pos) {
		// The id argument is the position, as in the other tests.
		page.getListView().performItemClick(row(page, pos), pos, pos);
	}

	@Test
	public void listPageBindsRowsFromLineKeysAndPassesClicksOn() {
		// The first row has a drawable icon and checked false. The second has a file URL as its
		// icon and an explicit icon size, and the test expects the URL stored as the icon's tag
		// and a height of 20.
		String list = "[{text1:'房租',date:'2015-03-01',icon:" + R.drawable.dot_green + ",checked:false},"
				+ "{text1:'水电',date:'2015-03-02',icon:'file:///sdcard/a.png',icon_width:30,icon_height:20}]";
		Records page = start(Records.class, new Intent().putExtra("title", "账目").putExtra("list", list));
		assertEquals("账目", page.titleBar.getTitle().getText().toString());
		View first = row(page, 0);
		assertEquals("2015-03-01", ((TextView) first.findViewById(R.id.date)).getText().toString());
		assertEquals(R.drawable.dot_green, shadowOf(((ImageView) first.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
		View second = row(page, 1);
		assertEquals("file:///sdcard/a.png", second.findViewById(android.R.id.icon).getTag());
		assertEquals(20, second.findViewById(android.R.id.icon).getLayoutParams().height);

		tap(page, 0);
		assertEquals(0, page.item);
		// The tap sets checked to TRUE in the row's data, and that same Line is the one handed to
		// onItemClick.
		assertEquals(Boolean.TRUE, page.line.get("checked"));
		// A click on a view inside a row goes to onClickInItem with that view's id and the row
		// position, not to onItemClick.
		second.findViewById(android.R.id.icon).performClick();
		assertEquals(android.R.id.icon, page.inItem);
		assertEquals(1, page.inPosition);
	}

	private static List<Line<String, Object>> chosen(DmoChoiceListPage page) {
		// The page must already be finishing. Its "list" result extra is then parsed back into
		// rows.
		assertTrue(page.isFinishing());
		return new List<Line<String, Object>>(shadowOf(page).getResultIntent().getStringExtra("list"));
	}

	@Test
	public void choiceListReturnsTheTickedRows() {
		String list = "[{text1:'甲'},{text1:'乙',checked:true},{text1:'丙'}]";
		Intent intent = new Intent().putExtra("type", "multiple").putExtra("title", "选人").putExtra("list", list);
		DmoChoiceListPage page = start(DmoChoiceListPage.class, intent);
		// In multiple mode a row given checked:true starts ticked. Tapping another row ticks it
		// but does not finish the page.
		assertTrue(((CheckBox) row(page, 1).findViewById(android.R.id.checkbox)).isChecked());
		View shown = row(page, 2);
		page.getListView().performItemClick(shown, 2, 2);
		assertFalse(page.isFinishing());
		assertTrue(((CheckBox) shown.findViewById(android.R.id.checkbox)).isChecked());
		// The title bar action returns the ticked rows in list order, here rows 1 and 2.
		page.findViewById(R.id.bAction_titlebar).performClick();
		List<Line<String, Object>> rows = chosen(page);
		assertEquals(2, rows.size());
		assertEquals("乙", rows.get(0).get("text1"));
		assertEquals("丙", rows.get(1).get("text1"));

		// With no "type" extra the action button is hidden, and a single tap finishes the page
		// with the tapped row.
		page = start(DmoChoiceListPage.class, new Intent().putExtra("list", list));
		assertEquals(View.INVISIBLE, page.titleBar.getAction().getVisibility());
		tap(page, 0);
		assertEquals("甲", chosen(page).get(0).get("text1"));
	}

	@Test
	public void queryFormIsBuiltFromTheListWithButtonsAndPageLinks() {
		// The list holds an edit row with a hint, a password row with a value, a checkbox row, and
		// a link row whose page and pageData say what to open and with which extras.
		String list = "[{name:'户名',type:'edit',id:'name',hint:'姓名'},{name:'密码',type:'password',id:'pwd',value:'x'},"
				+ "{name:'记住',type:'checkbox',value:true},"
				+ "{name:'凭证',value:'查看',id:'pic',page:'org.zalmevia.android.DmoShowPhotoPage',pageData:{title:'凭证',imageUrl:'"
				+ R.drawable.dot_gray + "'}}]";
		// The "ok" button has no page, so a click reaches onClick. The "pick" button names a page
		// and gives its pageData as a quoted string.
		String buttons = "[{id:'ok',name:'查询'},{id:'pick',name:'选择',page:'org.zalmevia.android.DmoChoiceListPage',pageData:\"{list:'[]',type:'multiple'}\"}]";
		Form page = start(Form.class, new Intent().putExtra("title", "查询").putExtra("list", list).putExtra("buttons", buttons));
		LinearLayout root = (LinearLayout) page.findViewById(R.id.root);
		// This is the child count the form root must have for this list and these buttons.
		assertEquals(6, root.getChildCount());
		assertEquals("姓名", ((EditText) page.getView("name")).getHint().toString());
		// The input type is masked so that only the password variation bits are compared.
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) page.getView("pwd")).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// Child 3 is the link row. Clicking it must start DmoShowPhotoPage with pageData's title
		// as an extra.
		root.getChildAt(3).performClick();
		Intent link = shadowOf(page).getNextStartedActivity();
		assertEquals(DmoShowPhotoPage.class.getName(), link.getComponent().getClassName());
		assertEquals("凭证", link.getStringExtra("title"));
		page.getView("ok").performClick();
		assertEquals("ok", page.clicked);
		// A button with a page starts that page, and the "type" from its pageData arrives as an
		// extra.
		page.getView("pick").performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		assertEquals(DmoChoiceListPage.class.getName(), pick.getComponent().getClassName());
		assertEquals("multiple", pick.getStringExtra("type"));
	}

	@Test
	public void queryDetailShowsTextImageAndWebRows() {
		String list = "[{name:'户名',value:'张三',id:'name'},{type:'image',name:'票据',value:" + R.drawable.dot_orange + ",id:'pic'},"
				+ "{type:'web',value:'<b>说明</b>',id:'web'}]";
		// The "height" extra of 120 is applied to the web row's layout height.
		DmoQueryDetailPage page = start(DmoQueryDetailPage.class, new Intent().putExtra("title", "详情").putExtra("list", list).putExtra("height", 120));
		assertEquals("张三", ((TextView) page.getView("name")).getText().toString());
		assertEquals(R.drawable.dot_orange, shadowOf(((DmoPhotoView) page.getView("pic")).getDrawable()).getCreatedFromResId());
		WebView web = (WebView) page.getView("web");
		assertEquals(120, web.getLayoutParams().height);
		assertEquals("<b>说明</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);

		// A fullweb row hides the scroll view and loads its value into the web view as a URL
		// instead of as data.
		page = start(DmoQueryDetailPage.class, new Intent().putExtra("list", "[{type:'fullweb',value:'http://help.example/a.html',id:'all'}]"));
		assertEquals(View.GONE, page.findViewById(R.id.scrollView).getVisibility());
		assertEquals("http://help.example/a.html", shadowOf((WebView) page.getView("all")).getLastLoadedUrl());
	}
}
