package com.solnevia.xuesitang.biz.meet;

import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.account.AccountTestSupport;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shared by the main-screen tests: a user registered on the backend stand-in and stored as the
 * login stores it, the main screen opened behind the start check, rooms made as another device of
 * the same user would.
 */
public abstract class MainTestSupport extends AccountTestSupport {
    protected String token;
    protected long userId;

    /** Registers a user and keeps the state a login leaves behind. */
    protected void loggedIn(String name) throws Exception {
        String phone = newPhone();
        int code = sendCode(phone, 0);
        JSONObject user = call("POST", "/api/account/register", null, "{\"phone\":\"" + phone + "\",\"code\":" + code
                + ",\"name\":\"" + name + "\",\"region\":\"86\",\"password\":\"\"}");
        token = user.getString("token");
        userId = user.getLong("user_id");
        SettingUtils.getInstance().setToken(token);
        SettingUtils.getInstance().setUserId(String.valueOf(userId));
        SettingUtils.getInstance().setName(name);
        SettingUtils.getInstance().setPhone(phone);
    }

    protected MainActivity openMain() {
        return open(MainActivity.class, null);
    }

    /** "yyyy-MM-dd HH:mm:ss", days from today at the given hour. */
    protected static String at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    /** A course room of this user, made directly on the backend; returns its code. */
    protected String room(String title, String start) throws Exception {
        JSONObject r = call("POST", "/api/conference/room", token, "{\"category\":2,\"corp_id\":0,\"duration\":60,"
                + "\"start_time\":\"" + start + "\",\"title\":\"" + title + "\",\"type\":0,\"is_muted\":false,"
                + "\"is_phone_leave\":true}");
        return r.getString("room_code");
    }

    /** Presses confirm on the tip dialog shown last. */
    protected static void confirmTip() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_confirm).performClick();
        idle();
    }
}
