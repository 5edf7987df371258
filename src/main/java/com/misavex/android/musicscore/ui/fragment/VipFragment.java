/*
 * Shows the VIP page. On view creation it wires the discount-code button, defers fitting the three
 * price buttons' text, and builds an empty-state manager and adapter over the order list. It then
 * subscribes to "vip_center" and finally calls the presenter's init. Each VipBean that arrives
 * must carry exactly three price tiers. The handler then replaces the order list, refreshes the
 * adapter, switches between empty and content state, shows the expiry text, and fills the monthly,
 * quarterly and annual labels and prices. It also makes each price button open the order
 * destination with its tier. Views come from findCachedView, whose map p0 clears through
 * clearCache.
 */
package com.misavex.android.musicscore.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.misavex.android.musicscore.R;
import com.misavex.android.musicscore.ViewIds;
import com.misavex.android.musicscore.adapter.BaseListAdapter;
import com.misavex.android.musicscore.base.BaseFragment;
import com.misavex.android.musicscore.bean.ScoreOrderBean;
import com.misavex.android.musicscore.bean.VipBean;
import com.misavex.android.musicscore.presenter.VipPresenter;
import com.misavex.android.musicscore.util.AppUtils;
import com.misavex.android.musicscore.util.bus.EventBus;
import com.misavex.android.musicscore.util.state.ListState;
import com.misavex.android.musicscore.util.state.ListStateManager;

import g.r;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description VIP详情界面
 */
public final class VipFragment extends BaseFragment<VipPresenter> {

    /**
     * Maps boxed view ids to views found under the view from O(). It is built lazily and emptied
     * by clearCache.
     */
    private HashMap viewCache;
    /**
     * Holds the order history rows. The vip_center handler clears and refills this list, and
     * getScoreOrders returns it.
     */
    private final List<ScoreOrderBean> scoreOrders = new ArrayList<>();
    public ListStateManager listMuseState;

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button discountCode = (Button) findCachedView(ViewIds.discount_fg_vip);
        e.d.a.c.a.a(discountCode).s(200, TimeUnit.MILLISECONDS).o(new f.a.m.c<r>() {
            @Override
            public void a(r unit) {
                Button discountCode = (Button) findCachedView(ViewIds.discount_fg_vip);
                Navigation.findNavController(discountCode).navigate(R.id.action_vipFragment_to_discountCodeFragment);
            }
        });

