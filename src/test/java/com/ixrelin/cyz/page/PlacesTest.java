/*
 * Drives the bank, office and tax place pages under Robolectric against a store the tests seed.
 * place() writes rows into the store's "places" table, the pages fetch and show them, and the
 * assertions read the same table back. Picked and taken photos pass between pages through the
 * static PhotoWallActivity.paths list. The helpers camera, logo and fill answer the intents a form
 * starts, in place of the camera, crop and area wheel. Many tests pause, stop, restart and resume
 * or recreate a page to check that photos and pagers survive the page going away and coming back.
 */
package com.ixrelin.cyz.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrelin.cyz.AppCase;
import com.ixrelin.cyz.R;
import com.ixrelin.cyz.page.bankinfo.BankInfo;
import com.ixrelin.cyz.page.home.BankNewlyIncreased;
import com.ixrelin.cyz.page.home.BankRegisterDetail;
import com.ixrelin.cyz.page.home.BankRegisterPage;
import com.ixrelin.cyz.page.home.HomePage;
import com.ixrelin.cyz.page.home.ManagerBankAccount;
import com.ixrelin.cyz.page.home.ManagerOfficeAdress;
import com.ixrelin.cyz.page.home.ManagerOfficeDetail;
import com.ixrelin.cyz.page.home.ManagerTaxEnvironment;
import com.ixrelin.cyz.page.home.OfficeNewlyIncreasedActivity;
import com.ixrelin.cyz.page.home.TaxNewlyIncreasedActivity;
import com.ixrelin.cyz.page.manager.detail.ManagerTaxEnvironmentDetail;
import com.ixrelin.cyz.photo.ShowBigImg;
import com.ixrelin.cyz.photo.ShowBigPhoto;
import com.ixrelin.cyz.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cyz.selsecter.wheel.widget.shu.WheelView;
import com.ixrelin.cyz.takephoto.PhotoSelectDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Bank, office and tax places for customers and the manager.
 */
public class PlacesTest extends AppCase {
	/** A 2x2 PNG, the bytes of every photo and logo the tests hand to the pages. */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mP438HwH4QZYAwAW/oKGR4Uip4AAAAASUVORK5CYII=");
	@Before
	public void device() {
		// Runs before every test; PhotoWallActivity.paths is static, so photos left from one test
		// would otherwise count toward the five-photo limit in the next.
		mountDevice();
		PhotoWallActivity.paths.clear();
	}

