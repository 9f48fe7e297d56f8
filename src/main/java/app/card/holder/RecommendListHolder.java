/*
 * Shows a horizontal list of recommendation cards that snaps one page at a time. initViews sets up
 * the layout manager, snap helper and CardAdapter once over the items list. Each refreshView
 * rebuilds that same list from the bound data and notifies the adapter.
 */
package app.card.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.keep.bean.http.dynamic.DynamicRecommendResponse;
import com.bradavel.live.R;
import com.bradavel.live.club.love.card.adapter.CardAdapter;
import com.bradavel.live.ui.card.data.BaseCardData;
import com.bradavel.live.ui.card.data.RecommendCardData;
import com.bradavel.live.ui.card.data.RecommendCardItem;

import java.util.ArrayList;
import java.util.List;

public class RecommendListHolder extends BaseCardHolder<RecommendCardData> {
    TextView checkMoreView;
    RecyclerView recyclerView;
    CardAdapter adapter;
    /**
     * Created once and given to the adapter in initViews; refreshView clears and refills this same
     * instance rather than replacing it.
     */
    List<BaseCardData> items = new ArrayList<>();
    public RecommendListHolder(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        checkMoreView = findView(R.id.check_more);
        recyclerView = findView(R.id.fragment_find_item_recycleview);
        checkMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager); //设置显示效果为线性布局
        // PagerSnapHelper settles the scroll on a single card after each fling.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        adapter = new CardAdapter(context, items);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onDataBound() {
    }

    @Override
    protected void refreshView() {
        // Null data or a null list leaves the previously shown items in place.
        if(data != null && data.getData() != null){
            items.clear();
            for(DynamicRecommendResponse.DynamicRecommendItem msg : data.getData()){
                // Each response item is wrapped in a RecommendCardItem, keeping the response
                // order.
                RecommendCardItem item = new RecommendCardItem(msg);
                items.add(item);
            }
            // A full data-set notification, since the whole list was replaced.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createView(ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_find_item_recommend, parent, false);
    }

    @Override
    protected void onViewShown() {

    }
}
