/*
 * Lists coin tasks and wires each row's button to the task's action. onBind labels the button by
 * isFinish and attaches a click handler that looks up the host CoinTaskActivity, so this adapter
 * only works inside that screen. For "rating" the handler registers a store-rating listener on the
 * activity before calling goAppStoreRating. For "share" it shares the app, then claims the task
 * through the tasks manager and refreshes the activity's gold and task lists. Any other action
 * string leaves the tap without effect.
 */
package com.mimevan.word.main.adapter;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;
import com.mimevan.word.main.activity.BaseMainActivity;
import com.mimevan.word.main.activity.CoinTaskActivity;
import com.mimevan.word.manager.ManagerLocator;
import com.mimevan.word.model.response.TaskModel;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQRecyclerViewAdapter;

/**
 * Coin tasks: a finished task shows as done; "share" shares the app and claims its reward,
 * "rating" sends the user to the app store, whose reward the screen collects on return.
 */
public class CoinTaskAdapter extends MQRecyclerViewAdapter<CoinTaskAdapter.CoinTaskViewHolder, TaskModel> {
    public static class CoinTaskViewHolder extends MQRecyclerViewHolder {
        @MQBindElement(R.id.iv_image)
        ProElement ivImage;
        @MQBindElement(R.id.tv_name)
        ProElement tvName;
        @MQBindElement(R.id.tv_description)
        ProElement tvDescription;
        @MQBindElement(R.id.tv_coin)
        ProElement tvCoin;
        @MQBindElement(R.id.btn_action)
        ProElement btnAction;

        public CoinTaskViewHolder(MQElement $) {
            super($);
        }
    }

    public CoinTaskAdapter(MQManager $) {
        super($);
    }

    @Override
    public int onLayout() {
        return R.layout.adapter_coin_task;
    }

    @Override
    public void onBind(CoinTaskViewHolder holder, int position, TaskModel model) {
        holder.ivImage.loadImageFadeIn(model.getImage());
        holder.tvName.text(model.getName());
        holder.tvDescription.text(model.getDescription());
        // The reward shows with a plus sign, e.g. a coin value of 20 reads +20.
        holder.tvCoin.text("+" + model.getCoin());
        holder.btnAction.text(model.isFinish() ? "已完成" : "去完成");
        holder.btnAction.click(element -> {
            CoinTaskActivity activity = $.getActivity(CoinTaskActivity.class);
            if ("rating".equals(model.getAction())) {
                // The listener must be in place before goAppStoreRating runs, since the activity
                // reports the outcome through it; a failed rating changes nothing.
                activity.setOnAppStoreRatingListener(new BaseMainActivity.OnAppStoreRatingListener() {
                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onSuccess() {
                        activity.updateUserGold();
                        activity.updateNewUserTask();
                    }
                });
                activity.goAppStoreRating();
            } else if ("share".equals(model.getAction())) {
                // A share that does not succeed skips the claim, so no reward is requested and no
                // message is shown.
                ManagerLocator.forContext($).sharing().shareApp(result -> {
                    if (result.succeeded()) {
                        // The task is claimed by its action name. On success the gold, the daily
                        // tasks and the new-user tasks are reloaded; otherwise the result's
                        // message or data is toasted.
                        ManagerLocator.forContext($).tasks().finish(model.getAction(), claimed -> {
                            if (claimed.succeeded()) {
                                activity.updateUserGold();
                                activity.updateDayTask();
                                activity.updateNewUserTask();
                            } else {
                                $.toast(claimed.messageOrData());
                            }
                        });
                    }
                });
            }
        });
        // Set after click(...), which makes the button clickable.
        holder.btnAction.clickable(!model.isFinish());
    }
}
