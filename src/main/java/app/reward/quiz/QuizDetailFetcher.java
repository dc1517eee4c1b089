/*
 * Handles the detail response for one pager page. It caches the response in the adapter under the
 * page position, then requests that quiz's results and routes them to a QuizResultPageCallback,
 * which binds the page into the saved container. A null detail response does nothing.
 */
package app.reward.quiz;

import android.view.ViewGroup;

import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;

public final class QuizDetailFetcher implements ResultCallback {
    public final QuizPagerAdapter adapter;
    public final int position;
    public final ViewGroup container;

    public QuizDetailFetcher(QuizPagerAdapter adapterRef, int posIn, ViewGroup containerRef) {
        this.adapter = adapterRef;
        this.position = posIn;
        this.container = containerRef;
    }

    @Override
    public final void onResult(Object respObj, ResultCode resultCode) {
        QuizDetailResponse response = (QuizDetailResponse) respObj;
        this.requestResult(response);
    }

    public final void requestResult(QuizDetailResponse response) {
        if (response != null) {
            // Cached before the result request is sent, so the detail stays in holderCache
            // whatever the result call returns.
            adapter.holderCache.put(position, response);
            ResultCallback callback = new QuizResultPageCallback(this, response);
            ApiClient api = ApiClient.getInstance();

            // Adapts the response for QuizResultPageCallback and passes null as the result code.
            ResultCallback cb = (result, code) ->
                    callback.onResult((QuizDetailResultResponse) result, null);

            // position must be a valid index into adapter.quizzes, or this throws.
            String quizId = adapter.quizzes[position].quizDetail._id;
            String url = ApiClient.baseUrl + "/api/quizzes/" + quizId + "/result";
            // Asks for up to 10000 result entries in a single page.
            String pageSize = String.valueOf(10000);
            ParamMap params = new ParamMap();
            params.put("pageSize", pageSize);
            HttpClient request = new HttpClient(url);
            request.setHeaders(api.buildHeaders());
            request.get(new QuizResultCallback(api, cb), params);
        }
    }
}
