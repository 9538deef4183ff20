/*
 * Applies to hold an event from the home entry, which first goes through the login gate. A name
 * alone is refused for lacking a place. The place, date, time and length are then filled in, and
 * the submission must produce exactly one stored application with the chosen place and type.
 */
package com.elvolio.wujiesq.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elvolio.wujiesq.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import server.ApiServer;

/** J6: apply to hold an event; the server keeps the application. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActApplyActivityTest {

    @Test
    public void anApplicationWithoutAPlaceIsRefusedAndAFullOneIsStored() {
        Device d = Device.launch();
        try {
            d.steps("wait 2000;tap appguide_button;tap 活动申请;type et_input_account 13800000001;type et_input_pwd abc123;tap btn_login");
            assertEquals(ActApplyActivity.class, d.activity().getClass());
            // With only a name filled in, the first missing field reported is the place.
            d.steps("type et_act_name 社区茶饮沙龙;tap 提交");
            assertEquals("请选择活动场地", d.toast());

            d.steps("tap tv_act_area;tap 上海浦东OVO运营中心;tap 确定;type et_act_describe 茶饮品牌与社区创业者交流");
            // Cancelling the time picker must leave tv_act_time showing its placeholder "请选择活动时间".
            // The assertion reads the view's text directly.
            d.steps("tap tv_act_date;tap 确定;tap tv_act_time;tap 取消");
            assertEquals("请选择活动时间", ((TextView) d.find("tv_act_time")).getText().toString());
            d.steps("tap tv_act_time;tap 确定;tap tv_act_length;tap btn_confirm;tap 提交");
            assertTrue(d.dialogTexts().contains("提交成功"));
            // Looked up by subject. Exactly one row means the earlier refused submit stored
            // nothing.
            List<JSONObject> applies = ApiServer.start().store().where("activity_applies", "subject", "社区茶饮沙龙");
            assertEquals(1, applies.size());
            assertEquals("2", applies.get(0).getString("maker_ids"));
            assertEquals("本地活动", applies.get(0).getString("type"));
        } finally {
            d.stopServer();
        }
    }
}
