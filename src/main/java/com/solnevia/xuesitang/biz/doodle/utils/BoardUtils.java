/*
 * Parses whiteboard JSON messages into beans and keeps the strokes of each board in memory. A
 * switch-page payload goes through handleSwitchPage and setupPage, which build baseBean for the
 * current board, scale the page height to the screen width and start a new empty vectors list,
 * stored in vectorMap under the board's WBID. handleMessage and loadVectorList add line and text
 * beans to that current list, so a page must be set up before strokes are stored. Parse errors in
 * those two methods are caught and printed, and the rest of that message is dropped.
 */
package com.solnevia.xuesitang.biz.doodle.utils;

import android.util.ArrayMap;

import com.google.gson.Gson;
import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.MiaApplication;
import com.solnevia.xuesitang.bean.doodle.BoardBaseBean;
import com.solnevia.xuesitang.bean.doodle.BoardLineBean;
import com.solnevia.xuesitang.bean.doodle.BoardSwitchPageBean;
import com.solnevia.xuesitang.bean.doodle.BoardTextBean;
import com.solnevia.xuesitang.bean.doodle.BoardTimBaseBean;
import com.solnevia.xuesitang.bean.doodle.BoardVectorBean;
import com.solnevia.xuesitang.bean.doodle.core.BoardTimDataBaseBean;
import com.solnevia.xuesitang.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  白板回调处理方法
 */
public class BoardUtils {

    public static String TAG = "BoardUtils";

    public static BoardUtils instance;

    /**
     * Locks on the class so two threads calling it for the first time get one object; the field is
     * read again outside the lock.
     */
    public static BoardUtils getInstance() {
        synchronized (BoardUtils.class) {
            if (instance == null) {
                instance = new BoardUtils();
            }
        }
        return instance;
    }

    /**
     * screenWidth is in pixels from ViewUtils; pageHeight is worked out from it in setupPage.
     */
    public float screenWidth = 0;
    public float pageHeight = 0;
    /**
     * This is the same list object stored in vectorMap for the current board, so adding to it also
     * updates the map entry.
     */
    public List<BoardVectorBean> vectors;
    /**
     * Null until the first page is set up; before that a vector message fails inside
     * handleMessage's try and is only printed.
     */
    public BoardBaseBean baseBean;
    /**
     * Keyed by WBID; switching to a board already in the map again replaces its list with an empty
     * one.
     */
    public Map<Long, List<BoardVectorBean>> vectorMap = new ArrayMap<>();





    /**
     * 解析翻页数据到 BoardSwitchPageBean
     */
    public void handleSwitchPage(String message) {
        Gson gson = GsonUtils.getGson();
        // Takes the page payload itself (w, h, WBID, curPage and so on), not the outer envelope
        // with type and data.
        BoardSwitchPageBean switchPageBean = gson.fromJson(message, BoardSwitchPageBean.class);

        setupPage(switchPageBean);
    }

    // 处理翻页数据
    public void setupPage(BoardSwitchPageBean pageBean) {
        baseBean = new BoardBaseBean();

        baseBean.setCurrentPage(pageBean.getCurPage());

        baseBean.setTotalPage(pageBean.getTotalPage());

        baseBean.setWBID(pageBean.getWBID());

        screenWidth = ViewUtils.getScreenWidth(MiaApplication.getInstance());

        // Keeps the source aspect ratio: w 16 and h 9 on a 1080 px wide screen give 1080 × 9 / 16
        // = 607.5. The math is floating point, so a w of 0 gives a non-finite height, not an
        // exception.
        pageHeight = screenWidth * pageBean.getH() / pageBean.getW();

        baseBean.setResource(pageBean.getResource());

        baseBean.setType(pageBean.getType());

        baseBean.setWidth(screenWidth);

        baseBean.setTs(pageBean.getTs());

        baseBean.setHeight(pageHeight);

        // A new list for each page switch; it is stored in the map right away, so the board has an
        // entry even before any stroke arrives.
        vectors = new ArrayList<>();

        vectorMap.put(baseBean.getWBID(), vectors);

    }

