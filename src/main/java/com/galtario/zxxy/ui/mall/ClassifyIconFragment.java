/*
 * Shows one page of up to four subcategory icons in a grid and opens MallChildClassifyActivity for
 * the tapped icon. The icon list is put in the fragment arguments when it is built and read back
 * from them in initView.
 */
package com.galtario.zxxy.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.ClassifyIconAdapter;
import com.galtario.zxxy.base.BaseCompatFragment;
import com.galtario.zxxy.bean.ClassifyIconBean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyIconFragment extends BaseCompatFragment {

    private RecyclerView mRecyclerView;
    private ClassifyIconAdapter mClassifyAdapter;
    private List<ClassifyIconBean> classifyIconBeans;

    /**
     * The icons come in through the constructor and are kept in the arguments, so a fragment
     * rebuilt by the system through the no-argument constructor gets the same list back.
     */
    public ClassifyIconFragment(List<ClassifyIconBean> classifyIconBeans) {
        this.classifyIconBeans = classifyIconBeans;
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because putSerializable needs a Serializable value,
        // and the declared List type is not one.
        bundle.putSerializable("icons", new ArrayList<>(classifyIconBeans));
        setArguments(bundle);
    }

    public ClassifyIconFragment() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_icon;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The list is always taken from the arguments, whichever constructor was used;
        // requireArguments throws if no arguments were ever set.
        classifyIconBeans = (List<ClassifyIconBean>) requireArguments().getSerializable("icons");
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Four columns match the groups of at most four that ClassifyActivity builds, so each page
        // fills a single row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mClassifyAdapter = new ClassifyIconAdapter(classifyIconBeans);
        mRecyclerView.setAdapter(mClassifyAdapter);
        mClassifyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getContext(), MallChildClassifyActivity.class);
                // The icon id, which ClassifyActivity built as a String, is passed on as a string
                // together with the icon title.
                intent.putExtra("id", mClassifyAdapter.getData().get(position).getId() + "");
                // The parent id is the host activity's "id" extra, which ClassifyActivity receives
                // under its ID key.
                intent.putExtra("parent_id", getActivity().getIntent().getStringExtra("id"));
                intent.putExtra("title", mClassifyAdapter.getData().get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {

    }
}
