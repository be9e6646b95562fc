/*
 * Shows a list passed in as a JSON string and lets the user pick one entry or several, then
 * returns the checked entries as JSON in the activity result. The launching intent's extras give
 * the mode ("multiple", or anything else for single), the list and an optional title. onCreate
 * sets layoutResId and builds the adapter before the parent's onCreate runs. In single mode a tap
 * returns at once; in multiple mode the title bar action button confirms the choice.
 */
package org.zalmevia.android;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class DmoChoiceListPage extends DmoListPage {
    /**
     * Chosen per launch from the type extra; it picks both the page layout and the row layout.
     */
    private boolean isSingle = true;
    private DmoListAdapter adapter;

    public DmoChoiceListPage() {
        super(R.layout.dmo_choice_list_page_single);
        setPortrait();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The launching intent must carry extras, since getExtras returns null when there are
        // none.
        Bundle bundle = getIntent().getExtras();
        if ("multiple".equals(bundle.getString("type"))) {
            isSingle = false;
        }
        else {
            isSingle = true;
        }
        // Binds the row field text1 to the standard text1 view of the row layout.
        Line<String, Integer> viewNameIds = new Line<String, Integer>();
        viewNameIds.put("text1", android.R.id.text1);

        if (isSingle) {
            layoutResId = R.layout.dmo_choice_list_page_single;
            adapter = new DmoListAdapter(
                    this, R.layout.dmo_choice_list_page_item_single,
                    viewNameIds
            );
        }
        else {
            layoutResId = R.layout.dmo_choice_list_page_multiple;
            adapter = new DmoListAdapter(
                    this, R.layout.dmo_choice_list_page_item_multiple,
                    viewNameIds
            );
        }

        // Each row gets a checked flag, false unless the caller supplied one, so rows that were
        // already chosen keep their state.
        List<Line<String, Object>> list = new List<Line<String, Object>>(bundle.getString("list"));
        for (Line<String, Object> line : list) {
            if (! line.has("checked")) {
                line.put("checked", false);
            }
        }
        adapter.refreshDataSet(list);

        // The parent's onCreate runs only after layoutResId and the adapter are set for the chosen
        // mode.
        super.onCreate(savedInstanceState);

        initTitleBar(
                R.id.bBack_titlebar,
                R.id.tvTitle_titlebar,
                R.id.bAction_titlebar
        );
        if (isSingle) {
            titleBar.hideActionButton();
        }
        else {
            // Multiple mode turns the action button into a white confirm button.
            titleBar.getAction().setText("确定");
            titleBar.getAction().setTextColor(Color.WHITE);
        }

        String title = bundle.getString("title");
        if (title != null) {
            titleBar.getTitle().setText(title);
        }

        setListAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, Line<String, Object> item) {
        // Only single mode finishes on a tap; multiple mode waits for the action button.
        if (isSingle) {
            returnData();
        }
    }

    @Override
    public void onClick(int resId, View view) {
        // Handles both buttons here without calling the parent's onClick.
        if (resId == R.id.bBack_titlebar) {
            goBack();
        }
        else if (resId == R.id.bAction_titlebar) {
            returnData();
        }
    }

    /**
     * Returns only the checked rows, as JSON under "list" with RESULT_OK; leaving through back
     * sets no result here.
     */
    private void returnData() {
        List<Line<String, Object>> list = adapter.getCheckedDataSet();
        Intent data = new Intent();
        data.putExtra("list", list.toJSON());
        setResult(RESULT_OK, data);
        goBack();
    }
}
