/*
 * Hosts a LessonDetailFragment in fl_main and hands it the lesson in either order: whether the
 * lesson is set first or the child is created first.
 */
package com.mimevan.word.app.fragment.main;

import androidx.fragment.app.FragmentTransaction;

import com.mimevan.word.R;
import com.mimevan.word.app.fragment.base.BaseFragment;
import com.mimevan.word.model.response.unmix.LessonModel;

import max.main.BaseElement;

public class WeLessonDetailFragment extends BaseFragment {

    @Override
    public int getLazyLoadingLayout() {
        return 0;
    }

    @Override
    public int onLayout() {
        return R.layout.fragment_welesson_detail;
    }

    LessonModel lessonModel;
    LessonDetailFragment lessonDetailFragment;
    /**
     * A lesson stored by setLesson before this point is replayed once the child exists.
     */
    @Override
    public void onInit(BaseElement element) {

        lessonDetailFragment = new LessonDetailFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().m();
        fragmentTransaction.n(R.id.fl_main, lessonDetailFragment);
        fragmentTransaction.g();

        if(lessonModel != null) setLesson(lessonModel);
    }


    /**
     * Always keeps the model; it reaches the child only after onInit, and there showImage runs
     * before setLesson.
     */
    public void setLesson(LessonModel model) {
        lessonModel = model;
        if(lessonDetailFragment != null) {
            lessonDetailFragment.showImage();
            lessonDetailFragment.setLesson(model);
        }
    }
}
