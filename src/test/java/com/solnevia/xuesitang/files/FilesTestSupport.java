package com.solnevia.xuesitang.files;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.solnevia.libs.bean.ResultRegisterBean;
import com.solnevia.libs.util.SettingUtils;
import com.solnevia.xuesitang.MainActivity;
import com.solnevia.xuesitang.R;
import com.solnevia.xuesitang.biz.meet.MainTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shared by the files and Mine tests: a user registered on the backend stand-in and logged in on
 * this device (as the login screens leave it), the main screen on one of its tabs, and the
 * backend calls another device of the user would make to prepare materials.
 */
public abstract class FilesTestSupport extends MainTestSupport {
    protected static final String PASSWORD = "abc12345";
    protected String phone;

    /** Registers a user with a password and stores its login the way a successful login does. */
    @Override
    protected void loggedIn(String name) throws Exception {
        phone = newPhone();
        registerUser(phone, name, PASSWORD);
        JSONObject user = call("POST", "/api/account/login", null,
                "{\"phone\":\"" + phone + "\",\"password\":\"" + md5(PASSWORD) + "\",\"region\":\"86\"}");
        token = user.getString("token");
        userId = user.getLong("user_id");
        SettingUtils.getInstance().save(new Gson().fromJson(user.toString(), ResultRegisterBean.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** The main screen with the given tab (R.id.rb_file, R.id.rb_mine) chosen. */
    protected MainActivity mainOn(int tab) {
        MainActivity main = open(MainActivity.class, null);
        click(main, tab);
        settle();
        return main;
    }

    /** Types into the input dialog shown last and confirms it. */
    protected static void answerInput(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        ((EditText) d.findViewById(R.id.message_content)).setText(text);
        d.findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    /** A picture file of the given size and colour on the device storage. */
    protected static File picture(String name, int width, int height, int color) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Uploads bytes as the user's file, through the upload permission and the OSS PUT; returns the permission. */
    protected JSONObject uploadDirect(String name, byte[] data) throws Exception {
        JSONObject permission = call("POST", "/api/account/ramupload", token,
                "{\"name\":\"" + name + "\",\"type\":\"image/png\",\"size\":\"" + data.length + "\",\"ext\":\"png\",\"user_id\":0}");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/"
                + permission.getString("bucket") + "/" + permission.getString("path")).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("x-oss-security-token", permission.getJSONObject("assume_role_response")
                .getJSONObject("credentials").getString("SecurityToken"));
        try (OutputStream o = c.getOutputStream()) {
            o.write(data);
        }
        if (c.getResponseCode() != 200) throw new AssertionError("PUT " + c.getResponseCode());
        return permission;
    }

    /** An album material of the given number of pictures, made from another device; returns its id. */
    protected long albumMaterial(String title, int pictures) throws Exception {
        JSONArray images = new JSONArray();
        for (int i = 0; i < pictures; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 90, 200));
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            JSONObject permission = uploadDirect("p" + i + ".png", png.toByteArray());
            images.put(new JSONObject().put("file_id", permission.getLong("file_id")).put("width", 40 + i).put("height", 30));
        }
        JSONObject added = call("POST", "/api/material/add", token, new JSONObject().put("corp_id", 0).put("title", title)
                .put("type", 2).put("file_id", 0).put("images", images).toString());
        return added.getLong("material_id");
    }

    /** The user's materials as the backend lists them. */
    protected JSONArray materials() throws Exception {
        return call("POST", "/api/material/list", token, "{\"corp_id\":0,\"page\":1,\"page_size\":100}").getJSONArray("data");
    }

    /** The result a started screen gave back, handed to the screen that started it. */
    protected static void deliver(Activity from, Intent started, Activity result) {
        shadowOf(from).receiveResult(started, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        idle();
    }
}
