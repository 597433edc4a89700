package com.mimevan.word.app.adapter.main;

import android.widget.ImageView;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.activity.main.CoinOrderActivity;

import action.WalletManager;
import callback.ResultCallback;
import model.CoinOrder;
import model.CoinRechargeModel;
import result.ApiResult;

import max.main.MaxElement;
import max.main.MaxManager;
import max.main.android.opt.BaseRecyclerAdapter;

/**
 * Lists coin recharge packages. Tapping a row creates an order on the server and opens its order
 * screen.
 */
public class CoinRechargeAdapter extends BaseRecyclerAdapter<CoinRechargeAdapter.CoinRechargeViewHolder, CoinRechargeModel> {

    public static class CoinRechargeViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        Element ivImage;

        Element tvCoin;

        Element tvTitle;

        Element rlAction;

        public CoinRechargeViewHolder(MaxElement bElement) {
            super(bElement);
        }
    }

    public CoinRechargeAdapter(MaxManager activity) {
        super(activity);
    }

    @Override
    public void onBind(CoinRechargeViewHolder holder, int position, CoinRechargeModel taskModel) {
        // The coin amount is shown with a leading plus, e.g. 100 shows as "+100".
        holder.tvCoin.text("+" + taskModel.getCoin());
        holder.tvTitle.text(taskModel.getName());
        ImageView iv_advert = holder.ivImage.toView(ImageView.class);
        max.element(iv_advert).loadImageFadeIn(taskModel.getImage());

        holder.rlAction.click(new MaxElement.ClickListener() {
            @Override
            public void onClick(MaxElement bElement) {
                max.openLoading();

                // Loading stays open until the recharge call answers.
                WalletManager.create(max).recharge(taskModel.getId(), new ResultCallback() {
                    @Override
                    public void onResult(ApiResult r) {
                        max.closeLoading();
                        // The result is read as CoinOrder only on success, and its order id opens
                        // the order screen.
                        if(r.isSuccess()) {
                            CoinOrder coinOrder=r.getData(CoinOrder.class);
                            CoinOrderActivity.open(coinOrder.getOrderId());
                        }
                        else
                            max.toast(r.getMessage());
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
