/*
 * Shows a list of items that can be bought with learning coins, and exchanges an item after the
 * user confirms. onBind fills each row from its CoinChangeModel and attaches a click handler to
 * the button. That handler builds a prompt plus two Runnables and passes them to $.confirm. The
 * confirm Runnable opens loading and calls the single walletManager, which the constructor looks
 * up once. The callback closes loading, refreshes the host screen's coin info on success and shows
 * the result message.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.CoinChangeActivity;
import com.mimevan.word.model.response.CoinChangeModel;

import i8.WalletManager;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Lists exchange items priced in learning coins. isChangeVip decides whether a confirmed tap calls
 * exchangeVip or exchangeCoin.
 */
public class CoinChangeAdapter extends MQRecyclerViewAdapter<CoinChangeAdapter.CoinChangeViewHolder, CoinChangeModel> {
    /**
     * Holds the row views that onBind writes to; onBind uses each of them, so each must be set
     * before a row is bound.
     */
    public static class CoinChangeViewHolder extends MQRecyclerViewHolder {
        ProElement btnChange;

        ProElement ivChangeImage;

        ProElement tvName;

        ProElement tvDetail;

        ProElement tvDescription;

        public CoinChangeViewHolder(MQElement bElement) {
            super(bElement);
        }
    }

    /**
     * One instance is shared by every row's click handler and is used only inside confirmed
     * exchanges.
     */
    WalletManager walletManager;
    /**
     * Set once at construction and applies to every row.
     */
    boolean isChangeVip;
    public CoinChangeAdapter(MQManager mqManager, boolean isChangeVip) {
        super(mqManager);

        this.isChangeVip =isChangeVip;
        // The manager is looked up once per adapter, after super(mqManager), rather than on each
        // tap.
        walletManager=com.mimevan.word.manager.ManagerLocator.forContext($).wallet();
    }

    @Override
    public void onBind(CoinChangeViewHolder holder, int position, CoinChangeModel coinChangeModel) {
        holder.tvName.text(coinChangeModel.getName());
        // The cost is shown unchanged here, unlike the confirm prompt, so a stored -100 would show
        // as "消耗学习币 -100".
        holder.tvDetail.text("消耗学习币 " + coinChangeModel.getCoin());
        holder.tvDescription.text(coinChangeModel.getDescription());
        holder.ivChangeImage.loadImageFadeIn(coinChangeModel.getImage());

        // Each bind attaches a listener that holds this call's coinChangeModel, which gives the
        // later exchange its id and name.
        holder.btnChange.click(new MQElement.MQOnClickListener() {
            @Override
            public void onClick(MQElement bElement) {

                // Exactly one branch below assigns msg and both Runnables before they reach
                // confirm.
                Runnable clickAction=null;
                Runnable cancelAction=null;
                String msg="";

                if(isChangeVip) {
                    // Math.abs keeps the prompt positive even when the cost is stored negative,
                    // e.g. -100 is shown as 100.
                    msg="确定要消耗"+ Math.abs(coinChangeModel.getCoin()) +"学习币，"+coinChangeModel.getName()+"吗？";
                    clickAction=new Runnable() {
                        @Override
                        public void run() {
                            // Loading opens before the async call, and the callback closes it
                            // first, whether the exchange succeeds or fails.
                            $.openLoading();
                            // Only the item id is sent. Success or failure is decided by the
                            // ManagerResult in the callback.
                            walletManager.exchangeVip(coinChangeModel.getId(), new g8.ManagerCallback() {
                                @Override
                                public void onResult(f8.ManagerResult result) {
                                    $.closeLoading();
                                    if(result.succeeded()) {
                                        // Gold info is reloaded only when the host activity is a
                                        // CoinChangeActivity; anywhere else, success only shows
                                        // the toast.
                                        if($.getActivity() instanceof CoinChangeActivity) {
                                            CoinChangeActivity activity = $.getActivity(CoinChangeActivity.class);
                                            activity.reloadGoldInfo();
                                        }
                                    }
                                    // The server message is shown for both success and failure.
                                    $.toast(result.messageOrData());
                                }
                            });
                        }
                    };
                    // The cancel action is empty.
                    cancelAction=new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                }
                else {
                    msg="确定要消耗"+ Math.abs(coinChangeModel.getCoin()) +"学习币，"+coinChangeModel.getName()+"吗？";
                    clickAction=new Runnable() {
                        @Override
                        public void run() {
                            $.openLoading();
                            // Same flow as the VIP branch, except that it calls exchangeCoin: the
                            // callback closes loading, reloads gold info when the host is a
                            // CoinChangeActivity and the call succeeded, and then shows the server
                            // message.
                            walletManager.exchangeCoin(coinChangeModel.getId(), new g8.ManagerCallback() {
                                @Override
                                public void onResult(f8.ManagerResult result) {
                                    $.closeLoading();
                                    if(result.succeeded()) {
                                        if($.getActivity() instanceof CoinChangeActivity) {
                                            CoinChangeActivity activity = $.getActivity(CoinChangeActivity.class);
                                            activity.reloadGoldInfo();
                                        }
                                    }
                                    $.toast(result.messageOrData());
                                }
                            });
                        }
                    };
                    cancelAction=new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                }

                // Nothing is sent to the server until the user confirms.
                $.confirm(msg, clickAction, cancelAction);
            }
        });
    }

    @Override
    public int onLayout() {
        // Every row is inflated from this one layout, which must hold the views the holder fields
        // point to.
        return R.layout.adapter_coin_change;
    }
}
