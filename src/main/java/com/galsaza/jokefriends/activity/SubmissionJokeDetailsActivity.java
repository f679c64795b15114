/*
 * Detail pager for one user's uploaded items. The user id and starting page come from the
 * launching intent, and each getContent call fetches that user's next page by number. On back, it
 * hands the shared list, the current position and the page reached back to the caller.
 */
package com.galsaza.jokefriends.activity;

import android.content.Intent;

import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.IntentList;

public class SubmissionJokeDetailsActivity extends DuanziDetailsActivity {

    private String userId;
    private int page;

    @Override
    public void initData() {
        userId = getIntent().getStringExtra("targetDyID");
        // The page defaults to 0 when the extra is absent, so the first load requests page 1.
        page = getIntent().getIntExtra("EXTRA_PAGE", 0);
        super.initData();
    }

    @Override
    void onBack() {
        Intent intent = new Intent();
        // The list goes back through the IntentList singleton rather than as an extra; only the
        // index and page travel in the result intent.
        IntentList.getInstance().setIntentList(dyList);
        intent.putExtra("EXTRA_INDEX", viewPager.getCurrentItem());
        intent.putExtra("EXTRA_PAGE", page);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void getContent() {
        // The page rises before the request, so EXTRA_PAGE 2 fetches page 3. A failed request
        // rolls the page back so it is fetched again.
        page++;
        GetContentUtils getContentUtils = GetContentUtils.getInstance();
        getContentUtils.getUserUploadContent(userId, String.valueOf(page), new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                resolveGetCollection(responseBody);
            }

            @Override
            public void onFail(String msg) {
                page--;
            }

        });
    }


}
