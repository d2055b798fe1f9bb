/*
 * Shows the filter choices from UntilFilter.arrFilter() as a horizontal list and reports the
 * user's pick to a registered ResultFilter. The list is built in onCreate and read by the
 * item-click handler set up in onViewCreated. Position 0 reports null, and any other position
 * reports a GPUImageFilter built for that entry. Taps made before setResultFilter is called are
 * ignored.
 */
package com.sollevel.camerawonder.free.collage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollevel.camerawonder.free.R;
import com.sollevel.camerawonder.free.collage.adapter.RecycleViewFilter;
import com.sollevel.camerawonder.free.collage.until.UntilFilter;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FragmentFilter extends Fragment {
    private ArrayList<UntilFilter.FilterType> arrFilter;
    private ResultFilter resultFilter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before onViewCreated builds the adapter and click handler that both read
        // this list.
        arrFilter = UntilFilter.arrFilter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvFilter = (RecyclerView) view.findViewById(R.id.rv_filter);
        rvFilter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecycleViewFilter recycleViewFilter = new RecycleViewFilter(arrFilter, getActivity(), new RecycleViewFilter.OnItemClickCallBack() {
            @Override
            public void clickCallBack(int pos) {
                // position 0 is the "no filter" entry
                if (pos != 0) {
                    if (resultFilter != null) {
                        // pos indexes the same list the adapter displays, so tapping the third
                        // item (pos 2) builds the filter for arrFilter.get(2).
                        resultFilter.filterCallBack(UntilFilter.createFilterForType(getActivity(), arrFilter.get(pos)));
                    }
                } else if (resultFilter != null) {
                    // The first entry passes null rather than a filter object.
                    resultFilter.filterCallBack(null);
                }
            }
        });
        rvFilter.setAdapter(recycleViewFilter);
    }

    public void setResultFilter(ResultFilter resultFilter){
        this.resultFilter = resultFilter;
    }

    public interface ResultFilter{
        void filterCallBack(GPUImageFilter filter);

    }
}
