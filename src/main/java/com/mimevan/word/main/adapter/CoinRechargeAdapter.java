/*
 * Lists coin recharge options and starts a purchase when one is tapped. onBind shows the coin
 * amount with a plus sign, the option's name and its image faded in. It wires the row's action
 * element to a wallet recharge request for that option's id: success opens the order screen, and
 * failure shows a toast.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.BaseActivity;
import com.mimevan.word.main.activity.CoinOrderActivity;
import com.mimevan.word.model.response.CoinChangeModel;
import com.mimevan.word.model.response.OrderModel;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

public class CoinRechargeAdapter extends MQRecyclerViewAdapter<CoinRechargeAdapter.CoinRechargeViewHolder, CoinChangeModel> {

    /**
     * Row holder with four ProElement fields; onBind dereferences all of them, so they must be set
     * before it runs.
     */
    public static class CoinRechargeViewHolder extends MQRecyclerViewHolder {
        ProElement ivImage;

        ProElement tvCoin;

        ProElement tvTitle;

        ProElement rlAction;

        public CoinRechargeViewHolder(MQElement bElement) {
            super(bElement);
        }
    }

    public CoinRechargeAdapter(MQManager mqManager) {
        super(mqManager);
    }

    @Override
    public void onBind(CoinRechargeViewHolder holder, int position, CoinChangeModel rechargeModel) {
        // A coin value of 100 displays as "+100".
        holder.tvCoin.text("+" + rechargeModel.getCoin());
        holder.tvTitle.text(rechargeModel.getName());
        holder.ivImage.loadImageFadeIn(rechargeModel.getImage());

        holder.rlAction.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement bElement) {
                // Loading opens before the request and is closed as the first step of its
                // callback, so it clears on success and failure alike.
                $.openLoading();

                // The recharge goes through the wallet manager that ManagerLocator returns for
                // this context, and only the option id is passed.
                com.mimevan.word.manager.ManagerLocator.forContext($).wallet().recharge(rechargeModel.getId(), new g8.ManagerCallback() {
                    @Override
                    public void onResult(f8.ManagerResult result) {
                        $.closeLoading();
                        // The result is read as OrderModel only on success, and its order id opens
                        // the order screen.
                        if(result.succeeded()) {
                            OrderModel coinOrder=result.dataAs(OrderModel.class);
                            CoinOrderActivity.open($.getActivity(BaseActivity.class), coinOrder.getOrderid());
                        }
                        else
                            $.toast(result.messageOrData());
                    }
                });
            }
        });

    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_recharge;
    }
}
