/*
 * Hosts a HomeFocusListFragment for one folder inside R.id.content_home. It passes its own
 * "folder" argument on to that child and forwards the child's "more" callbacks to its own
 * OnMoreListener.
 */
package com.mivinex.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivinex.news.gudao.R;

public class HomePageFragment extends Fragment {

    private HomeFocusListFragment categoryFragment;
    private String folder;

    private OnMoreListener listener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.homepage, container, false);
        initAllMembers();
        return mRootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment must be created with arguments that contain "folder". onCreate runs before
        // onCreateView, so folder is set before initAllMembers copies it to the child.
        Bundle bundleArg = getArguments();
        folder = bundleArg.getString("folder");
    }


    public void initAllMembers() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Each call builds a new child and replaces whatever R.id.content_home held before.
        categoryFragment = new HomeFocusListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("folder", folder);
        categoryFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_home, categoryFragment).commit();
        // The callback is set after the commit. It only stores a listener, so it is in place
        // before the child can raise a tap.
        categoryFragment.setOnHomeMoreListener(new HomeFocusListFragment.OnHomeMoreListener() {
            @Override
            public void onCallBack(String lmId) {
                if(listener != null){
                    listener.onCallBack(lmId);
                }
            }
        });
    }


    public void setOnMoreListener(OnMoreListener listener){
        this.listener = listener;
    }


    public interface OnMoreListener{
        public void onCallBack(String lmId);
    }
}
