/*
 * Exercises the framework's fragments inside a DmoAnyPage: a list, a grid, a tab host, a grid
 * layout built from a bundle, and a sliding tab pager. Each fragment subclass fills its adapter or
 * tabs in onViewCreated, after super has built its views. Any registers all four fragments in its
 * constructor and stores every item click and tab change in its fields, and the tests read those
 * fields to prove the events reach the page. Every test starts a page and idles the main looper so
 * that pending fragment transactions run before any view is touched.
 */
package org.zalmevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixrelin.cyz.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

/**
 * The framework's fragments in a caller's DmoAnyPage, their clicks reaching the page.
 */
public class FragmentTest extends AppCase {
	public static class Rows extends DmoListFragment {
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// The adapter binds each row's "text1" key to android.R.id.text1 in the
			// multiple-choice row layout. Both rows start with checked false, so a tick after a
			// tap can only come from the click.
			setListAdapter(new DmoListAdapter(getParentPage(), R.layout.dmo_choice_list_page_item_multiple, new Line<String, Integer>("text1", android.R.id.text1)));
			getListAdapter().refreshDataSet(new List<Line<String, Object>>("[{text1:'甲',checked:false},{text1:'乙',checked:false}]"));
		}
	}

	public static class Grid extends DmoGridFragment {
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// The grid view is set up before the adapter is attached and filled, the same order
			// the grid page in PhotoTest uses.
			initGridView();
			setListAdapter(new DmoGridAdapter(getParentPage(), "multiple"));
			// One cell whose icon is a drawable resource id concatenated into the text, so the
			// value parses as a number. The cell starts unticked.
			getListAdapter().refreshDataSet(new List<Line<String, Object>>("[{icon:" + R.drawable.dot_green + ",checked:false}]"));
		}
	}

	public static class Tabs extends DmoTabFragment {
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			initTabHost();
			TextView text = new TextView(getParentPage());
			text.setId(View.generateViewId());
			// There are two tabs. One is backed by a plain view, and the other by a DmoFragment
			// whose dmo_main_page layout the test later finds through ivLoading.
			addTab("text", R.drawable.dot_gray, R.drawable.dot_green, text);
			addTab("page", R.drawable.dot_gray, R.drawable.dot_green, new DmoFragment(R.layout.dmo_main_page));
		}
	}

	/** Adds a layout whose root has no id. */
	public static class MoreTabs extends Tabs {
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// This third tab, at index 2, is a layout resource whose root has no id. The recreate
			// test switches to it and expects its ivLoading.
			addTab("main", R.drawable.dot_gray, R.drawable.dot_green, R.layout.dmo_main_page);
		}
	}

	/** Adds its tab fragment once; a recreated page gets it back from the fragment manager. */
	public static class TabsHost extends DmoPage implements DmoTabListener {
		public TabsHost() {
			super(R.layout.dmo_any_page);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The fragment is added only on the first creation. After a recreate the fragment
			// manager restores it, so adding it again would leave a second MoreTabs, and the
			// fragment count checked in the test would catch that.
			if (savedInstanceState == null) DmoUtil.setupFragment(this, new MoreTabs(), R.id.content_fragment_linear);
		}

		@Override
		public void onTabChanged(String tabId) {
		}
	}

	public static class Any extends DmoAnyPage {
		final Rows rows = new Rows();
		final Grid grid = new Grid();
		final Tabs tabs = new Tabs();
		/**
		 * This field is not initialised inline because it needs the bundle the constructor builds
		 * first.
		 */
		final DmoGridLayoutFragment cells;
		AdapterView<?> clicked;
		/**
		 * Starts at -1 so that a click on position 0 can still be told apart from no click.
		 */
		int position = -1;
		String tab;

		public Any() {
			super(TYPE.LINEAR);
			Bundle bundle = new Bundle();
			bundle.putInt("columnCount", 2);
			// The grid has two columns. The four entries are a button with explicit id 4242 and
			// literal text, an image whose value is a drawable id, a button whose value is a
			// string resource id, and a nested fragment named by its class. The test looks each
			// one up by its name.
			bundle.putString("views", "[{type:'button',name:'ok',id:4242,value:'确定'},{type:'image',name:'logo',value:" + R.drawable.dot_orange + "},"
					+ "{type:'button',name:'back',value:" + R.string.back + "},{type:'fragment',name:'inner',value:'org.zalmevia.android.DmoGridLayoutFragment'}]");
			cells = new DmoGridLayoutFragment(bundle);
			// The test expects content_fragment_linear to hold exactly these four children once
			// the looper has idled.
			addFragment(rows);
			addFragment(grid);
			addFragment(tabs);
			addFragment(cells);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item) {
			clicked = parent;
			this.position = position;
		}

		@Override
		public void onTabChanged(String tabId) {
			tab = tabId;
		}
	}

	@Test
	public void anyPageHostsListGridTabAndGridLayoutFragments() {
		Any page = start(Any.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ((android.view.ViewGroup) page.findViewById(R.id.content_fragment_linear)).getChildCount());

		DmoListView list = page.rows.getListView();
		// Passing a null convertView builds a fresh row, and that same row object is clicked, so
		// its checkbox shows the tick the click set.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("乙", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		// The click goes to position 1 with id 1. Any.onItemClick records the list view and the
		// position, and the row's checkbox becomes ticked.
		list.performItemClick(row, 1, 1);
		assertSame(list, page.clicked);
		assertEquals(1, page.position);
		assertTrue(((CheckBox) row.findViewById(android.R.id.checkbox)).isChecked());

		DmoGridView grid = page.grid.getGridView();
		View cell = grid.getAdapter().getView(0, null, grid);
		grid.performItemClick(cell, 0, 0);
		assertSame(grid, page.clicked);
		assertTrue(((CheckBox) cell.findViewById(android.R.id.checkbox)).isChecked());

		TabHost host = page.tabs.tabHost;
		host.setCurrentTab(1);
		assertEquals("page", page.tab);
		// Passing index 1, true and count 2 shows a badge reading "2" on the "page" tab's
		// indicator.
		page.tabs.notifyTab(1, true, 2);
		assertEquals("2", ((TextView) ScreenTest.indicator(host, "page").findViewById(android.R.id.text1)).getText().toString());
		// Tab 1 is the DmoFragment tab, and its current view must contain dmo_main_page's
		// ivLoading.
		assertTrue(host.getCurrentView().findViewById(R.id.ivLoading) != null);

		DmoGridLayout cells = (DmoGridLayout) page.cells.getView();
		assertEquals(4, cells.getChildCount());
		// The view named "ok" must be the same object as the view found by its explicit id 4242.
		assertSame(cells.findViewById(4242), page.cells.getView("ok"));
		assertEquals("确定", ((Button) page.cells.getView("ok")).getText().toString());
		// The "back" button's value is a string resource id, and it must show the resolved text of
		// R.string.back.
		assertEquals("返回", ((Button) page.cells.getView("back")).getText().toString());
		// The image entry becomes a DmoPhotoView whose drawable was created from the given
		// resource id.
		assertEquals(R.drawable.dot_orange, shadowOf(((DmoPhotoView) page.cells.getView("logo")).getDrawable()).getCreatedFromResId());
		// For a fragment entry, getView returns the fragment itself, which must already be
		// attached.
		assertTrue(((DmoGridLayoutFragment) page.cells.getView("inner")).isAdded());
	}

	@Test
	public void aGridFragmentRowWithoutATickTakesATap() {
		Any page = start(Any.class);
		shadowOf(Looper.getMainLooper()).idle();
		DmoGridView grid = page.grid.getGridView();
		// The data is replaced with one row that has no checked key. The tap must still reach the
		// page, and the checkbox must stay unticked.
		page.grid.getListAdapter().refreshDataSet(new List<Line<String, Object>>("[{icon:" + R.drawable.dot_gray + "}]"));
		View cell = grid.getAdapter().getView(0, null, grid);
		grid.performItemClick(cell, 0, 0);
		assertSame(grid, page.clicked);
		assertFalse(((CheckBox) cell.findViewById(android.R.id.checkbox)).isChecked());
	}

	@Test
	public void aTabFragmentTakesALayoutWithoutARootIdAndComesBackAfterARecreate() {
		// setup drives the activity to resumed. recreate rebuilds it with saved state, so
		// TabsHost.onCreate sees a non-null bundle and skips adding the fragment.
		ActivityController<TabsHost> controller = Robolectric.buildActivity(TabsHost.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		TabsHost page = controller.get();
		// A duplicated MoreTabs would raise this count of two.
		assertEquals(2, page.getSupportFragmentManager().getFragments().size());
		TabHost host = ((MoreTabs) page.getSupportFragmentManager().findFragmentById(R.id.content_fragment_linear)).tabHost;
		host.setCurrentTab(1);
		assertTrue(host.getCurrentView().findViewById(R.id.ivLoading) != null);
		// Tab 2 is the layout without a root id. It must survive the recreate just like the
		// fragment tab at index 1.
		host.setCurrentTab(2);
		assertTrue(host.getCurrentView().findViewById(R.id.ivLoading) != null);
	}

	public static class Slides extends DmoAnyPage {
		final DmoFragment first = new DmoFragment(R.layout.dmo_main_page);

		public Slides() {
			super(TYPE.LINEAR);
			int l = R.layout.dmo_list_fragment;
			// There are four pages, the first a fragment and the other three layout ids, each
			// paired with one of the four titles.
			addFragment(new DmoSlidingTabFragment(new List<Object>(first, l, l, l), new List<String>("一", "二", "三", "四")));
		}
	}

	@Test
	public void aFragmentTabComesBackAfterASwipeToTheFourthTab() {
		Slides page = start(Slides.class);
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager);
		// Jumping straight to the last page without a smooth scroll moves the first page away from
		// the current item, and jumping back to 0 must bring it back.
		pager.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The first fragment's view must again sit two levels below the pager after the round
		// trip.
		assertSame(pager, page.first.getView().getParent().getParent());
	}
}
