package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Kuaishou content (short video) page: a plain fragment listing placeholder videos. */
public class KsContentPage {

    private static final int VIDEO_COUNT = 20;

    private boolean addSubEnable;

    KsContentPage() {
    }

    public void setAddSubEnable(boolean enable) {
        this.addSubEnable = enable;
    }

    public Fragment getFragment() {
        return new ContentFragment();
    }

    /** The page: a list of placeholder video entries. */
    public static class ContentFragment extends Fragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                @Nullable Bundle savedInstanceState) {
            List<String> videos = new ArrayList<>();
            for (int i = 1; i <= VIDEO_COUNT; i++) {
                videos.add("Video " + i);
            }
            ListView list = new ListView(inflater.getContext());
            list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, videos));
            return list;
        }
    }
}
