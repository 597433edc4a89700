package com.mimevan.word.main.fragment;

/**
 * The 发现 tab (beside 选课 in TabHomeMainFragment): the Office tips by category.
 */
public class TabHomeFaxianFragment extends TabHomeJiqiaoListFragment {
}
