/*
 * Form for adding a new shipping address or editing an existing one, chosen by the KEY extra when
 * the intent action is ACTION. initView binds the views, then init fills the form from the address
 * in KEY2 in edit mode. initData asks the presenter for the three-level area lists and the
 * address-type labels, which return through getAreaList and getAddressTypeSuccess. Listeners
 * collect tag, defaultA and the picker positions into fields that submit reads. After validating,
 * submit sends either an add or an update, and addAddressSuccess closes the screen with RESULT_OK.
 */
package com.galtario.zxxy.ui.my.address;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import com.apkfuns.logutils.LogUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.galtario.zxxy.R;
import com.galtario.zxxy.base.BaseActivity;
import com.galtario.zxxy.bean.AddressType;
import com.galtario.zxxy.bean.AreaBean;
import com.galtario.zxxy.mvp.entity.AddressList;
import com.galtario.zxxy.mvp.iview.IAddAddressActivityView;
import com.galtario.zxxy.mvp.post.AddAddress;
import com.galtario.zxxy.mvp.presenter.AddAddressActivityPresenter;
import com.galtario.zxxy.utils.SPUtils;
import com.galtario.zxxy.utils.StatusBarUtil;
import com.galtario.zxxy.view.TitleBar;
import com.galtario.zxxy.view.stacklabelview.StackLabel;

import es.dmoral.toasty.MyToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>description：添加或修改收货地址
 *
 */
public class EditAddressActivity extends BaseActivity<AddAddressActivityPresenter> implements IAddAddressActivityView {

    public static final String ACTION = "AddAddressActivity";

    public static final String KEY = "key";

    public static final String KEY2 = "key2";

    public static final String TYPE_ADD = "type_add";

    public static final String TYPE_EDIT = "type_edit";

    /**
     * Null unless the intent action equals ACTION; only init assigns it.
     */
    private String type;

    private TitleBar mTitleAddAddress;
    private AppCompatEditText mEtRecipientsName;
    private AppCompatEditText mEtRecipientsPhone;
    private TextView mTvChooseArea;
    private AppCompatEditText mEtDetailedAddress;
    private SwitchCompat mSwitchDefaultAddress;
    private Button mBtnSave;
    private StackLabel mSlAddressType;

    /**
     * Three parallel levels: options2Items.get(i) holds the second-level names under
     * options1Items.get(i), and options3Items.get(i).get(j) holds the third-level names under
     * those.
     */
    private List<AreaBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Last picked indexes, passed to setSelectOptions so a reopened picker starts on the previous
     * choice; they begin at 0,0,0 even in edit mode.
     */
    private int[] position = {0, 0, 0};
    /**
     * Set true by getAreaList; until then, taps on the area field do nothing.
     */
    private boolean isAreaLoad = false;

