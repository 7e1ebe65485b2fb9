/*
 * Shows one category's files in a vertical RecyclerView and returns the tapped file as the host
 * activity's result. onCreateView inflates the layout and finds the list, then onActivityCreated
 * reads the "file_data" list from the arguments and attaches the adapter. The arguments must
 * therefore be set before the fragment is shown.
 */
package com.solnevia.xuesitang.updatafile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.updatafile.adapter.FolderDataRecycleAdapter;
import com.solnevia.xuesitang.updatafile.model.FileInfo;

import java.util.ArrayList;

public class FolderDataFragment extends Fragment {


    public RecyclerView recyclerView;

    private void initRecyclerView(){
        // getArguments is null if no bundle was set, so the creator must always supply one under
        // this key.
        ArrayList<FileInfo> fileInfos = getArguments().getParcelableArrayList("file_data");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        FolderDataRecycleAdapter adapter = new FolderDataRecycleAdapter(getActivity(), fileInfos);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new FolderDataRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, FileInfo fileInfo) {
                Intent intent = new Intent();
                intent.putExtra("updata_file_info",fileInfo);
                // The result is set before finish so that the calling screen receives RESULT_OK
                // with the FileInfo under "updata_file_info".
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so recyclerView is already assigned.
        initRecyclerView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doc, container,false);
        recyclerView = view.findViewById(R.id.rv_doc);
        return view;
    }

}
