/*
 * Robolectric tests of the address list screen and its edit screen: adding, editing, deleting,
 * refused input, the preset labels and the default address. The list screen starts the edit screen
 * with an intent that `next` captures, and the test opens the edit screen itself from that intent.
 * After a save or delete, the edit screen's result code is fed back to the list with
 * `receiveResult`, which makes the list reload. `stored` and `defaultAddress` read the server's
 * copy through the API, separately from what the screens show.
 */
package com.galtario.zxxy.order;

import static com.galtario.zxxy.AppTestSupport.login;
import static com.galtario.zxxy.AppTestSupport.next;
import static com.galtario.zxxy.AppTestSupport.open;
import static com.galtario.zxxy.AppTestSupport.settle;
import static com.galtario.zxxy.AppTestSupport.texts;
import static com.galtario.zxxy.AppTestSupport.toast;
import static com.galtario.zxxy.order.Shop.addAddress;
import static com.galtario.zxxy.AppTestSupport.api;
import static com.galtario.zxxy.order.Shop.click;
import static com.galtario.zxxy.order.Shop.rows;
import static com.galtario.zxxy.AppTestSupport.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.galtario.zxxy.R;
import com.galtario.zxxy.mvp.entity.AddressList;
import com.galtario.zxxy.mvp.entity.DefaultAddress;
import com.galtario.zxxy.ui.my.address.AddressListActivity;
import com.galtario.zxxy.ui.my.address.EditAddressActivity;
import com.galtario.zxxy.view.stacklabelview.StackLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Reads the user's addresses straight from the API with the current token, blocking for the
     * first reply.
     */
    private static List<AddressList.DataBean> stored() {
        return api().getAddressList(token()).toBlocking().first().getData();
    }

    private static String defaultAddress() {
        DefaultAddress.DataBean a = api().getDefaultAddress(token()).toBlocking().first().getData();
        // A null data field means the user has no default address. Otherwise it gives recipient
        // and region, such as "王五 广东省 深圳市 南山区".
        return a == null ? null : a.getRecipients() + " " + a.getRegion();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks province, city and area by position in the region picker and confirms. */
    private static void pickRegion(EditAddressActivity edit, int... positions) {
        // Tapping the region field opens the picker dialog, which is then taken as the most recent
        // dialog shown.
        edit.findViewById(R.id.tv_choose_area).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<ListView> levels = new ArrayList<>();
        // The ListViews are gathered depth-first in view-tree order. The first three are taken as
        // the province, city and area levels.
        collect(picker.getWindow().getDecorView(), levels);
        // `positions` needs at least three entries. Each level is clicked in turn so that the next
        // level fills for the choice above it.
        for (int i = 0; i < 3; i++) levels.get(i).performItemClick(null, positions[i], 0);
        click(picker.getWindow().getDecorView(), "确定");
    }

    /**
     * Walks the view tree and keeps each ListView without looking inside it.
     */
    private static void collect(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static String labels(EditAddressActivity edit) {
        // Gives the label texts in order, such as "[家, 公司, 学校]".
        return texts(edit.findViewById(R.id.sl_address_type)).toString();
    }

    @Test
    public void addressesAreAddedEditedAndDeletedFromTheList() {
        login("13981110301");
        AddressListActivity list = open(AddressListActivity.class, null);
        // A freshly logged-in user starts with no addresses.
        assertEquals(0, rows(list.findViewById(R.id.rv_address_list)).size());

        list.findViewById(R.id.btn_add_address).performClick();
        Intent add = next(list);
        EditAddressActivity edit = open(EditAddressActivity.class, add);
        assertEquals("[家, 公司, 学校]", labels(edit));
        type(edit, R.id.et_recipients_name, "王五");
        type(edit, R.id.et_recipients_phone, "13900000000");
        type(edit, R.id.et_detailed_address, "文三路 8 号");
        // Positions 1, 0 and 1 pick the region that the next line checks.
        pickRegion(edit, 1, 0, 1);
        assertEquals("浙江省 杭州市 西湖区", ((TextView) edit.findViewById(R.id.tv_choose_area)).getText().toString());
        ((StackLabel) edit.findViewById(R.id.sl_address_type)).getChildAt(1).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        settle();
        assertTrue(edit.isFinishing());
        // The list learns of the save only through this result and reloads from it.
        shadowOf(list).receiveResult(add, shadowOf(edit).getResultCode(), null);
        settle();
        List<View> rows = rows(list.findViewById(R.id.rv_address_list));
        // The only address is shown as default (默认) even though its switch was never turned on,
        // and the phone number is shown masked.
        assertEquals("[王五, 139****0000, 默认, 公司, 浙江省 杭州市 西湖区 文三路 8 号]", texts(rows.get(0)).toString());
        // In show mode a tap picks nothing.
        click(rows.get(0), "王五");
        assertFalse(list.isFinishing());

        // The pencil icon on a row starts the edit screen with that row's address.
        rows.get(0).findViewById(R.id.iv_edit).performClick();
        Intent change = next(list);
        edit = open(EditAddressActivity.class, change);
        assertEquals("王五", ((EditText) edit.findViewById(R.id.et_recipients_name)).getText().toString());
        type(edit, R.id.et_recipients_name, "王六");
        edit.findViewById(R.id.btn_save).performClick();
        settle();
        shadowOf(list).receiveResult(change, shadowOf(edit).getResultCode(), null);
        settle();
        // The server keeps the new name, the label chosen at creation and state 1, which marks it
        // as default.
        assertEquals("王六 公司 1", stored().get(0).getRecipients() + " " + stored().get(0).getTag() + " " + stored().get(0).getState());
        assertTrue(texts(rows(list.findViewById(R.id.rv_address_list)).get(0)).contains("王六"));

        // The same intent is opened again, so the edit screen loads the same address for deletion.
        edit = open(EditAddressActivity.class, change);
        click(edit.getWindow().getDecorView(), "删除");
        settle();
        assertTrue(edit.isFinishing());
        shadowOf(list).receiveResult(change, shadowOf(edit).getResultCode(), null);
        settle();
        // After the deletion, both the server and the list are empty.
        assertEquals(0, stored().size());
        assertEquals(0, rows(list.findViewById(R.id.rv_address_list)).size());
    }

    @Test
    public void aMissingNamePhoneOrRegionIsRefused() {
        login("13981110302");
        AddressListActivity list = open(AddressListActivity.class, null);
        list.findViewById(R.id.btn_add_address).performClick();
        EditAddressActivity edit = open(EditAddressActivity.class, next(list));
        type(edit, R.id.et_detailed_address, "文三路 8 号");
        // The refusals come one at a time in this order: name, phone, region.
        String[] refusals = {"请输入收货人姓名！", "请输入联系电话！", "请选择所在地区！"};
        int[] fields = {R.id.et_recipients_name, R.id.et_recipients_phone};
        for (int i = 0; i < refusals.length; i++) {
            edit.findViewById(R.id.btn_save).performClick();
            settle();
            assertEquals(refusals[i], toast());
            // After refusal i, field i is filled (name on the first pass, phone on the second).
            // The region is never picked, so the third save is refused for it.
            if (i < fields.length) type(edit, fields[i], i == 0 ? "王五" : "13900000000");
        }
        assertFalse(edit.isFinishing());
        // None of the refused saves reached the server.
        assertEquals(0, stored().size());
    }

    @Test
    public void labelsAreSeededOnceAndTheDefaultSwitchDecidesTheDefault() {
        login("13981110303");
        // An existing address with state 1 is the default before the new one is made.
        addAddress("张三", 1);
        AddressListActivity list = open(AddressListActivity.class, null);
        list.findViewById(R.id.btn_add_address).performClick();
        Intent add = next(list);
        open(EditAddressActivity.class, add);
        // The edit screen is opened twice, and the second still shows three labels, so the labels
        // are not added again on each open.
        EditAddressActivity edit = open(EditAddressActivity.class, add);
        assertEquals("[家, 公司, 学校]", labels(edit));
        type(edit, R.id.et_recipients_name, "王五");
        type(edit, R.id.et_recipients_phone, "13900000000");
        type(edit, R.id.et_detailed_address, "文三路 8 号");
        // Positions 0, 1 and 1 give 广东省 深圳市 南山区.
        pickRegion(edit, 0, 1, 1);
        ((SwitchCompat) edit.findViewById(R.id.switch_default_address)).setChecked(true);
        edit.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("王五 广东省 深圳市 南山区", defaultAddress());

        // Editing the default address without touching its switch keeps it the default.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        settle();
        // Row 1 is the address just added (王五), whose region the default check below expects.
        rows(list.findViewById(R.id.rv_address_list)).get(1).findViewById(R.id.iv_edit).performClick();
        edit = open(EditAddressActivity.class, next(list));
        // The edit screen opens with the switch already on for the default address.
        assertTrue(((SwitchCompat) edit.findViewById(R.id.switch_default_address)).isChecked());
        type(edit, R.id.et_recipients_name, "王六");
        edit.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("王六 广东省 深圳市 南山区", defaultAddress());
    }
}