    @Override
    protected AddAddressActivityPresenter createPresenter() {
        return new AddAddressActivityPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.login_tv_red));
        StatusBarUtil.setLightMode(this);
        return R.layout.activity_address_edit;
    }

    /**
     * <p>description：初始化接收参数
     *
     */
    private void init() {
        Intent intent = getIntent();
        if (Objects.equals(intent.getAction(), ACTION)) {
            type = intent.getStringExtra(KEY);
            if (Objects.equals(type, TYPE_ADD)) {
                mTitleAddAddress.setTitle("添加收货地址");
            } else {
                // Edit mode copies the server id and type label into fields that submit and the
                // delete button read later.
                AddressList.DataBean data = (AddressList.DataBean) intent.getSerializableExtra(KEY2);
                id = data.getId();
                tag = data.getTag();
                // tagP stays -1 for a new address; any other value makes getAddressTypeSuccess
                // preselect the saved tag instead of the first type.
                tagP = 1; // 标识为修改地址
                // State 0 leaves the switch off, 1 turns it on and sets defaultA; other values
                // leave both unchanged.
                switch (data.getState()) {
                    case 0:
                        mSwitchDefaultAddress.setChecked(false);
                        break;
                    case 1:
                        mSwitchDefaultAddress.setChecked(true);
                        defaultA = 1;
                        break;
                }
                mEtRecipientsName.setText(data.getRecipients());
                mEtRecipientsPhone.setText(data.getPhone());
                mEtDetailedAddress.setText(data.getDetailAddress());
                mTvChooseArea.setText(data.getRegion());
            }
        }
    }

    @Override
    protected void initView() {
        mTitleAddAddress = findViewById(R.id.title_add_address);
        mEtRecipientsName = findViewById(R.id.et_recipients_name);
        mEtRecipientsPhone = findViewById(R.id.et_recipients_phone);
        mTvChooseArea = findViewById(R.id.tv_choose_area);
        mEtDetailedAddress = findViewById(R.id.et_detailed_address);
        mSwitchDefaultAddress = findViewById(R.id.switch_default_address);
        mBtnSave = findViewById(R.id.btn_save);
        mSlAddressType = findViewById(R.id.sl_address_type);
        // Created before initData runs, because getAddressTypeSuccess and the add-type dialog
        // append to it.
        addressTypeList = new ArrayList<>();
        // Must come after the findViewById calls, since init writes into the bound views.
        init();
    }

    @Override
    protected void initData() {
        mPresenter.getAreaList(this);
        mPresenter.getAddressType();
    }

    @Override
    protected void initListener() {
        mTitleAddAddress.setOnTitleRClickListener(view -> {
            // Delete is offered only in edit mode and uses the id that init copied.
            if (type.equals(TYPE_EDIT)) {
                mPresenter.deleteAddress(SPUtils.getInstance("USER").getString("token"), id);
            }
        });
        // 类型选择事件
        mSlAddressType.setOnLabelClickListener((position, view, tag) -> this.tag = tag);
        // 弹出地区选择框
        mTvChooseArea.setOnClickListener(view -> {
            // This guard keeps the picker from opening over lists the presenter has not delivered
            // yet.
            if (isAreaLoad) {
                showPickerView();
            }
        });
        mBtnSave.setOnClickListener(view -> submit());
        // 设置默认地址
        mSwitchDefaultAddress.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                // defaultA starts at 0; in edit mode init sets it with the switch, since its
                // setChecked runs before this listener exists.
                defaultA = 1;
            } else {
                defaultA = 0;
            }
        });
    }

    /**
     * <p>description：提交数据
     *
     */
    private void submit() {
        // Name, phone and detail are trimmed; the area text is set by the picker or init and is
        // taken as is.
        String name = Objects.requireNonNull(mEtRecipientsName.getText()).toString().trim();
        String phone = Objects.requireNonNull(mEtRecipientsPhone.getText()).toString().trim();
        String area = Objects.requireNonNull(mTvChooseArea.getText()).toString();
        String detailedAddress = Objects.requireNonNull(mEtDetailedAddress.getText()).toString().trim();
        // Checks run in form order and stop at the first empty field; for example, a name of only
        // spaces trims to empty and shows the name toast.
        if (name.isEmpty()) {
            MyToast.errorBig("请输入收货人姓名！");
            return;
        }
        if (phone.isEmpty()) {
            MyToast.errorBig("请输入联系电话！");
            return;
        }
        if (area.isEmpty()) {
            MyToast.errorBig("请选择所在地区！");
            return;
        }
        if (detailedAddress.isEmpty()) {
            MyToast.errorBig("请输入详细地址！");
            return;
        }
        // An add carries no id; an update sends the id from init. Both send the current defaultA
        // and tag.
        if (type.equals(TYPE_ADD)) {
            mPresenter.addAddress(SPUtils.getInstance("USER").getString("token"), new AddAddress(name, phone, area, detailedAddress, defaultA, tag));
        } else {
            mPresenter.updateAddress(SPUtils.getInstance("USER").getString("token"), new AddAddress(id, name, phone, area, detailedAddress, defaultA, tag));
        }
    }

    /**
     * <p>description：弹出添加地址类型对话框
     *
     */
    private void showAddAddressTypeDialog() {
        InputDialog.show(this, "请输入新的地址类型", null, "确定", "取消")
                .setInputInfo(new InputInfo().setMultipleLines(false))
                .setOnOkButtonClickListener((baseDialog, v, inputText) -> {
                    if (inputText.length() > 0) {
                        // Inserts before the current last label, so a list of three gets the new
                        // type at index 2; this needs at least one label already present.
                        addressTypeList.add(addressTypeList.size() - 1, inputText);
                        LogUtils.d(addressTypeList);
                        mSlAddressType.setLabels(addressTypeList);
                        mPresenter.addAddressType(inputText);
                    }
                    return false;
                });
    }

    @Override
    public void getAreaList(List<AreaBean> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        // Replaces the empty initial lists with the presenter's data and unlocks the picker.
        isAreaLoad = true;
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    @Override
    public void getAddressTypeSuccess(List<AddressType> addressTypes) {
        // Appends to labels already in the list; this runs once for each initData call.
        for (AddressType addressType : addressTypes) {
            addressTypeList.add(addressType.getType());
        }
        mSlAddressType.setLabels(addressTypeList);
        // With no types, nothing is preselected and tag keeps its earlier value.
        if (addressTypes.size() > 0) {
            List<String> selectedItem = new ArrayList<>();
            // In edit mode the saved tag is highlighted; otherwise the first type is highlighted
            // and becomes tag, so a save without a tap still sends a type.
            if (tagP != -1) {
                selectedItem.add(tag);
            } else {
                selectedItem.add(addressTypes.get(0).getType());
                tag = addressTypes.get(0).getType();
            }
            mSlAddressType.setSelectMode(true, selectedItem);
        }
    }

    @Override
    public void addAddressSuccess(String message) {
        MyToast.show(message);
        // RESULT_OK is what makes AddressListActivity reload its list.
        setResult(RESULT_OK);
        finish();
    }

    private void showPickerView() {// 弹出选择器
        // Hides the soft keyboard so it does not sit over the bottom picker.
        closeKeyboard();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String txOne = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
            // Indexes flow down the levels: options1 = 3 and options2 = 0 read
            // options2Items.get(3).get(0).
            String txTwo = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? options2Items.get(options1).get(options2) : "";
            String txThree = options2Items.size() > 0 && options3Items.get(options1).size() > 0
                    && options3Items.get(options1).get(options2).size() > 0 ? options3Items.get(options1).get(options2).get(options3) : "";
            position[0] = options1;
            position[1] = options2;
            position[2] = options3;
            // When the first two levels share a name X, the text becomes X followed directly by
            // the third name Z, e.g. "XZ". Otherwise it is "X Y Z" with spaces.
            if (txOne.equals(txTwo)) {
                mTvChooseArea.setText(txOne + txThree);
            } else {
                mTvChooseArea.setText(txOne + " " + txTwo + " " + txThree);
            }
        })
                .setDividerColor(Color.BLACK)
                .isDialog(true)
                .setTextColorCenter(Color.BLACK)
                .isAlphaGradient(true)
                .setContentTextSize(20)
                .setSelectOptions(position[0], position[1], position[2])
                .setItemVisibleCount(7)
                .build();
        // The picker is filled only after build; the lists come from getAreaList.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        //dialog样式
        Dialog mDialog = pvOptions.getDialog();
        if (mDialog != null) {
            // Stretches the picker container to full width and anchors it to the bottom edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvOptions.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);//设置背景灰度,越大越暗
            }
        }
        // isDialog(true) above is what gives the picker a dialog; requireNonNull throws if none
        // exists.
        Objects.requireNonNull(mDialog).show();
    }

    /**
     * Type labels shown in the StackLabel, in display order.
     */
    private List<String> addressTypeList;

    /**
     * Currently selected type label, updated by label taps and sent by submit.
     */
    private String tag;

    /**
     * Server id of the address being edited; stays 0 when adding.
     */
    private int id;

    private int tagP = -1;

    /**
     * 1 marks the address as the default and 0 does not, mirroring the switch.
     */
    private int defaultA = 0;
}
