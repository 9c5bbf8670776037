/*
 * Shows a vertical list of shipment tracking steps built from fixed in-code data, with no request
 * made. initView creates the empty list and binds it to LogisticsAdapter, then initData fills the
 * same list through initLogistics and notifies the adapter, so initData depends on initView having
 * run first. Each Logistics holds a status, a date and time split by a newline, and a description.
 */
package com.galtario.zxxy.ui.mall;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.LogisticsAdapter;
import com.galtario.zxxy.base.BaseCompatActivity;
import com.galtario.zxxy.bean.Logistics;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseCompatActivity {

    private RecyclerView mRlLogistics;

    /**
     * This instance is shared with mAdapter, so entries added here appear after
     * notifyDataSetChanged.
     */
    private List<Logistics> mLogisticsList;

    private LogisticsAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initView() {
        mRlLogistics = findViewById(R.id.rl_logistic);
        mLogisticsList = new ArrayList<>();
        mRlLogistics.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL,false));
        mAdapter = new LogisticsAdapter(this,mLogisticsList);
        mRlLogistics.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        initLogistics();
        // The adapter was bound while the list was empty, so this refresh is what makes the
        // entries appear.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Adds fifteen entries, newest first: the signed-for step leads and the shipped step ends the
     * list. The middle run of transit steps repeats the same four descriptions.
     */
    private void initLogistics(){
        mLogisticsList.add(new Logistics("已签收","8-22\n18:25","在湖北武汉洪山区光谷公司长江社区便民服务站进行签收扫描，快件已被 已签收 签收"));
        mLogisticsList.add(new Logistics("派送中","8-22\n18:25","在湖北武汉洪山区光谷公司长江社区便民服务站进行派件扫描；派送业务员：张师傅；联系电话：13000000000在湖北武汉洪山区光谷公司长江社区便民服务站进行派件扫描；派送业务员：张师傅；联系电话：13000000000"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","在湖北武汉洪山区光谷公司进行快件扫描，将发往：湖北武汉洪山区光谷公司长江社区便民服务站"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","从湖北武汉分拨中心发出，本次转运目的地：湖北武汉洪山区光谷公司"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","在湖南长沙分拨中心进行装车扫描，即将发往：湖北武汉分拨中心"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","在分拨中心湖南长沙分拨中心进行称重扫描"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","在湖北武汉洪山区光谷公司进行快件扫描，将发往：湖北武汉洪山区光谷公司长江社区便民服务站"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","从湖北武汉分拨中心发出，本次转运目的地：湖北武汉洪山区光谷公司"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","在湖南长沙分拨中心进行装车扫描，即将发往：湖北武汉分拨中心"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","在分拨中心湖南长沙分拨中心进行称重扫描"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","在湖北武汉洪山区光谷公司进行快件扫描，将发往：湖北武汉洪山区光谷公司长江社区便民服务站"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","从湖北武汉分拨中心发出，本次转运目的地：湖北武汉洪山区光谷公司"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","在湖南长沙分拨中心进行装车扫描，即将发往：湖北武汉分拨中心"));
        mLogisticsList.add(new Logistics("运输中","8-22\n18:25","在分拨中心湖南长沙分拨中心进行称重扫描"));
        mLogisticsList.add(new Logistics("已发货","8-22\n18:25","在湖南隆回县公司进行到件扫描"));

    }
}