	/**
	 * Writes the PNG bytes to DCIM/name under external storage and returns the file's path, which
	 * tests put into the wall's images or straight into PhotoWallActivity.paths; mkdirs is needed
	 * because the DCIM folder may not exist yet.
	 */
	private static String file(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(PNG);
		}
		return f.getPath();
	}

	/**
	 * Seeds one place row and returns the live map, so later changes the server makes to it can be
	 * asserted on. The flag picks the list it appears in: "B" banks, "O" offices, "T" tax bureaus.
	 * Ids come from separate nextId counters per kind, and each of the given number of pictures
	 * gets its own imgId with the PNG as data.
	 */
	private static Map<String, Object> place(String flag, String name, String level, int pictures) {
		Map<String, Object> p = standin.server.Json.map("flag", flag, "id", store().nextId("place"), "cityArea",
				"北京市 北京市 海淀区", "address", "中关村1号", "name", name, "logoId", store().nextId("placeLogo"),
				"telephone", "010-6666", "cost", "300", "detailMessage", "全天办理", "level", level, "logo", PNG);
		List<Map<String, Object>> pics = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < pictures; i++) pics.add(standin.server.Json.map("imgId", store().nextId("placeImage"), "data", PNG));
		p.put("pictures", pics);
		// The store is locked whenever these tests touch a table, because the app's requests read
		// it while pages load.
		synchronized (store()) {
			store().table("places").add(p);
		}
		return p;
	}

	/**
	 * Linear search by name through the places table; gives null when no place has that name,
	 * which tests use to prove a refused save stored nothing.
	 */
	private static Map<String, Object> placeNamed(String name) {
		synchronized (store()) {
			for (Map<String, Object> p : store().table("places")) if (name.equals(p.get("name"))) return p;
		}
		return null;
	}

	/** Waits until the list shows the place called name, and returns its row. */
	private static int row(ListView list, String name) throws Exception {
		// A one-element array because the lambda cannot assign a local; it stays -1 until a match
		// appears, and a later duplicate name overwrites an earlier one.
		int[] at = { -1 };
		waitFor(() -> {
			// The adapter is checked on every pass because it is only set once the page's fetch
			// has come back.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (name.equals(((BankInfo) list.getAdapter().getItem(i)).getName())) at[0] = i;
			return at[0] >= 0;
		});
		return at[0];
	}

	private static <T extends Activity> ActivityController<T> open(Class<T> page, Intent intent) {
		// setup() takes the page through create, start and resume to visible; the controller is
		// returned so a test can later pause it or recreate it.
		return Robolectric.buildActivity(page, intent).setup();
	}

	/** The page goes behind another one and later comes back. */
	private static void back(ActivityController<?> page) {
		// A test calls this after a photo or detail page returns, so the form's stop-and-resume
		// path is what has to redraw the photos.
		page.pause().stop().restart().resume();
	}

	private static View popup() {
		// Always the application's most recent popup, so once a page opens a new popup, earlier
		// views obtained from popup() are stale.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Fills a place form: the texts, the area 广东省 深圳市 南山区 and the level 80. */
	private static void fill(Activity form, String name, int spinner) {
		((EditText) form.findViewById(R.id.et_bank_name)).setText(name);
		((EditText) form.findViewById(R.id.et_detail_address)).setText("科技园路1号");
		((EditText) form.findViewById(R.id.et_telephone)).setText("0755-8888");
		((EditText) form.findViewById(R.id.et_money)).setText("200");
		((EditText) form.findViewById(R.id.et_qitaxinxi)).setText("工作日办理");
		// Opens the area picker; the wheel positions below are chosen to give the area the
		// assertion checks, so changed wheel data shows up there first.
		form.findViewById(R.id.tv_sheng_shi_qu).performClick();
		((WheelView) popup().findViewById(R.id.wv_province)).setCurrentItem(2);
		((WheelView) popup().findViewById(R.id.wv_city)).setCurrentItem(1);
		((WheelView) popup().findViewById(R.id.wv_district)).setCurrentItem(2);
		popup().findViewById(R.id.btn_area_sure).performClick();
		assertEquals("广东省 深圳市 南山区", ((TextView) form.findViewById(R.id.tv_sheng_shi_qu)).getText().toString());
		((Spinner) form.findViewById(spinner)).setSelection(5);
		// Idling the main looper lets the spinner's selection callback run, so the form has taken
		// in the level before a save.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The camera that from started writes its photo and comes back. */
	private static void camera(Activity from) throws Exception {
		// Reads the capture intent the page started, writes the PNG to the output path the page
		// chose, then returns RESULT_OK with no data, the way a camera reports a photo saved to
		// the given location.
		Intent camera = started(from);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			o.write(PNG);
		}
		shadowOf(from).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Sets the form's logo: camera in the choice dialog, a photo, then the crop. */
	private static void logo(Activity form, int logo) throws Exception {
		// The logo tap starts the photo choice dialog as a separate activity, which is started by
		// hand here from the intent the form sent.
		form.findViewById(logo).performClick();
		Intent choice = started(form);
		PhotoSelectDialog dialog = start(PhotoSelectDialog.class, choice);
		dialog.findViewById(R.id.btn_select_camera).performClick();
		// Only the dialog's result code goes back to the form, with no data; the form then starts
		// the camera from that code alone.
		shadowOf(form).receiveResult(choice, shadowOf(dialog).getResultCode(), null);
		camera(form);
		Intent crop = started(form);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop result carries the bitmap in the "data" extra; its 320 by 320 size has no
		// bearing on the assertions.
		Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
	}

	@Test
	public void customerListsShowPlacesFromTheServer() throws Exception {
		place("B", "工商银行海淀支行", "95", 0);
		place("O", "中关村创业大街", "88", 0);
		place("T", "海淀区税务局", "76", 0);
		// Set before HomePage starts so it loads for the manager's user.
		app().put("userId", store().manager().userId);
		HomePage home = start(HomePage.class);
		int[] buttons = { R.id.btHomeBank, R.id.btHomeOffice, R.id.btHomeTax };
		String[] names = { "工商银行海淀支行", "中关村创业大街", "海淀区税务局" };
		String[] levels = { "95", "88", "76" };
		for (int i = 0; i < 3; i++) {
			home.findViewById(buttons[i]).performClick();
			Activity page = follow(home);
			ListView list = (ListView) page.findViewById(R.id.bank_listview);
			int row = row(list, names[i]);
			// A null convertView makes the adapter build a fresh row, so the texts checked are the
			// ones this item binds.
			View item = list.getAdapter().getView(row, null, list);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.tv_bank_message)).getText().toString());
			assertEquals("北京市 北京市 海淀区", ((TextView) item.findViewById(R.id.tv_bank_position)).getText().toString());
			assertEquals(levels[i], ((TextView) item.findViewById(R.id.tv_bank_message1)).getText().toString());
		}
	}

	@Test
	public void detailShowsPicturesAndSendsAnApplication() throws Exception {
		Map<String, Object> p = place("O", "望京办公楼", "90", 2);
		// HomePage is never started here, so its static user id is set directly for the pages that
		// read it.
		HomePage.userid = store().manager().userId;
		Activity offices = start(com.ixrelin.cyz.page.home.OfficeAddress.class);
		ListView list = (ListView) offices.findViewById(R.id.bank_listview);
		list.performItemClick(null, row(list, "望京办公楼"), 0);
		BankRegisterDetail detail = (BankRegisterDetail) follow(offices);
		assertEquals("北京市 北京市 海淀区中关村1号", ((TextView) detail.findViewById(R.id.tv_office_address)).getText().toString());
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager_home);
		// The pager fills only after both pictures have downloaded, hence the wait for a count of
		// 2.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
		detail.findViewById(R.id.company_register_repply).performClick();
		waitFor(() -> "您已成功提交申请，请耐心等候处理！".equals(ShadowToast.getTextOfLatestToast()));
		// The application is matched by applyMessId against the place id; with no match apply
		// stays null and the next assertion throws.
		Map<String, Object> apply = null;
		synchronized (store()) {
			for (Map<String, Object> a : store().table("applications")) if (p.get("id").equals(a.get("applyMessId"))) apply = a;
		}
		assertEquals("C", apply.get("applyType"));
		assertEquals(HomePage.teamId, apply.get("applyTeamId"));
	}

	@Test
	public void managerAddsAPlaceWithAreaLevelLogoAndPhotos() throws Exception {
		images.add(file("a.png"));
		images.add(file("b.png"));
		ActivityController<ManagerBankAccount> banks = open(ManagerBankAccount.class, new Intent());
		banks.get().findViewById(R.id.iv_xinzeng).performClick();
		// The form is opened with the intent the list started, through a controller so it can
		// later be sent to the back and brought back.
		ActivityController<BankNewlyIncreased> add = open(BankNewlyIncreased.class, started(banks.get()));
		BankNewlyIncreased form = add.get();
		fill(form, "招商银行南山支行", R.id.et_shuzi);
		logo(form, R.id.iv_logo);
		form.findViewById(R.id.iv_take_photo).performClick();
		popup().findViewById(R.id.btn_pick_photo).performClick();
		PhotoWallActivity wall = start(PhotoWallActivity.class, started(form));
		GridView grid = (GridView) wall.findViewById(R.id.gv_photo_wall);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 0);
		wall.findViewById(R.id.btn_photo_wall_done).performClick();
		// Finishing the wall starts the form again rather than only finishing, so the test checks
		// that intent.
		assertEquals(BankNewlyIncreased.class.getName(), started(wall).getComponent().getClassName());
		// Only after the form resumes does its pager show the two picked photos.
		back(add);
		assertEquals(2, ((ViewPager) form.findViewById(R.id.vp_photo)).getAdapter().getCount());
		// Saving starts the bank list and finishes the form; row() then waits until the list has
		// fetched the new place.
		form.findViewById(R.id.iv_newly_increased).performClick();
		Activity list = follow(form);
		assertTrue(form.isFinishing());
		ListView rows = (ListView) list.findViewById(R.id.lv_manager_bank_account);
		row(rows, "招商银行南山支行");
		Map<String, Object> p = placeNamed("招商银行南山支行");
		assertEquals("广东省 深圳市 南山区", p.get("cityArea"));
		// "80" is the level at spinner position 5 that fill() selects.
		assertEquals("80", p.get("level"));
		assertEquals("工作日办理", p.get("detailMessage"));
		assertNotNull(p.get("logo"));
		assertEquals(2, ((List<?>) p.get("pictures")).size());
		// the next place saved in this run comes without the first one's logo
		list.findViewById(R.id.iv_xinzeng).performClick();
		// The second form is started straight from the list's intent and gets no logo() call.
		BankNewlyIncreased second = start(BankNewlyIncreased.class, started(list));
		fill(second, "招商银行福田支行", R.id.et_shuzi);
		second.findViewById(R.id.iv_newly_increased).performClick();
		// the app's own end of the save, so that no reply of it is left for the next test
		assertEquals(ManagerBankAccount.class.getName(), started(second).getComponent().getClassName());
		assertTrue(second.isFinishing());
		assertNull(placeNamed("招商银行福田支行").get("logo"));
	}

	@Test
	public void managerEditsAPlace() throws Exception {
		Map<String, Object> p = place("T", "朝阳区税务局", "90", 1);
		Activity taxes = start(ManagerTaxEnvironment.class);
		ListView list = (ListView) taxes.findViewById(R.id.lv_manager_bank_account);
		list.performItemClick(null, row(list, "朝阳区税务局"), 0);
		ActivityController<ManagerTaxEnvironmentDetail> edit = open(ManagerTaxEnvironmentDetail.class, started(taxes));
		ManagerTaxEnvironmentDetail detail = edit.get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_photo);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
		assertEquals("北京市 北京市 海淀区", ((TextView) detail.findViewById(R.id.tv_sheng_shi_qu)).getText().toString());
		assertEquals("90", ((Spinner) detail.findViewById(R.id.spinner_number)).getSelectedItem());
		// coming back from the photo pages rebuilds the pictures without doubling them
		back(edit);
		back(edit);
		assertEquals(1, pager.getAdapter().getCount());
		((EditText) detail.findViewById(R.id.et_bank_name)).setText("朝阳区第一税务所");
		detail.findViewById(R.id.iv_upload).performClick();
		// Uploading starts the tax list and finishes the detail page; the server rewrites the
		// seeded map in place, so p shows the new name while level and area keep their values.
		assertEquals(ManagerTaxEnvironment.class.getName(), started(detail).getComponent().getClassName());
		assertTrue(detail.isFinishing());
		assertEquals("朝阳区第一税务所", p.get("name"));
		assertEquals("90", p.get("level"));
		assertEquals("北京市 北京市 海淀区", p.get("cityArea"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPictureThatCannotBeFetchedLeavesTheOthersShown() throws Exception {
		Map<String, Object> bank = place("B", "建设银行国贸支行", "85", 2);
		Map<String, Object> office = place("O", "国贸办公楼", "85", 3);
		// the server has lost one picture of each place, so its download fails
		synchronized (store()) {
			((List<Map<String, Object>>) bank.get("pictures")).get(0).remove("data");
			((List<Map<String, Object>>) office.get("pictures")).get(1).remove("data");
		}
		HomePage.userid = store().manager().userId;
		Activity banks = start(BankRegisterPage.class);
		ListView list = (ListView) banks.findViewById(R.id.bank_listview);
		list.performItemClick(null, row(list, "建设银行国贸支行"), 0);
		ViewPager pager = (ViewPager) follow(banks).findViewById(R.id.viewpager_home);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
		Activity offices = start(ManagerOfficeAdress.class);
		ListView rows = (ListView) offices.findViewById(R.id.lv_manager_bank_account);
		rows.performItemClick(null, row(rows, "国贸办公楼"), 0);
		ActivityController<ManagerOfficeDetail> edit = open(ManagerOfficeDetail.class, started(offices));
		ViewPager photos = (ViewPager) edit.get().findViewById(R.id.vp_photo);
		waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
		// coming back from the photo pages twice shows the two pictures, not doubled
		back(edit);
		back(edit);
		assertEquals(2, photos.getAdapter().getCount());
	}

	@Test
	public void photosAreReviewedBeforeTheyAreKept() throws Exception {
		ActivityController<OfficeNewlyIncreasedActivity> add = open(OfficeNewlyIncreasedActivity.class, new Intent());
		Activity form = add.get();
		form.findViewById(R.id.iv_take_photo).performClick();
		popup().findViewById(R.id.btn_take_photo).performClick();
		camera(form);
		ShowBigPhoto review = start(ShowBigPhoto.class, started(form));
		review.findViewById(R.id.btn_add).performClick();
		popup().findViewById(R.id.btn_take_photo).performClick();
		camera(review);
		// The photo taken from the review is appended to the shared path list, so index 1 holds
		// it.
		String second = PhotoWallActivity.paths.get(1);
		review = start(ShowBigPhoto.class, started(review));
		LinearLayout thumbs = (LinearLayout) review.findViewById(R.id.ll_gallerys);
		assertEquals(2, thumbs.getChildCount());
		review.findViewById(R.id.iv_big_image).performClick();
		ShowBigImg big = start(ShowBigImg.class, started(review));
		assertNotNull(((android.widget.ImageView) big.findViewById(R.id.iv_big_img)).getDrawable());
		// Tapping a thumbnail selects it, and the delete that follows removes that photo from the
		// strip.
		thumbs.getChildAt(0).performClick();
		review.findViewById(R.id.btn_delete).performClick();
		assertEquals(1, thumbs.getChildCount());
		// Calls the review's ToAdd handler directly with a null view, which returns to the form
		// the review was opened from.
		review.ToAdd(null);
		assertEquals(OfficeNewlyIncreasedActivity.class.getName(), started(review).getComponent().getClassName());
		assertEquals(1, PhotoWallActivity.paths.size());
		assertEquals(second, PhotoWallActivity.paths.get(0));
		back(add);
		assertEquals(View.VISIBLE, form.findViewById(R.id.vp_photo).getVisibility());
		assertEquals(1, ((ViewPager) form.findViewById(R.id.vp_photo)).getAdapter().getCount());
	}

	@Test
	public void theWallRefusesASixthPicture() throws Exception {
		for (int i = 0; i < 4; i++) PhotoWallActivity.paths.add(file(i + ".png"));
		images.add(file("4.png"));
		images.add(file("5.png"));
		PhotoWallActivity wall = start(PhotoWallActivity.class);
		GridView grid = (GridView) wall.findViewById(R.id.gv_photo_wall);
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		assertEquals("图片数量已5张,请修改", ShadowToast.getTextOfLatestToast());
		wall.findViewById(R.id.btn_photo_wall_done).performClick();
		assertEquals(5, PhotoWallActivity.paths.size());
	}

	@Test
	public void moreThanFivePhotosOrNoNameAreRefused() throws Exception {
		for (int i = 0; i < 5; i++) PhotoWallActivity.paths.add(file(i + ".png"));
		ShowBigPhoto review = start(ShowBigPhoto.class, new Intent().putExtra("taxNewlyIncreased", "taxNewlyIncreased"));
		review.findViewById(R.id.btn_add).performClick();
		popup().findViewById(R.id.btn_take_photo).performClick();
		assertEquals("图片数量已5张,请修改", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(review).getNextStartedActivity());
		PhotoWallActivity.paths.add(file("5.png"));
		BankNewlyIncreased form = start(BankNewlyIncreased.class);
		fill(form, "超额银行", R.id.et_shuzi);
		form.findViewById(R.id.iv_newly_increased).performClick();
		assertEquals("图片数量不能超过5张,请修改", ShadowToast.getTextOfLatestToast());
		// Clearing the paths moves the form past the photo check, so the blank name is what it
		// refuses next.
		PhotoWallActivity.paths.clear();
		((EditText) form.findViewById(R.id.et_bank_name)).setText("");
		form.findViewById(R.id.iv_newly_increased).performClick();
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		// There is no event to wait for when nothing should be saved, so a fixed pause and an idle
		// give any stray save time to reach the store before the checks.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(placeNamed("超额银行"));
		assertNull(placeNamed(""));
	}

	@Test
	public void cancellingTheReviewDropsAPhotoTakenThere() throws Exception {
		String first = file("0.png");
		PhotoWallActivity.paths.add(first);
		ShowBigPhoto review = start(ShowBigPhoto.class, new Intent().putExtra("officeNewlyIncreased", "officeNewlyIncreased"));
		review.findViewById(R.id.btn_add).performClick();
		popup().findViewById(R.id.btn_take_photo).performClick();
		camera(review);
		review = start(ShowBigPhoto.class, started(review));
		assertEquals(2, ((LinearLayout) review.findViewById(R.id.ll_gallerys)).getChildCount());
		review.GoBackAdd(null);
		assertEquals(OfficeNewlyIncreasedActivity.class.getName(), started(review).getComponent().getClassName());
		assertEquals(java.util.Arrays.asList(first), PhotoWallActivity.paths);
	}

	@Test
	public void aPhotoTakenWhileTheReviewWasRecreatedIsKept() throws Exception {
		PhotoWallActivity.paths.add(file("0.png"));
		ActivityController<ShowBigPhoto> review = open(ShowBigPhoto.class,
				new Intent().putExtra("officeNewlyIncreased", "officeNewlyIncreased"));
		review.get().findViewById(R.id.btn_add).performClick();
		popup().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = started(review.get());
		// the system drops the screen while the camera is in front, and makes it anew
		review.recreate();
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			o.write(PNG);
		}
		shadowOf(review.get()).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(out.getPath(), PhotoWallActivity.paths.get(1));
		ShowBigPhoto next = start(ShowBigPhoto.class, started(review.get()));
		assertEquals(2, ((LinearLayout) next.findViewById(R.id.ll_gallerys)).getChildCount());
	}

	/** The three forms that add a place. */
	private static final Class<?>[] FORMS = { BankNewlyIncreased.class, OfficeNewlyIncreasedActivity.class,
			TaxNewlyIncreasedActivity.class };

	/** Opens a form with no photos yet and taps its camera button, which offers camera and album. */
	private static ActivityController<? extends Activity> photoChoices(Class<?> page) {
		// Clearing first means the form opens with no photos, so the camera button offers the
		// choice of camera or album.
		PhotoWallActivity.paths.clear();
		// asSubclass turns the Class<?> from FORMS into an activity class, and throws
		// ClassCastException for a class that is not one.
		ActivityController<? extends Activity> add = open(page.asSubclass(Activity.class), new Intent());
		add.get().findViewById(R.id.iv_take_photo).performClick();
		return add;
	}

	@Test
	public void aPhotoTakenAfterTheFormWasTurnedKeepsThePagerWhole() throws Exception {
		images.add(file("a.png"));
		for (Class<?> page : FORMS) {
			ActivityController<? extends Activity> add = photoChoices(page);
			popup().findViewById(R.id.btn_pick_photo).performClick();
			PhotoWallActivity wall = start(PhotoWallActivity.class, started(add.get()));
			((GridView) wall.findViewById(R.id.gv_photo_wall)).performItemClick(null, 0, 0);
			wall.findViewById(R.id.btn_photo_wall_done).performClick();
			back(add);
			// the phone is turned, so the form is made anew and shows its camera button again
			add.recreate();
			Activity form = add.get();
			form.findViewById(R.id.iv_take_photo).performClick();
			popup().findViewById(R.id.btn_take_photo).performClick();
			Intent camera = started(form);
			// The page is left restarted but not resumed when the result arrives, matching the
			// order in which Android delivers a result before resuming.
			add.pause().stop().restart();
			shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
			add.resume();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(2, PhotoWallActivity.paths.size());
			assertEquals(ShowBigPhoto.class.getName(), started(form).getComponent().getClassName());
		}
	}

	@Test
	public void aPhotoTakenWhileTheFormWasRecreatedIsKept() throws Exception {
		for (Class<?> page : FORMS) {
			ActivityController<? extends Activity> add = photoChoices(page);
			popup().findViewById(R.id.btn_take_photo).performClick();
			Intent camera = started(add.get());
			add.recreate();
			shadowOf(add.get()).receiveResult(camera, Activity.RESULT_OK, null);
			Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			assertEquals(java.util.Arrays.asList(out.getPath()), PhotoWallActivity.paths);
			assertEquals(ShowBigPhoto.class.getName(), started(add.get()).getComponent().getClassName());
		}
	}
}
