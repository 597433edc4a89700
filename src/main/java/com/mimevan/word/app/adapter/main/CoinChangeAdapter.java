package com.mimevan.word.app.adapter.main;

import com.mimevan.word.R;
import com.mimevan.word.app.Element;
import com.mimevan.word.app.activity.main.CoinChangeActivity;

import action.WalletManager;
import callback.ResultCallback;
import dialog.ConfirmDialog;
import model.CoinChangeModel;
import result.ApiResult;

import max.main.MaxElement;
import max.main.MaxManager;
import max.main.android.opt.BaseRecyclerAdapter;

/**
 * Lists exchange items priced in learning coins. isChangeVip decides whether a confirmed tap calls
 * exchangeVip or exchangeCoin.
 */
public class CoinChangeAdapter extends BaseRecyclerAdapter<CoinChangeAdapter.CoinChangeViewHolder, CoinChangeModel> {
    public static class CoinChangeViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        Element btnChange;

        Element ivChangeImage;

        Element tvName;

        Element tvDetail;

        Element tvDescription;

        public CoinChangeViewHolder(MaxElement bElement) {
            super(bElement);
        }
    }

    WalletManager walletManager;
    /**
     * Set once at construction and applies to every row.
     */
    boolean isChangeVip;
    public CoinChangeAdapter(MaxManager activity, boolean isChangeVip) {
        super(activity);

        this.isChangeVip =isChangeVip;
        walletManager=WalletManager.create(max);
    }

    @Override
    public void onBind(CoinChangeViewHolder holder, int position, CoinChangeModel coinChangeModel) {
        holder.tvName.text(coinChangeModel.getName());
        holder.tvDetail.text("消耗学习币 " + coinChangeModel.getCoin());
        holder.tvDescription.text(coinChangeModel.getDescription());
        holder.ivChangeImage.loadImageFadeIn(coinChangeModel.getImage());

        holder.btnChange.click(new MaxElement.ClickListener() {
            @Override
            public void onClick(MaxElement bElement) {

                ConfirmDialog.ConfirmAction clickAction=null;
                ConfirmDialog.ConfirmAction cancelAction=null;
                String msg="";

                if(isChangeVip) {
                    // Math.abs keeps the prompt positive even when the cost is stored negative,
                    // e.g. -100 is shown as 100.
                    msg="确定要消耗"+ Math.abs(coinChangeModel.getCoin()) +"学习币，"+coinChangeModel.getName()+"吗？";
                    clickAction=new ConfirmDialog.ConfirmAction() {
                        @Override
                        public void onClick() {
                            max.openLoading();
                            walletManager.exchangeVip(coinChangeModel.getId(), new ResultCallback() {
                                @Override
                                public void onResult(ApiResult r) {
                                    max.closeLoading();
                                    if(r.isSuccess()) {
                                        // Gold info is reloaded only when the host activity is a
                                        // CoinChangeActivity; anywhere else, success only shows
                                        // the toast.
                                        if(max.getActivity() instanceof CoinChangeActivity) {
                                            CoinChangeActivity activity = max.getActivity(CoinChangeActivity.class);
                                            activity.reloadGoldInfo();
                                        }
                                    }
                                    // The server message is shown for both success and failure.
                                    max.toast(r.getMessage());
                                }
                            });
                        }
                    };
                    // The cancel action is empty.
                    cancelAction=new ConfirmDialog.ConfirmAction() {
                        @Override
                        public void onClick() {
                        }
                    };
                }
                else {
                    msg="确定要消耗"+ Math.abs(coinChangeModel.getCoin()) +"学习币，"+coinChangeModel.getName()+"吗？";
                    clickAction=new ConfirmDialog.ConfirmAction() {
                        @Override
                        public void onClick() {
                            max.openLoading();
                            walletManager.exchangeCoin(coinChangeModel.getId(), new ResultCallback() {
                                @Override
                                public void onResult(ApiResult r) {
                                    max.closeLoading();
                                    if(r.isSuccess()) {
                                        if(max.getActivity() instanceof CoinChangeActivity) {
                                            CoinChangeActivity activity = max.getActivity(CoinChangeActivity.class);
                                            activity.reloadGoldInfo();
                                        }
                                    }
                                    max.toast(r.getMessage());
                                }
                            });
                        }
                    };
                    cancelAction=new ConfirmDialog.ConfirmAction() {
                        @Override
                        public void onClick() {
                        }
                    };
                }

                // Nothing is sent to the server until the user confirms.
                max.confirm(msg, clickAction, cancelAction);
            }
        });
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_change;
    }
}