        Button monthlyPrice = (Button) findCachedView(ViewIds.monthly_price_vip);
        // The three fitTextWidth calls are posted to the button's queue, so they run on a later
        // pass of the UI thread rather than inside onViewCreated.
        monthlyPrice.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.fitTextWidth((Button) findCachedView(ViewIds.monthly_price_vip));
                AppUtils.fitTextWidth((Button) findCachedView(ViewIds.quarterly_price_vip));
                AppUtils.fitTextWidth((Button) findCachedView(ViewIds.annual_price_vip));
            }
        });

        RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_view_vip);
        ListStateManager.Builder builder = new ListStateManager.Builder(recyclerView);
        // Both image and text are set for ListState.EMPTY. The handler later calls showEmpty or
        // showContent on this manager.
        builder.setEmptyImage(ListState.EMPTY, R.drawable.ic_empty_order);
        builder.setEmptyText(ListState.EMPTY, R.string.no_purchase_data);
        this.listMuseState = builder.build();

        RecyclerView recyclerView1 = (RecyclerView) findCachedView(ViewIds.recycler_view_vip);
        FragmentActivity context = requireActivity();
        List<ScoreOrderBean> orders = this.scoreOrders;
        // The adapter receives scoreOrders and the item_text_text row layout. MyAdapter.convert
        // binds each row.
        BaseListAdapter<ScoreOrderBean> adapter = new MyAdapter(context, orders, R.layout.item_text_text);


        recyclerView1.setAdapter(adapter);

        EventBus.getInstance().observe(this, "vip_center", f.a.j.c.a.a(), new EventBus.BusObserver<VipBean>() {
            @Override
            public void onEvent(VipBean t) {
                // Tiers are read by fixed index: 0 monthly, 1 quarterly, 2 annual. Any other
                // count, such as two entries, only shows the server-error toast and changes
                // nothing else on screen.
                if (t.getPrice_lis().size() != 3){
                    AppUtils.showToast(R.string.server_error);
                }else {
                    // Replaces rather than appends. Old orders are removed before the record list
                    // is added, and h() runs on the recycler's adapter only if one is set.
                    scoreOrders.clear();
                    scoreOrders.addAll(t.getRecord());
                    RecyclerView recyclerView = (RecyclerView) findCachedView(ViewIds.recycler_view_vip);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.h();
                    }
                    // The state follows the refilled list, so a response with no records shows the
                    // no-purchase image and text.
                    if (scoreOrders.isEmpty()){
                        getListMuseState().showEmpty();
                    }else {
                        getListMuseState().showContent();
                    }

                    //会员状态
                    TextView vipEndData = (TextView) findCachedView(ViewIds.alert_to_user);
                    vipEndData.setText(t.getVip_expiration_time());

                    TextView monthly = (TextView) findCachedView(ViewIds.monthly_fg_vip);
                    monthly.setText(t.getPrice_lis().get(0).getName());
                    TextView quarterly = (TextView) findCachedView(ViewIds.quarterly_fg_vip);
                    quarterly.setText(t.getPrice_lis().get(1).getName());
                    TextView annual = (TextView) findCachedView(ViewIds.annual_fg_vip);
                    annual.setText(t.getPrice_lis().get(2).getName());

                    Button monthly_price = (Button) findCachedView(ViewIds.monthly_price_vip);
                    // Each tier's price is the single argument to the price_with_currency format
                    // string.
                    monthly_price.setText(getString(R.string.price_with_currency, t.getPrice_lis().get(0).getPrice()));
                    Button quarterly_price = (Button) findCachedView(ViewIds.quarterly_price_vip);
                    quarterly_price.setText(getString(R.string.price_with_currency, t.getPrice_lis().get(1).getPrice()));
                    Button annual_price = (Button) findCachedView(ViewIds.annual_price_vip);
                    annual_price.setText(getString(R.string.price_with_currency, t.getPrice_lis().get(2).getPrice()));

                    Button monthlyTV =(Button) findCachedView(ViewIds.monthly_price_vip);
                    // Each price button opens the order destination with its own tier entry under
                    // "VALUE2ORDER". The cast to Serializable throws ClassCastException if the
                    // entry's class does not implement it.
                    e.d.a.c.a.a(monthlyTV).s(200, TimeUnit.MILLISECONDS).o(new f.a.m.c<r>() {
                        @Override
                        public void a(r unit) {
                           Button monthlyTV = (Button) findCachedView(ViewIds.monthly_price_vip);
                            NavController controller = Navigation.findNavController(monthlyTV);
                            int actionId = R.id.action_vipFragment_to_orderFragment;
                            Bundle args = new Bundle();
                            args.putSerializable("VALUE2ORDER", (Serializable)t.getPrice_lis().get(0));
                            controller.navigate(actionId, args);
                        }
                    });
                    Button quarterlyTV = (Button) findCachedView(ViewIds.quarterly_price_vip);
                    e.d.a.c.a.a(quarterlyTV).s(200, TimeUnit.MILLISECONDS).o(new f.a.m.c<r>() {
                        @Override
                        public void a(r unit) {
                            Button quarterlyTV = (Button) findCachedView(ViewIds.quarterly_price_vip);
                            NavController controller = Navigation.findNavController(quarterlyTV);
                            int actionId = R.id.action_vipFragment_to_orderFragment;
                            Bundle args = new Bundle();
                            args.putSerializable("VALUE2ORDER", (Serializable)t.getPrice_lis().get(1));
                            controller.navigate(actionId, args);
                        }
                    });
                    Button annualTV = (Button) findCachedView(ViewIds.annual_price_vip);
                    e.d.a.c.a.a(annualTV).s(200, TimeUnit.MILLISECONDS).o(new f.a.m.c<r>() {
                        @Override
                        public void a(r unit) {
                            Button annualTV = (Button) findCachedView(ViewIds.annual_price_vip);
                            NavController controller = Navigation.findNavController(annualTV);
                            int actionId = R.id.action_vipFragment_to_orderFragment;
                            Bundle args = new Bundle();
                            args.putSerializable("VALUE2ORDER", (Serializable)t.getPrice_lis().get(2));
                            controller.navigate(actionId, args);
                        }
                    });

                }

            }
        });

        // Runs after the adapter, list-state manager and vip_center observer are in place, since
        // the handler uses all three.
        getPresenter().init();
    }

    /**
     * Caches each view by id under the view from O(). A null root gives null without caching, and
     * a missing id is stored as null and searched again.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.O();
            if (root != null) {
                view = root.findViewById(id);
                viewCache.put(id, view);
            }
        }

        return view;
    }

    public final ListStateManager getListMuseState() {
        return this.listMuseState;
    }

    public final List<ScoreOrderBean> getScoreOrders() {
        return this.scoreOrders;
    }

    @Override
    public VipPresenter createPresenter() {
        FragmentActivity activity = this.requireActivity();

        return new VipPresenter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip, container, false);
    }

    /**
     * Empties the view cache after the superclass step, so later lookups search again instead of
     * reusing older views.
     */
    @Override
    public void p0() {
        super.p0();
        clearCache();
    }

    /**
     * Binds one ScoreOrderBean per row. Its create time and content go into the two text views of
     * item_text_text.
     */
    public static final class MyAdapter extends BaseListAdapter<ScoreOrderBean> {

        public MyAdapter(FragmentActivity context, List<ScoreOrderBean> orders, int layoutId) {
            super(context, orders, layoutId);
        }

        @Override
        public void convert(RecyclerView.ViewHolder holder, ScoreOrderBean nowData, int position) {
            TextView start_data_item_tt = (TextView) holder.itemView.findViewById(ViewIds.start_data_item_tt);
            start_data_item_tt.setText(nowData.getCreate_time());
            TextView content_item_tt = (TextView) holder.itemView.findViewById(ViewIds.content_item_tt);
            content_item_tt.setText(nowData.getContent());
            // Selection is reset on every bind because holders are reused. Without this, a row
            // could show the selected state left by a long press on a different order.
            content_item_tt.setSelected(false);
            // Clicks do nothing, while a long press flips the content text's selection through
            // ToggleSelectLongClickListener.
            holder.itemView.setOnClickListener(NoOpClickListener.INSTANCE);
            holder.itemView.setOnLongClickListener(new ToggleSelectLongClickListener(holder));
        }
    }
}
