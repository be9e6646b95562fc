/*
 * Drives the framework screens the app does not start itself: the tab page and action bar, the
 * sliding tab page, the dotted auto-paging page, and the drawer, web and splash pages. Time-based
 * behaviour is stepped with the main looper, where idle(ms) advances the clock so posted delays
 * fire at known points. indicator() is package-visible because FragmentTest also reads tab badges
 * through it.
 */
package org.zalmevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixrelin.cyz.AppCase;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The framework's screens that the app does not start, each through a caller's subclass or Intent.
 */
public class ScreenTest extends AppCase {
	public static class Tabs extends DmoTabPage {
		String changed;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initTabHost();
			// Two tabs come from layout ids and one from a fragment. onTabChanged records the id
			// of each tab switched to.
			addTab("list", R.drawable.dot_gray, R.drawable.dot_green, R.layout.dmo_list_fragment);
			addTab("grid", R.drawable.dot_gray, R.drawable.dot_orange, R.layout.dmo_grid_fragment);
			addTab("page", R.drawable.dot_gray, R.drawable.dot_green, new DmoFragment(R.layout.dmo_main_page));
		}

		@Override
		public void onTabChanged(String tabId) {
			changed = tabId;
		}
	}

	/** Adds a layout whose root has no id. */
	public static class MoreTabs extends Tabs {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// This fourth tab, at index 3, is a layout whose root has no id.
			addTab("main", R.drawable.dot_gray, R.drawable.dot_green, R.layout.dmo_main_page);
		}
	}

	public static class Web extends DmoWebPage {
		public Web() {
			super(R.layout.dmo_query_detail_page);
		}
	}

	public static class Splash extends DmoMainPage {
		int entries;

		public Splash() {
			super(R.drawable.dot_green);
		}

		@Override
		protected void onNextPage() {
			entries++;
			gotoPage(DmoDrawerPage.class);
		}
	}

	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A tab's indicator: Robolectric's TabHost keeps it in the tab's spec. */
	static View indicator(TabHost host, String tag) {
		// Robolectric's TabHost shadow looks up the tab's spec by tag, and the spec's shadow
		// returns its indicator view.
		return shadowOf(shadowOf(host).getSpecByTag(tag)).getIndicatorAsView();
	}

	@Test
	public void tabPageSwitchesTabsAndShowsBadges() {
		Tabs page = start(Tabs.class);
		idle(0);
		TabHost host = page.tabHost;
		assertEquals(View.INVISIBLE, page.titleBar.getBack().getVisibility());
		host.setCurrentTab(1);
		assertEquals("grid", page.changed);
		// Tab 1 was added from dmo_grid_fragment, and its current view is that layout's root
		// DmoGridView.
		assertTrue(host.getCurrentView() instanceof DmoGridView);
		host.setCurrentTab(2);
		assertNotNull(host.getCurrentView().findViewById(R.id.ivLoading));
		// With no count, the tab shows the icon1 dot. With a count, the primary badge shows the
		// number, and a count of 0 makes the badge invisible.
		page.notifyTab(0, true);
		assertEquals(View.VISIBLE, indicator(host, "list").findViewById(android.R.id.icon1).getVisibility());
		page.notifyTab(1, true, 3);
		View badge = indicator(host, "grid").findViewById(android.R.id.primary);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", ((TextView) badge.findViewById(android.R.id.text1)).getText().toString());
		page.notifyTab(1, true, 0);
		assertEquals(View.INVISIBLE, badge.getVisibility());

		DmoActionBar bar = new DmoActionBar(page, R.id.llBack_titlebar, R.id.tvTitle_titlebar, R.id.bAction_titlebar);
		bar.makePadding(page, 60);
		// Items are 60 wide, so three take 180, and the free width is split into two gaps. For a
		// 480-pixel screen the step is 60 + 300 / 2 = 210, which puts item 2 at a left margin of
		// 420.
		int step = 60 + (DmoUtil.getScreenWidth(page) - 180) / 2;
		assertEquals(2 * step, ((RelativeLayout.LayoutParams) bar.getView(2).getLayoutParams()).leftMargin);
		// Selecting index 1 selects the title view and deselects the action button.
		bar.setCurrent(1);
		assertTrue(page.findViewById(R.id.tvTitle_titlebar).isSelected());
		assertFalse(bar.getViewByResId(R.id.bAction_titlebar).isSelected());
		// The current item takes the second background resource.
		bar.setItemsBackgroundResource(R.drawable.dot_gray, R.drawable.dot_orange);
		assertEquals(R.drawable.dot_orange, background(bar.getView(1)));
	}

	@Test
	public void tabPageTakesALayoutWithoutARootIdAndComesBackAfterARecreate() {
		ActivityController<MoreTabs> controller = Robolectric.buildActivity(MoreTabs.class).setup();
		idle(0);
		// Tab 3 is the rootless layout, and it must show ivLoading before the recreate.
		controller.get().tabHost.setCurrentTab(3);
		assertNotNull(controller.get().tabHost.getCurrentView().findViewById(R.id.ivLoading));
		controller.recreate();
		idle(0);
		MoreTabs page = controller.get();
		// A duplicated tab fragment would raise this count above one.
		assertEquals(1, page.getSupportFragmentManager().getFragments().size());
		page.tabHost.setCurrentTab(2);
		assertNotNull(page.tabHost.getCurrentView().findViewById(R.id.ivLoading));
	}

	@Test
	public void slidingTabPageShowsTitledTabsThatMoveThePager() {
		// Tabs are given as an array of layout ids, with one title for each tab and a colour
		// resource for the title text.
		String tabs = "[" + R.layout.dmo_list_fragment + "," + R.layout.dmo_main_page + "]";
		Intent intent = new Intent().putExtra("title", "明细").putExtra("tabs", tabs).putExtra("titles", "['收入','支出']")
				.putExtra("textColor", R.color.text_color1);
		DmoSlidingTabPage page = start(DmoSlidingTabPage.class, intent);
		idle(0);
		assertEquals("明细", page.titleBar.getTitle().getText().toString());
		ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager);
		// The first child of sliding_tabs holds one title TextView per tab, in order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(R.id.sliding_tabs)).getChildAt(0);
		TextView second = (TextView) strip.getChildAt(1);
		assertEquals("支出", second.getText().toString());
		assertEquals(page.getResources().getColor(R.color.text_color1), second.getCurrentTextColor());
		assertTrue(strip.getChildAt(0).isSelected());
		// Draws the strip once into an offscreen bitmap so that its drawing code runs before the
		// tab switch.
		strip.draw(new Canvas(Bitmap.createBitmap(320, 60, Bitmap.Config.ARGB_8888)));
		second.performClick();
		idle(0);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(second.isSelected());
		assertFalse(strip.getChildAt(0).isSelected());
		assertNotNull(pager.findViewById(R.id.ivLoading));
	}

	@Test
	public void dottedSlidingPageMovesItsPagesAndDots() {
		String tabs = "[" + R.layout.dmo_list_fragment + "," + R.layout.dmo_main_page + "," + R.layout.dmo_grid_fragment + "]";
		// The delay is 3000 ms, and the page hides include1.
		DmoDottedSlidingPage page = start(DmoDottedSlidingPage.class, new Intent().putExtra("tabs", tabs).putExtra("delay", 3000L));
		idle(0);
		assertEquals(View.GONE, page.findViewById(R.id.include1).getVisibility());
		ViewPager pager = (ViewPager) page.findViewById(R.id.viewPager);
		ViewGroup dots = (ViewGroup) page.findViewById(R.id.indicator);
		assertEquals(3, dots.getChildCount());
		assertEquals(R.drawable.dot_green, background(dots.getChildAt(0)));
		// Moving the pager moves the green dot to the current page and turns the others gray.
		pager.setCurrentItem(2);
		assertEquals(R.drawable.dot_green, background(dots.getChildAt(2)));
		assertEquals(R.drawable.dot_gray, background(dots.getChildAt(0)));
		// Each delay advances one page and wraps from the last page back to 0. A second delay then
		// moves to page 1.
		idle(3000);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.dot_green, background(dots.getChildAt(0)));
		idle(3000);
		assertEquals(1, pager.getCurrentItem());
		assertNotNull(pager.findViewById(R.id.ivLoading));
	}

	@Test
	public void dottedSlidingPageStopsPagingOnceDestroyed() {
		String tabs = "[" + R.layout.dmo_list_fragment + "," + R.layout.dmo_main_page + "]";
		ActivityController<DmoDottedSlidingPage> controller = Robolectric.buildActivity(DmoDottedSlidingPage.class,
				new Intent().putExtra("tabs", tabs).putExtra("delay", 3000L)).setup();
		idle(0);
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.viewPager);
		// Once the page is destroyed, the pending timer must no longer move the pager.
		controller.pause().stop().destroy();
		idle(3000);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void drawerWebAndSplashPagesWorkForACaller() {
		DmoDrawerPage drawer = start(DmoDrawerPage.class);
		DrawerLayout layout = (DrawerLayout) drawer.findViewById(R.id.drawer_layout);
		drawer.findViewById(R.id.btnOpenDrawer).performClick();
		// The drawer opens with an animation. Idling lets it run, and computeScroll settles its
		// final position.
		idle(1000);
		layout.computeScroll();
		idle(0);
		assertTrue(layout.isDrawerOpen(Gravity.LEFT));

		Web web = start(Web.class);
		// initWebView binds the WebView with the given id, and getWebView then returns that same
		// view.
		web.initWebView(R.id.webView);
		assertSame(web.findViewById(R.id.webView), web.getWebView());

		Splash splash = start(Splash.class);
		// The splash image shows the drawable passed to the constructor, and nothing is started
		// until 1000 ms have passed.
		assertEquals(R.drawable.dot_green, background(splash.findViewById(R.id.ivLoading)));
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(1000);
		assertEquals(DmoDrawerPage.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		splash.findViewById(R.id.ivLoading).performClick();
		// After the timed move and a click, the count must be exactly 1.
		assertEquals(1, splash.entries);
		splash = start(Splash.class);
		// On a fresh splash, a click starts the next page without waiting for the timer.
		splash.findViewById(R.id.ivLoading).performClick();
		assertNotNull(shadowOf(splash).getNextStartedActivity());
	}
}
