/*
 * Hosts a LessonOutlineFragment in fl_list_main and forwards the lesson to it; a lesson set before
 * onInit is kept and replayed after the child is created.
 */
package com.mimevan.word.app.fragment.main;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevan.word.R;
import com.mimevan.word.app.fragment.base.BaseFragment;
import com.mimevan.word.model.response.unmix.LessonModel;

import max.main.BaseElement;

public class WeLessonListFragment extends BaseFragment {
    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_list;
    }

    LessonModel lessonModel;
    LessonOutlineFragment lessonOutlineFragment;

    /**
     * Redraws the outline's session list; does nothing when the child or its adapter does not
     * exist yet.
     */
    public void notifyUpdateData() {
        if(lessonOutlineFragment != null) {
            RecyclerView.Adapter sessionAdapter = lessonOutlineFragment.getSessionAdapter();
            if(sessionAdapter != null) {
                sessionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onInit(BaseElement element) {

        lessonOutlineFragment = new LessonOutlineFragment();
        // Lazy loading is turned off on the child before it is attached.
        lessonOutlineFragment.setLazyLoading(false);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().m();
        fragmentTransaction.n(R.id.fl_list_main, lessonOutlineFragment);
        fragmentTransaction.g();

        if(lessonModel != null) setLesson(lessonModel);
    }


    /**
     * Stores the model in every case and forwards it only when the child exists.
     */
    public void setLesson(LessonModel model) {
        lessonModel = model;
        if(lessonOutlineFragment != null) {
            lessonOutlineFragment.setLesson(model);
        }
    }
}
