/*
 * Builds a form-like query screen at runtime from intent extras. initCondition turns each entry of
 * the "list" extra into one row: a label with an edit, password, checkbox or read-only value.
 * initButton then appends buttons from the "buttons" extra to the same root layout, so onCreate
 * calls it second to put the buttons below the rows. Rows and buttons that name a "page" open that
 * page when tapped, sometimes after fetching data from "pageUrl" and passing it on as the next
 * page's "list" extra. Views whose entry has an "id" go into a shared map that getView reads.
 */
package org.zalmevia.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.zalmevia.android.util.HttpAsyncTask;
import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public abstract class DmoQueryPage extends DmoPage {
	/**
	 * Filled by initCondition and initButton with each view whose entry has an "id", and read
	 * through getView.
	 */
	private Line<String, View> views = new Line<String, View>();

	public DmoQueryPage() {
		super(R.layout.dmo_query_page);
		setPortrait();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// title
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar,
				R.id.bAction_titlebar);
		// A missing "title" extra leaves the layout's own title text in place.
		String title = bundle.getString("title");
		if (title != null) {
			titleBar.getTitle().setText(title);
		}
		titleBar.hideActionButton();

		initCondition();
		initButton();
	}

	private void initCondition() {
		String info = getIntent().getExtras().getString("list");
		// Each element describes one row; the keys read below are type, id, name, value, hint and
		// the page settings used for clicks.
		List<Line<String, Object>> list = new List<Line<String, Object>>(info);

		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every row shares this 2-pixel bottom margin, which leaves a gap between the white row
		// backgrounds.
		lp.setMargins(0, 0, 0, 2);
		for (final Line<String, Object> line : list) {
			LinearLayout ll = new LinearLayout(this);
			ll.setLayoutParams(lp);
			ll.setPadding(10, 0, 10, 0);
			ll.setBackgroundResource(R.drawable.bg_white);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			root.addView(ll);

			// page 点击时执行
			final String page = (String) line.get("page");
			// Only rows that name a "page" class become clickable; their click settings are read
			// once here and captured by the listener.
			if (page != null) {

				final Line<String, Object> pageData;
				// pageData, and pageParams below, may arrive either as an encoded string or as a
				// ready Line, so both forms are accepted.
				if (line.get("pageData") instanceof String) {
					pageData = new Line<String, Object>(line.get("pageData")
							.toString());
				} else {
					pageData = (Line<String, Object>) line.get("pageData");
				}

				final String pageUrl = (String) line.get("pageUrl");

				final Line<String, Object> pageParams;
				if (line.get("pageParams") instanceof String) {
					pageParams = new Line<String, Object>(line.get(
							"pageParams").toString());
				} else {
					pageParams = (Line<String, Object>) line.get("pageParams");
				}
				final String pageMethod = (String) line.get("pageMethod");

				// A non-null requestCode opens the next page through the gotoPage overload that
				// takes a request code; null uses the plain overload.
				final Integer requestCode = (Integer) line.get("requestCode");
				
				// text1 names a key in each fetched item; that key's value is copied to the item's
				// "text1" key before the items are passed on.
				final String text1 = (String) line.get("text1");

				ll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 在此处添加页面跳转代码
						Intent intent = new Intent();
						// Without pageUrl the next page opens at once, and each pageData value is
						// passed as a string extra through toString.
						if (pageUrl == null) {
							// pageData -> intent

							if (pageData != null) {
								for (String key : pageData.keySet()) {
									Object value = pageData.get(key);
									intent.putExtra(key, value.toString());
								}
							}

							// 启动下一个界面
							try {
								if (requestCode == null) {
									// page must be a fully qualified class name; an unknown name
									// is only logged and nothing opens.
									gotoPage(Class.forName(page), intent);
								} else {
									gotoPage(Class.forName(page), intent,
											requestCode.intValue());
								}
							} catch (ClassNotFoundException e) {
								log(e.getMessage());
							}
						} else {
							// pageUrl 点击时先执行URL，再跳转到Page

							msgbox("正在加载，请稍候...");
							// 执行URL获取json,并解析得到sub items
							new HttpAsyncTask(DmoQueryPage.this, new HttpCallback() {
								// The task runs with pageUrl, pageParams in JSON form and the
								// method, which is "post" when pageMethod is null; progress
								// updates are ignored.
								@Override
								public void onProgress(int percent) {
									// 不处理
								}

								@Override
								public void onResult(String result) {
									try {
										Intent intent = new Intent();
										log(result);
										List<Object> jlist = new List<Object>(
												result);
										// Element 0 of the response is the status and element 2
										// the item list. For example, ["OK", x, [a, b]] forwards
										// items a and b, while any other status shows the whole
										// response in a message box.
										if ("OK".equals(jlist.get(0))) {
											List<Line<String, Object>> items = (List<Line<String, Object>>) jlist
													.get(2);
											
											// For example, with text1 = "title", an item {title:
											// "A"} becomes {title: "A", text1: "A"}.
											if(text1 != null){
												for(Line<String, Object> item : items){
													item.put("text1", item.get(text1));
												}
											}

											if (pageData != null) {
												// pageData -> intent
												for (String key : pageData
														.keySet()) {
													Object value = pageData.get(key);
													// A "list" key is not passed as an extra. Its
													// entries are put before the fetched items, so a
													// list [a] with items [b, c] gives [a, b, c].
													if ("list".equals(key)) {
														List list = (List) value;
														items.addAll(0, list);
													} else {
														intent.putExtra(key,
																value.toString());
													}
												}
											}
											// items -> intent
											intent.putExtra("list",
													items.toJSON());

											// 跳转到page
											try {
												// The merged items travel under the "list" key, the
												// same key this page reads its own rows from.
												if (requestCode == null) {
													gotoPage(
															Class.forName(page),
															intent);
												} else {
													gotoPage(
															Class.forName(page),
															intent,
															requestCode
																	.intValue());
												}
											} catch (ClassNotFoundException e) {
												log(e.getMessage());
											}
										} else {
											msgbox(jlist.toJSON());
										}
									} catch (Exception e) {
										// Any failure while parsing or casting the response is
										// only printed, and no page opens.
										e.printStackTrace();
									}
								}
							}).execute(
									pageUrl,
									pageParams.toJSON(),
									(pageMethod == null ? "post" : pageMethod));
						}
					}
				});
			}

			String type = (String) line.get("type");
			String id = (String) line.get("id");

			// type picks the row widget: "edit", "checkbox" or "password". Any other value,
			// including a missing type, gives a read-only row.
			if ("edit".equals(type)) {
				TextView tv = new TextView(this);
				// Every row type reads "name", shown as the label followed by a full-width colon.
				tv.setText(line.get("name").toString() + "：");
				tv.setTextColor(getResources().getColor(R.color.text_color1));
				tv.setTextAppearance(this,
						android.R.attr.textAppearanceMedium);
				ll.addView(tv);

				EditText et = new EditText(this);
				if (line.has("value")) {
					et.setText(line.get("value").toString());
				} else {
					et.setText("");
				}
				if (line.has("hint")) {
					et.setHint(line.get("hint").toString());
				} else {
					// Without a hint, the hint is a fixed prompt prefix followed by the row's
					// name.
					et.setHint("请输入" + line.get("name"));
				}
				et.setHintTextColor(getResources().getColor(R.color.text_color2));
				et.setTextColor(getResources().getColor(R.color.text_color2));
				et.setPadding(0, 0, 0, 0);
				et.setTextSize(14.0F);
				et.setBackgroundColor(Color.WHITE);

				ll.addView(et);
				if (id != null) {
					views.put(id, et);
				}
			} else if ("checkbox".equals(type)) {
				// Checkbox rows align right and use the checkbox's own text as the label; "value"
				// must be a Boolean here.
				ll.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				CheckBox cb = new CheckBox(this);
				cb.setTextColor(getResources().getColor(R.color.text_color2));
				cb.setTextSize(14.0F);
				cb.setText(line.get("name").toString());
				if (line.has("value")) {
					cb.setChecked((Boolean) line.get("value"));
				}

				// Checkbox rows are never put into views, so getView cannot return them.
				ll.addView(cb);
			} else if("password".equals(type)){
				TextView tv = new TextView(this);
				tv.setText(line.get("name").toString() + "：");
				tv.setTextColor(getResources().getColor(R.color.text_color1));
				tv.setTextAppearance(this,
						android.R.attr.textAppearanceMedium);
				ll.addView(tv);

				EditText et = new EditText(this);
				if (line.has("value")) {
					et.setText(line.get("value").toString());
				} else {
					et.setText("");
				}
				if (line.has("hint")) {
					et.setHint(line.get("hint").toString());
				} else {
					et.setHint("请输入" + line.get("name"));
				}
				et.setHintTextColor(getResources().getColor(R.color.text_color2));
				et.setTextColor(getResources().getColor(R.color.text_color2));
				et.setPadding(0, 0, 0, 0);
				et.setTextSize(14.0F);
				// This row differs from the edit row only in masking its input as a password.
				et.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				et.setBackgroundColor(Color.WHITE);

				ll.addView(et);
				if (id != null) {
					views.put(id, et);
				}
			}else {
				// readonly;
				TextView tv = new TextView(this);
				tv.setText(line.get("name").toString() + "：");
				tv.setTextColor(getResources().getColor(R.color.text_color1));
				tv.setTextAppearance(this,
						android.R.attr.textAppearanceMedium);
				ll.addView(tv);

				// The read-only row shows "value" as text, and views stores this value TextView
				// rather than the label.
				TextView tv2 = new TextView(this);
				tv2.setText(line.get("value").toString());
				tv2.setTextColor(getResources().getColor(R.color.text_color2));
				tv2.setTextAppearance(this,
						android.R.attr.textAppearanceMedium);
				tv2.setPadding(0, 0, 0, 0);
				tv2.setTextSize(14.0F);
				ll.addView(tv2);
				if (id != null) {
					views.put(id, tv2);
				}
			}

		}
	}

	private void initButton() {
		Bundle bundle = getIntent().getExtras();
		// buttons
		String info = bundle.getString("buttons");
		List<Line<String, Object>> buttons = new List<Line<String, Object>>(
				info);

		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The first button gets a 50-pixel top margin that separates the group from the rows;
		// later buttons use lp0 with 10 pixels.
		lp.setMargins(5, 50, 5, 0);
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp0.setMargins(5, 10, 5, 0);
		boolean firstBtn = true;
		for (Line<String, Object> item : buttons) {
			final String id = (String) item.get("id");
			String name = (String) item.get("name");
			final String page = (String) item.get("page");

			Button btn = new Button(this);
			btn.setText(name);
			btn.setTextColor(Color.WHITE);
			btn.setBackgroundResource(R.drawable.dmo_button);
			if (firstBtn) {
				firstBtn = false;
				btn.setLayoutParams(lp);
			} else {
				btn.setLayoutParams(lp0);
			}
			btn.setTextAppearance(this,
					android.R.attr.textAppearanceLarge);
			// Buttons that name a page open it directly; here pageData is always read as a string
			// and decoded again on each click.
			if (page != null) {
				// page != null
				final String pageData = (String) item.get("pageData");
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 在此处添加页面跳转代码
						Intent intent = new Intent();
						if (pageData != null) {
							Line<String, Object> pData = new Line<String, Object>(
									pageData);
							for (String key : pData.keySet()) {
								Object value = pData.get(key);
								intent.putExtra(key, value.toString());
							}
						}

						// 启动下一个界面
						try {
							gotoPage(Class.forName(page), intent);
						} catch (ClassNotFoundException e) {
							log(e.getMessage());
						}
					}
				});
			} else {
				// Buttons without a page pass their string id, which is null when the entry has
				// none, to the onClick(String, View) overload.
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DmoQueryPage.this.onClick(id, v);
					}
				});
			}

			// 添加到root
			root.addView(btn);
			if (id != null) {
				views.put(id, btn);
			}
		}
	}

	@Override
	public void onClick(int id, View v) {
		// Only the title bar's back button is handled here; the action button is hidden in
		// onCreate.
		if (id == R.id.bBack_titlebar) {
			goBack();
		}
	}

	/**
	 * Lets subclasses reach a row's input or a button by the "id" given in the extras.
	 */
	public View getView(String name) {
		return views.get(name);
	}

}
