/*
 * Lists the links of one category and deletes them on request. The list lives in one ArrayList
 * that the adapter reads directly, so every change here is followed by notifyDataSetChanged.
 * Loading runs once from onCreate and appends on status 1. A tap reported by the adapter opens a
 * confirmation dialog, and only its positive button calls deleteLink, which removes the item after
 * the server answers with status 1. Every answer or transport failure hides the progress bar, and
 * neither request checks connectivity first.
 */
package com.norvilia.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.norvilia.R;
import com.norvilia.adapter.LinksAdapter;
import com.norvilia.interfaces.ServiceApi;
import com.norvilia.model.LinkData;
import com.norvilia.model.LinkResponse;
import com.norvilia.utils.RetrofitConfig;
import com.norvilia.utils.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lists the links of the category given in the intent and deletes a chosen link after a
 * confirmation. This screen shows no ads.
 */
public class ManageLinkActivity extends AppCompatActivity {
    private Activity mActivity = ManageLinkActivity.this;
    private ProgressBar mProgressBar;
    private LinksAdapter linksAdapter;
    /**
     * Shared by reference with LinksAdapter; it starts empty, so the addAll after the single load
     * leaves exactly the server's links.
     */
    private ArrayList<LinkData> linkDataArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_links);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mProgressBar = findViewById(R.id.mProgressBar);
        RecyclerView mRecyclerView = findViewById(R.id.rvLinks);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter gets this activity so that its row taps can call onLinkClick.
        linksAdapter = new LinksAdapter(linkDataArrayList, mActivity);
        mRecyclerView.setAdapter(linksAdapter);

        String category = getIntent().getStringExtra("category");
        // Without a category extra the screen closes before any request; the adapter is already
        // attached, so it just shows nothing.
        if (category == null) {
            finish();
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        RetrofitConfig.getInstance().create(ServiceApi.class).getCategoryDetail(category).enqueue(new retrofit2.Callback<LinkResponse>() {
            @Override
            public void onResponse(@NonNull Call<LinkResponse> call, @NonNull Response<LinkResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getStatus() == 1) {
                        linkDataArrayList.addAll(response.body().getLinkData());
                        linksAdapter.notifyDataSetChanged();
                    } else {
                        // A status other than 1 shows the server's message and leaves the list
                        // empty.
                        Utility.showToast(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LinkResponse> call, @NonNull Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                Utility.showToast(getString(R.string.server_error));
            }
        });
    }

    /**
     * The cancel button has no listener, so it only dismisses the dialog.
     */
    public void onLinkClick(final LinkData linkData) {
        new AlertDialog.Builder(mActivity)
                .setMessage(R.string.delete_link)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLink(linkData);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void deleteLink(final LinkData linkData) {
        mProgressBar.setVisibility(View.VISIBLE);
        RetrofitConfig.getInstance().create(ServiceApi.class).deleteLink(linkData.getId()).enqueue(new retrofit2.Callback<LinkResponse>() {
            @Override
            public void onResponse(@NonNull Call<LinkResponse> call, @NonNull Response<LinkResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The server's message is shown whatever the status, but the row goes only on
                    // status 1.
                    Utility.showToast(response.body().getMessage());
                    if (response.body().getStatus() == 1) {
                        // remove(Object) matches by equals, which LinkData does not override, so
                        // it removes this exact instance; that works because linkData came from
                        // this list through the adapter.
                        linkDataArrayList.remove(linkData);
                        linksAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LinkResponse> call, @NonNull Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                Utility.showToast(getString(R.string.server_error));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