    /**
     * 笔画列表处理
     */
    public void loadVectorList(Object obj) {
        try {
            // obj.toString() must be a JSON object with a "currpage" payload and a "vector_list"
            // array.
            JSONObject object = new JSONObject(obj.toString());

            // Sets up the page on the shared instance first, so vectors points at the new list
            // before strokes are added. Strokes are added to this object's vectors field, which is
            // the same list only when this method is called on the shared instance.
            getInstance().handleSwitchPage(object.get("currpage").toString());

            // An array of arrays; each inner array holds stroke objects.
            JSONArray arrayObject = object.getJSONArray("vector_list");

            for (int i = 0; i < arrayObject.length(); i++) {
                JSONArray innerObject = arrayObject.getJSONArray(i);
                for (int j = 0; j < innerObject.length(); j++) {
                    JSONObject itemObject = innerObject.getJSONObject(j);

                    // Types other than line and text are skipped. An item without "type" throws,
                    // which ends the load, and the strokes added so far stay in the list.
                    if (itemObject.get("type").equals("line")) {
                        BoardLineBean lineBean = GsonUtils.getGson().fromJson(itemObject.toString(), BoardLineBean.class);
                        String info = "MiaImMessageType LINE" + lineBean.toString();
                        vectors.add(lineBean);

                    } else if (itemObject.get("type").equals("text")) {
                        BoardTextBean textBean = GsonUtils.getGson().fromJson(itemObject.toString(), BoardTextBean.class);
                        String info = "MiaImMessageType TEXT" + textBean.toString();
                        vectors.add(textBean);
                    }

                }
            }


            // Puts the same list again; the map already holds it from setupPage.
            vectorMap.put(baseBean.getWBID(), vectors);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleMessage(String message) {
        try {
            // The envelope has "type" ("switchPage" or "vector") and a "data" payload; any other
            // type is ignored.
            BoardTimDataBaseBean tmpBean = GsonUtils.getGson().fromJson(message, BoardTimDataBaseBean.class);


            if (tmpBean.getType().equals("switchPage")) {
                handleSwitchPage(tmpBean.getData().toString());

            } else if (tmpBean.getType().equals("vector")) {
                String dataJson = tmpBean.getData().toString();
                BoardTimBaseBean timBaseBean = GsonUtils.getGson().fromJson(dataJson, BoardTimBaseBean.class);
                // Only strokes for the current board are stored; vectors for any other wbid are
                // dropped.
                if (timBaseBean.getWbid() == baseBean.getWBID()) {

                    // Reads only the first element of vectors; an empty array throws and the error
                    // is caught below.
                    String bean = timBaseBean.getVectors().get(0).toString();
                    JSONObject object2 = new JSONObject(bean);
                    // Each stroke is parsed into a text or line bean by its "type" and added to
                    // the current page list.
                    if (object2.get("type").equals("text")) {
                        BoardTextBean textBean = GsonUtils.getGson().fromJson(bean, BoardTextBean.class);
                        String info = "MiaImMessageType TEXT" + textBean.toString();
                        vectors.add(textBean);
                    }

                    if (object2.get("type").equals("line")) {
                        BoardLineBean lineBean = GsonUtils.getGson().fromJson(bean, BoardLineBean.class);
                        String info = "MiaImMessageType LINE" + lineBean.toString();
                        vectors.add(lineBean);

                    }


                    vectorMap.put(baseBean.getWBID(), vectors);


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }





    /**
     * Sample payloads in the envelope format handleMessage reads. Vector samples carry wbid, page
     * and a vectors array; switch-page samples carry w, h, WBID, curPage and totalPage.
     */
    public static String sampleTextVector = "{\"data\":{\"wbid\":16447,\"page\":1,\"vectors\":[{\"ts\":1573473095.1014228,\"text\":\"\u54c8\u54c8\u5403\u554a\",\"type\":\"text\",\"color\":\"#303033FF\",\"x\":-0.060019999999999997,\"h\":0.073270000000000002,\"y\":0.036630000000000003,\"w\":0.12003999999999999,\"fontSize\":14,\"end\":false,\"ID\":\"11245_157347309078\",\"fontName\":\"Arial\"}]},\"type\":\"vector\"}";


    public static String sampleLineVectorPage = "{\"data\":{\"page\":1,\"vectors\":[{\"widthIndex\":0,\"x\":-0.19333,\"path\":[[-0.23155000000000001,0.016590000000000001,1573473137.1037045],[-0.22533,0.068739999999999996,1573473137.1203637],[-0.21554999999999999,0.10982,1573473137.1370473],[-0.20843999999999999,0.14774999999999999,1573473137.1535537],[-0.20311000000000001,0.17619000000000001,1573473137.1703372],[-0.19777,0.20147999999999999,1573473137.186981],[-0.19511000000000001,0.22359999999999999,1573473137.2035885],[-0.19333,0.2394,1573473137.2202988],[-0.19333,0.25046000000000002,1573473137.2369919],[-0.19333,0.25519999999999998,1573473137.2537806],[-0.19333,0.25679000000000002,1573473137.2702563],[-0.19333,0.25679000000000002,1573473137.286093],[-0.19333,0.25679000000000002,1573473137.2871892]],\"type\":\"line\",\"ps\":512,\"ID\":\"11245_157347313702\",\"end\":true,\"y\":0.25679000000000002,\"pixel\":2,\"ts\":1573473137.2871892,\"color\":\"#303033FF\"}],\"wbid\":16447},\"type\":\"vector\"}";


    public static String sampleSwitchPage = "{\"type\":\"switchPage\",\"data\":{\"w\":16,\"h\":9,\"resource\":0,\"totalPage\":10,\"ID\":\"11245_157347308645\",\"imageMode\":false,\"type\":\"switchPage\",\"WBID\":16448,\"curPage\":1,\"ts\":1573473086.4421482}}";


    public static Object sampleSwitchPageAlt = "{\"type\":\"switchPage\",\"data\":{\"w\":16,\"h\":9,\"resource\":0,\"totalPage\":10,\"ID\":\"11245_157347308644\",\"imageMode\":false,\"type\":\"switchPage\",\"WBID\":16447,\"curPage\":1,\"ts\":1573473086.4421482}}";
    public static String sampleLineVector = "{\"data\":{\"page\":1,\"wbid\":16447,\"vectors\":[{\"pixel\":2,\"ID\":\"11245_157347313702\",\"y\":-0.041869999999999997,\"type\":\"line\",\"x\":-0.23155000000000001,\"ts\":1573473137.086992,\"color\":\"#303033FF\",\"path\":[[-0.23155000000000001,-0.29629,1573473137.0415864],[-0.23155000000000001,-0.29629,1573473137.0425863],[-0.23155000000000001,-0.29629,1573473137.0435863],[-0.23155000000000001,-0.29629,1573473137.0445862],[-0.22176999999999999,-0.28206999999999999,1573473137.0455861],[-0.22176999999999999,-0.24887999999999999,1573473137.046586],[-0.22533,-0.18725,1573473137.0532291],[-0.22533,-0.18725,1573473137.0534811],[-0.22977,-0.11298,1573473137.0700598],[-0.23155000000000001,-0.041869999999999997,1573473137.086992]],\"widthIndex\":0,\"ps\":512,\"end\":false}]},\"type\":\"vector\"}";


    public static String sampleTextVectorPage = "{\"data\":{\"wbid\":16448,\"page\":1,\"vectors\":[{\"ts\":1573473095.1014228,\"text\":\"\u54c8\u54c8\u5403\u554a\",\"type\":\"text\",\"color\":\"#303033FF\",\"x\":-0.060019999999999997,\"h\":0.073270000000000002,\"y\":0.036630000000000003,\"w\":0.12003999999999999,\"fontSize\":14,\"end\":false,\"ID\":\"11245_157347309078\",\"fontName\":\"Arial\"}]},\"type\":\"vector\"}";

    public static String sampleLineVector2 = "{\"data\":{\"wbid\":16447,\"vectors\":[{\"path\":[[-0.38711000000000001,0.040289999999999999,1573473137.738199],[-0.38711000000000001,0.040289999999999999,1573473137.7391989],[-0.36754999999999999,0.037130000000000003,1573473137.7401989],[-0.36132999999999998,0.037130000000000003,1573473137.7411988],[-0.34000000000000002,0.037130000000000003,1573473137.7421987],[-0.30443999999999999,0.043450000000000003,1573473137.7538753],[-0.30443999999999999,0.043450000000000003,1573473137.7542937],[-0.26000000000000001,0.052929999999999998,1573473137.7705793],[-0.21376999999999999,0.052929999999999998,1573473137.7872267]],\"ID\":\"11245_157347313772\",\"ts\":1573473137.7872267,\"widthIndex\":0,\"x\":-0.21376999999999999,\"ps\":512,\"pixel\":2,\"y\":0.052929999999999998,\"end\":false,\"color\":\"#303033FF\",\"type\":\"line\"}],\"page\":1},\"type\":\"vector\"}";



    public static void main(String[] argv) {
    }

    private void reserved(int count) {
    }
}
