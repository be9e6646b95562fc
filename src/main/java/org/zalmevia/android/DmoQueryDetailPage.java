/*
 * Detail page that builds one row for each entry of the list passed in the "list" extra. Each
 * entry's "type" picks the row: an image, an embedded web view, a full-page web view that replaces
 * the scroll view, or a name and value text pair. Rows that have an "id" are kept in views so
 * getView(String) can return them after onCreate, and a click on the title bar's back button
 * closes the page.
 */
package org.zalmevia.android;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.zalmevia.android.util.Format;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class DmoQueryDetailPage extends DmoPage {
	/**
	 * Maps each row's "id" to the view created for that row.
	 */
	private Line<String,View> views = new Line<String,View>(); 
	public DmoQueryDetailPage() {
		super(R.layout.dmo_query_detail_page);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
		// Passes explicit ids for the back, title and action views of this page's layout.
		initTitleBar(R.id.bBack_titlebar, R.id.tvTitle_titlebar, R.id.bAction_titlebar);
        // The intent must carry extras; "title" is optional, and without it the title text is left
        // unchanged.
        String title = extras.getString("title");
        if (title!=null){
        	titleBar.getTitle().setText(title);
        }
        titleBar.hideActionButton();

        initAttr();
	}

	private void initAttr() {
		Bundle extra = getIntent().getExtras();
        String str = extra.getString("list");
        // Entries are built from the string extra, each one a Line keyed by field name.
        List<Line<String,Object>> list = new List<Line<String,Object>>(str);
        LinearLayout root = (LinearLayout)findViewById(R.id.root);
    	// The 2-pixel bottom margin separates rows, and one params object is
    	// shared by all of them.
    	LayoutParams pm = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
    	pm.setMargins(0,0,0,2);
		for (Line<String,Object> line: list){
			log("line =",line.toJSON());
			LinearLayout wrap = new LinearLayout(this);
			wrap.setLayoutParams(pm);
			wrap.setPadding(10,0,10,0);
			wrap.setBackgroundResource(R.drawable.bg_white);
			root.addView(wrap);
			
			String type = (String)line.get("type");
			String id = (String)line.get("id");
			String baseUrl = (String)line.get("baseUrl");
			String failUrl = (String)line.get("failUrl");
			if ("image".equals(type)){
				/*here is photo*/
				if (line.has("name")){
					TextView name = new TextView(this);
					name.setText(line.get("name").toString()+"：");
					name.setTextColor(getResources().getColor(R.color.text_color1));
					name.setTextAppearance(this, android.R.attr.textAppearanceMedium);
					name.setPadding(0, 0, 10, 0);
					wrap.addView(name);
					wrap.setGravity(Gravity.TOP);
				}else{
					wrap.setGravity(Gravity.CENTER_VERTICAL);
				}
				LayoutParams pm2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				DmoPhotoView img = new DmoPhotoView(this);
				img.setLayoutParams(pm2);
				// An Integer value is used as a drawable resource id; anything else goes to
				// ImageLoader as an image URI string.
				if (line.get("value") instanceof Integer){
					int resId = Format.str2int(line.get("value").toString());
					img.setImageResource(resId);
				}else{
					ImageLoader.getInstance().displayImage(line.get("value").toString(), img);
				}
				wrap.addView(img);
				if (id!=null) views.put(id,img);
			}else if ("web".equals(type)){
				wrap.setGravity(Gravity.CENTER_VERTICAL);
				// default height of 200 when the extra is missing
				int defaultHeight = extra.getInt("height", 200);
				// The height extra is page-wide, so every web row gets the
				// same height.
				LayoutParams pm2 = new LayoutParams(LayoutParams.WRAP_CONTENT,defaultHeight);
				WebView wv = new WebView(this);
				wv.getSettings().setDefaultTextEncodingName("utf-8") ;
				wv.setLayoutParams(pm2);
				String value = line.get("value").toString();
				// Values starting with "http" load as a URL; any other text is shown as HTML, with
				// baseUrl used for relative links and failUrl passed as the history URL.
				if (value.startsWith("http")){
					wv.loadUrl(value);
				}else{
					wv.loadDataWithBaseURL(baseUrl, value, "text/html", "utf-8", failUrl);
				}
				wrap.addView(wv);
				if (id!=null) views.put(id,wv);
			}else if ("fullweb".equals(type)){
		    	// Hides the scroll view and reuses the layout's webView, so a later fullweb entry
		    	// reloads that same view.
		    	findViewById(R.id.scrollView).setVisibility(View.GONE);
				WebView wv = (WebView)findViewById(R.id.webView);
				wv.getSettings().setDefaultTextEncodingName("utf-8") ;
				wv.setVisibility(View.VISIBLE);
				String value = line.get("value").toString();
				if (value.startsWith("http")){
					wv.loadUrl(value);
				}else{
					wv.loadDataWithBaseURL(baseUrl, value, "text/html", "utf-8", failUrl);
				}
				if (id!=null) views.put(id,wv);
			}else{
				// Any other type, including a missing one, becomes a label and value row, which
				// expects both "name" and "value".
				wrap.setGravity(Gravity.CENTER_VERTICAL);
				TextView name = new TextView(this);
				name.setText(line.get("name").toString()+"：");
				name.setTextColor(getResources().getColor(R.color.text_color1));
				name.setTextAppearance(this, android.R.attr.textAppearanceMedium);
				name.setPadding(0, 0, 10, 0);
				wrap.addView(name);

				TextView value = new TextView(this);
				value.setText(line.get("value").toString());
				value.setTextColor(getResources().getColor(R.color.text_color2));
				value.setTextAppearance(this, android.R.attr.textAppearanceMedium);
				wrap.addView(value);
				if (id!=null) views.put(id,value);
			}
		}
	}
	
	@Override
	public void onClick(int resId, View view) {
		if (resId == R.id.bBack_titlebar){
			goBack();
		}
	}

	/**
	 * Looks views up by the row's "id" field, unlike getView(int), which uses resource ids.
	 */
	public View getView(String vId) {
		return views.get(vId);
	}
}
