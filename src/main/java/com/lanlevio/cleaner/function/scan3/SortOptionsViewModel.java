package com.lanlevio.cleaner.function.scan3;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.feature.chat.CleanKind;

import java.util.ArrayList;
import java.util.List;

public class SortOptionsViewModel extends AndroidViewModel {
    public final MutableLiveData<Boolean> checkedLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> enabledLiveData = new MutableLiveData<>();
    private List<CleanKind> sortOptions = new ArrayList<>();

    public SortOptionsViewModel(@NonNull Application application) {
        super(application);

        sortOptions.add(new CleanKind(1, application.getString(R.string.cleaner_detail_group_newest)));
        sortOptions.add(new CleanKind(2, application.getString(R.string.cleaner_detail_group_oldest)));

        sortOptions.add(new CleanKind(3, application.getString(R.string.cleaner_detail_group_max)));
        sortOptions.add(new CleanKind(4, application.getString(R.string.cleaner_detail_group_min)));
    }

    public int getOptionCount() {
        return sortOptions.size();
    }

    public int getOptionId(int index) {
        return sortOptions.get(index).getId();
    }

    public String getOptionName(int index) {
        return sortOptions.get(index).getName();
    }
}
