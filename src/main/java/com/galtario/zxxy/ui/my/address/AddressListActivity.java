/*
 * Lists the signed-in user's shipping addresses and, in select mode, hands a tapped address back
 * to the caller. initView reads the launch mode before it builds the list and adapter. initData
 * then either sends the user to login or asks the presenter for addresses with the stored token.
 * The presenter answers through getAddressList, which refills the list the adapter was built with.
 * Add and edit open EditAddressActivity under REQUEST_CODE, and a RESULT_OK coming back reloads
 * the list.
 */
package com.galtario.zxxy.ui.my.address;

import android.content.Intent;
import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtario.zxxy.R;
import com.galtario.zxxy.adapter.item.AddressAdapter;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.mvp.entity.AddressList;
import com.galtario.zxxy.mvp.iview.IAddressListActivityView;
import com.galtario.zxxy.mvp.presenter.AddressListActivityPresenter;
import com.galtario.zxxy.ui.user.LoginActivity;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.utils.StatusBarUtil;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>description：地址列表
 *
 */
public class AddressListActivity extends BaseActivity<AddressListActivityPresenter> implements IAddressListActivityView {

    /**
     * A caller must set this as the intent action, or the KEY extra is ignored and the screen
     * stays in show mode.
     */
    public static final String ACTION = "AddressListActivity";

    public static final int REQUEST_CODE = 9;

    public static final String KEY = "key";

    public static final String TYPE_SELECT = "select";

    public static final String TYPE_SHOW = "show";

    /**
     * Stays TYPE_SHOW unless init reads another value from the KEY extra; only TYPE_SELECT makes
     * item taps return a result.
     */
    private String type = TYPE_SHOW;

    /**
     * 地址列表
     */
    private RecyclerView mRvAddressList;
    /**
     * 添加收货地址
     */
    private AppCompatButton mBtnAddAddress;
    /**
     * 地址列表数据
     */
    private List<AddressList.DataBean> mAddressList;
    /**
     * 地址列表适配器
     */
    private AddressAdapter adapter;

    @Override
    protected AddressListActivityPresenter createPresenter() {
        return new AddressListActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setDarkMode(this);
        return R.layout.activity_address_list;
    }

    private void init() {
        Intent intent = getIntent();
        if (Objects.equals(intent.getAction(), ACTION)) {
            type = intent.getStringExtra(KEY);
        }
    }

    @Override
    protected void initView() {
        // Runs first so the mode is known before any listener can fire.
        init();
        mRvAddressList = findViewById(R.id.rv_address_list);
        mBtnAddAddress = findViewById(R.id.btn_add_address);
        // getAddressList clears and refills this same list object rather than assigning a new one,
        // then notifies the adapter built on it.
        mAddressList = new ArrayList<>();
        adapter = new AddressAdapter(mAddressList);
        mRvAddressList.setLayoutManager(new LinearLayoutManager(this));
        mRvAddressList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (!isLogin()) {
            MyToast.errorBig(R.string.please_login);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
            // The list screen closes right after login is launched.
            finish();
        } else {
            // The token is read from the "USER" preferences file.
            mPresenter.getAddressList(SPUtils.getInstance("USER").getString("token"));
        }
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(position -> {
            // In show mode taps do nothing; in select mode tapping position 2 puts
            // mAddressList.get(2) under KEY and returns RESULT_OK.
            if (type.equals(TYPE_SELECT)) {
                Intent intent = new Intent();
                intent.putExtra(KEY, mAddressList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter.setOnEditClickListener(position -> {
            Intent intent = new Intent(this, EditAddressActivity.class);
            intent.setAction(EditAddressActivity.ACTION);
            // This KEY and EditAddressActivity.KEY are both "key", so the edit screen reads this
            // extra as its mode.
            intent.putExtra(KEY, EditAddressActivity.TYPE_EDIT);
            intent.putExtra(EditAddressActivity.KEY2, mAddressList.get(position));
            startActivityForResult(intent, REQUEST_CODE);
        });
        mBtnAddAddress.setOnClickListener(view -> {
            Intent intent = new Intent(this, EditAddressActivity.class);
            intent.setAction(EditAddressActivity.ACTION);
            intent.putExtra(KEY, EditAddressActivity.TYPE_ADD);
            startActivityForResult(intent, REQUEST_CODE);
        });
    }

    @Override
    public void getAddressList(AddressList list) {
        // Clearing first keeps a reload after each RESULT_OK from duplicating entries.
        mAddressList.clear();
        mAddressList.addAll(list.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and edit share REQUEST_CODE. EditAddressActivity.addAddressSuccess sets RESULT_OK,
        // while backing out yields a result other than RESULT_OK and skips the reload.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            initData();
        }
    }
}
