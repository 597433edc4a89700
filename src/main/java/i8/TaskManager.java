package i8;

import com.mimevan.word.model.response.TaskModel;

import m.query.main.MQManager;

/**
 * Coin tasks: the daily and new-user task lists and the app-store rating reward.
 */
public class TaskManager extends com.mimevan.word.manager.BaseManager {
    public TaskManager(MQManager $) {
        super($);
    }

    public void loadDayTasks(g8.ManagerCallback callback) {
        api("task/day", null, false, TaskModel.class, true, null, callback);
    }

    public void loadNewUserTasks(g8.ManagerCallback callback) {
        api("task/newuser", null, false, TaskModel.class, true, null, callback);
    }

    /**
     * Claims the reward for rating the app in the store.
     */
    public void claimRatingReward(g8.ManagerCallback callback) {
        finish("rating", callback);
    }

    /** Claims the reward of the task with the given action ("share", "rating"). */
    public void finish(String action, g8.ManagerCallback callback) {
        api("task/finish", java.util.Collections.singletonMap("action", action), true, null, false, null, callback);
    }
}
