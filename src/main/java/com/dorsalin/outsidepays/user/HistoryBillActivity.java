/*
 * Lists the terminal's orders from the last six months in pages of twenty. loadBills fetches page
 * one and replaces the shared bills list, and pull-to-refresh calls it again. onLoadMore fetches
 * the next page while the paginator's item total says more pages exist, and appends those rows.
 * Both paths turn each order map into a row map keyed tv1 to tv4, which HistoryBillAdapter reads
 * from the same list instance, so each change ends with notifyDataSetChanged. Server errors swap
 * the list for the empty layout.
 */
package com.dorsalin.outsidepays.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsalin.outsidepays.BaseActivity;
import com.dorsalin.outsidepays.R;
import com.dorsalin.outsidepays.api.OrderQueryRequest;
import com.dorsalin.outsidepays.http.HttpClient;
import com.dorsalin.outsidepays.http.JsonResponseCallback;
import com.dorsalin.outsidepays.utils.PreferenceUtil;
import com.dorsalin.outsidepays.view.OnLoadMoreListener;
import com.dorsalin.outsidepays.view.RefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

public class HistoryBillActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    LinearLayout emptyLayout;
    RefreshLayout refreshLayout;
    /**
     * currentPage and pageCounter move together and hold the 1-based page last requested; a
     * successful first-page load resets both to 1.
     */
    int currentPage = 1;
    int pageSize = 20;
    /**
     * Item total from the last successful response; it stays 0 until then, so a load-more before
     * any success finds zero pages and only stops the indicator.
     */
    int totalItems;
    int pageCounter = 1;
    private HistoryBillAdapter adapter;
    private String startDate;
    private String endDate;

    /**
     * The adapter is handed this exact list object, so it is changed in place and never
     * reassigned.
     */
    public List<Map<String, Object>> bills = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_bill);

        initToolbar();

        refreshLayout = (RefreshLayout) findViewById(R.id.swipeToLoadLayout);
        emptyLayout = (LinearLayout) findViewById(R.id.notloaded);
        ListView swipyListView = (ListView) findViewById(R.id.swipe_target);

        adapter = new HistoryBillAdapter(this, bills);
        swipyListView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // The first load runs without a pull gesture; onAfter clears the refresh state whichever
        // way it ends.
        loadBills();

    }

    private void initToolbar() {
        final View backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("历史记录");
    }

    /**
     * Requests page one of the date range and on success replaces the list; onLoadMore reuses
     * startDate and endDate, so later pages always match the range of the last refresh.
     */
    private void loadBills() {
        // query range: the last six months up to today
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // the GMT+8 wall clock, as the request timestamps and the server's order times use
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Calendar c = Calendar.getInstance();
        endDate = sdf.format(c.getTime());
        // Calendar clamps the day when stepping back months, so a 31st going into a 30-day month
        // lands on the 30th.
        c.add(Calendar.MONTH, -6);
        startDate = sdf.format(c.getTime());

        // The end bound is the last second of today and the start is the first second of the start
        // day, so both whole days are included; term_id and term_mac are null if never stored.
        HttpClient.newBuilder(new OrderQueryRequest(new String[][]{{"gmt_end", endDate + " 23:59:59"}, {"gmt_start", startDate + " 00:00:00"},
                {"page", "1"}, {"page_size", pageSize + ""}, {"term_id", PreferenceUtil.getPreference("key_term_id")},
                {"term_mac", PreferenceUtil.getPreference("key_term_mac")}}))
                .tag(HistoryBillActivity.this).build().enqueue(new JsonResponseCallback<Map>(HistoryBillActivity.this) {
            @Override
            public void onAfter(int error_code) {
                super.onAfter(error_code);
                // Runs after success or failure, so the pull spinner always stops.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Map response, int statusCode) {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // Resets paging so the next load-more asks for page 2.
                currentPage = 1;
                pageCounter = 1;

                bindBills(response);
                Map paginator = (Map) response.get("paginator");
                // paginator.items is the total across all pages; parseInt throws
                // NumberFormatException if it is not integer text.
                totalItems = Integer.parseInt(paginator.get("items").toString());
            }

            @Override
            public void onServerError(String messsage, String description) {
                // Hides the list and shows the placeholder; the counters and the rows already held
                // stay as they were.
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }

        });
    }

    void bindBills(Object response) {
        if (bills != null) {
            // Clearing in place keeps the adapter, which holds this same list, in step with it.
            bills.clear();
        }

        List<Map> orders = (List<Map>) ((Map) response).get("orders");

        Map<String, Object> item;
        for (Map bill : orders) {
            item = new HashMap<String, Object>();
            // Keeps the first ten characters, the date part of a yyyy-MM-dd HH:mm:ss value; a
            // shorter string throws StringIndexOutOfBoundsException.
            String gmt_create = bill.get("gmt_create").toString().substring(0, 10);
            item.put("tv1", bill.get("biz_name").toString());
            String status_msg = bill.get("status_msg").toString();
            item.put("tv2", gmt_create);
            // The amount is nested, so it is read from bill.amount.amount.
            item.put("tv3", ((Map) bill.get("amount")).get("amount").toString());
            item.put("tv4", status_msg);
            bills.add(item);
        }
        Log.d("EventActivity", "3>" + bills);

        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same row mapping as bindBills but adds to the end without clearing, so pages pile
     * up in the order they were requested.
     */
    void appendBills(Object response) {
        List<Map> orders = (List<Map>) ((Map) response).get("orders");

        Map<String, Object> item;
        for (Map bill : orders) {
            item = new HashMap<String, Object>();
            String gmt_create = bill.get("gmt_create").toString().substring(0, 10);
            item.put("tv1", bill.get("biz_name").toString());
            String status_msg = bill.get("status_msg").toString();
            item.put("tv2", gmt_create);
            item.put("tv3", ((Map) bill.get("amount")).get("amount").toString());
            item.put("tv4", status_msg);
            bills.add(item);
        }
        Log.d("EventActivity", "3>" + bills);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        loadBills();
    }

    @Override
    public void onLoadMore() {
        // The page count is the total rounded up: 45 items at 20 per page gives ceil(2.25) = 3, so
        // load-more runs while currentPage is 1 or 2. With totalItems 0 the count is 0 and only
        // the else branch runs.
        if (currentPage < Math.ceil((double) totalItems / pageSize)) {
            // Advances to the next page before the request is sent; a failure steps back.
            currentPage = ++pageCounter;

            // Same date range and terminal fields as loadBills; only the page number differs.
            HttpClient.newBuilder(new OrderQueryRequest(new String[][]{{"gmt_end", endDate + " 23:59:59"}, {"gmt_start", startDate + " 00:00:00"},
                    {"page", "" + currentPage}, {"page_size", pageSize + ""}, {"term_id", PreferenceUtil.getPreference("key_term_id")},
                    {"term_mac", PreferenceUtil.getPreference("key_term_mac")}}))
                    .tag(HistoryBillActivity.this).build().enqueue(new JsonResponseCallback<Map>(HistoryBillActivity.this) {
                @Override
                public void onAfter(int error_code) {
                    super.onAfter(error_code);
                    // Stops the load-more indicator after either result.
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onSuccess(Map response, int statusCode) {
                    emptyLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    appendBills(response);
                    Map paginator = (Map) response.get("paginator");
                    // The total is read again on each page, so the page count follows the server's
                    // latest figure.
                    totalItems = Integer.parseInt(paginator.get("items").toString());
                }

                @Override
                public void onServerError(String messsage, String description) {
                    // Hides the whole list even when earlier pages had loaded. The failed page is
                    // asked for again by the next load-more.
                    currentPage = --pageCounter;
                    emptyLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    super.onError(call, e, id);
                    // This path does not itself change the visibility of the list or the empty
                    // layout.
                    currentPage = --pageCounter;
                }

            });
        } else {
            // No pages left, so this only ends the load indicator.
            refreshLayout.setLoading(false);
        }
    }
}
